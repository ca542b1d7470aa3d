/*
 * Binds the market education layout, a LinearLayout root with one RecyclerView. inflate builds the
 * view tree and passes its root to bind. bind finds the list by id and either returns a binding
 * that holds it or throws a NullPointerException that names the id.
 */
package com.talvidor.marketmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.marketmodule.R;

public final class FragmentMarketEducationLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Never null on an instance, because bind throws before construction when the lookup fails;
     * nothing here sets its adapter or layout manager, so the caller must.
     */
    @NonNull
    public final RecyclerView recyclerView;

    private FragmentMarketEducationLayoutBinding(@NonNull LinearLayout rootView,
            @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMarketEducationLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMarketEducationLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so bind receives this layout's LinearLayout root rather than
        // parent.
        View root = inflater.inflate(R.layout.fragment_market_education_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMarketEducationLayoutBinding bind(@NonNull View rootView) {
        // Looks up the required view; a missing id is reported.
        int id;
        missingId: {
            id = R.id.recycler_view;
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            // Reached only when recycler_view was found; the cast assumes the layout root is a
            // LinearLayout.
            return new FragmentMarketEducationLayoutBinding((LinearLayout) rootView, recyclerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
