/*
 * Binds the activity_wb_account_details_new layout, rooted at a WbSwipeRefreshLayout, to eleven
 * public fields, one of which is the root itself. inflate inflates the layout, optionally adds it
 * to a parent and passes the result to bind. bind finds ten children by ID in a fixed order,
 * reuses the root for refreshLayout, and builds the instance only when every lookup has succeeded.
 * The first absent ID stops the process with an exception that names it.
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
import com.talvidor.library.broker.talvidor.account.detail.view.DayTradeLeftViewV7;
import com.talvidor.library.broker.talvidor.account.detail.view.HeadProfitViewV7;
import com.talvidor.library.broker.talvidor.account.detail.view.MarketValueViewV7;
import com.talvidor.library.broker.talvidor.account.detail.view.RiskStatusViewV7;
import com.talvidor.library.broker.talvidor.account.detail.view.WithdrawViewV7;
import com.talvidor.library.broker.talvidor.account.views.UpcomingView;
import com.talvidor.library.trade.R;

/**
 * Implements ViewBinding, so generic code can get the root through getRoot without knowing the
 * layout's children.
 */
public final class ActivityWbAccountDetailsNewBinding implements ViewBinding {
  @NonNull
  private final WbSwipeRefreshLayout rootView;

  @NonNull
  public final AccountProfitLayoutV7 accountProfitView;

  @NonNull
  public final AssetAllocationViewV7 assetAllocationView;

  @NonNull
  public final BuyingPowerViewV7 buyingPowerView;

  @NonNull
  public final DayTradeLeftViewV7 dayTradeLeftView;

  @NonNull
  public final HeadProfitViewV7 headProfitView;

  @NonNull
  public final MarketValueViewV7 marketValueView;

  /**
   * Holds the same object as rootView: bind assigns the cast root here instead of looking up an
   * ID, so getRoot and refreshLayout return one instance.
   */
  @NonNull
  public final WbSwipeRefreshLayout refreshLayout;

  @NonNull
  public final RiskStatusViewV7 riskStatusView;

  /**
   * Found under the ID scroll_view, which does not match the field name; renaming either side
   * breaks the lookup.
   */
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final UpcomingView upcomingView;

  @NonNull
  public final WithdrawViewV7 withdrawView;

  /**
   * Stores the references only. The null checks happen in bind, which is why it is the only
   * caller.
   */
  private ActivityWbAccountDetailsNewBinding(@NonNull WbSwipeRefreshLayout rootView,
      @NonNull AccountProfitLayoutV7 accountProfitView,
      @NonNull AssetAllocationViewV7 assetAllocationView,
      @NonNull BuyingPowerViewV7 buyingPowerView, @NonNull DayTradeLeftViewV7 dayTradeLeftView,
      @NonNull HeadProfitViewV7 headProfitView, @NonNull MarketValueViewV7 marketValueView,
      @NonNull WbSwipeRefreshLayout refreshLayout, @NonNull RiskStatusViewV7 riskStatusView,
      @NonNull NestedScrollView scrollView, @NonNull UpcomingView upcomingView,
      @NonNull WithdrawViewV7 withdrawView) {
    this.rootView = rootView;
    this.accountProfitView = accountProfitView;
    this.assetAllocationView = assetAllocationView;
    this.buyingPowerView = buyingPowerView;
    this.dayTradeLeftView = dayTradeLeftView;
    this.headProfitView = headProfitView;
    this.marketValueView = marketValueView;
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
  public static ActivityWbAccountDetailsNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attach, so the root has no parent
    // layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWbAccountDetailsNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when parent is given: parent supplies only the layout params, and
    // adding the root is done explicitly below.
    View root = inflater.inflate(R.layout.activity_wb_account_details_new, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it without
    // a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Returns only after all ten looked-up children are found. refreshLayout needs no lookup, since
   * it is the root.
   */
  @NonNull
  public static ActivityWbAccountDetailsNewBinding bind(@NonNull View rootView) {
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

      id = R.id.dayTradeLeftView;
      DayTradeLeftViewV7 dayTradeLeftView = rootView.findViewById(id);
      if (dayTradeLeftView == null) {
        break missingId;
      }

      id = R.id.headProfitView;
      HeadProfitViewV7 headProfitView = rootView.findViewById(id);
      if (headProfitView == null) {
        break missingId;
      }

      id = R.id.marketValueView;
      MarketValueViewV7 marketValueView = rootView.findViewById(id);
      if (marketValueView == null) {
        break missingId;
      }

      // This cast has no null check. A root that is not a WbSwipeRefreshLayout fails here with
      // ClassCastException, before riskStatusView and the later IDs are checked.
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

      // The root is cast a second time for the constructor; by this point the earlier cast has
      // already proved it is of this type.
      return new ActivityWbAccountDetailsNewBinding((WbSwipeRefreshLayout) rootView,
          accountProfitView, assetAllocationView, buyingPowerView, dayTradeLeftView, headProfitView,
          marketValueView, refreshLayout, riskStatusView, scrollView, upcomingView, withdrawView);
    }
    // Turns the last ID tried into a name of the form package:id/entry, so a missing scroll view
    // is reported as ":id/scroll_view", not scrollView.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is thrown for a layout that lacks a view, so handlers must catch that
    // type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
