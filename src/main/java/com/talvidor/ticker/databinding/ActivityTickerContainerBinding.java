/*
 * Wraps the inflated layout without looking up any child views, because its root is the pager
 * itself; inflate delegates to bind, which only checks for null and casts.
 */
package com.talvidor.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.ticker.R;
import com.talvidor.ticker.detail.view.pager.TickerActivityFragmentViewPager;

/**
 * Binding for activity_ticker_container: the ticker page's pager is the whole layout, so the root
 * is the only view.
 */
public final class ActivityTickerContainerBinding implements ViewBinding {
    @NonNull
    private final TickerActivityFragmentViewPager rootView;

    private ActivityTickerContainerBinding(@NonNull TickerActivityFragmentViewPager rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public TickerActivityFragmentViewPager getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityTickerContainerBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root is neither attached nor given layout params from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityTickerContainerBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated against the parent but not attached, so the layout params come from the parent;
        // attaching is done by hand below.
        View root = inflater.inflate(R.layout.activity_ticker_container, parent, false);
        if (attachToParent) {
            // The parent must be non-null whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityTickerContainerBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root of any other view type fails here with a ClassCastException.
        return new ActivityTickerContainerBinding((TickerActivityFragmentViewPager) rootView);
    }
}
