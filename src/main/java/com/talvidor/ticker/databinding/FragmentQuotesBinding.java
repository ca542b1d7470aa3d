/*
 * Gives typed, final references to the views of the fragment_quotes layout, so callers need no
 * lookups of their own. The inflate overloads build the view tree with LayoutInflater, optionally
 * add it to a parent, and hand the root to bind. bind looks up each required ID under that root in
 * a fixed order, remembering which ID it is trying. The first lookup that returns null ends the
 * search and becomes a NullPointerException naming that resource. Only when every lookup succeeds
 * does bind call the private constructor, so an instance holds all its views, one of them wrapped
 * in a nested BidAskForexItemBinding.
 */
package com.talvidor.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.ticker.view.SimpleBidAskView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.autofit.TalvidorAutoResizeTextView;
import com.talvidor.ticker.R;
import com.talvidor.ticker.cyq.component.CYQDetailComponentView;
import com.talvidor.ticker.detail.bbo.BboBidAskView;
import com.talvidor.ticker.detail.homepage.bidask.BidAskForexLayout;
import com.talvidor.ticker.detail.homepage.hkfinder.HkFinderListView;
import com.talvidor.ticker.detail.homepage.tickbytick.moneyflow.MoneyFlowViewV2;
import com.talvidor.ticker.detail.homepage.totalview.TotalView;
import com.talvidor.ticker.detail.homepage.totalview.noii.NOIILayoutView;
import com.talvidor.ticker.detail.homepage.totalview.totalbidask.NtvGuideView;
import com.talvidor.ticker.detail.tab.quotes.view.TickerRecurringGuideView;
import com.talvidor.ticker.detail.tab.quotes.view.TalviDorTickerBannerContainer;
import com.talvidor.ticker.detail.tab.stock.toolkits.view.ShortDataView;

/**
 * Instances come only from bind, called directly or through inflate, because the constructor is
 * private. The fields are final, so a binding keeps pointing at one view tree for its whole life,
 * and a new tree needs a new binding.
 */
public final class FragmentQuotesBinding implements ViewBinding {
    /**
     * This is the same object as quoteRoot, because bind passes the root view, cast to
     * LinearLayout, for both constructor parameters.
     */
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final BboBidAskView bboBidAsk;
    @NonNull
    public final View bottomSplitCover;
    @NonNull
    public final FrameLayout chartContent;
    @NonNull
    public final SimpleBidAskView cryptoSimpleBidAsk;
    @NonNull
    public final CYQDetailComponentView cyqDetailComponentView;
    @NonNull
    public final LinearLayout delayTipsContain;
    /**
     * Unlike the other fields, this is a binding rather than a view. Its root is the view found
     * under R.id.forex_bid_ask, and the views inside it are reached through its own fields.
     */
    @NonNull
    public final BidAskForexItemBinding forexBidAsk;
    @NonNull
    public final FragmentContainerView fragmentContainerViewMutfFund;
    @NonNull
    public final HkFinderListView hkfinderView;
    @NonNull
    public final AppCompatImageView icLv1Switch;
    @NonNull
    public final TalvidorTextView icLv1SwitchText;
    @NonNull
    public final LinearLayout layoutChoiceFund;
    @NonNull
    public final LinearLayout layoutFund;
    @NonNull
    public final BidAskForexLayout llBidAskForex;
    @NonNull
    public final NOIILayoutView llIpoNoii;
    @NonNull
    public final MoneyFlowViewV2 moneyFlowV2;
    @NonNull
    public final LinearLayout nbboLv1ContainView;
    @NonNull
    public final LinearLayout nbboSwitchContain;
    @NonNull
    public final TalvidorTextView nbboSwitchLevel;
    @NonNull
    public final NtvGuideView ntvGuideView;
    /**
     * This is not found by ID: bind takes it from the root itself, so it is the same object that
     * getRoot returns.
     */
    @NonNull
    public final LinearLayout quoteRoot;
    @NonNull
    public final LinearLayout quotesLv2Container;
    @NonNull
    public final TickerRecurringGuideView recurringGuideView;
    @NonNull
    public final ShortDataView shortDataView;
    @NonNull
    public final SimpleBidAskView simpleBidAsk;
    @NonNull
    public final TalviDorTickerBannerContainer tickerBannerView;
    @NonNull
    public final LinearLayout tickerNewsTitleLl;
    @NonNull
    public final TotalView totalView;
    @NonNull
    public final TalvidorTextView tvFund;
    @NonNull
    public final TalvidorTextView tvFundMemo;
    @NonNull
    public final TalvidorAutoResizeTextView tvIndicatorFund;
    @NonNull
    public final View verticalBottomView;
    @NonNull
    public final View viewTopLine;

