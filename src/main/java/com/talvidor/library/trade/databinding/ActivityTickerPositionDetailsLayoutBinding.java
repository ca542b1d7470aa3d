/*
 * Binds the activity_ticker_position_details_layout resource to a set of typed, non-null view
 * references, so callers can reach each child without doing their own lookups. Callers use either
 * inflate overload, which inflates the layout and hands the new root to bind, or call bind
 * directly on a root they already hold. bind looks up each required child by resource id, stops at
 * the first one that is absent, and throws with that id's resource name. When every child is
 * found, it passes all of them to the private constructor. The resulting object only holds
 * references; it keeps no other state and does not follow later changes to the hierarchy.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.tip.WaringTipsView;
import com.talvidor.commonmodule.views.scollable.ScrollableLayout;
import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView;
import com.talvidor.core.framework.baseui.views.state.StateTextView;
import com.talvidor.library.broker.common.position.FullyPaidInfoLayout;
import com.talvidor.library.broker.common.position.widget.ClosePositionButton;
import com.talvidor.library.broker.common.position.widget.TickerTransactionHeaderView;
import com.talvidor.library.broker.views.TalvidorArmIntroduceView;
import com.talvidor.library.broker.talvidor.order.views.StockSimpleQuoteView;
import com.talvidor.library.trade.R;

/**
 * Instances are immutable holders: every field is final and set once by the constructor, and bind
 * is the only code that calls that constructor.
 */
public final class ActivityTickerPositionDetailsLayoutBinding implements ViewBinding {
  /**
   * The root passed to bind, cast to RelativeLayout; getRoot returns it, and it is the same object
   * as rootLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TalvidorArmIntroduceView armsCard;

  @NonNull
  public final FrameLayout barChartLayout;

  @NonNull
  public final View bottomSplit;

  @NonNull
  public final ClosePositionButton btnClose;

  @NonNull
  public final IconFontTextView btnMore;

  @NonNull
  public final SubmitButton btnOpen;

  @NonNull
  public final SubmitButton btnQuotes;

  @NonNull
  public final LinearLayout cardLegIn;

  @NonNull
  public final FrameLayout chartLayout;

  @NonNull
  public final StateTextView filedRecordsTab;

  @NonNull
  public final FullyPaidInfoLayout fullyPaidLayout;

  /**
   * Holds the ViewStub itself, not the view it may later inflate; ViewStub replaces itself in its
   * parent when inflated, so after that this reference points at a detached stub and the inflated
   * content has to be reached some other way.
   */
  @NonNull
  public final ViewStub htbViewStub;

  @NonNull
  public final IconFontTextView icLegInClose;

  @NonNull
  public final AppCompatImageView icLegInIndicator;

  @NonNull
  public final FrameLayout listContainer;

  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final LinearLayout llDayProfitLossLayout;

  /**
   * A second WbSwipeRefreshLayout, found under load_more_layout; it is a different view from
   * swipeRefreshLayout, which is looked up under its own id.
   */
  @NonNull
  public final WbSwipeRefreshLayout loadMoreLayout;

  @NonNull
  public final LinearLayout openOrderLayout;

  @NonNull
  public final View placeEmpty;

  @NonNull
  public final AppCompatImageView ptpTagImg;

  @NonNull
  public final LinearLayout recordHead;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Not looked up by id: bind fills it with the root cast to RelativeLayout, so it is identical to
   * rootView and to what getRoot returns.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final ScrollableLayout scrollLayout;

  @NonNull
  public final StockSimpleQuoteView stockSimpleQuoteView;

  @NonNull
  public final WbSwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final IconFontTextView symbolActivenessImg;

  @NonNull
  public final LinearLayout tabView;

  @NonNull
  public final RoundedImageView tickerIcon;

  @NonNull
  public final LinearLayout tickerInfoLayout;

  @NonNull
  public final TickerTransactionHeaderView tickerTransactionHeaderView;

  @NonNull
  public final StateTextView transferRecordTab;

  @NonNull
  public final TalvidorTextView tvAvgPriceFee;

  @NonNull
  public final TalvidorTextView tvDayProfitLoss;

