/*
 * Wraps the ticker full total-view item layout, whose root is itself a TotalBidAskItemView. Both
 * inflate overloads inflate the layout and pass the root to bind. bind casts the root and stores
 * it twice: once as rootView for getRoot and once as totalAskbidItem.
 */
package com.talvidor.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.comment.views.TotalBidAskItemView;
import com.talvidor.ticker.R;

public final class TickerFullTotalviewItemBinding implements ViewBinding {
  @NonNull
  private final TotalBidAskItemView rootView;

  @NonNull
  public final TotalBidAskItemView totalAskbidItem;

  private TickerFullTotalviewItemBinding(@NonNull TotalBidAskItemView rootView,
      @NonNull TotalBidAskItemView totalAskbidItem) {
    this.rootView = rootView;
    this.totalAskbidItem = totalAskbidItem;
  }

  @Override
  @NonNull
  public TotalBidAskItemView getRoot() {
    return rootView;
  }

  @NonNull
  public static TickerFullTotalviewItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TickerFullTotalviewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ticker_full_totalview_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TickerFullTotalviewItemBinding bind(@NonNull View rootView) {
    // The @NonNull annotation does not stop a Java caller from passing null, so this check makes
    // the failure an exception named after the argument.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The bound item is the root itself, so no ID lookup is made and nothing can be missing. A
    // root of another type throws ClassCastException here.
    TotalBidAskItemView totalAskbidItem = (TotalBidAskItemView) rootView;

    // Both constructor arguments are the same object, so totalAskbidItem and getRoot() always
    // refer to one view.
    return new TickerFullTotalviewItemBinding((TotalBidAskItemView) rootView, totalAskbidItem);
  }
}
