/*
 * Gives typed access to the views of the fragment_trade_page_orders layout through final fields,
 * so callers do not need repeated findViewById calls. A caller passes a LayoutInflater to an
 * inflate method, which inflates the layout and hands the root to bind, or passes an already
 * inflated root straight to bind. bind looks up each required view once, in a fixed order. It then
 * either builds an instance holding all of them or throws an exception that names the first id it
 * could not find. An instance holds only references into the view hierarchy it was built from.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.framework.baseui.views.loading.LoadingLayoutV2;
import com.talvidor.library.broker.common.home.page.fragment.orders.recurring.RecurringOrderCardTradeLayout;
import com.talvidor.library.broker.common.home.page.fragment.orders.view.OrdersCardTradeLayout;
import com.talvidor.library.trade.R;
import com.talvidor.views.consecutivescroller.ConsecutiveScrollerLayout;

/**
 * Implements the androidx ViewBinding contract, whose single method getRoot exposes the top view
 * of the layout.
 */
public final class FragmentTradePageOrdersBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final OrdersCardTradeLayout fundTodayOrderLayout;

  @NonNull
  public final OrdersCardTradeLayout ipoOrderLayout;

  @NonNull
  public final LoadingLayoutV2 loadingLayout2;

  @NonNull
  public final OrdersCardTradeLayout openFundOrderLayout;

  @NonNull
  public final OrdersCardTradeLayout openOrderLayout;

  @NonNull
  public final RecurringOrderCardTradeLayout recurringOrderLayout;

  @NonNull
  public final View recurringOrderLayoutGap;

  @NonNull
  public final WbSwipeRefreshLayout refreshLayout;

  @NonNull
  public final ConsecutiveScrollerLayout scrollableLayout;

  @NonNull
  public final OrdersCardTradeLayout todayOrderLayout;

  @NonNull
  public final View topTempView;

  @NonNull
  public final View viewIPO;

  @NonNull
  public final View viewOrder;

  private FragmentTradePageOrdersBinding(@NonNull ConstraintLayout rootView,
      @NonNull OrdersCardTradeLayout fundTodayOrderLayout,
      @NonNull OrdersCardTradeLayout ipoOrderLayout, @NonNull LoadingLayoutV2 loadingLayout2,
      @NonNull OrdersCardTradeLayout openFundOrderLayout,
      @NonNull OrdersCardTradeLayout openOrderLayout,
      @NonNull RecurringOrderCardTradeLayout recurringOrderLayout,
      @NonNull View recurringOrderLayoutGap, @NonNull WbSwipeRefreshLayout refreshLayout,
      @NonNull ConsecutiveScrollerLayout scrollableLayout,
      @NonNull OrdersCardTradeLayout todayOrderLayout, @NonNull View topTempView,
      @NonNull View viewIPO, @NonNull View viewOrder) {
    this.rootView = rootView;
    this.fundTodayOrderLayout = fundTodayOrderLayout;
    this.ipoOrderLayout = ipoOrderLayout;
    this.loadingLayout2 = loadingLayout2;
    this.openFundOrderLayout = openFundOrderLayout;
    this.openOrderLayout = openOrderLayout;
    this.recurringOrderLayout = recurringOrderLayout;
    this.recurringOrderLayoutGap = recurringOrderLayoutGap;
    this.refreshLayout = refreshLayout;
    this.scrollableLayout = scrollableLayout;
    this.todayOrderLayout = todayOrderLayout;
    this.topTempView = topTempView;
    this.viewIPO = viewIPO;
    this.viewOrder = viewOrder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTradePageOrdersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTradePageOrdersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach forced to false lets the inflater build the root's layout params
    // from parent, while attaching is decided separately below.
    View root = inflater.inflate(R.layout.fragment_trade_page_orders, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so the fields refer to the same views that are now in the
    // parent.
    return bind(root);
  }

  @NonNull
  public static FragmentTradePageOrdersBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // At every break, id holds the id being looked up, so after the block it names the first
    // missing view, and later views are never checked. For example, if everything up to
    // topTempView is found but viewIPO is not, id is R.id.viewIPO when control leaves the block.
    missingId: {
      id = R.id.fundTodayOrderLayout;
      OrdersCardTradeLayout fundTodayOrderLayout = rootView.findViewById(id);
      if (fundTodayOrderLayout == null) {
        break missingId;
      }

      id = R.id.ipoOrderLayout;
      OrdersCardTradeLayout ipoOrderLayout = rootView.findViewById(id);
      if (ipoOrderLayout == null) {
        break missingId;
      }

      id = R.id.loadingLayout2;
      LoadingLayoutV2 loadingLayout2 = rootView.findViewById(id);
      if (loadingLayout2 == null) {
        break missingId;
      }

      id = R.id.openFundOrderLayout;
      OrdersCardTradeLayout openFundOrderLayout = rootView.findViewById(id);
      if (openFundOrderLayout == null) {
        break missingId;
      }

      id = R.id.openOrderLayout;
      OrdersCardTradeLayout openOrderLayout = rootView.findViewById(id);
      if (openOrderLayout == null) {
        break missingId;
      }

      id = R.id.recurringOrderLayout;
      RecurringOrderCardTradeLayout recurringOrderLayout = rootView.findViewById(id);
      if (recurringOrderLayout == null) {
        break missingId;
      }

      id = R.id.recurringOrderLayoutGap;
      View recurringOrderLayoutGap = rootView.findViewById(id);
      if (recurringOrderLayoutGap == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      WbSwipeRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.scrollableLayout;
      ConsecutiveScrollerLayout scrollableLayout = rootView.findViewById(id);
      if (scrollableLayout == null) {
        break missingId;
      }

      id = R.id.todayOrderLayout;
      OrdersCardTradeLayout todayOrderLayout = rootView.findViewById(id);
      if (todayOrderLayout == null) {
        break missingId;
      }

      id = R.id.topTempView;
      View topTempView = rootView.findViewById(id);
      if (topTempView == null) {
        break missingId;
      }

      id = R.id.viewIPO;
      View viewIPO = rootView.findViewById(id);
      if (viewIPO == null) {
        break missingId;
      }

      id = R.id.viewOrder;
      View viewOrder = rootView.findViewById(id);
      if (viewOrder == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded; the root is passed in as well, so
      // getRoot and the fields share one hierarchy.
      return new FragmentTradePageOrdersBinding((ConstraintLayout) rootView, fundTodayOrderLayout,
          ipoOrderLayout, loadingLayout2, openFundOrderLayout, openOrderLayout,
          recurringOrderLayout, recurringOrderLayoutGap, refreshLayout, scrollableLayout,
          todayOrderLayout, topTempView, viewIPO, viewOrder);
    }
    // getResourceName turns the numeric id into a readable name of the form package:id/entry, so
    // the message shows which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Failure is all-or-nothing: callers get an exception, never a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
