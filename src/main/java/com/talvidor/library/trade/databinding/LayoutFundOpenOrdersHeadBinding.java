/*
 * Wraps the header row of the fund open orders list: a LinearLayout holding a spacer view, a
 * quantity label and a sortable ticker name header. Views come either from inflating the layout
 * here or from an existing view passed to bind. In both cases, bind checks that all three children
 * exist before the private constructor stores them in final fields.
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

public final class LayoutFundOpenOrdersHeadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View placeEmpty;

  @NonNull
  public final TalvidorTextView tvQty;

  @NonNull
  public final HeaderSortView tvTickerNameKey;

  private LayoutFundOpenOrdersHeadBinding(@NonNull LinearLayout rootView, @NonNull View placeEmpty,
      @NonNull TalvidorTextView tvQty, @NonNull HeaderSortView tvTickerNameKey) {
    this.rootView = rootView;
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
  public static LayoutFundOpenOrdersHeadBinding inflate(@NonNull LayoutInflater inflater) {
    // Suits callers that attach the root themselves. Without a parent, the root's XML layout
    // parameters are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFundOpenOrdersHeadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_fund_open_orders_head, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the fresh root, so a layout lacking one of the three ids fails here with
    // NullPointerException rather than later on field access.
    return bind(root);
  }

  @NonNull
  public static LayoutFundOpenOrdersHeadBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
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

      // The cast throws ClassCastException if rootView is not a LinearLayout, even when all three
      // children were found.
      return new LayoutFundOpenOrdersHeadBinding((LinearLayout) rootView, placeEmpty, tvQty,
          tvTickerNameKey);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
