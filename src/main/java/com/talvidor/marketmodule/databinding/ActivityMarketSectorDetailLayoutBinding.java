/*
 * Wraps the activity_market_sector_detail_layout tree, whose root is itself the swipe-refresh
 * container, and exposes that root and four descendants as typed fields. inflate builds the tree
 * and delegates to bind. bind looks up each child by ID, stops at the first one missing and throws
 * with its resource name, and otherwise builds the binding. getRoot and wbSwipeRefreshLayout
 * return the same object.
 */
package com.talvidor.marketmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.views.scollable.ScrollableLayout;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.framework.baseui.views.loading.LoadingLayoutV2;
import com.talvidor.marketmodule.R;
import com.talvidor.marketmodule.list.view.hotsector.details.MarketSectorHeadLayout;
import com.talvidor.views.table.TalvidorTableView;

public final class ActivityMarketSectorDetailLayoutBinding implements ViewBinding {
    /**
     * Typed as WbSwipeRefreshLayout because bind casts the root to that class rather than to a
     * generic layout.
     */
    @NonNull
    private final WbSwipeRefreshLayout rootView;

    @NonNull
    public final LoadingLayoutV2 contentLoadingLayout;

    @NonNull
    public final ScrollableLayout scrollableLayout;

    @NonNull
    public final MarketSectorHeadLayout sectorHeadLayout;

    @NonNull
    public final WbSwipeRefreshLayout wbSwipeRefreshLayout;

    @NonNull
    public final TalvidorTableView talvidorTableView;

    /**
     * Only bind calls this, and it passes the same root object for both rootView and
     * wbSwipeRefreshLayout.
     */
    private ActivityMarketSectorDetailLayoutBinding(@NonNull WbSwipeRefreshLayout rootView,
            @NonNull LoadingLayoutV2 contentLoadingLayout, @NonNull ScrollableLayout scrollableLayout,
            @NonNull MarketSectorHeadLayout sectorHeadLayout,
            @NonNull WbSwipeRefreshLayout wbSwipeRefreshLayout, @NonNull TalvidorTableView talvidorTableView) {
        this.rootView = rootView;
        this.contentLoadingLayout = contentLoadingLayout;
        this.scrollableLayout = scrollableLayout;
        this.sectorHeadLayout = sectorHeadLayout;
        this.wbSwipeRefreshLayout = wbSwipeRefreshLayout;
        this.talvidorTableView = talvidorTableView;
    }

    @Override
    @NonNull
    public WbSwipeRefreshLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMarketSectorDetailLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMarketSectorDetailLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater gets parent only for layout params; passing attachToRoot as false keeps the
        // return value the layout root, which addView then attaches when requested.
        View root = inflater.inflate(R.layout.activity_market_sector_detail_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMarketSectorDetailLayoutBinding bind(@NonNull View rootView) {
        // Holds the ID of the lookup in progress, so after a break it names the view that was not
        // found.
        int id;
        missingId: {
            // Only four IDs are checked in all; the swipe-refresh field comes from the root
            // instead of a lookup, so it can never lead to the missing-ID path.
            id = R.id.content_loading_layout;
            LoadingLayoutV2 contentLoadingLayout = rootView.findViewById(id);
            if (contentLoadingLayout == null) {
                break missingId;
            }

            id = R.id.scrollableLayout;
            ScrollableLayout scrollableLayout = rootView.findViewById(id);
            if (scrollableLayout == null) {
                break missingId;
            }

            id = R.id.sectorHeadLayout;
            MarketSectorHeadLayout sectorHeadLayout = rootView.findViewById(id);
            if (sectorHeadLayout == null) {
                break missingId;
            }

            // The root itself serves as wbSwipeRefreshLayout, so this field and getRoot() are the
            // same object and need no ID check. The cast runs before the table lookup, so a wrong
            // root type throws ClassCastException even if talvidorTableView is also absent.
            WbSwipeRefreshLayout wbSwipeRefreshLayout = (WbSwipeRefreshLayout) rootView;

            id = R.id.talvidorTableView;
            TalvidorTableView talvidorTableView = rootView.findViewById(id);
            if (talvidorTableView == null) {
                break missingId;
            }

            return new ActivityMarketSectorDetailLayoutBinding((WbSwipeRefreshLayout) rootView,
                    contentLoadingLayout, scrollableLayout, sectorHeadLayout, wbSwipeRefreshLayout,
                    talvidorTableView);
        }
        // Example: if sectorHeadLayout is absent, id still holds R.id.sectorHeadLayout, and the
        // message ends with its full name in package:id/sectorHeadLayout form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
