/*
 * Gives typed access to the views of the fragment_trade_page_orders_pad layout, whose root is a
 * FrameLayout and whose order cards are OrdersCardTradeLayoutPad views inside a NestedScrollView.
 * The inflate methods inflate the layout and pass the root to bind; bind can also be called
 * directly on a root that is already inflated. bind resolves twelve required views in a fixed
 * order and stops at the first one it cannot find. It throws an exception naming that id, so a
 * binding either holds every view or is never created.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.library.broker.common.home.page.fragment.orders.recurring.RecurringOrderCardTradeLayout;
import com.talvidor.library.broker.common.home.page.fragment.orders.view.OrdersCardTradeLayoutPad;
import com.talvidor.library.trade.R;

/**
 * Implements the androidx ViewBinding contract; getRoot gives the FrameLayout that all fields were
 * found under.
 */
public final class FragmentTradePageOrdersPadBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final OrdersCardTradeLayoutPad fundTodayOrderLayout;

  @NonNull
  public final OrdersCardTradeLayoutPad ipoOrderLayout;

  @NonNull
  public final OrdersCardTradeLayoutPad openFundOrderLayout;

  @NonNull
  public final OrdersCardTradeLayoutPad openOrderLayout;

  @NonNull
  public final RecurringOrderCardTradeLayout recurringOrderLayout;

  @NonNull
  public final View recurringOrderLayoutGap;

  @NonNull
  public final WbSwipeRefreshLayout refreshLayout;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final OrdersCardTradeLayoutPad todayOrderLayout;

  @NonNull
  public final View viewIPO;

  @NonNull
  public final View viewOrder;

  /**
   * Only bind calls this constructor, after checking each view for null, so every field is
   * non-null once an instance exists.
   */
  private FragmentTradePageOrdersPadBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout contentLayout,
      @NonNull OrdersCardTradeLayoutPad fundTodayOrderLayout,
      @NonNull OrdersCardTradeLayoutPad ipoOrderLayout,
      @NonNull OrdersCardTradeLayoutPad openFundOrderLayout,
      @NonNull OrdersCardTradeLayoutPad openOrderLayout,
      @NonNull RecurringOrderCardTradeLayout recurringOrderLayout,
      @NonNull View recurringOrderLayoutGap, @NonNull WbSwipeRefreshLayout refreshLayout,
      @NonNull NestedScrollView scrollView,
      @NonNull OrdersCardTradeLayoutPad todayOrderLayout, @NonNull View viewIPO,
      @NonNull View viewOrder) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.fundTodayOrderLayout = fundTodayOrderLayout;
    this.ipoOrderLayout = ipoOrderLayout;
    this.openFundOrderLayout = openFundOrderLayout;
    this.openOrderLayout = openOrderLayout;
    this.recurringOrderLayout = recurringOrderLayout;
    this.recurringOrderLayoutGap = recurringOrderLayoutGap;
    this.refreshLayout = refreshLayout;
    this.scrollView = scrollView;
    this.todayOrderLayout = todayOrderLayout;
    this.viewIPO = viewIPO;
    this.viewOrder = viewOrder;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTradePageOrdersPadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTradePageOrdersPadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only for layout params; attach is always false here, so
    // adding to parent happens only in the branch below.
    View root = inflater.inflate(R.layout.fragment_trade_page_orders_pad, parent, false);
    // A true attachToParent with a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTradePageOrdersPadBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // id is set before each lookup and left unchanged on break, so after the block it identifies
    // the first view that was not found. If contentLayout is found but fundTodayOrderLayout is
    // not, the message names fundTodayOrderLayout and the remaining ten ids are not searched.
    missingId: {
      id = R.id.contentLayout;
      LinearLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.fundTodayOrderLayout;
      OrdersCardTradeLayoutPad fundTodayOrderLayout = rootView.findViewById(id);
      if (fundTodayOrderLayout == null) {
        break missingId;
      }

      id = R.id.ipoOrderLayout;
      OrdersCardTradeLayoutPad ipoOrderLayout = rootView.findViewById(id);
      if (ipoOrderLayout == null) {
        break missingId;
      }

      id = R.id.openFundOrderLayout;
      OrdersCardTradeLayoutPad openFundOrderLayout = rootView.findViewById(id);
      if (openFundOrderLayout == null) {
        break missingId;
      }

      id = R.id.openOrderLayout;
      OrdersCardTradeLayoutPad openOrderLayout = rootView.findViewById(id);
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

      // The resource id is scroll_view while the field is scrollView; renaming one of them means
      // updating this lookup to match.
      id = R.id.scroll_view;
      NestedScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.todayOrderLayout;
      OrdersCardTradeLayoutPad todayOrderLayout = rootView.findViewById(id);
      if (todayOrderLayout == null) {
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

      // Runs only after all twelve views were found, passing the root cast to FrameLayout
      // alongside them.
      return new FragmentTradePageOrdersPadBinding((FrameLayout) rootView, contentLayout,
          fundTodayOrderLayout, ipoOrderLayout, openFundOrderLayout, openOrderLayout,
          recurringOrderLayout, recurringOrderLayoutGap, refreshLayout, scrollView,
          todayOrderLayout, viewIPO, viewOrder);
    }
    // Converts the int id to its resource name, of the form package:id/entry, for a readable error
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as a NullPointerException rather than by returning null, so callers never hold a
    // binding with missing views.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
