/*
 * Binds the activity_market_top_option layout to ten typed child-view fields and a
 * ConstraintLayout root. Apart from marketOptionSubLayout being a MarketOptionPermissionLayout,
 * its fields, lookup order and error handling match the indices-option binding. inflate creates
 * the tree and passes the root to bind, which finds each child by ID, returns a binding once all
 * are present and otherwise throws for the first absent ID. Instances hold only these references
 * and no other state.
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
import com.talvidor.marketmodule.widget.MarketOptionPermissionLayout;
import com.talvidor.views.table.TalvidorTableView;

public final class ActivityMarketTopOptionBinding implements ViewBinding {
    /**
     * All public fields are final and assigned exactly once from lookups that bind has checked for
     * null.
     */
    @NonNull
    public final AppActionBar actionBar;

    @NonNull
    public final AppCompatImageView collectionButtonIv;

    @NonNull
    public final LoadingLayoutV2 contentLoadingLayout;

    /**
     * The view at this ID must be a MarketOptionPermissionLayout; if it is another class, the
     * assignment from the generic findViewById in bind fails at run time with ClassCastException.
     */
    @NonNull
    public final MarketOptionPermissionLayout marketOptionSubLayout;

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
     * Private and exposed only through getRoot; its type follows from the cast in bind.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Reached only from bind, so a caller cannot build a binding from views that were not checked.
     */
    private ActivityMarketTopOptionBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull AppActionBar actionBar,
            @NonNull AppCompatImageView collectionButtonIv,
            @NonNull LoadingLayoutV2 contentLoadingLayout,
            @NonNull MarketOptionPermissionLayout marketOptionSubLayout,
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
    public static ActivityMarketTopOptionBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience form with no parent: the root gets no container layout params and is not
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMarketTopOptionBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing false here and calling addView separately keeps the inflater's result the layout
        // root itself, which bind needs, while parent still supplies layout params.
        View root = inflater.inflate(R.layout.activity_market_top_option, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMarketTopOptionBinding bind(@NonNull View rootView) {
        // id is updated before each lookup so the error path after the block can report which ID
        // failed.
        int id;
        // A break from any null check skips the return. Checks run in declaration order, so with
        // collectionButtonIv and talvidorTableView both absent, only collectionButtonIv is
        // reported.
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
            MarketOptionPermissionLayout marketOptionSubLayout = rootView.findViewById(id);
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

            // The ConstraintLayout cast happens only after all lookups pass, so a root of another
            // type shows up as ClassCastException, never as the missing-view message.
            return new ActivityMarketTopOptionBinding((ConstraintLayout) rootView, actionBar,
                    collectionButtonIv, contentLoadingLayout, marketOptionSubLayout, scrollableLayout,
                    shadowView, shareButtonIv, tabRecyclerView, wbSwipeRefreshLayout, talvidorTableView);
        }
        // Reached only through a break; getResourceName expands the numeric ID to its
        // package:id/name form for the NullPointerException message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
