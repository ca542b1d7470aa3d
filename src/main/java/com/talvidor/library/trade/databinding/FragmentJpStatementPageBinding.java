/*
 * Binds the fragment_jp_statement_page layout: a WbSwipeRefreshLayout root holding separate day
 * and month lists, each paired with its own LoadingLayoutV2. bind finds the four children by id,
 * day views before month views, and takes the refresh layout from the root itself. It throws,
 * naming the first absent id, if any lookup fails.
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
import com.talvidor.core.framework.baseui.views.loading.LoadingLayoutV2;
import com.talvidor.library.trade.R;

public final class FragmentJpStatementPageBinding implements ViewBinding {
    @NonNull
    private final WbSwipeRefreshLayout rootView;

    @NonNull
    public final LoadingLayoutV2 dayLoadingLayout;

    @NonNull
    public final RecyclerView dayRecyclerView;

    @NonNull
    public final LoadingLayoutV2 monthLoadingLayout;

    @NonNull
    public final RecyclerView monthRecyclerView;

    /**
     * This is the same object as getRoot, because bind assigns it by casting the root rather than
     * by a lookup.
     */
    @NonNull
    public final WbSwipeRefreshLayout refreshLayout;

    private FragmentJpStatementPageBinding(@NonNull WbSwipeRefreshLayout rootView,
            @NonNull LoadingLayoutV2 dayLoadingLayout,
            @NonNull RecyclerView dayRecyclerView,
            @NonNull LoadingLayoutV2 monthLoadingLayout,
            @NonNull RecyclerView monthRecyclerView,
            @NonNull WbSwipeRefreshLayout refreshLayout) {
        this.rootView = rootView;
        this.dayLoadingLayout = dayLoadingLayout;
        this.dayRecyclerView = dayRecyclerView;
        this.monthLoadingLayout = monthLoadingLayout;
        this.monthRecyclerView = monthRecyclerView;
        this.refreshLayout = refreshLayout;
    }

    @Override
    @NonNull
    public WbSwipeRefreshLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentJpStatementPageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentJpStatementPageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent with attachToRoot false keeps the returned view as the layout root while
        // still letting parent's type shape its LayoutParams. When attachToParent is true, parent
        // must not be null.
        View root = inflater.inflate(R.layout.fragment_jp_statement_page, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentJpStatementPageBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId: {
            // The checks run on the day views first, then the month views. If only the month views
            // are missing, the message names monthLoadingLayout; if everything is missing, it
            // names dayLoadingLayout.
            id = R.id.dayLoadingLayout;
            LoadingLayoutV2 dayLoadingLayout = rootView.findViewById(id);
            if (dayLoadingLayout == null) {
                break missingId;
            }

            id = R.id.dayRecyclerView;
            RecyclerView dayRecyclerView = rootView.findViewById(id);
            if (dayRecyclerView == null) {
                break missingId;
            }

            id = R.id.monthLoadingLayout;
            LoadingLayoutV2 monthLoadingLayout = rootView.findViewById(id);
            if (monthLoadingLayout == null) {
                break missingId;
            }

            id = R.id.monthRecyclerView;
            RecyclerView monthRecyclerView = rootView.findViewById(id);
            if (monthRecyclerView == null) {
                break missingId;
            }

            // Reached only after all four lookups succeed; a root that is not a
            // WbSwipeRefreshLayout throws ClassCastException here.
            WbSwipeRefreshLayout refreshLayout = (WbSwipeRefreshLayout) rootView;

            return new FragmentJpStatementPageBinding((WbSwipeRefreshLayout) rootView, dayLoadingLayout,
                    dayRecyclerView, monthLoadingLayout, monthRecyclerView, refreshLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
