/*
 * Wraps the view tree of the activity_market_indices_option layout so callers reach its ten named
 * child views through typed final fields instead of repeated lookups. Either inflate overload
 * builds the tree and hands it to bind, and bind can also be called directly on a tree that
 * already exists. bind resolves each child by ID in a fixed order and constructs the binding only
 * when all of them are found; otherwise it throws, naming the first absent ID. The binding keeps
 * no other state, so each instance is tied to the one root it was built from.
 */
package com.talvidor.marketmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.views.scollable.ScrollableLayout;
import com.talvidor.commonmodule.widget.BottomShadowDivView;
import com.talvidor.core.framework.baseui.views.AppActionBar;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.framework.baseui.views.loading.LoadingLayoutV2;
import com.talvidor.marketmodule.R;
import com.talvidor.marketmodule.widget.IndicesOptionPermissionLayout;
import com.talvidor.views.table.TalvidorTableView;

public final class ActivityMarketIndicesOptionBinding implements ViewBinding {
    @NonNull
    public final AppActionBar actionBar;

    @NonNull
    public final AppCompatImageView collectionButtonIv;

    @NonNull
    public final LoadingLayoutV2 contentLoadingLayout;

    @NonNull
    public final IndicesOptionPermissionLayout marketOptionSubLayout;

    @NonNull
    public final ScrollableLayout scrollableLayout;

    @NonNull
    public final BottomShadowDivView shadowView;

    @NonNull
    public final AppCompatImageView shareButtonIv;

    @NonNull
    public final RecyclerView tabRecyclerView;

    @NonNull
    public final WbSwipeRefreshLayout wbSwipeRefreshLayout;

    @NonNull
    public final TalvidorTableView talvidorTableView;

    /**
     * The root is private and reached only through getRoot, and it is typed as ConstraintLayout
     * because bind casts the root to that class.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Private, so bind is the only path that creates instances, which means every argument passed
     * here was found in the tree.
     */
    private ActivityMarketIndicesOptionBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull AppActionBar actionBar,
            @NonNull AppCompatImageView collectionButtonIv,
            @NonNull LoadingLayoutV2 contentLoadingLayout,
            @NonNull IndicesOptionPermissionLayout marketOptionSubLayout,
            @NonNull ScrollableLayout scrollableLayout,
            @NonNull BottomShadowDivView shadowView,
            @NonNull AppCompatImageView shareButtonIv,
            @NonNull RecyclerView tabRecyclerView,
            @NonNull WbSwipeRefreshLayout wbSwipeRefreshLayout,
            @NonNull TalvidorTableView talvidorTableView) {
        this.rootView = rootView;
        this.actionBar = actionBar;
        this.collectionButtonIv = collectionButtonIv;
        this.contentLoadingLayout = contentLoadingLayout;
        this.marketOptionSubLayout = marketOptionSubLayout;
        this.scrollableLayout = scrollableLayout;
        this.shadowView = shadowView;
        this.shareButtonIv = shareButtonIv;
        this.tabRecyclerView = tabRecyclerView;
        this.wbSwipeRefreshLayout = wbSwipeRefreshLayout;
        this.talvidorTableView = talvidorTableView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMarketIndicesOptionBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no layout params from a container and is not attached
        // anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMarketIndicesOptionBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is passed false even when attaching, so the inflater uses parent only to
        // build layout params and returns the layout root rather than parent; the explicit addView
        // then attaches it, and bind still receives the layout root.
        View root = inflater.inflate(R.layout.activity_market_indices_option, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMarketIndicesOptionBinding bind(@NonNull View rootView) {
        // id is set before each lookup, so when a check breaks out of the labeled block it still
        // holds the ID that was not found.
        int id;
        // A null result jumps past the return to the error path, and the order of the checks
        // decides which ID is reported when several are absent: with both shadowView and
        // tabRecyclerView gone, the message names shadowView.
        missingId:
        {
            id = R.id.actionBar;
            AppActionBar actionBar = rootView.findViewById(id);
            if (actionBar == null) {
                break missingId;
            }

            id = R.id.collectionButtonIv;
            AppCompatImageView collectionButtonIv = rootView.findViewById(id);
            if (collectionButtonIv == null) {
                break missingId;
            }

            id = R.id.content_loading_layout;
            LoadingLayoutV2 contentLoadingLayout = rootView.findViewById(id);
            if (contentLoadingLayout == null) {
                break missingId;
            }

            id = R.id.marketOptionSubLayout;
            IndicesOptionPermissionLayout marketOptionSubLayout = rootView.findViewById(id);
            if (marketOptionSubLayout == null) {
                break missingId;
            }

            id = R.id.scrollableLayout;
            ScrollableLayout scrollableLayout = rootView.findViewById(id);
            if (scrollableLayout == null) {
                break missingId;
            }

            id = R.id.shadowView;
            BottomShadowDivView shadowView = rootView.findViewById(id);
            if (shadowView == null) {
                break missingId;
            }

            id = R.id.shareButtonIv;
            AppCompatImageView shareButtonIv = rootView.findViewById(id);
            if (shareButtonIv == null) {
                break missingId;
            }

            id = R.id.tabRecyclerView;
            RecyclerView tabRecyclerView = rootView.findViewById(id);
            if (tabRecyclerView == null) {
                break missingId;
            }

            id = R.id.wbSwipeRefreshLayout;
            WbSwipeRefreshLayout wbSwipeRefreshLayout = rootView.findViewById(id);
            if (wbSwipeRefreshLayout == null) {
                break missingId;
            }

            id = R.id.talvidorTableView;
            TalvidorTableView talvidorTableView = rootView.findViewById(id);
            if (talvidorTableView == null) {
                break missingId;
            }

            // The root is cast only after all ten lookups succeed, so a root that is not a
            // ConstraintLayout throws ClassCastException rather than the missing-view error.
            return new ActivityMarketIndicesOptionBinding((ConstraintLayout) rootView, actionBar,
                    collectionButtonIv, contentLoadingLayout, marketOptionSubLayout, scrollableLayout,
                    shadowView, shareButtonIv, tabRecyclerView, wbSwipeRefreshLayout, talvidorTableView);
        }
        // Reached only through a break. getResourceName expands the numeric ID to its
        // package:type/entry name, so the message ends with something like <package>:id/actionBar.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
