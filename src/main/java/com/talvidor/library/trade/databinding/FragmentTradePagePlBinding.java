/*
 * Gives typed access to the views of the fragment_trade_page_pl layout: several profit-and-loss
 * card layouts, a loading view, a refresh layout, a NestedScrollView and plain divider views. One
 * of the inflate methods inflates the layout and passes its FrameLayout root to bind, or a caller
 * can call bind directly with a root that is already inflated. bind looks up fourteen views in
 * declaration order and stops at the first one that is missing. It throws an exception naming that
 * id; otherwise it returns an instance whose fields all point into the same hierarchy. The binding
 * keeps no state besides these view references.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.framework.baseui.views.loading.LoadingLayoutV2;
import com.talvidor.library.broker.common.home.page.fragment.pl.view.AllocationPLTradeLayout;
import com.talvidor.library.broker.common.home.page.fragment.pl.view.CumulativePLRateTradeLayout;
import com.talvidor.library.broker.common.home.page.fragment.pl.view.CumulativePLTradeLayout;
import com.talvidor.library.broker.common.home.page.fragment.pl.view.periodical.PeriodicalPLTradeLayout;
import com.talvidor.library.broker.common.home.page.fragment.pl.view.stock.StockPLTradeLayout;
import com.talvidor.library.broker.wbhk.pl.WBHKMarketPLView;
import com.talvidor.library.trade.R;

/**
 * Implements the androidx ViewBinding contract; getRoot returns the FrameLayout from which every
 * field was resolved.
 */
