/*
 * Binds the fragment_fund_net_worth_history layout to its loading layout, refresh layout and
 * history list. The resource ids use snake_case while the fields use camelCase, so the lookup of
 * R.id.ldl_fund_net_worth_history fills ldlFundNetWorthHistory. bind fails on the first of the
 * three views that is absent.
 */
package com.talvidor.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.LoadingLayout;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.ticker.R;

public final class FragmentFundNetWorthHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LoadingLayout ldlFundNetWorthHistory;

  @NonNull
  public final RecyclerView recyclerViewFundNetWorthHistoryAll;

  @NonNull
  public final WbSwipeRefreshLayout refreshLayoutFundNetWorthHistory;

  private FragmentFundNetWorthHistoryBinding(@NonNull LinearLayout rootView,
      @NonNull LoadingLayout ldlFundNetWorthHistory,
      @NonNull RecyclerView recyclerViewFundNetWorthHistoryAll,
      @NonNull WbSwipeRefreshLayout refreshLayoutFundNetWorthHistory) {
    this.rootView = rootView;
    this.ldlFundNetWorthHistory = ldlFundNetWorthHistory;
    this.recyclerViewFundNetWorthHistoryAll = recyclerViewFundNetWorthHistoryAll;
    this.refreshLayoutFundNetWorthHistory = refreshLayoutFundNetWorthHistory;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFundNetWorthHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFundNetWorthHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here so that inflate returns the layout root. When attachToParent is true,
    // the root is added with addView, so parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_fund_net_worth_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFundNetWorthHistoryBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    // Lookup order is loading layout, then list, then refresh layout, and only the first missing
    // id is reported. Example: with the loading layout present and the list absent, id equals
    // R.id.recycler_view_fund_net_worth_history_all when the break fires, and the refresh layout
    // is never checked.
    missingId: {
      id = R.id.ldl_fund_net_worth_history;
      LoadingLayout ldlFundNetWorthHistory = rootView.findViewById(id);
      if (ldlFundNetWorthHistory == null) {
        break missingId;
      }

      id = R.id.recycler_view_fund_net_worth_history_all;
      RecyclerView recyclerViewFundNetWorthHistoryAll = rootView.findViewById(id);
      if (recyclerViewFundNetWorthHistoryAll == null) {
        break missingId;
      }

      id = R.id.refresh_layout_fund_net_worth_history;
      WbSwipeRefreshLayout refreshLayoutFundNetWorthHistory = rootView.findViewById(id);
      if (refreshLayoutFundNetWorthHistory == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new FragmentFundNetWorthHistoryBinding((LinearLayout) rootView, ldlFundNetWorthHistory,
          recyclerViewFundNetWorthHistoryAll, refreshLayoutFundNetWorthHistory);
    }
    // getResourceName gives the full package:type/entry name, so the message shows a resource name
    // rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
