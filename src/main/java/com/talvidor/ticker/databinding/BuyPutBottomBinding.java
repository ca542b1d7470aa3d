/*
 * Gives typed access to the buy_put_bottom layout, a RelativeLayout with one image and two text
 * views. The root itself is exposed as cashSecuredPutFirst. Unlike buy_call_bottom, this holder
 * has no divider field. inflate builds the tree and passes its root to bind. bind takes the root
 * without a lookup and requires ivFirstChart, tvStockPriceTop and tvStrikePriceTop in that order,
 * throwing for the first that is absent.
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

public final class BuyPutBottomBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Assigned the root view itself, so it always equals getRoot().
   */
  @NonNull
  public final RelativeLayout cashSecuredPutFirst;

  @NonNull
  public final AppCompatImageView ivFirstChart;

  @NonNull
  public final TalvidorTextView tvStockPriceTop;

  @NonNull
  public final TalvidorTextView tvStrikePriceTop;

  private BuyPutBottomBinding(@NonNull RelativeLayout rootView,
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
  public static BuyPutBottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BuyPutBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent contributes only layout params; attaching, when asked for, happens through
    // addView below and needs a non-null parent.
    View root = inflater.inflate(R.layout.buy_put_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BuyPutBottomBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Used without a lookup, so no null check follows. The cast throws ClassCastException if the
      // root is not a RelativeLayout.
      RelativeLayout cashSecuredPutFirst = (RelativeLayout) rootView;

      // Each failed lookup breaks out with its id. With both text views missing, tvStockPriceTop
      // is reported, because it is searched first.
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

      // Reached only after all three lookups succeed; the root appears twice in the arguments.
      return new BuyPutBottomBinding((RelativeLayout) rootView, cashSecuredPutFirst, ivFirstChart,
          tvStockPriceTop, tvStrikePriceTop);
    }
    // The failing id is converted to its resource name for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
