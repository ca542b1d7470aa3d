/*
 * Binds the buy_write_covered_call_top layout by exposing its root and four child views as final
 * fields. Either inflate overload inflates the layout without attaching it, optionally adds it to
 * a parent, and hands the root to bind. bind fetches the children by id in declaration order and
 * builds the binding only when all of them exist. If any view is absent, bind throws a
 * NullPointerException naming that id.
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

public final class BuyWriteCoveredCallTopBinding implements ViewBinding {
  /**
   * Returned by getRoot and also published as cashSecuredPutFirst, since both refer to the same
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout cashSecuredPutFirst;

  @NonNull
  public final AppCompatImageView ivFirstChart;

  @NonNull
  public final View line;

  @NonNull
  public final TalvidorTextView tvStockPriceTop;

  @NonNull
  public final TalvidorTextView tvStrikePriceTop;

  /**
   * tvStockPriceTop and tvStrikePriceTop share a type, so their argument order in bind must match
   * this parameter order.
   */
  private BuyWriteCoveredCallTopBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout cashSecuredPutFirst, @NonNull AppCompatImageView ivFirstChart,
      @NonNull View line, @NonNull TalvidorTextView tvStockPriceTop,
      @NonNull TalvidorTextView tvStrikePriceTop) {
    this.rootView = rootView;
    this.cashSecuredPutFirst = cashSecuredPutFirst;
    this.ivFirstChart = ivFirstChart;
    this.line = line;
    this.tvStockPriceTop = tvStockPriceTop;
    this.tvStrikePriceTop = tvStrikePriceTop;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BuyWriteCoveredCallTopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BuyWriteCoveredCallTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns the layout root, not the parent, because attachToRoot is false; a given
    // parent only contributes layout params until addView below.
    View root = inflater.inflate(R.layout.buy_write_covered_call_top, parent, false);
    // Requires a non-null parent when true, since addView is called on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BuyWriteCoveredCallTopBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the missing view.
    int id;
    missingId: {
      // No lookup is needed because the root is this view; a root of another type fails the cast
      // here, before any child is searched.
      RelativeLayout cashSecuredPutFirst = (RelativeLayout) rootView;

      id = R.id.ivFirstChart;
      AppCompatImageView ivFirstChart = rootView.findViewById(id);
      if (ivFirstChart == null) {
        break missingId;
      }

      id = R.id.line;
      View line = rootView.findViewById(id);
      if (line == null) {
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

      return new BuyWriteCoveredCallTopBinding((RelativeLayout) rootView, cashSecuredPutFirst,
          ivFirstChart, line, tvStockPriceTop, tvStrikePriceTop);
    }
    // id is left at the first lookup that failed, so with both text views absent the message names
    // tvStockPriceTop, which is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
