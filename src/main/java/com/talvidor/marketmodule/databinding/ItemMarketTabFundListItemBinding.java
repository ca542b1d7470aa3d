/*
 * Binds the views of item_market_tab_fund_list_item, adding them into a parent supplied by the
 * caller. The parent then becomes the binding's root. Its one inflate requires a parent, puts the
 * layout's contents into it, and then runs bind on that parent. bind finds four child views by ID
 * in a fixed order and throws, naming the first one it cannot find.
 */
package com.talvidor.marketmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.widget.microtrend.TickerMicroTrendView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.marketmodule.R;

public final class ItemMarketTabFundListItemBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TickerMicroTrendView chartViewFundListItem;

  @NonNull
  public final TalvidorTextView tvFundItemName;

  @NonNull
  public final TalvidorTextView tvFundItemRatio;

  @NonNull
  public final View viewLine;

  private ItemMarketTabFundListItemBinding(@NonNull View rootView,
      @NonNull TickerMicroTrendView chartViewFundListItem,
      @NonNull TalvidorTextView tvFundItemName, @NonNull TalvidorTextView tvFundItemRatio,
      @NonNull View viewLine) {
    this.rootView = rootView;
    this.chartViewFundListItem = chartViewFundListItem;
    this.tvFundItemName = tvFundItemName;
    this.tvFundItemRatio = tvFundItemRatio;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMarketTabFundListItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A parent is required because the inflated views are added straight into it. Without one
    // there would be no root to bind.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate with a non-null parent attaches the result to parent, so the views
    // become children of parent and no separate addView is needed.
    inflater.inflate(R.layout.item_market_tab_fund_list_item, parent);
    // Binding runs on parent, not on the inflated root, so getRoot returns the caller's ViewGroup
    // and the lookups search its whole subtree.
    return bind(parent);
  }

  @NonNull
  public static ItemMarketTabFundListItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, and each failure breaks out of the block to the shared error
    // path.
    missingId: {
      id = R.id.chart_view_fund_list_item;
      TickerMicroTrendView chartViewFundListItem = rootView.findViewById(id);
      if (chartViewFundListItem == null) {
        break missingId;
      }

      id = R.id.tv_fund_item_name;
      TalvidorTextView tvFundItemName = rootView.findViewById(id);
      if (tvFundItemName == null) {
        break missingId;
      }

      // findViewById searches rootView and all its descendants and returns the first match. If
      // parent already held another view with this ID, that view could be returned instead.
      id = R.id.tv_fund_item_ratio;
      TalvidorTextView tvFundItemRatio = rootView.findViewById(id);
      if (tvFundItemRatio == null) {
        break missingId;
      }

      id = R.id.view_line;
      View viewLine = rootView.findViewById(id);
      if (viewLine == null) {
        break missingId;
      }

      return new ItemMarketTabFundListItemBinding(rootView, chartViewFundListItem, tvFundItemName,
          tvFundItemRatio, viewLine);
    }
    // id still holds the failed lookup's ID. For example, if view_line is absent, the message ends
    // with the package:id/view_line name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
