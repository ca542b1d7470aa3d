/*
 * Gives typed access to the views of the layout activity_wb_jp_account_details, whose root is a
 * WbSwipeRefreshLayout. inflate creates the view tree and passes its root to bind. bind looks up
 * ten children by id in a fixed order, reuses the root as refreshLayout, and passes all eleven
 * views plus the root to the private constructor. The first child not found ends binding with a
 * NullPointerException naming its id, so no instance ever exists with an unset field.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.library.broker.wbjp.account.views.JPCashBalanceAllocationView;
import com.talvidor.library.broker.wbjp.account.views.RiskStatusViewV7;
import com.talvidor.library.broker.wbjp.account.views.WBJPUpcomingView;
import com.talvidor.library.broker.wbjp.account.views.WBJPWithdrawViewV7;
import com.talvidor.library.broker.talvidor.account.detail.view.AccountProfitLayoutV7;
import com.talvidor.library.broker.talvidor.account.detail.view.AssetAllocationViewV7;
import com.talvidor.library.broker.talvidor.account.detail.view.BuyingPowerViewV7;
import com.talvidor.library.broker.talvidor.account.detail.view.JPHeadProfitViewV7;
import com.talvidor.library.trade.R;

/**
 * Only bind creates instances, through the private constructor. All twelve fields are final and
 * never change after construction.
 */
public final class ActivityWbJpAccountDetailsBinding implements ViewBinding {
  /**
   * The root of the inflated tree, exposed through getRoot. It is the same object as
   * refreshLayout.
   */
  @NonNull
  private final WbSwipeRefreshLayout rootView;

  @NonNull
  public final AccountProfitLayoutV7 accountProfitView;

  @NonNull
  public final AssetAllocationViewV7 assetAllocationView;

  @NonNull
  public final JPCashBalanceAllocationView cashBalanceAllocation;

  @NonNull
  public final JPHeadProfitViewV7 headProfitView;

  @NonNull
  public final BuyingPowerViewV7 marginBuyingPowerView;

  /**
   * Not found by id. bind assigns the root view here, so this is the swipe-refresh container at
   * the top of the layout.
   */
  @NonNull
  public final WbSwipeRefreshLayout refreshLayout;

  /**
   * Typed only as View, so a view of any class with this id passes the lookup.
   */
  @NonNull
  public final View riskStatusSplit;

  @NonNull
  public final RiskStatusViewV7 riskStatusView;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final WBJPUpcomingView upcomingView;

  @NonNull
  public final WBJPWithdrawViewV7 withdrawView;

  private ActivityWbJpAccountDetailsBinding(@NonNull WbSwipeRefreshLayout rootView,
      @NonNull AccountProfitLayoutV7 accountProfitView,
      @NonNull AssetAllocationViewV7 assetAllocationView,
      @NonNull JPCashBalanceAllocationView cashBalanceAllocation,
      @NonNull JPHeadProfitViewV7 headProfitView,
      @NonNull BuyingPowerViewV7 marginBuyingPowerView,
      @NonNull WbSwipeRefreshLayout refreshLayout, @NonNull View riskStatusSplit,
      @NonNull RiskStatusViewV7 riskStatusView, @NonNull NestedScrollView scrollView,
      @NonNull WBJPUpcomingView upcomingView, @NonNull WBJPWithdrawViewV7 withdrawView) {
    this.rootView = rootView;
    this.accountProfitView = accountProfitView;
    this.assetAllocationView = assetAllocationView;
    this.cashBalanceAllocation = cashBalanceAllocation;
    this.headProfitView = headProfitView;
    this.marginBuyingPowerView = marginBuyingPowerView;
    this.refreshLayout = refreshLayout;
    this.riskStatusSplit = riskStatusSplit;
    this.riskStatusView = riskStatusView;
    this.scrollView = scrollView;
    this.upcomingView = upcomingView;
    this.withdrawView = withdrawView;
  }

  @Override
  @NonNull
  public WbSwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWbJpAccountDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment. The caller must place the returned root into a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWbJpAccountDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so inflate returns the layout's root and not parent. parent,
    // when given, still supplies layout params for the root.
    View root = inflater.inflate(R.layout.activity_wb_jp_account_details, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWbJpAccountDetailsBinding bind(@NonNull View rootView) {
    // On the first missing view, leaves the block with its id to report it.
    int id;
    // The checks run top to bottom and stop at the first gap. For example, if head_profit_view and
    // upcomingView are both absent, the break happens while id equals R.id.head_profit_view, so
    // only that id is named.
    missingId: {
      id = R.id.account_profit_view;
      // The result is assigned to the declared type. A view that has this id but a different class
      // fails with ClassCastException rather than the missing-view error.
      AccountProfitLayoutV7 accountProfitView = rootView.findViewById(id);
      if (accountProfitView == null) {
        break missingId;
      }

      id = R.id.asset_allocation_view;
      AssetAllocationViewV7 assetAllocationView = rootView.findViewById(id);
      if (assetAllocationView == null) {
        break missingId;
      }

      id = R.id.cashBalanceAllocation;
      JPCashBalanceAllocationView cashBalanceAllocation = rootView.findViewById(id);
      if (cashBalanceAllocation == null) {
        break missingId;
      }

      id = R.id.head_profit_view;
      JPHeadProfitViewV7 headProfitView = rootView.findViewById(id);
      if (headProfitView == null) {
        break missingId;
      }

      id = R.id.margin_buying_power_view;
      BuyingPowerViewV7 marginBuyingPowerView = rootView.findViewById(id);
      if (marginBuyingPowerView == null) {
        break missingId;
      }

      // Needs no lookup. If the inflated root is not a WbSwipeRefreshLayout, this cast throws
      // before the remaining ids are checked.
      WbSwipeRefreshLayout refreshLayout = (WbSwipeRefreshLayout) rootView;

      id = R.id.risk_status_split;
      View riskStatusSplit = rootView.findViewById(id);
      if (riskStatusSplit == null) {
        break missingId;
      }

      id = R.id.risk_status_view;
      RiskStatusViewV7 riskStatusView = rootView.findViewById(id);
      if (riskStatusView == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.upcomingView;
      WBJPUpcomingView upcomingView = rootView.findViewById(id);
      if (upcomingView == null) {
        break missingId;
      }

      id = R.id.withdraw_view;
      WBJPWithdrawViewV7 withdrawView = rootView.findViewById(id);
      if (withdrawView == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed. The root is cast again for the rootView
      // argument, so rootView and refreshLayout are passed the same object.
      return new ActivityWbJpAccountDetailsBinding((WbSwipeRefreshLayout) rootView,
          accountProfitView, assetAllocationView, cashBalanceAllocation, headProfitView,
          marginBuyingPowerView, refreshLayout, riskStatusSplit, riskStatusView, scrollView,
          upcomingView, withdrawView);
    }
    // Converts the last id tried into its "package:type/name" resource name so the exception says
    // which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
