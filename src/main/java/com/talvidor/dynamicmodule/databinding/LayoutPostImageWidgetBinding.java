/*
 * Wraps the post image widget layout, a FrameLayout root containing the image grid RecyclerView,
 * and exposes the grid as postImageGridView. bind checks for that single child before building, so
 * the field is non-null on any returned binding.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.dynamicmodule.R;

public final class LayoutPostImageWidgetBinding implements ViewBinding {
    public final RecyclerView postImageGridView;
    private final FrameLayout rootView;

    private LayoutPostImageWidgetBinding(FrameLayout rootView, RecyclerView postImageGridView) {
        this.rootView = rootView;
        this.postImageGridView = postImageGridView;
    }

    @Override // androidx.viewbinding.ViewBinding
    public FrameLayout getRoot() {
        return this.rootView;
    }

    /**
     * Inflates without a parent, so the root's layout_ attributes are not applied when it is later
     * added to a container.
     */
    public static LayoutPostImageWidgetBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LayoutPostImageWidgetBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_post_image_widget, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LayoutPostImageWidgetBinding bind(View rootView) {
        // Every bound view is required; a missing one throws with its id's resource name.
        int id;
        // The labeled block lets a failed lookup jump past the return straight to the throw below,
        // with id still set.
        missingId:
        {
            id = R.id.postImageGridView;
            RecyclerView postImageGridView = rootView.findViewById(id);
            if (postImageGridView == null) {
                break missingId;
            }
            // A root of another class throws ClassCastException here rather than the missing-view
            // NullPointerException.
            return new LayoutPostImageWidgetBinding((FrameLayout) rootView, postImageGridView);
        }
        String missingName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }
}
