/*
 * Gives typed access to the item_header_market_layout views: a ConstraintLayout root with a plain
 * View, a Barrier and the TalvidorTextViews stockNameTv, stockPriceTv and stockChangeRatioTv. The
 * inflate overloads create the tree and hand its root to bind. bind resolves the five children in
 * declaration order and builds the binding only when every lookup succeeds; otherwise it throws a
 * NullPointerException naming the missing resource.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.dynamicmodule.R;

public final class ItemHeaderMarketLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final Barrier leftView;

  @NonNull
  public final TalvidorTextView stockChangeRatioTv;

  @NonNull
  public final TalvidorTextView stockNameTv;

  @NonNull
  public final TalvidorTextView stockPriceTv;

  private ItemHeaderMarketLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull Barrier leftView, @NonNull TalvidorTextView stockChangeRatioTv,
      @NonNull TalvidorTextView stockNameTv, @NonNull TalvidorTextView stockPriceTv) {
    this.rootView = rootView;
    this.divider = divider;
    this.leftView = leftView;
    this.stockChangeRatioTv = stockChangeRatioTv;
    this.stockNameTv = stockNameTv;
    this.stockPriceTv = stockPriceTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHeaderMarketLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHeaderMarketLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root that bind expects. parent
    // only supplies layout params here, and attachToParent true relies on it being non-null for
    // addView.
    View root = inflater.inflate(R.layout.item_header_market_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHeaderMarketLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.leftView;
      // A Barrier is a ConstraintLayout helper rather than a drawn view, yet bind still requires
      // it under this ID like the other children.
      Barrier leftView = rootView.findViewById(id);
      if (leftView == null) {
        break missingId;
      }

      id = R.id.stockChangeRatioTv;
      TalvidorTextView stockChangeRatioTv = rootView.findViewById(id);
      if (stockChangeRatioTv == null) {
        break missingId;
      }

      id = R.id.stockNameTv;
      TalvidorTextView stockNameTv = rootView.findViewById(id);
      if (stockNameTv == null) {
        break missingId;
      }

      id = R.id.stockPriceTv;
      TalvidorTextView stockPriceTv = rootView.findViewById(id);
      if (stockPriceTv == null) {
        break missingId;
      }

      return new ItemHeaderMarketLayoutBinding((ConstraintLayout) rootView, divider, leftView,
          stockChangeRatioTv, stockNameTv, stockPriceTv);
    }
    // Lookups stop at the first miss. If divider, leftView and stockChangeRatioTv are found but
    // stockNameTv is not, id is R.id.stockNameTv here and stockPriceTv is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
