/*
 * Binds the activity_wb_account_details_new_cash layout, rooted at a WbSwipeRefreshLayout, to nine
 * public fields, one of which is the root itself. inflate inflates the layout, optionally adds it
 * to a parent and hands it to bind. bind finds eight children by ID in a fixed order, reuses the
 * root for refreshLayout, and builds the instance only when every lookup succeeds. There is no
 * DayTradeLeftViewV7 or MarketValueViewV7 field, so code that handles both account details
 * bindings must not expect those here.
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
import com.talvidor.library.broker.talvidor.account.detail.view.AccountProfitLayoutV7;
import com.talvidor.library.broker.talvidor.account.detail.view.AssetAllocationViewV7;
import com.talvidor.library.broker.talvidor.account.detail.view.BuyingPowerViewV7;
import com.talvidor.library.broker.talvidor.account.detail.view.HeadProfitViewV7;
import com.talvidor.library.broker.talvidor.account.detail.view.RiskStatusViewV7;
import com.talvidor.library.broker.talvidor.account.detail.view.WithdrawViewV7;
import com.talvidor.library.broker.talvidor.account.views.UpcomingView;
import com.talvidor.library.trade.R;

public final class ActivityWbAccountDetailsNewCashBinding implements ViewBinding {
  @NonNull
  private final WbSwipeRefreshLayout rootView;

  @NonNull
  public final AccountProfitLayoutV7 accountProfitView;

  @NonNull
  public final AssetAllocationViewV7 assetAllocationView;

  @NonNull
  public final BuyingPowerViewV7 buyingPowerView;

  @NonNull
  public final HeadProfitViewV7 headProfitView;

  /**
   * The same instance as rootView, because bind assigns the cast root here rather than finding a
   * child.
   */
  @NonNull
  public final WbSwipeRefreshLayout refreshLayout;

  @NonNull
  public final RiskStatusViewV7 riskStatusView;

  /**
   * Found under the ID scroll_view; the field name differs from the layout ID.
   */
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final UpcomingView upcomingView;

  @NonNull
  public final WithdrawViewV7 withdrawView;

  /**
   * Only assigns fields. Every argument has already been checked by bind, which is why no one else
   * calls it.
   */
  private ActivityWbAccountDetailsNewCashBinding(@NonNull WbSwipeRefreshLayout rootView,
      @NonNull AccountProfitLayoutV7 accountProfitView,
      @NonNull AssetAllocationViewV7 assetAllocationView,
      @NonNull BuyingPowerViewV7 buyingPowerView, @NonNull HeadProfitViewV7 headProfitView,
      @NonNull WbSwipeRefreshLayout refreshLayout, @NonNull RiskStatusViewV7 riskStatusView,
      @NonNull NestedScrollView scrollView, @NonNull UpcomingView upcomingView,
      @NonNull WithdrawViewV7 withdrawView) {
    this.rootView = rootView;
    this.accountProfitView = accountProfitView;
    this.assetAllocationView = assetAllocationView;
    this.buyingPowerView = buyingPowerView;
    this.headProfitView = headProfitView;
    this.refreshLayout = refreshLayout;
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
  public static ActivityWbAccountDetailsNewCashBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attach, so the caller must place the returned root into a
    // hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWbAccountDetailsNewCashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, even when parent is given; parent is used only to build the
    // root's layout params.
    View root = inflater.inflate(R.layout.activity_wb_account_details_new_cash, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the eight IDs in order and stops at the first that findViewById cannot find in rootView
   * or its descendants. If both headProfitView and withdrawView were absent, only headProfitView
   * would be named.
   */
  @NonNull
  public static ActivityWbAccountDetailsNewCashBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block; id then names it in the exception below.
    int id;
    missingId: {
      id = R.id.accountProfitView;
      AccountProfitLayoutV7 accountProfitView = rootView.findViewById(id);
      if (accountProfitView == null) {
        break missingId;
      }

      id = R.id.assetAllocationView;
      AssetAllocationViewV7 assetAllocationView = rootView.findViewById(id);
      if (assetAllocationView == null) {
        break missingId;
      }

      id = R.id.buyingPowerView;
      BuyingPowerViewV7 buyingPowerView = rootView.findViewById(id);
      if (buyingPowerView == null) {
        break missingId;
      }

      id = R.id.headProfitView;
      HeadProfitViewV7 headProfitView = rootView.findViewById(id);
      if (headProfitView == null) {
        break missingId;
      }

      // No null check here: a root of any other type fails with ClassCastException, and
      // riskStatusView and the IDs after it are then never checked.
      WbSwipeRefreshLayout refreshLayout = (WbSwipeRefreshLayout) rootView;

      id = R.id.riskStatusView;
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
      UpcomingView upcomingView = rootView.findViewById(id);
      if (upcomingView == null) {
        break missingId;
      }

      id = R.id.withdrawView;
      WithdrawViewV7 withdrawView = rootView.findViewById(id);
      if (withdrawView == null) {
        break missingId;
      }

      // Reaching this point means all eight lookups and the root cast succeeded, so every
      // constructor argument is non-null.
      return new ActivityWbAccountDetailsNewCashBinding((WbSwipeRefreshLayout) rootView,
          accountProfitView, assetAllocationView, buyingPowerView, headProfitView, refreshLayout,
          riskStatusView, scrollView, upcomingView, withdrawView);
    }
    // Turns the ID that failed into a name such as package:id/upcomingView for the
    // NullPointerException message below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
