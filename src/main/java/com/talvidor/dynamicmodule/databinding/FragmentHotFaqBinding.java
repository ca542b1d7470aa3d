/*
 * Binds the fragment_hot_faq layout, which has a FrameLayout root holding a WbSwipeRefreshLayout
 * and a RecyclerView. Both inflate overloads inflate the layout and hand the root to bind. Callers
 * can also pass an already inflated root straight to bind. Either way bind looks up the two views
 * by id and stops at the first one it cannot find. On success it returns an instance whose public
 * final fields hold the found views.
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

public final class FragmentHotFaqBinding implements ViewBinding {
    public final WbSwipeRefreshLayout hotFaqRefreshLayout;
    public final RecyclerView hotFaqList;
    private final FrameLayout rootView;

    private FragmentHotFaqBinding(FrameLayout rootView, WbSwipeRefreshLayout hotFaqRefreshLayout, RecyclerView hotFaqList) {
        this.rootView = rootView;
        this.hotFaqRefreshLayout = hotFaqRefreshLayout;
        this.hotFaqList = hotFaqList;
    }

    @Override // androidx.viewbinding.ViewBinding
    public FrameLayout getRoot() {
        return this.rootView;
    }

    public static FragmentHotFaqBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentHotFaqBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToParent is forced to false here so that the inflater returns the layout's own
        // root rather than parent. parent is still passed so the inflater can build layout params
        // that suit it. Attaching is done by hand below, which needs a non-null parent whenever
        // attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_hot_faq, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentHotFaqBinding bind(View rootView) {
        // Every bound view is required; a missing one throws with its id's resource name.
        int id;
        missingId:
        {
            id = R.id.hotFaqRefreshLayout;
            WbSwipeRefreshLayout hotFaqRefreshLayout = rootView.findViewById(id);
            if (hotFaqRefreshLayout == null) {
                break missingId;
            }
            id = R.id.hotFaqList;
            RecyclerView hotFaqList = rootView.findViewById(id);
            if (hotFaqList == null) {
                break missingId;
            }
            return new FragmentHotFaqBinding((FrameLayout) rootView, hotFaqRefreshLayout, hotFaqList);
        }
        // This is reached only by a break, and id then holds the lookup that failed. For example,
        // if the refresh layout is found but the list is not, the message ends in hotFaqList's
        // full name, in the package:id/entry form that getResourceName returns.
        String missingName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }
}
