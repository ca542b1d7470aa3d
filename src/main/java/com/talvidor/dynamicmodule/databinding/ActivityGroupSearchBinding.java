/*
 * Gives typed access to the views of the activity_group_search layout, whose ConstraintLayout root
 * holds a back image, a search field with a clear icon, a refreshable list and a loading layout.
 * inflate builds the tree and hands it to bind; bind resolves six child IDs in order and builds
 * the binding only if all of them exist. A missing view stops the chain at that ID, so later IDs
 * are never looked up.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.globalsearch.view.StatisticalEditText;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.framework.baseui.views.loading.LoadingLayoutV2;
import com.talvidor.dynamicmodule.R;

public final class ActivityGroupSearchBinding implements ViewBinding {
    public final AppCompatImageView appBackImg;
    public final RecyclerView groupListView;
    public final WbSwipeRefreshLayout groupRefreshLayout;
    public final IconFontTextView groupSearchClearIv;
    public final StatisticalEditText groupSearchEt;
    /**
     * Typed as LoadingLayoutV2, so the view under R.id.loadingLayout must be that class or a
     * subclass, or the cast in bind throws ClassCastException.
     */
    public final LoadingLayoutV2 loadingLayout;
    /**
     * Returned by getRoot; it is the same object passed to bind, cast to ConstraintLayout.
     */
    private final ConstraintLayout rootView;

    private ActivityGroupSearchBinding(ConstraintLayout constraintLayout, AppCompatImageView appCompatImageView, RecyclerView recyclerView, WbSwipeRefreshLayout wbSwipeRefreshLayout, IconFontTextView iconFontTextView, StatisticalEditText statisticalEditText, LoadingLayoutV2 loadingLayoutV2) {
        this.rootView = constraintLayout;
        this.appBackImg = appCompatImageView;
        this.groupListView = recyclerView;
        this.groupRefreshLayout = wbSwipeRefreshLayout;
        this.groupSearchClearIv = iconFontTextView;
        this.groupSearchEt = statisticalEditText;
        this.loadingLayout = loadingLayoutV2;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ActivityGroupSearchBinding inflate(LayoutInflater layoutInflater) {
        // No parent is passed, so the root's layout params are not taken from any container.
        return inflate(layoutInflater, null, false);
    }

    public static ActivityGroupSearchBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // Passing false for attach keeps the inflated root as the return value; attaching is done
        // by hand below so bind always gets the layout's own root.
        View inflate = layoutInflater.inflate(R.layout.activity_group_search, viewGroup, false);
        if (z) {
            // viewGroup must be non-null whenever z is true.
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static ActivityGroupSearchBinding bind(View view) {
        // Lookups run in field order; if both appBackImg and groupSearchEt are missing, only
        // appBackImg is reported.
        int i = R.id.appBackImg;
        AppCompatImageView appCompatImageView = (AppCompatImageView) view.findViewById(i);
        if (appCompatImageView != null) {
            i = R.id.groupListView;
            RecyclerView recyclerView = (RecyclerView) view.findViewById(i);
            if (recyclerView != null) {
                i = R.id.groupRefreshLayout;
                WbSwipeRefreshLayout wbSwipeRefreshLayout = (WbSwipeRefreshLayout) view.findViewById(i);
                if (wbSwipeRefreshLayout != null) {
                    i = R.id.groupSearchClearIv;
                    IconFontTextView iconFontTextView = (IconFontTextView) view.findViewById(i);
                    if (iconFontTextView != null) {
                        i = R.id.groupSearchEt;
                        // The search field is typed as StatisticalEditText, so a plain EditText
                        // under this ID would fail the cast with ClassCastException rather than
                        // the missing-view error.
                        StatisticalEditText statisticalEditText = (StatisticalEditText) view.findViewById(i);
                        if (statisticalEditText != null) {
                            i = R.id.loadingLayout;
                            LoadingLayoutV2 loadingLayoutV2 = (LoadingLayoutV2) view.findViewById(i);
                            if (loadingLayoutV2 != null) {
                                // The root is cast last and not checked by ID; a root that is not
                                // a ConstraintLayout throws ClassCastException here.
                                return new ActivityGroupSearchBinding((ConstraintLayout) view, appCompatImageView, recyclerView, wbSwipeRefreshLayout, iconFontTextView, statisticalEditText, loadingLayoutV2);
                            }
                        }
                    }
                }
            }
        }
        // Thrown with the resource name of the ID held in i, the one whose lookup returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
