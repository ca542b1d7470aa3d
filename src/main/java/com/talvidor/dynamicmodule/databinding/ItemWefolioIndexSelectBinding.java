/*
 * Binds the item_wefolio_index_select layout, whose root must be a StateLinearLayout holding a
 * StateTextView with id tvTitle. inflate creates the tree and calls bind, which checks that one
 * child and wraps it with the root.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.state.StateLinearLayout;
import com.talvidor.core.framework.baseui.views.state.StateTextView;
import com.talvidor.dynamicmodule.R;

public final class ItemWefolioIndexSelectBinding implements ViewBinding {
    @NonNull
    private final StateLinearLayout rootView;

    @NonNull
    public final StateTextView tvTitle;

    private ItemWefolioIndexSelectBinding(@NonNull StateLinearLayout rootView, @NonNull StateTextView tvTitle) {
        this.rootView = rootView;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public StateLinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemWefolioIndexSelectBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses no parent and does not attach, so layout params for the root are left for the
        // caller.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemWefolioIndexSelectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_wefolio_index_select, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemWefolioIndexSelectBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.tvTitle;
            StateTextView tvTitle = rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }

            // Casting the root throws ClassCastException when the layout's top view is not a
            // StateLinearLayout; with a single lookup, a missing tvTitle is the only case reported
            // by name.
            return new ItemWefolioIndexSelectBinding((StateLinearLayout) rootView, tvTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
