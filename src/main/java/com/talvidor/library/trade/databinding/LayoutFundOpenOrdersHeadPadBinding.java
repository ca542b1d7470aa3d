/*
 * Wraps the pad variant of the fund open orders header row. Its LinearLayout root holds a
 * columnQty container, a spacer, a quantity label and a sortable ticker name header. Every
 * instance is built only through bind, reached directly or via inflate. bind checks the four ids
 * in turn and stores the found views in final fields, throwing NullPointerException with the id
 * name if any is absent.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.position.view.HeaderSortView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.library.trade.R;

public final class LayoutFundOpenOrdersHeadPadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout columnQty;

  @NonNull
  public final View placeEmpty;

  @NonNull
  public final TalvidorTextView tvQty;

  @NonNull
  public final HeaderSortView tvTickerNameKey;

  private LayoutFundOpenOrdersHeadPadBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout columnQty, @NonNull View placeEmpty, @NonNull TalvidorTextView tvQty,
      @NonNull HeaderSortView tvTickerNameKey) {
    this.rootView = rootView;
    this.columnQty = columnQty;
    this.placeEmpty = placeEmpty;
    this.tvQty = tvQty;
    this.tvTickerNameKey = tvTickerNameKey;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFundOpenOrdersHeadPadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFundOpenOrdersHeadPadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to derive the root's LayoutParams. Attaching is done below so that
    // the inflated root, not the parent, is returned and passed to bind.
    View root = inflater.inflate(R.layout.layout_fund_open_orders_head_pad, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFundOpenOrdersHeadPadBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // columnQty is checked first, so if both it and tvQty are absent, the message names
      // columnQty. If tvQty sits inside columnQty, it is still found, because findViewById walks
      // all descendants of rootView.
      id = R.id.columnQty;
      LinearLayout columnQty = rootView.findViewById(id);
      if (columnQty == null) {
        break missingId;
      }

      id = R.id.placeEmpty;
      View placeEmpty = rootView.findViewById(id);
      if (placeEmpty == null) {
        break missingId;
      }

      id = R.id.tvQty;
      TalvidorTextView tvQty = rootView.findViewById(id);
      if (tvQty == null) {
        break missingId;
      }

      id = R.id.tvTickerNameKey;
      HeaderSortView tvTickerNameKey = rootView.findViewById(id);
      if (tvTickerNameKey == null) {
        break missingId;
      }

      return new LayoutFundOpenOrdersHeadPadBinding((LinearLayout) rootView, columnQty, placeEmpty,
          tvQty, tvTickerNameKey);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
