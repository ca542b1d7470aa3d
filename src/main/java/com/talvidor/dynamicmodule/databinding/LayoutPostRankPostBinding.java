/*
 * Wraps the rank post layout, whose FrameLayout root has no child views bound by id, so the holder
 * carries only the root.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import com.talvidor.dynamicmodule.R;

public final class LayoutPostRankPostBinding implements ViewBinding {
    private final FrameLayout rootView;

    private LayoutPostRankPostBinding(FrameLayout rootView) {
        this.rootView = rootView;
    }

    @Override // androidx.viewbinding.ViewBinding
    public FrameLayout getRoot() {
        return this.rootView;
    }

    public static LayoutPostRankPostBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LayoutPostRankPostBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout params to the root; the root is attached by addView when
        // that is requested.
        View root = inflater.inflate(R.layout.layout_post_rank_post, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * With nothing to look up, bind cannot throw for a missing view; its only failure is a
     * ClassCastException when rootView is not a FrameLayout.
     */
    public static LayoutPostRankPostBinding bind(View rootView) {
        return new LayoutPostRankPostBinding((FrameLayout) rootView);
    }
}
