/*
 * Binds layout_hk_ipo_order_select_quantity, whose only looked-up child is recyclerView. inflate
 * loads the layout, and bind finds that one view. A binding therefore exists only when the root is
 * a LinearLayout holding a DragRecyclerView with that id.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.widget.drag.DragRecyclerView;
import com.talvidor.library.trade.R;

public final class LayoutHkIpoOrderSelectQuantityBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * The single lookup target. No adapter or data is set here, so the caller must attach them.
     */
    @NonNull
    public final DragRecyclerView recyclerView;

    private LayoutHkIpoOrderSelectQuantityBinding(@NonNull LinearLayout rootView,
            @NonNull DragRecyclerView recyclerView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutHkIpoOrderSelectQuantityBinding inflate(@NonNull LayoutInflater inflater) {
        // The null parent means the root's XML layout params are ignored until the root is added
        // to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutHkIpoOrderSelectQuantityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_hk_ipo_order_select_quantity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutHkIpoOrderSelectQuantityBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is not found.
        int id;
        missingId: {
            id = R.id.recyclerView;
            DragRecyclerView recyclerView = (DragRecyclerView) rootView.findViewById(id);
            // With only one lookup, a miss here is the only path to the break, so the reported id
            // is always R.id.recyclerView.
            if (recyclerView == null) {
                break missingId;
            }

            return new LayoutHkIpoOrderSelectQuantityBinding((LinearLayout) rootView, recyclerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
