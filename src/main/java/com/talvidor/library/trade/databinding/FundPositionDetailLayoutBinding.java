/*
 * Binds a screen layout with its own ConstraintLayout root to twelve typed child views: an
 * ActionBar, a WbSwipeRefreshLayout, a ConsecutiveScrollerLayout, a header, a line chart group, an
 * income card, three order detail cards of distinct types, a LinearLayout and two SubmitButtons.
 * The layout can be inflated detached or added to a parent. Either way, bind checks every id in
 * order and then casts the root. The result is either a binding with twelve non-null fields or an
 * exception naming the first view that is missing.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.core.framework.baseui.views.ActionBar;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.library.broker.common.home.page.fragment.pl.view.chart.CumulativeBaseLineGroupView;
import com.talvidor.library.broker.wbhk.fund.position.views.FundPositionDetailHeader;
import com.talvidor.library.broker.wbhk.fund.position.views.FundPositionIncomeDetailCard;
import com.talvidor.library.broker.wbhk.fund.position.views.FundPositionOrderDetailCard;
import com.talvidor.library.broker.wbhk.fund.position.views.SgFundPositionOrderDetailCard;
import com.talvidor.library.broker.wbhk.fund.position.views.UsFundPositionOrderDetailCard;
import com.talvidor.library.trade.R;
import com.talvidor.views.consecutivescroller.ConsecutiveScrollerLayout;

public final class FundPositionDetailLayoutBinding implements ViewBinding {

    /**
     * Typed as ConstraintLayout so that getRoot returns that type directly and callers need no
     * cast.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ActionBar actionBarView;

    @NonNull
    public final LinearLayout bottomLayout;

    @NonNull
    public final SubmitButton buyBtn;

    @NonNull
    public final FundPositionDetailHeader headerView;

    @NonNull
    public final FundPositionIncomeDetailCard incomeDetailList;

    @NonNull
    public final CumulativeBaseLineGroupView lineGroupView;

    @NonNull
    public final FundPositionOrderDetailCard orderDetaillList;

    @NonNull
    public final SubmitButton redemptionBtn;

    @NonNull
    public final WbSwipeRefreshLayout refreshLayout;

    @NonNull
    public final ConsecutiveScrollerLayout scrollFundPositionDetail;

    /**
     * All three order detail card types must be present in the layout, because bind requires every
     * one of them. This holds regardless of which card a screen actually shows.
     */
    @NonNull
    public final SgFundPositionOrderDetailCard sgOrderDetaillList;

    @NonNull
    public final UsFundPositionOrderDetailCard usOrderDetaillList;

    private FundPositionDetailLayoutBinding(@NonNull ConstraintLayout rootView,
            @NonNull ActionBar actionBarView, @NonNull LinearLayout bottomLayout,
            @NonNull SubmitButton buyBtn, @NonNull FundPositionDetailHeader headerView,
            @NonNull FundPositionIncomeDetailCard incomeDetailList,
            @NonNull CumulativeBaseLineGroupView lineGroupView,
            @NonNull FundPositionOrderDetailCard orderDetaillList,
            @NonNull SubmitButton redemptionBtn, @NonNull WbSwipeRefreshLayout refreshLayout,
            @NonNull ConsecutiveScrollerLayout scrollFundPositionDetail,
            @NonNull SgFundPositionOrderDetailCard sgOrderDetaillList,
            @NonNull UsFundPositionOrderDetailCard usOrderDetaillList) {
        this.rootView = rootView;
        this.actionBarView = actionBarView;
        this.bottomLayout = bottomLayout;
        this.buyBtn = buyBtn;
        this.headerView = headerView;
        this.incomeDetailList = incomeDetailList;
        this.lineGroupView = lineGroupView;
        this.orderDetaillList = orderDetaillList;
        this.redemptionBtn = redemptionBtn;
        this.refreshLayout = refreshLayout;
        this.scrollFundPositionDetail = scrollFundPositionDetail;
        this.sgOrderDetaillList = sgOrderDetaillList;
        this.usOrderDetaillList = usOrderDetaillList;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FundPositionDetailLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // This overload always inflates detached. The root then carries no parent-derived layout
        // params until a caller adds it somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FundPositionDetailLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so any parent only supplies layout params here. Attaching is left
        // to the next step so that the method returns the layout's own root.
        View root = inflater.inflate(R.layout.fund_position_detail_layout, parent, false);
        // A true attachToParent with a null parent would fail on addView, so callers pairing true
        // with a parent must pass a real one.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FundPositionDetailLayoutBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id so the error can name it.
        int id;
        missingId: {
            // Each lookup uses the resource id exactly as declared. Snake_case ids such as
            // action_bar_view fill camelCase fields such as actionBarView, so renaming an id
            // changes which view this lookup finds.
            id = R.id.action_bar_view;
            ActionBar actionBarView = rootView.findViewById(id);
            if (actionBarView == null) {
                break missingId;
            }

            id = R.id.bottomLayout;
            LinearLayout bottomLayout = rootView.findViewById(id);
            if (bottomLayout == null) {
                break missingId;
            }

            id = R.id.buyBtn;
            SubmitButton buyBtn = rootView.findViewById(id);
            if (buyBtn == null) {
                break missingId;
            }

            id = R.id.headerView;
            FundPositionDetailHeader headerView = rootView.findViewById(id);
            if (headerView == null) {
                break missingId;
            }

            id = R.id.incomeDetailList;
            FundPositionIncomeDetailCard incomeDetailList = rootView.findViewById(id);
            if (incomeDetailList == null) {
                break missingId;
            }

            id = R.id.line_group_view;
            CumulativeBaseLineGroupView lineGroupView = rootView.findViewById(id);
            if (lineGroupView == null) {
                break missingId;
            }

            id = R.id.order_detaill_list;
            FundPositionOrderDetailCard orderDetaillList = rootView.findViewById(id);
            if (orderDetaillList == null) {
                break missingId;
            }

            id = R.id.redemptionBtn;
            SubmitButton redemptionBtn = rootView.findViewById(id);
            if (redemptionBtn == null) {
                break missingId;
            }

            id = R.id.refreshLayout;
            WbSwipeRefreshLayout refreshLayout = rootView.findViewById(id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = R.id.scroll_fund_position_detail;
            ConsecutiveScrollerLayout scrollFundPositionDetail = rootView.findViewById(id);
            if (scrollFundPositionDetail == null) {
                break missingId;
            }

            id = R.id.sg_order_detaill_list;
            SgFundPositionOrderDetailCard sgOrderDetaillList = rootView.findViewById(id);
            if (sgOrderDetaillList == null) {
                break missingId;
            }

            id = R.id.us_order_detaill_list;
            UsFundPositionOrderDetailCard usOrderDetaillList = rootView.findViewById(id);
            if (usOrderDetaillList == null) {
                break missingId;
            }

            // The root is cast only after all twelve lookups succeed. A root that holds every id
            // but is not a ConstraintLayout therefore ends in a ClassCastException, not the
            // missing-view error; the order card binding casts its root before any lookup.
            return new FundPositionDetailLayoutBinding((ConstraintLayout) rootView, actionBarView,
                    bottomLayout, buyBtn, headerView, incomeDetailList, lineGroupView,
                    orderDetaillList, redemptionBtn, refreshLayout, scrollFundPositionDetail,
                    sgOrderDetaillList, usOrderDetaillList);
        }
        // id still holds the value from the failed lookup, because the break leaves the block
        // before id is reassigned.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
