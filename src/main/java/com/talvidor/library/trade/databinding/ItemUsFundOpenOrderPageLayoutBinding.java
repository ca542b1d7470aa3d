/*
 * Holds typed references to the views of the item_us_fund_open_order_page_layout layout. Instances
 * come only from bind, either called directly or at the end of either inflate overload. bind first
 * takes the root itself as contentLayout, then looks up seven children by id and throws on the
 * first one missing. All fields are final and are set once by the private constructor.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.library.trade.R;

public final class ItemUsFundOpenOrderPageLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the root view itself, so changes made through it and through getRoot reach the same
   * layout.
   */
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final View divItem;

  @NonNull
  public final TalvidorTextView fundFilled;

  @NonNull
  public final IconFontTextView ivCancel;

  @NonNull
  public final LinearLayout lastColumn;

  @NonNull
  public final TalvidorTextView tvAction;

  @NonNull
  public final TalvidorTextView tvTickerNameSymbol;

  @NonNull
  public final TalvidorTextView tvTickerSymbol;

  private ItemUsFundOpenOrderPageLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentLayout, @NonNull View divItem,
      @NonNull TalvidorTextView fundFilled, @NonNull IconFontTextView ivCancel,
      @NonNull LinearLayout lastColumn, @NonNull TalvidorTextView tvAction,
      @NonNull TalvidorTextView tvTickerNameSymbol, @NonNull TalvidorTextView tvTickerSymbol) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.divItem = divItem;
    this.fundFilled = fundFilled;
    this.ivCancel = ivCancel;
    this.lastColumn = lastColumn;
    this.tvAction = tvAction;
    this.tvTickerNameSymbol = tvTickerNameSymbol;
    this.tvTickerSymbol = tvTickerSymbol;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUsFundOpenOrderPageLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the view gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUsFundOpenOrderPageLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here the parent only supplies layout params. When attachToParent is true, parent must be
    // non-null because addView is called on it.
    View root = inflater.inflate(R.layout.item_us_fund_open_order_page_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUsFundOpenOrderPageLayoutBinding bind(@NonNull View rootView) {
    // Always holds the id of the lookup in progress, so after a break the error names the view
    // that was not found.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a LinearLayout fails with a
      // ClassCastException even if every child exists.
      LinearLayout contentLayout = (LinearLayout) rootView;

      id = R.id.div_item;
      View divItem = rootView.findViewById(id);
      if (divItem == null) {
        break missingId;
      }

      id = R.id.fundFilled;
      TalvidorTextView fundFilled = rootView.findViewById(id);
      if (fundFilled == null) {
        break missingId;
      }

      id = R.id.iv_cancel;
      IconFontTextView ivCancel = rootView.findViewById(id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.lastColumn;
      LinearLayout lastColumn = rootView.findViewById(id);
      if (lastColumn == null) {
        break missingId;
      }

      id = R.id.tv_action;
      TalvidorTextView tvAction = rootView.findViewById(id);
      if (tvAction == null) {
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

      // The root is cast a second time here; the result is the same object as contentLayout.
      return new ItemUsFundOpenOrderPageLayoutBinding((LinearLayout) rootView, contentLayout,
          divItem, fundFilled, ivCancel, lastColumn, tvAction, tvTickerNameSymbol, tvTickerSymbol);
    }
    // The resource name looks like package:id/entry; for example, a missing cancel view gives a
    // message ending in id/iv_cancel.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
