/*
 * Binds the coin select layout, whose root is a swipe-refresh container around a recycler view,
 * and exposes both as fields. inflate builds the layout and passes its root to bind. bind finds
 * the recycler view by ID and throws a NullPointerException naming the ID when it is absent.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.library.trade.R;

public final class ActivityCoinSelectBinding implements ViewBinding {
    @NonNull
    private final WbSwipeRefreshLayout rootView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final WbSwipeRefreshLayout refreshLayout;

    /**
     * Private; bind is the only caller, and it has already checked the recycler view.
     */
    private ActivityCoinSelectBinding(@NonNull WbSwipeRefreshLayout rootView,
            @NonNull RecyclerView recyclerView, @NonNull WbSwipeRefreshLayout refreshLayout) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
    }

    @Override
    @NonNull
    public WbSwipeRefreshLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityCoinSelectBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCoinSelectBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout parameters here; attaching through addView needs a non-null
        // parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.activity_coin_select, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityCoinSelectBinding bind(@NonNull View rootView) {
        // Holds the ID being searched, so the error path can name it after the break.
        int id;
        missingId:
        {
            id = R.id.recyclerView;
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            // Not a lookup: refreshLayout is the root itself, so it and getRoot() are the same
            // object. A root of any other type throws ClassCastException.
            WbSwipeRefreshLayout refreshLayout = (WbSwipeRefreshLayout) rootView;

            return new ActivityCoinSelectBinding((WbSwipeRefreshLayout) rootView, recyclerView, refreshLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