    /**
     * Stores each argument as given, with no checks of its own. The values are non-null because
     * bind returns before this call whenever any lookup fails.
     */
    private FragmentQuotesBinding(@NonNull LinearLayout rootView, @NonNull BboBidAskView bboBidAsk,
        @NonNull View bottomSplitCover, @NonNull FrameLayout chartContent,
        @NonNull SimpleBidAskView cryptoSimpleBidAsk, @NonNull CYQDetailComponentView cyqDetailComponentView,
        @NonNull LinearLayout delayTipsContain, @NonNull BidAskForexItemBinding forexBidAsk,
        @NonNull FragmentContainerView fragmentContainerViewMutfFund, @NonNull HkFinderListView hkfinderView,
        @NonNull AppCompatImageView icLv1Switch, @NonNull TalvidorTextView icLv1SwitchText,
        @NonNull LinearLayout layoutChoiceFund, @NonNull LinearLayout layoutFund,
        @NonNull BidAskForexLayout llBidAskForex, @NonNull NOIILayoutView llIpoNoii,
        @NonNull MoneyFlowViewV2 moneyFlowV2, @NonNull LinearLayout nbboLv1ContainView,
        @NonNull LinearLayout nbboSwitchContain, @NonNull TalvidorTextView nbboSwitchLevel,
        @NonNull NtvGuideView ntvGuideView, @NonNull LinearLayout quoteRoot,
        @NonNull LinearLayout quotesLv2Container, @NonNull TickerRecurringGuideView recurringGuideView,
        @NonNull ShortDataView shortDataView, @NonNull SimpleBidAskView simpleBidAsk,
        @NonNull TalviDorTickerBannerContainer tickerBannerView, @NonNull LinearLayout tickerNewsTitleLl,
        @NonNull TotalView totalView, @NonNull TalvidorTextView tvFund, @NonNull TalvidorTextView tvFundMemo,
        @NonNull TalvidorAutoResizeTextView tvIndicatorFund, @NonNull View verticalBottomView,
        @NonNull View viewTopLine) {
        this.rootView = rootView;
        this.bboBidAsk = bboBidAsk;
        this.bottomSplitCover = bottomSplitCover;
        this.chartContent = chartContent;
        this.cryptoSimpleBidAsk = cryptoSimpleBidAsk;
        this.cyqDetailComponentView = cyqDetailComponentView;
        this.delayTipsContain = delayTipsContain;
        this.forexBidAsk = forexBidAsk;
        this.fragmentContainerViewMutfFund = fragmentContainerViewMutfFund;
        this.hkfinderView = hkfinderView;
        this.icLv1Switch = icLv1Switch;
        this.icLv1SwitchText = icLv1SwitchText;
        this.layoutChoiceFund = layoutChoiceFund;
        this.layoutFund = layoutFund;
        this.llBidAskForex = llBidAskForex;
        this.llIpoNoii = llIpoNoii;
        this.moneyFlowV2 = moneyFlowV2;
        this.nbboLv1ContainView = nbboLv1ContainView;
        this.nbboSwitchContain = nbboSwitchContain;
        this.nbboSwitchLevel = nbboSwitchLevel;
        this.ntvGuideView = ntvGuideView;
        this.quoteRoot = quoteRoot;
        this.quotesLv2Container = quotesLv2Container;
        this.recurringGuideView = recurringGuideView;
        this.shortDataView = shortDataView;
        this.simpleBidAsk = simpleBidAsk;
        this.tickerBannerView = tickerBannerView;
        this.tickerNewsTitleLl = tickerNewsTitleLl;
        this.totalView = totalView;
        this.tvFund = tvFund;
        this.tvFundMemo = tvFundMemo;
        this.tvIndicatorFund = tvIndicatorFund;
        this.verticalBottomView = verticalBottomView;
        this.viewTopLine = viewTopLine;
    }

