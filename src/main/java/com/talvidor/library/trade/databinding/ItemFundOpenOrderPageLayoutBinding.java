/*
 * Binds the item_fund_open_order_page_layout layout, whose root is a LinearLayout, and exposes it
 * together with six child views. The inflate overloads delegate to bind. bind casts the root,
 * finds each child by ID and constructs the binding only when every one is present; otherwise it
 * throws, naming the first missing ID.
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

public final class ItemFundOpenOrderPageLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as the root: bind assigns it from the cast root rather than from a lookup, so this
   * field and getRoot() return one instance.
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
  public final TalvidorTextView tvTickerSymbol;

  private ItemFundOpenOrderPageLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentLayout, @NonNull View divItem,
      @NonNull TalvidorTextView fundFilled, @NonNull IconFontTextView ivCancel,
      @NonNull LinearLayout lastColumn, @NonNull TalvidorTextView tvAction,
      @NonNull TalvidorTextView tvTickerSymbol) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.divItem = divItem;
    this.fundFilled = fundFilled;
    this.ivCancel = ivCancel;
    this.lastColumn = lastColumn;
    this.tvAction = tvAction;
    this.tvTickerSymbol = tvTickerSymbol;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFundOpenOrderPageLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates detached so the parent supplies layout params; attachToParent true then adds the
   * root, which requires a non-null parent.
   */
  @NonNull
  public static ItemFundOpenOrderPageLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_fund_open_order_page_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFundOpenOrderPageLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one breaks out to report its ID.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a LinearLayout fails with
      // ClassCastException even when all children exist; contentLayout needs no null check because
      // it is rootView itself.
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

      id = R.id.tv_ticker_symbol;
      TalvidorTextView tvTickerSymbol = rootView.findViewById(id);
      if (tvTickerSymbol == null) {
        break missingId;
      }

      // Reached only after all six lookups returned views; the root is cast a second time for the
      // rootView field.
      return new ItemFundOpenOrderPageLayoutBinding((LinearLayout) rootView, contentLayout,
          divItem, fundFilled, ivCancel, lastColumn, tvAction, tvTickerSymbol);
    }
    // If tv_action alone were missing, id would still equal R.id.tv_action, and getResourceName
    // turns it into the full resource name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
