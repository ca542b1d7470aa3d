/*
 * Binds the scheduled_transfer_empty_view layout, whose root is a ConstraintLayout, to three typed
 * child views: two TalvidorTextViews and an IconFontTextView. Each inflate overload builds the
 * tree and defers to bind. bind looks the children up in order and throws a NullPointerException
 * naming the first id it cannot find.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.library.trade.R;

public final class ScheduledTransferEmptyViewBinding implements ViewBinding {
    @NonNull
    public final TalvidorTextView emptyViewTitle;
    @NonNull
    public final IconFontTextView iftvAdd;
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final TalvidorTextView tvAdd;

    private ScheduledTransferEmptyViewBinding(@NonNull ConstraintLayout rootView, @NonNull TalvidorTextView emptyViewTitle, @NonNull IconFontTextView iftvAdd, @NonNull TalvidorTextView tvAdd) {
        this.rootView = rootView;
        this.emptyViewTitle = emptyViewTitle;
        this.iftvAdd = iftvAdd;
        this.tvAdd = tvAdd;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ScheduledTransferEmptyViewBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // With no parent, the root's layout_* attributes are not turned into layout params.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ScheduledTransferEmptyViewBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // attachToRoot is false, so the returned view is the layout root. The parent only supplies
        // layout params, and the view is added below only when requested.
        View inflate = layoutInflater.inflate(R.layout.scheduled_transfer_empty_view, viewGroup, false);
        if (attachToParent) {
            // viewGroup must be non-null whenever attachToParent is true.
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static ScheduledTransferEmptyViewBinding bind(@NonNull View view) {
        // Lookup order is emptyViewTitle, then iftvAdd, then tvAdd. If iftvAdd is missing, id
        // still holds R.id.iftvAdd at the throw, the message names it, and tvAdd is never searched
        // for.
        int id = R.id.emptyViewTitle;
        TalvidorTextView emptyViewTitle = (TalvidorTextView) view.findViewById(id);
        if (emptyViewTitle != null) {
            id = R.id.iftvAdd;
            IconFontTextView iftvAdd = (IconFontTextView) view.findViewById(id);
            if (iftvAdd != null) {
                id = R.id.tvAdd;
                TalvidorTextView tvAdd = (TalvidorTextView) view.findViewById(id);
                if (tvAdd != null) {
                    // If the layout's root is not a ConstraintLayout, this cast throws
                    // ClassCastException.
                    return new ScheduledTransferEmptyViewBinding((ConstraintLayout) view, emptyViewTitle, iftvAdd, tvAdd);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
