/*
 * Binds the item_today_fund_order_page_layout layout, a LinearLayout row with a divider and with
 * symbol, action, order type and two time text views grouped in nested layouts. Inflation goes
 * through bind, which takes the root as contentLayout and then finds nine children by ID in a
 * fixed order. The first child not found stops the lookups, and its resource name goes into a
 * NullPointerException. The binding is built only when all nine are present.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.library.trade.R;

public final class ItemTodayFundOrderPageLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentLayout;

  /**
   * Typed as plain View, so the view under div_item may be of any class without a cast failure.
   */
  @NonNull
  public final View divItem;

  @NonNull
  public final LinearLayout lastColumn;

  @NonNull
  public final RelativeLayout placedTimeLayout;

  @NonNull
  public final LinearLayout symbolLayout;

  @NonNull
  public final TalvidorTextView tvAction;

  @NonNull
  public final TalvidorTextView tvOrderType;

  @NonNull
  public final TalvidorTextView tvTickerSymbol;

  @NonNull
  public final TalvidorTextView tvTimeBottom;

  @NonNull
  public final TalvidorTextView tvTimeTop;

  private ItemTodayFundOrderPageLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentLayout, @NonNull View divItem,
      @NonNull LinearLayout lastColumn, @NonNull RelativeLayout placedTimeLayout,
      @NonNull LinearLayout symbolLayout, @NonNull TalvidorTextView tvAction,
      @NonNull TalvidorTextView tvOrderType, @NonNull TalvidorTextView tvTickerSymbol,
      @NonNull TalvidorTextView tvTimeBottom, @NonNull TalvidorTextView tvTimeTop) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.divItem = divItem;
    this.lastColumn = lastColumn;
    this.placedTimeLayout = placedTimeLayout;
    this.symbolLayout = symbolLayout;
    this.tvAction = tvAction;
    this.tvOrderType = tvOrderType;
    this.tvTickerSymbol = tvTickerSymbol;
    this.tvTimeBottom = tvTimeBottom;
    this.tvTimeTop = tvTimeTop;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTodayFundOrderPageLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTodayFundOrderPageLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_today_fund_order_page_layout, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTodayFundOrderPageLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // contentLayout is the root itself, cast rather than looked up, so no ID is checked for it.
      // A root that is not a LinearLayout throws ClassCastException before any lookup runs.
      LinearLayout contentLayout = (LinearLayout) rootView;

      // The IDs mix snake_case and camelCase names, and each must match the layout exactly. id is
      // updated before each lookup, so the error after the block names the one that failed. For
      // example, it is R.id.tv_action when the first four are found but tv_action is not.
      id = R.id.div_item;
      View divItem = rootView.findViewById(id);
      if (divItem == null) {
        break missingId;
      }

      id = R.id.lastColumn;
      LinearLayout lastColumn = (LinearLayout) rootView.findViewById(id);
      if (lastColumn == null) {
        break missingId;
      }

      id = R.id.placedTimeLayout;
      RelativeLayout placedTimeLayout = (RelativeLayout) rootView.findViewById(id);
      if (placedTimeLayout == null) {
        break missingId;
      }

      id = R.id.symbol_layout;
      LinearLayout symbolLayout = (LinearLayout) rootView.findViewById(id);
      if (symbolLayout == null) {
        break missingId;
      }

      id = R.id.tv_action;
      TalvidorTextView tvAction = (TalvidorTextView) rootView.findViewById(id);
      if (tvAction == null) {
        break missingId;
      }

      id = R.id.tv_order_type;
      TalvidorTextView tvOrderType = (TalvidorTextView) rootView.findViewById(id);
      if (tvOrderType == null) {
        break missingId;
      }

      id = R.id.tv_ticker_symbol;
      TalvidorTextView tvTickerSymbol = (TalvidorTextView) rootView.findViewById(id);
      if (tvTickerSymbol == null) {
        break missingId;
      }

      id = R.id.tvTimeBottom;
      TalvidorTextView tvTimeBottom = (TalvidorTextView) rootView.findViewById(id);
      if (tvTimeBottom == null) {
        break missingId;
      }

      id = R.id.tvTimeTop;
      TalvidorTextView tvTimeTop = (TalvidorTextView) rootView.findViewById(id);
      if (tvTimeTop == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as contentLayout, so getRoot() and contentLayout
      // return the same LinearLayout.
      return new ItemTodayFundOrderPageLayoutBinding((LinearLayout) rootView, contentLayout, divItem,
          lastColumn, placedTimeLayout, symbolLayout, tvAction, tvOrderType, tvTickerSymbol,
          tvTimeBottom, tvTimeTop);
    }
    // findViewById returns null for any ID absent from the tree, so this message is what tells
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
