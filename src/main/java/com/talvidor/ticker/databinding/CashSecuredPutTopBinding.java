/*
 * Wraps the cash_secured_put_top layout, exposing its root and three child views as final fields.
 * The inflate overloads build the layout without attaching it, add it to a parent when asked, and
 * pass the root to bind. bind requires every child id to resolve, in the order listed, before
 * constructing the binding. If any id is missing, bind throws a NullPointerException that names
 * it.
 */
package com.talvidor.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.ticker.R;

public final class CashSecuredPutTopBinding implements ViewBinding {
  /**
   * Same object as cashSecuredPutFirst; getRoot returns it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout cashSecuredPutFirst;

  @NonNull
  public final AppCompatImageView ivFirstChart;

  @NonNull
  public final TalvidorTextView tvStockPriceTop;

  @NonNull
  public final TalvidorTextView tvStrikePriceTop;

  /**
   * The two text-view parameters share a type, so their order in the constructor call in bind must
   * match this one.
   */
  private CashSecuredPutTopBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout cashSecuredPutFirst, @NonNull AppCompatImageView ivFirstChart,
      @NonNull TalvidorTextView tvStockPriceTop, @NonNull TalvidorTextView tvStrikePriceTop) {
    this.rootView = rootView;
    this.cashSecuredPutFirst = cashSecuredPutFirst;
    this.ivFirstChart = ivFirstChart;
    this.tvStockPriceTop = tvStockPriceTop;
    this.tvStrikePriceTop = tvStrikePriceTop;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CashSecuredPutTopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CashSecuredPutTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns the layout root rather than the parent because attachToRoot is false; a
    // supplied parent still provides layout params.
    View root = inflater.inflate(R.layout.cash_secured_put_top, parent, false);
    // addView is called with no null check, so attachToParent true needs a real parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CashSecuredPutTopBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the missing view.
    int id;
    missingId: {
      // The root serves as this field with no lookup; the cast fails here first if the layout root
      // is not a RelativeLayout.
      RelativeLayout cashSecuredPutFirst = (RelativeLayout) rootView;

      id = R.id.ivFirstChart;
      AppCompatImageView ivFirstChart = rootView.findViewById(id);
      if (ivFirstChart == null) {
        break missingId;
      }

      id = R.id.tvStockPriceTop;
      TalvidorTextView tvStockPriceTop = rootView.findViewById(id);
      if (tvStockPriceTop == null) {
        break missingId;
      }

      id = R.id.tvStrikePriceTop;
      TalvidorTextView tvStrikePriceTop = rootView.findViewById(id);
      if (tvStrikePriceTop == null) {
        break missingId;
      }

      return new CashSecuredPutTopBinding((RelativeLayout) rootView, cashSecuredPutFirst,
          ivFirstChart, tvStockPriceTop, tvStrikePriceTop);
    }
    // id keeps the first unresolved id; getResourceName gives its package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
