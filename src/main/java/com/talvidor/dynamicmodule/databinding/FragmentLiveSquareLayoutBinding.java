/*
 * Binds fragment_live_square_layout, which has a FrameLayout root with a WbSwipeRefreshLayout and
 * a RecyclerView. It has the same shape as FragmentHotFaqBinding but uses different ids. Inflation
 * goes through inflate into bind, which resolves both views and fails on the first one missing.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.dynamicmodule.R;

public final class FragmentLiveSquareLayoutBinding implements ViewBinding {
    public final WbSwipeRefreshLayout liveRefreshLayout;
    public final RecyclerView liveRecycler;
    private final FrameLayout rootView;

    private FragmentLiveSquareLayoutBinding(FrameLayout rootView, WbSwipeRefreshLayout liveRefreshLayout, RecyclerView liveRecycler) {
        this.rootView = rootView;
        this.liveRefreshLayout = liveRefreshLayout;
        this.liveRecycler = liveRecycler;
    }

    @Override // androidx.viewbinding.ViewBinding
    public FrameLayout getRoot() {
        return this.rootView;
    }

    public static FragmentLiveSquareLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentLiveSquareLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // false makes the inflater return the FrameLayout root that bind casts. Attaching happens
        // below and needs a non-null parent when requested.
        View root = inflater.inflate(R.layout.fragment_live_square_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentLiveSquareLayoutBinding bind(View rootView) {
        // Every bound view is required; a missing one throws with its id's resource name.
        int id;
        missingId:
        {
            // If liveRefreshLayout is missing, liveRecycler is never searched and the message
            // names liveRefreshLayout.
            id = R.id.liveRefreshLayout;
            WbSwipeRefreshLayout liveRefreshLayout = rootView.findViewById(id);
            if (liveRefreshLayout == null) {
                break missingId;
            }
            id = R.id.liveRecycler;
            RecyclerView liveRecycler = rootView.findViewById(id);
            if (liveRecycler == null) {
                break missingId;
            }
            // Throws ClassCastException if the root is not a FrameLayout. The cast runs only after
            // both views are found.
            return new FragmentLiveSquareLayoutBinding((FrameLayout) rootView, liveRefreshLayout, liveRecycler);
        }
        String missingName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }
}
