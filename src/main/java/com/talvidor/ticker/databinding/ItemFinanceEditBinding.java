/*
 * Gives typed access to the two child views of the item_finance_edit layout and its FrameLayout
 * root. inflate inflates the layout and passes the root to bind, which finds ivSelectedIcon then
 * tvName and builds the binding only when both exist, otherwise throwing with the missing id's
 * resource name.
 */
package com.talvidor.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.state.StateIconFontTextView;
import com.talvidor.ticker.R;

public final class ItemFinanceEditBinding implements ViewBinding {
    /**
     * Returned by getRoot; bind's cast requires the layout root to be a FrameLayout.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final StateIconFontTextView ivSelectedIcon;

    @NonNull
    public final TalvidorTextView tvName;

    private ItemFinanceEditBinding(@NonNull FrameLayout rootView,
            @NonNull StateIconFontTextView ivSelectedIcon, @NonNull TalvidorTextView tvName) {
        this.rootView = rootView;
        this.ivSelectedIcon = ivSelectedIcon;
        this.tvName = tvName;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemFinanceEditBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent, so no layout params are generated for the root and it is not attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemFinanceEditBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_finance_edit, parent, false);
        // parent must be non-null when this is true, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemFinanceEditBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // The break skips the return and leaves id at the failed lookup; if ivSelectedIcon is
        // missing, id is R.id.ivSelectedIcon and tvName is never looked up.
        missingId: {
            id = R.id.ivSelectedIcon;
            StateIconFontTextView ivSelectedIcon = rootView.findViewById(id);
            if (ivSelectedIcon == null) {
                break missingId;
            }

            id = R.id.tvName;
            TalvidorTextView tvName = rootView.findViewById(id);
            if (tvName == null) {
                break missingId;
            }

            return new ItemFinanceEditBinding((FrameLayout) rootView, ivSelectedIcon, tvName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
