/*
 * Holds typed references to the views of the item_us_today_fund_order_page_layout layout. Both
 * inflate overloads inflate the layout and pass its root to bind, which is the only place an
 * instance is built. bind takes the root as contentLayout, then looks up ten children by id in a
 * fixed order. A lookup that returns null stops the search and raises a NullPointerException
 * naming that id. Every field is final and non-null once construction succeeds.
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

public final class ItemUsTodayFundOrderPageLayoutBinding implements ViewBinding {
  /**
   * Returned by getRoot, and cast by bind, so the layout's top element must be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the root view itself rather than a child found by id.
   */
  @NonNull
  public final LinearLayout contentLayout;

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
  public final TalvidorTextView tvTickerNameSymbol;

  @NonNull
  public final TalvidorTextView tvTickerSymbol;

  @NonNull
  public final TalvidorTextView tvTimeBottom;

  @NonNull
  public final TalvidorTextView tvTimeTop;

  private ItemUsTodayFundOrderPageLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentLayout, @NonNull View divItem,
      @NonNull LinearLayout lastColumn, @NonNull RelativeLayout placedTimeLayout,
      @NonNull LinearLayout symbolLayout, @NonNull TalvidorTextView tvAction,
      @NonNull TalvidorTextView tvOrderType, @NonNull TalvidorTextView tvTickerNameSymbol,
      @NonNull TalvidorTextView tvTickerSymbol, @NonNull TalvidorTextView tvTimeBottom,
      @NonNull TalvidorTextView tvTimeTop) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.divItem = divItem;
    this.lastColumn = lastColumn;
    this.placedTimeLayout = placedTimeLayout;
    this.symbolLayout = symbolLayout;
    this.tvAction = tvAction;
    this.tvOrderType = tvOrderType;
    this.tvTickerNameSymbol = tvTickerNameSymbol;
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
  public static ItemUsTodayFundOrderPageLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the view is inflated with no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUsTodayFundOrderPageLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent false keeps the inflater from adding the view while still letting it use
    // parent for layout params. The manual add below needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_us_today_fund_order_page_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUsTodayFundOrderPageLayoutBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so when a lookup fails it still holds that view's id for the
    // error message.
    int id;
    missingId: {
      // The cast runs first, so a root of the wrong type raises a ClassCastException before any
      // missing child is reported.
      LinearLayout contentLayout = (LinearLayout) rootView;

      id = R.id.div_item;
      // Lookups stop at the first null in this order; if both the divider and tv_action are
      // missing, only div_item is named.
      View divItem = rootView.findViewById(id);
      if (divItem == null) {
        break missingId;
      }

      id = R.id.lastColumn;
      LinearLayout lastColumn = rootView.findViewById(id);
      if (lastColumn == null) {
        break missingId;
      }

      id = R.id.placedTimeLayout;
      RelativeLayout placedTimeLayout = rootView.findViewById(id);
      if (placedTimeLayout == null) {
        break missingId;
      }

      id = R.id.symbol_layout;
      LinearLayout symbolLayout = rootView.findViewById(id);
      if (symbolLayout == null) {
        break missingId;
      }

      id = R.id.tv_action;
      TalvidorTextView tvAction = rootView.findViewById(id);
      if (tvAction == null) {
        break missingId;
      }

      id = R.id.tv_order_type;
      TalvidorTextView tvOrderType = rootView.findViewById(id);
      if (tvOrderType == null) {
        break missingId;
      }

      id = R.id.tv_ticker_name_symbol;
      TalvidorTextView tvTickerNameSymbol = rootView.findViewById(id);
      if (tvTickerNameSymbol == null) {
        break missingId;
      }

      id = R.id.tv_ticker_symbol;
      TalvidorTextView tvTickerSymbol = rootView.findViewById(id);
      if (tvTickerSymbol == null) {
        break missingId;
      }

      id = R.id.tvTimeBottom;
      TalvidorTextView tvTimeBottom = rootView.findViewById(id);
      if (tvTimeBottom == null) {
        break missingId;
      }

      id = R.id.tvTimeTop;
      TalvidorTextView tvTimeTop = rootView.findViewById(id);
      if (tvTimeTop == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeed; the root is cast again and is the same object
      // as contentLayout.
      return new ItemUsTodayFundOrderPageLayoutBinding((LinearLayout) rootView, contentLayout,
          divItem, lastColumn, placedTimeLayout, symbolLayout, tvAction, tvOrderType,
          tvTickerNameSymbol, tvTickerSymbol, tvTimeBottom, tvTimeTop);
    }
    // getResourceName turns the int id into its package:type/entry name, for example one ending in
    // id/tvTimeTop, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
