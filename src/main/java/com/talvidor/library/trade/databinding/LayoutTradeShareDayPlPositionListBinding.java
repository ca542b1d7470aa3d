/*
 * Binds the views of layout_trade_share_day_pl_position_list: a LinearLayout root with a top bar
 * holding a title and a more-info icon text, a loading view, and an over-scrolling RecyclerView
 * wrapped in a FrameLayout. The static inflate methods create the view tree and hand its root to
 * bind. bind resolves the six children by ID and returns a holder with final fields, or throws
 * with the name of the first ID that is absent. Filling the list, such as setting an adapter on
 * recyclerView, is left to the caller.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.LoadingLayout;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.library.trade.R;
import com.talvidor.views.overscroll.OverScrollRecyclerView;

public final class LayoutTradeShareDayPlPositionListBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final IconFontTextView ivMoreInfo;

    @NonNull
    public final LoadingLayout loadingView;

    @NonNull
    public final OverScrollRecyclerView recyclerView;

    @NonNull
    public final FrameLayout recyclerViewWrap;

    @NonNull
    public final RelativeLayout topLayout;

    @NonNull
    public final TalvidorTextView tvTitle;

    private LayoutTradeShareDayPlPositionListBinding(@NonNull LinearLayout rootView,
                                                     @NonNull IconFontTextView ivMoreInfo, @NonNull LoadingLayout loadingView,
                                                     @NonNull OverScrollRecyclerView recyclerView, @NonNull FrameLayout recyclerViewWrap,
                                                     @NonNull RelativeLayout topLayout, @NonNull TalvidorTextView tvTitle) {
        this.rootView = rootView;
        this.ivMoreInfo = ivMoreInfo;
        this.loadingView = loadingView;
        this.recyclerView = recyclerView;
        this.recyclerViewWrap = recyclerViewWrap;
        this.topLayout = topLayout;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutTradeShareDayPlPositionListBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflate(inflater, null, false): the result has no parent and default layout
        // parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutTradeShareDayPlPositionListBinding inflate(@NonNull LayoutInflater inflater,
                                                                   @Nullable ViewGroup parent, boolean attachToParent) {
        // root keeps the layout's own root whether or not it is attached. Attaching through the
        // inflater would return parent here and make bind search the wrong view.
        View root = inflater.inflate(R.layout.layout_trade_share_day_pl_position_list, parent, false);
        // A true flag with a null parent throws NullPointerException from addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutTradeShareDayPlPositionListBinding bind(@NonNull View rootView) {
        // Stops at the first missing view and reports its ID.
        int id;
        // Each break leaves this block before the return, so control only reaches the lines after
        // it when a lookup has failed.
        missingId: {
            id = R.id.iv_more_info;
            IconFontTextView ivMoreInfo = rootView.findViewById(id);
            if (ivMoreInfo == null) {
                break missingId;
            }

            id = R.id.loading_view;
            LoadingLayout loadingView = rootView.findViewById(id);
            if (loadingView == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            OverScrollRecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.recycler_view_wrap;
            FrameLayout recyclerViewWrap = rootView.findViewById(id);
            if (recyclerViewWrap == null) {
                break missingId;
            }

            // top_layout is assigned to a RelativeLayout variable, so a different widget class
            // under this ID throws ClassCastException at this assignment.
            id = R.id.top_layout;
            RelativeLayout topLayout = rootView.findViewById(id);
            if (topLayout == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TalvidorTextView tvTitle = rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }

            // Reached only when all six lookups succeeded. The root itself is cast to LinearLayout
            // to match getRoot.
            return new LayoutTradeShareDayPlPositionListBinding((LinearLayout) rootView, ivMoreInfo,
                    loadingView, recyclerView, recyclerViewWrap, topLayout, tvTitle);
        }
        // Resources.getResourceName turns the integer ID into its package:type/entry name for the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