public final class FragmentTradePagePlBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final WBHKMarketPLView hkMarketPLView;

  @NonNull
  public final AllocationPLTradeLayout layoutAllocationPlTrade;

  @NonNull
  public final CumulativePLRateTradeLayout layoutCumulativePlRateTrade;

  @NonNull
  public final CumulativePLTradeLayout layoutCumulativePlTrade;

  @NonNull
  public final StockPLTradeLayout layoutStockPlTrade;

  @NonNull
  public final PeriodicalPLTradeLayout periodicalPlTrade;

  @NonNull
  public final LoadingLayoutV2 plLoading;

  /**
   * A plain View, so only generic View operations such as visibility are available on it without a
   * cast.
   */
  @NonNull
  public final View plRateSplit;

  @NonNull
  public final WbSwipeRefreshLayout refreshLayout;

  /**
   * The fields split, split2, split3 and split4 are plain Views looked up by the ids split,
   * split_2, split_3 and split_4.
   */
  @NonNull
  public final View split;

  @NonNull
  public final View split2;

  @NonNull
  public final View split3;

  @NonNull
  public final View split4;

  @NonNull
  public final NestedScrollView tradePageScrollView;

  /**
   * Private; bind is the only caller and passes only views it has already checked for null.
   */
  private FragmentTradePagePlBinding(@NonNull FrameLayout rootView,
      @NonNull WBHKMarketPLView hkMarketPLView,
      @NonNull AllocationPLTradeLayout layoutAllocationPlTrade,
      @NonNull CumulativePLRateTradeLayout layoutCumulativePlRateTrade,
      @NonNull CumulativePLTradeLayout layoutCumulativePlTrade,
      @NonNull StockPLTradeLayout layoutStockPlTrade,
      @NonNull PeriodicalPLTradeLayout periodicalPlTrade, @NonNull LoadingLayoutV2 plLoading,
      @NonNull View plRateSplit, @NonNull WbSwipeRefreshLayout refreshLayout,
      @NonNull View split, @NonNull View split2, @NonNull View split3, @NonNull View split4,
      @NonNull NestedScrollView tradePageScrollView) {
    this.rootView = rootView;
    this.hkMarketPLView = hkMarketPLView;
    this.layoutAllocationPlTrade = layoutAllocationPlTrade;
    this.layoutCumulativePlRateTrade = layoutCumulativePlRateTrade;
    this.layoutCumulativePlTrade = layoutCumulativePlTrade;
    this.layoutStockPlTrade = layoutStockPlTrade;
    this.periodicalPlTrade = periodicalPlTrade;
    this.plLoading = plLoading;
    this.plRateSplit = plRateSplit;
    this.refreshLayout = refreshLayout;
    this.split = split;
    this.split2 = split2;
    this.split3 = split3;
    this.split4 = split4;
    this.tradePageScrollView = tradePageScrollView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTradePagePlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTradePagePlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used here only to build layout params; attaching is forced off and handled by the
    // explicit addView below.
    View root = inflater.inflate(R.layout.fragment_trade_page_pl, parent, false);
    // parent must not be null when attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding after the attach means the returned fields reference views already placed in parent.
    return bind(root);
  }

  @NonNull
  public static FragmentTradePagePlBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // Because id is assigned just before each lookup, a break leaves it pointing at the first
    // missing view. For example, if the six card layouts, plLoading and plRateSplit are found but
    // refreshLayout is not, id is R.id.refreshLayout and the five later lookups never run.
    missingId: {
      id = R.id.hkMarketPLView;
      WBHKMarketPLView hkMarketPLView = rootView.findViewById(id);
      if (hkMarketPLView == null) {
        break missingId;
      }

      id = R.id.layoutAllocationPlTrade;
      AllocationPLTradeLayout layoutAllocationPlTrade = rootView.findViewById(id);
      if (layoutAllocationPlTrade == null) {
        break missingId;
      }

      id = R.id.layoutCumulativePlRateTrade;
      CumulativePLRateTradeLayout layoutCumulativePlRateTrade = rootView.findViewById(id);
      if (layoutCumulativePlRateTrade == null) {
        break missingId;
      }

      id = R.id.layoutCumulativePlTrade;
      CumulativePLTradeLayout layoutCumulativePlTrade = rootView.findViewById(id);
      if (layoutCumulativePlTrade == null) {
        break missingId;
      }

      id = R.id.layoutStockPlTrade;
      StockPLTradeLayout layoutStockPlTrade = rootView.findViewById(id);
      if (layoutStockPlTrade == null) {
        break missingId;
      }

      id = R.id.periodicalPlTrade;
      PeriodicalPLTradeLayout periodicalPlTrade = rootView.findViewById(id);
      if (periodicalPlTrade == null) {
        break missingId;
      }

      id = R.id.plLoading;
      LoadingLayoutV2 plLoading = rootView.findViewById(id);
      if (plLoading == null) {
        break missingId;
      }

      id = R.id.plRateSplit;
      View plRateSplit = rootView.findViewById(id);
      if (plRateSplit == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      WbSwipeRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.split;
      View split = rootView.findViewById(id);
      if (split == null) {
        break missingId;
      }

      // The numbered split ids use an underscore in the resource name (split_2) but none in the
      // field (split2); the two must be kept paired when either is renamed.
      id = R.id.split_2;
      View split2 = rootView.findViewById(id);
      if (split2 == null) {
        break missingId;
      }

      id = R.id.split_3;
      View split3 = rootView.findViewById(id);
      if (split3 == null) {
        break missingId;
      }

      id = R.id.split_4;
      View split4 = rootView.findViewById(id);
      if (split4 == null) {
        break missingId;
      }

      id = R.id.tradePageScrollView;
      NestedScrollView tradePageScrollView = rootView.findViewById(id);
      if (tradePageScrollView == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups returned a view; argument order must match the
      // constructor's parameter order, since several parameters share the type View.
      return new FragmentTradePagePlBinding((FrameLayout) rootView, hkMarketPLView,
          layoutAllocationPlTrade, layoutCumulativePlRateTrade, layoutCumulativePlTrade,
          layoutStockPlTrade, periodicalPlTrade, plLoading, plRateSplit, refreshLayout, split,
          split2, split3, split4, tradePageScrollView);
    }
    // getResourceName maps the int id to a name of the form package:id/entry, so the error shows
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    // The whole bind fails with this exception instead of returning a binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
