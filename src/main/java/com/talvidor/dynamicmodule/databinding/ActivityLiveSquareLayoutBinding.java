/*
 * Wraps the live square layout's root FrameLayout. The binding exposes no child views, so bind
 * makes no lookups and cannot fail on a missing view, and inflate only inflates, optionally
 * attaches, then binds.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import com.talvidor.dynamicmodule.R;

public final class ActivityLiveSquareLayoutBinding implements ViewBinding {
    private final FrameLayout rootView;

    private ActivityLiveSquareLayoutBinding(FrameLayout rootView) {
        this.rootView = rootView;
    }

    @Override // androidx.viewbinding.ViewBinding
    public FrameLayout getRoot() {
        return this.rootView;
    }

    public static ActivityLiveSquareLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityLiveSquareLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_live_square_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityLiveSquareLayoutBinding bind(View rootView) {
        // The cast is the only check made here; it throws ClassCastException when the given root
        // is not a FrameLayout.
        return new ActivityLiveSquareLayoutBinding((FrameLayout) rootView);
    }
}