    /**
     * Narrows the ViewBinding return type to LinearLayout, so callers can use linear-layout
     * methods on the root without a cast.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Uses no parent, so LayoutInflater has no container to build LayoutParams from. The layout_
     * attributes on the layout's root are not applied until a caller adds the root to a container.
     */
    @NonNull
    public static FragmentQuotesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Setting attachToParent to true requires a non-null parent, because parent.addView is then
     * called on it directly.
     */
    @NonNull
    public static FragmentQuotesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
        boolean attachToParent) {
        // The parent is passed only so the root's layout_ attributes can become LayoutParams.
        // attachToRoot stays false because, with true, LayoutInflater returns the parent instead
        // of the layout's root, and bind would then search and cast the wrong view. Attaching is
        // done explicitly on the next lines instead.
        View root = inflater.inflate(R.layout.fragment_quotes, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind receives the layout's own root whether or not it was attached, so both paths go
        // through the same ID checks.
        return bind(root);
    }

    /**
     * Either returns a binding with every view present or throws. It never returns a binding with
     * a null field.
     */
    @NonNull
    public static FragmentQuotesBinding bind(@NonNull View rootView) {
        // Holds the ID of the lookup in progress, so that after a break the failure path can name
        // exactly which view was missing.
        int id;
        // The block ends either in the return at its bottom or in a break. Code after the block
        // therefore runs only when some lookup returned null.
        missingId: {
            // Each findViewById searches the root and its descendants. Lookups stop at the first
            // null, so if both chart_content and total_view were absent, the message would name
            // chart_content, because it is tried earlier.
            id = R.id.bbo_bid_ask;
            // The cast runs before the null check. A view that exists under this ID but has an
            // unrelated class therefore fails with ClassCastException rather than the missing-view
            // exception at the end.
            BboBidAskView bboBidAsk = (BboBidAskView) rootView.findViewById(id);
            if (bboBidAsk == null) {
                break missingId;
            }

            id = R.id.bottom_split_cover;
            // Kept as a plain View with no cast, so a view of any class with this ID is accepted.
            View bottomSplitCover = rootView.findViewById(id);
            if (bottomSplitCover == null) {
                break missingId;
            }

            id = R.id.chart_content;
            FrameLayout chartContent = (FrameLayout) rootView.findViewById(id);
            if (chartContent == null) {
                break missingId;
            }

            id = R.id.crypto_simple_bid_ask;
            SimpleBidAskView cryptoSimpleBidAsk = (SimpleBidAskView) rootView.findViewById(id);
            if (cryptoSimpleBidAsk == null) {
                break missingId;
            }

            id = R.id.cyq_detail_component_view;
            CYQDetailComponentView cyqDetailComponentView = (CYQDetailComponentView) rootView.findViewById(id);
            if (cyqDetailComponentView == null) {
                break missingId;
            }

            id = R.id.delayTipsContain;
            LinearLayout delayTipsContain = (LinearLayout) rootView.findViewById(id);
            if (delayTipsContain == null) {
                break missingId;
            }

            id = R.id.forex_bid_ask;
            // The included layout's root is found by ID like any other view here. Its own children
            // are bound by the nested binding on the next step, not by this method.
            View forexBidAsk = rootView.findViewById(id);
            if (forexBidAsk == null) {
                break missingId;
            }
            // The include's root has already been checked for null before it is wrapped. Anything
            // BidAskForexItemBinding.bind throws leaves this method uncaught, and the remaining
            // lookups do not run.
            BidAskForexItemBinding binding_forexBidAsk = BidAskForexItemBinding.bind(forexBidAsk);

            id = R.id.fragment_container_view_mutf_fund;
            FragmentContainerView fragmentContainerViewMutfFund = (FragmentContainerView) rootView.findViewById(id);
            if (fragmentContainerViewMutfFund == null) {
                break missingId;
            }

            id = R.id.hkfinder_view;
            HkFinderListView hkfinderView = (HkFinderListView) rootView.findViewById(id);
            if (hkfinderView == null) {
                break missingId;
            }

            id = R.id.icLv1Switch;
            AppCompatImageView icLv1Switch = (AppCompatImageView) rootView.findViewById(id);
            if (icLv1Switch == null) {
                break missingId;
            }

            id = R.id.icLv1SwitchText;
            TalvidorTextView icLv1SwitchText = (TalvidorTextView) rootView.findViewById(id);
            if (icLv1SwitchText == null) {
                break missingId;
            }

            id = R.id.layout_choice_fund;
            LinearLayout layoutChoiceFund = (LinearLayout) rootView.findViewById(id);
            if (layoutChoiceFund == null) {
                break missingId;
            }

            id = R.id.layoutFund;
            LinearLayout layoutFund = (LinearLayout) rootView.findViewById(id);
            if (layoutFund == null) {
                break missingId;
            }

            id = R.id.ll_bid_ask_forex;
            BidAskForexLayout llBidAskForex = (BidAskForexLayout) rootView.findViewById(id);
            if (llBidAskForex == null) {
                break missingId;
            }

            id = R.id.ll_ipo_noii;
            NOIILayoutView llIpoNoii = (NOIILayoutView) rootView.findViewById(id);
            if (llIpoNoii == null) {
                break missingId;
            }

            id = R.id.money_flow_v2;
            MoneyFlowViewV2 moneyFlowV2 = (MoneyFlowViewV2) rootView.findViewById(id);
            if (moneyFlowV2 == null) {
                break missingId;
            }

            id = R.id.nbboLv1ContainView;
            LinearLayout nbboLv1ContainView = (LinearLayout) rootView.findViewById(id);
            if (nbboLv1ContainView == null) {
                break missingId;
            }

            id = R.id.nbbo_switch_contain;
            LinearLayout nbboSwitchContain = (LinearLayout) rootView.findViewById(id);
            if (nbboSwitchContain == null) {
                break missingId;
            }

            id = R.id.nbbo_switch_level;
            TalvidorTextView nbboSwitchLevel = (TalvidorTextView) rootView.findViewById(id);
            if (nbboSwitchLevel == null) {
                break missingId;
            }

            id = R.id.ntvGuideView;
            NtvGuideView ntvGuideView = (NtvGuideView) rootView.findViewById(id);
            if (ntvGuideView == null) {
                break missingId;
            }

            // There is no lookup and no change to id here. A root that is not a LinearLayout fails
            // this cast with ClassCastException.
            LinearLayout quoteRoot = (LinearLayout) rootView;

            id = R.id.quotesLv2Container;
            LinearLayout quotesLv2Container = (LinearLayout) rootView.findViewById(id);
            if (quotesLv2Container == null) {
                break missingId;
            }

            id = R.id.recurringGuideView;
            TickerRecurringGuideView recurringGuideView = (TickerRecurringGuideView) rootView.findViewById(id);
            if (recurringGuideView == null) {
                break missingId;
            }

            id = R.id.short_data_view;
            ShortDataView shortDataView = (ShortDataView) rootView.findViewById(id);
            if (shortDataView == null) {
                break missingId;
            }

            id = R.id.simple_bid_ask;
            SimpleBidAskView simpleBidAsk = (SimpleBidAskView) rootView.findViewById(id);
            if (simpleBidAsk == null) {
                break missingId;
            }

            id = R.id.tickerBannerView;
            TalviDorTickerBannerContainer tickerBannerView = (TalviDorTickerBannerContainer) rootView.findViewById(id);
            if (tickerBannerView == null) {
                break missingId;
            }

            id = R.id.ticker_news_title_ll;
            LinearLayout tickerNewsTitleLl = (LinearLayout) rootView.findViewById(id);
            if (tickerNewsTitleLl == null) {
                break missingId;
            }

            id = R.id.total_view;
            TotalView totalView = (TotalView) rootView.findViewById(id);
            if (totalView == null) {
                break missingId;
            }

            id = R.id.tvFund;
            TalvidorTextView tvFund = (TalvidorTextView) rootView.findViewById(id);
            if (tvFund == null) {
                break missingId;
            }

            id = R.id.tvFundMemo;
            TalvidorTextView tvFundMemo = (TalvidorTextView) rootView.findViewById(id);
            if (tvFundMemo == null) {
                break missingId;
            }

            id = R.id.tv_indicator_fund;
            TalvidorAutoResizeTextView tvIndicatorFund = (TalvidorAutoResizeTextView) rootView.findViewById(id);
            if (tvIndicatorFund == null) {
                break missingId;
            }

            id = R.id.verticalBottomView;
            View verticalBottomView = rootView.findViewById(id);
            if (verticalBottomView == null) {
                break missingId;
            }

            // This is the last lookup. Getting past it means every required ID was found and the
            // constructor call below runs.
            id = R.id.viewTopLine;
            View viewTopLine = rootView.findViewById(id);
            if (viewTopLine == null) {
                break missingId;
            }

            // Arguments must follow the constructor's parameter order. Several of them share a
            // type, such as the LinearLayout, TalvidorTextView, SimpleBidAskView and View groups, so
            // swapping two of them would still compile but bind the wrong views.
            return new FragmentQuotesBinding((LinearLayout) rootView, bboBidAsk, bottomSplitCover, chartContent,
                cryptoSimpleBidAsk, cyqDetailComponentView, delayTipsContain, binding_forexBidAsk,
                fragmentContainerViewMutfFund, hkfinderView, icLv1Switch, icLv1SwitchText, layoutChoiceFund,
                layoutFund, llBidAskForex, llIpoNoii, moneyFlowV2, nbboLv1ContainView, nbboSwitchContain,
                nbboSwitchLevel, ntvGuideView, quoteRoot, quotesLv2Container, recurringGuideView, shortDataView,
                simpleBidAsk, tickerBannerView, tickerNewsTitleLl, totalView, tvFund, tvFundMemo, tvIndicatorFund,
                verticalBottomView, viewTopLine);
        }
        // Turns the numeric ID into its resource name, of the form package:type/entry. For
        // example, a missing total_view gives a message ending in id/total_view.
        String missingId = rootView.getResources().getResourceName(id);
        // Missing views surface as a NullPointerException with the resource name appended, never
        // as a null field in a returned binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