  @NonNull
  public final TalvidorTextView tvDayProfitLossLabel;

  @NonNull
  public final TalvidorTextView tvDisSymbol;

  @NonNull
  public final TalvidorTextView tvLegInIndicator;

  @NonNull
  public final TalvidorTextView tvListTitle;

  @NonNull
  public final TalvidorTextView tvTabSideAmount;

  @NonNull
  public final TalvidorTextView tvTickerName;

  @NonNull
  public final TalvidorTextView tvUnrealizedProfitLoss;

  @NonNull
  public final TalvidorTextView tvUnrealizedProfitLossLabel;

  @NonNull
  public final WaringTipsView waringTips;

  private ActivityTickerPositionDetailsLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TalvidorArmIntroduceView armsCard, @NonNull FrameLayout barChartLayout,
      @NonNull View bottomSplit, @NonNull ClosePositionButton btnClose,
      @NonNull IconFontTextView btnMore, @NonNull SubmitButton btnOpen,
      @NonNull SubmitButton btnQuotes, @NonNull LinearLayout cardLegIn,
      @NonNull FrameLayout chartLayout, @NonNull StateTextView filedRecordsTab,
      @NonNull FullyPaidInfoLayout fullyPaidLayout, @NonNull ViewStub htbViewStub,
      @NonNull IconFontTextView icLegInClose, @NonNull AppCompatImageView icLegInIndicator,
      @NonNull FrameLayout listContainer, @NonNull LinearLayout llBottom,
      @NonNull LinearLayout llDayProfitLossLayout, @NonNull WbSwipeRefreshLayout loadMoreLayout,
      @NonNull LinearLayout openOrderLayout, @NonNull View placeEmpty,
      @NonNull AppCompatImageView ptpTagImg, @NonNull LinearLayout recordHead,
      @NonNull RecyclerView recyclerView, @NonNull RelativeLayout rootLayout,
      @NonNull ScrollableLayout scrollLayout, @NonNull StockSimpleQuoteView stockSimpleQuoteView,
      @NonNull WbSwipeRefreshLayout swipeRefreshLayout,
      @NonNull IconFontTextView symbolActivenessImg, @NonNull LinearLayout tabView,
      @NonNull RoundedImageView tickerIcon, @NonNull LinearLayout tickerInfoLayout,
      @NonNull TickerTransactionHeaderView tickerTransactionHeaderView,
      @NonNull StateTextView transferRecordTab, @NonNull TalvidorTextView tvAvgPriceFee,
      @NonNull TalvidorTextView tvDayProfitLoss, @NonNull TalvidorTextView tvDayProfitLossLabel,
      @NonNull TalvidorTextView tvDisSymbol, @NonNull TalvidorTextView tvLegInIndicator,
      @NonNull TalvidorTextView tvListTitle, @NonNull TalvidorTextView tvTabSideAmount,
      @NonNull TalvidorTextView tvTickerName, @NonNull TalvidorTextView tvUnrealizedProfitLoss,
      @NonNull TalvidorTextView tvUnrealizedProfitLossLabel, @NonNull WaringTipsView waringTips) {
    this.rootView = rootView;
    this.armsCard = armsCard;
    this.barChartLayout = barChartLayout;
    this.bottomSplit = bottomSplit;
    this.btnClose = btnClose;
    this.btnMore = btnMore;
    this.btnOpen = btnOpen;
    this.btnQuotes = btnQuotes;
    this.cardLegIn = cardLegIn;
    this.chartLayout = chartLayout;
    this.filedRecordsTab = filedRecordsTab;
    this.fullyPaidLayout = fullyPaidLayout;
    this.htbViewStub = htbViewStub;
    this.icLegInClose = icLegInClose;
    this.icLegInIndicator = icLegInIndicator;
    this.listContainer = listContainer;
    this.llBottom = llBottom;
    this.llDayProfitLossLayout = llDayProfitLossLayout;
    this.loadMoreLayout = loadMoreLayout;
    this.openOrderLayout = openOrderLayout;
    this.placeEmpty = placeEmpty;
    this.ptpTagImg = ptpTagImg;
    this.recordHead = recordHead;
    this.recyclerView = recyclerView;
    this.rootLayout = rootLayout;
    this.scrollLayout = scrollLayout;
    this.stockSimpleQuoteView = stockSimpleQuoteView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.symbolActivenessImg = symbolActivenessImg;
    this.tabView = tabView;
    this.tickerIcon = tickerIcon;
    this.tickerInfoLayout = tickerInfoLayout;
    this.tickerTransactionHeaderView = tickerTransactionHeaderView;
    this.transferRecordTab = transferRecordTab;
    this.tvAvgPriceFee = tvAvgPriceFee;
    this.tvDayProfitLoss = tvDayProfitLoss;
    this.tvDayProfitLossLabel = tvDayProfitLossLabel;
    this.tvDisSymbol = tvDisSymbol;
    this.tvLegInIndicator = tvLegInIndicator;
    this.tvListTitle = tvListTitle;
    this.tvTabSideAmount = tvTabSideAmount;
    this.tvTickerName = tvTickerName;
    this.tvUnrealizedProfitLoss = tvUnrealizedProfitLoss;
    this.tvUnrealizedProfitLossLabel = tvUnrealizedProfitLossLabel;
    this.waringTips = waringTips;
  }

  /**
   * Returns the layout's top view, narrowed to RelativeLayout through a covariant return type, so
   * callers can use it as a RelativeLayout without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): with no parent, the root gets no layout parameters
   * from a container and is not attached anywhere.
   */
  @NonNull
  public static ActivityTickerPositionDetailsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent, when given, only supplies layout parameters during inflation, because the inflater
   * is always called with attachToRoot false; attaching is a separate step. Passing attachToParent
   * true requires a non-null parent, because parent.addView is called with no check.
   */
  @NonNull
  public static ActivityTickerPositionDetailsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_ticker_position_details_layout, parent, false);
    // Attaching here instead of through the inflater keeps root as the inflated layout itself,
    // which is what bind needs; with attachToRoot true the inflater would return the parent
    // instead.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attachment, so a missing view still throws even though the root has already
    // been added to parent.
    return bind(root);
  }

  /**
   * Also works on a root inflated elsewhere. The root must be a RelativeLayout and must contain
   * every required id; otherwise a NullPointerException names the first missing id, or a
   * ClassCastException is raised at a cast.
   */
  @NonNull
  public static ActivityTickerPositionDetailsLayoutBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so when a break leaves the labelled block it still
    // names the view that was not found.
    int id;
    // Labelled block used as a single exit for every failed lookup: breaking out skips the return
    // and falls through to the error path after the block.
    missingId: {
      // Each step assigns id before the lookup, which keeps the id and the null check in step;
      // swapping those two lines would make the error report the previous view's id.
      id = R.id.arms_card;
      // findViewById searches rootView and all its descendants and returns the first match; the
      // generic result is cast to the declared type on assignment, so a view with this id but of
      // another class throws ClassCastException here instead of being reported as missing.
      TalvidorArmIntroduceView armsCard = rootView.findViewById(id);
      if (armsCard == null) {
        // Lookups run in field order and stop at the first absent view, so later ids are never
        // checked; if both arms_card and btnClose are absent, only arms_card is reported.
        break missingId;
      }

      id = R.id.barChartLayout;
      FrameLayout barChartLayout = rootView.findViewById(id);
      if (barChartLayout == null) {
        break missingId;
      }

      id = R.id.bottom_split;
      View bottomSplit = rootView.findViewById(id);
      if (bottomSplit == null) {
        break missingId;
      }

      id = R.id.btnClose;
      ClosePositionButton btnClose = rootView.findViewById(id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnMore;
      IconFontTextView btnMore = rootView.findViewById(id);
      if (btnMore == null) {
        break missingId;
      }

      id = R.id.btnOpen;
      SubmitButton btnOpen = rootView.findViewById(id);
      if (btnOpen == null) {
        break missingId;
      }

      id = R.id.btnQuotes;
      SubmitButton btnQuotes = rootView.findViewById(id);
      if (btnQuotes == null) {
        break missingId;
      }

      id = R.id.card_leg_in;
      LinearLayout cardLegIn = rootView.findViewById(id);
      if (cardLegIn == null) {
        break missingId;
      }

      id = R.id.chartLayout;
      FrameLayout chartLayout = rootView.findViewById(id);
      if (chartLayout == null) {
        break missingId;
      }

      id = R.id.filedRecordsTab;
      StateTextView filedRecordsTab = rootView.findViewById(id);
      if (filedRecordsTab == null) {
        break missingId;
      }

      id = R.id.fully_paid_layout;
      FullyPaidInfoLayout fullyPaidLayout = rootView.findViewById(id);
      if (fullyPaidLayout == null) {
        break missingId;
      }

      // The stub is found only while it is still in the hierarchy; if it was inflated before bind
      // runs, this lookup no longer yields a ViewStub and bind fails at this step.
      id = R.id.htb_view_stub;
      ViewStub htbViewStub = rootView.findViewById(id);
      if (htbViewStub == null) {
        break missingId;
      }

      id = R.id.ic_leg_in_close;
      IconFontTextView icLegInClose = rootView.findViewById(id);
      if (icLegInClose == null) {
        break missingId;
      }

      id = R.id.ic_leg_in_indicator;
      AppCompatImageView icLegInIndicator = rootView.findViewById(id);
      if (icLegInIndicator == null) {
        break missingId;
      }

      id = R.id.list_container;
      FrameLayout listContainer = rootView.findViewById(id);
      if (listContainer == null) {
        break missingId;
      }

      id = R.id.ll_bottom;
      LinearLayout llBottom = rootView.findViewById(id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.ll_dayProfitLoss_layout;
      LinearLayout llDayProfitLossLayout = rootView.findViewById(id);
      if (llDayProfitLossLayout == null) {
        break missingId;
      }

      id = R.id.load_more_layout;
      WbSwipeRefreshLayout loadMoreLayout = rootView.findViewById(id);
      if (loadMoreLayout == null) {
        break missingId;
      }

      id = R.id.openOrderLayout;
      LinearLayout openOrderLayout = rootView.findViewById(id);
      if (openOrderLayout == null) {
        break missingId;
      }

      id = R.id.placeEmpty;
      View placeEmpty = rootView.findViewById(id);
      if (placeEmpty == null) {
        break missingId;
      }

      id = R.id.ptpTagImg;
      AppCompatImageView ptpTagImg = rootView.findViewById(id);
      if (ptpTagImg == null) {
        break missingId;
      }

      id = R.id.recordHead;
      LinearLayout recordHead = rootView.findViewById(id);
      if (recordHead == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // rootLayout needs no lookup because the root itself is cast. This is the first point where
      // a root of the wrong type is detected, and only after every earlier lookup has succeeded. A
      // non-RelativeLayout root that also lacks arms_card reports the missing id instead.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      // Lookups resume after the cast with the same id-then-check pattern, so any failure from
      // here on also means the root is a RelativeLayout.
      id = R.id.scroll_layout;
      ScrollableLayout scrollLayout = rootView.findViewById(id);
      if (scrollLayout == null) {
        break missingId;
      }

      id = R.id.stockSimpleQuoteView;
      StockSimpleQuoteView stockSimpleQuoteView = rootView.findViewById(id);
      if (stockSimpleQuoteView == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      WbSwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.symbolActivenessImg;
      IconFontTextView symbolActivenessImg = rootView.findViewById(id);
      if (symbolActivenessImg == null) {
        break missingId;
      }

      id = R.id.tabView;
      LinearLayout tabView = rootView.findViewById(id);
      if (tabView == null) {
        break missingId;
      }

      id = R.id.tickerIcon;
      RoundedImageView tickerIcon = rootView.findViewById(id);
      if (tickerIcon == null) {
        break missingId;
      }

      id = R.id.tickerInfoLayout;
      LinearLayout tickerInfoLayout = rootView.findViewById(id);
      if (tickerInfoLayout == null) {
        break missingId;
      }

      id = R.id.ticker_transaction_header_view;
      TickerTransactionHeaderView tickerTransactionHeaderView = rootView.findViewById(id);
      if (tickerTransactionHeaderView == null) {
        break missingId;
      }

      id = R.id.transferRecordTab;
      StateTextView transferRecordTab = rootView.findViewById(id);
      if (transferRecordTab == null) {
        break missingId;
      }

      id = R.id.tv_avg_price_fee;
      TalvidorTextView tvAvgPriceFee = rootView.findViewById(id);
      if (tvAvgPriceFee == null) {
        break missingId;
      }

      id = R.id.tv_dayProfitLoss;
      TalvidorTextView tvDayProfitLoss = rootView.findViewById(id);
      if (tvDayProfitLoss == null) {
        break missingId;
      }

      id = R.id.tv_dayProfitLossLabel;
      TalvidorTextView tvDayProfitLossLabel = rootView.findViewById(id);
      if (tvDayProfitLossLabel == null) {
        break missingId;
      }

      id = R.id.tvDisSymbol;
      TalvidorTextView tvDisSymbol = rootView.findViewById(id);
      if (tvDisSymbol == null) {
        break missingId;
      }

      id = R.id.tv_leg_in_indicator;
      TalvidorTextView tvLegInIndicator = rootView.findViewById(id);
      if (tvLegInIndicator == null) {
        break missingId;
      }

      id = R.id.tv_list_title;
      TalvidorTextView tvListTitle = rootView.findViewById(id);
      if (tvListTitle == null) {
        break missingId;
      }

      id = R.id.tv_tab_side_amount;
      TalvidorTextView tvTabSideAmount = rootView.findViewById(id);
      if (tvTabSideAmount == null) {
        break missingId;
      }

      id = R.id.tvTickerName;
      TalvidorTextView tvTickerName = rootView.findViewById(id);
      if (tvTickerName == null) {
        break missingId;
      }

      id = R.id.tv_unrealizedProfitLoss;
      TalvidorTextView tvUnrealizedProfitLoss = rootView.findViewById(id);
      if (tvUnrealizedProfitLoss == null) {
        break missingId;
      }

      id = R.id.tv_unrealizedProfitLossLabel;
      TalvidorTextView tvUnrealizedProfitLossLabel = rootView.findViewById(id);
      if (tvUnrealizedProfitLossLabel == null) {
        break missingId;
      }

      // Last required view; reaching the return below means every lookup succeeded and every
      // constructor argument is non-null.
      id = R.id.waring_tips;
      WaringTipsView waringTips = rootView.findViewById(id);
      if (waringTips == null) {
        break missingId;
      }

      // Arguments are positional and several share a type, such as the two SubmitButtons and the
      // many TalvidorTextViews, so a swap here would still compile but wire the wrong view to a
      // field. The root is cast again here; it is the same object already held as rootLayout.
      return new ActivityTickerPositionDetailsLayoutBinding((RelativeLayout) rootView, armsCard,
          barChartLayout, bottomSplit, btnClose, btnMore, btnOpen, btnQuotes, cardLegIn,
          chartLayout, filedRecordsTab, fullyPaidLayout, htbViewStub, icLegInClose, icLegInIndicator,
          listContainer, llBottom, llDayProfitLossLayout, loadMoreLayout, openOrderLayout,
          placeEmpty, ptpTagImg, recordHead, recyclerView, rootLayout, scrollLayout,
          stockSimpleQuoteView, swipeRefreshLayout, symbolActivenessImg, tabView, tickerIcon,
          tickerInfoLayout, tickerTransactionHeaderView, transferRecordTab, tvAvgPriceFee,
          tvDayProfitLoss, tvDayProfitLossLabel, tvDisSymbol, tvLegInIndicator, tvListTitle,
          tvTabSideAmount, tvTickerName, tvUnrealizedProfitLoss, tvUnrealizedProfitLossLabel,
          waringTips);
    }
    // Reached only through a break, so id holds the failing lookup's id; getResourceName turns it
    // into the package:type/entry form for the message, ending in id/arms_card when that view is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    // The hierarchy is left as it is when this throws, so an inflate caller that asked for
    // attachment keeps the partly unusable root in parent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
