/*
 * Wraps the post loading view layout in three typed fields. Its FrameLayout root holds a loading
 * image, a progress text and a retry icon text. Both inflate methods end in bind, which tries the
 * three ids in that order and returns a binding only when all three are found. The holder keeps no
 * other state, so showing or hiding the pieces is left to the caller.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.dynamicmodule.R;

public final class LayoutPostLoadingViewBinding implements ViewBinding {
    public final ImageView ivButtonLoading;
    public final TalvidorTextView updateProgressTv;
    public final TalvidorTextView retryIconTv;
    /**
     * Private and reached through getRoot, which returns the FrameLayout type rather than plain
     * View.
     */
    private final FrameLayout rootView;

    private LayoutPostLoadingViewBinding(FrameLayout rootView, ImageView ivButtonLoading, TalvidorTextView updateProgressTv, TalvidorTextView retryIconTv) {
        this.rootView = rootView;
        this.ivButtonLoading = ivButtonLoading;
        this.updateProgressTv = updateProgressTv;
        this.retryIconTv = retryIconTv;
    }

    @Override // androidx.viewbinding.ViewBinding
    public FrameLayout getRoot() {
        return this.rootView;
    }

    public static LayoutPostLoadingViewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LayoutPostLoadingViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches; that is left to the addView call, so the same path serves
        // both values of attachToParent.
        View root = inflater.inflate(R.layout.layout_post_loading_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LayoutPostLoadingViewBinding bind(View rootView) {
        // Every bound view is required; a missing one throws with its id's resource name.
        int id;
        missingId:
        {
            id = R.id.ivButtonLoading;
            ImageView ivButtonLoading = rootView.findViewById(id);
            if (ivButtonLoading == null) {
                break missingId;
            }
            id = R.id.updateProgressTv;
            TalvidorTextView updateProgressTv = rootView.findViewById(id);
            if (updateProgressTv == null) {
                break missingId;
            }
            // If only the retry icon is absent, the first two lookups succeed, id is
            // R.id.retryIconTv at the break, and the message names that id.
            id = R.id.retryIconTv;
            TalvidorTextView retryIconTv = rootView.findViewById(id);
            if (retryIconTv == null) {
                break missingId;
            }
            return new LayoutPostLoadingViewBinding((FrameLayout) rootView, ivButtonLoading, updateProgressTv, retryIconTv);
        }
        String missingName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }
}
