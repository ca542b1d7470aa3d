/*
 * Wraps the ticker full total-view item layout whose root is a TotalBidAskItemViewV7. Both inflate
 * overloads inflate the layout and pass the root to bind. bind casts the root and stores the one
 * object as both rootView, returned by getRoot, and totalAskbidItem.
 */
package com.talvidor.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.comment.views.TotalBidAskItemViewV7;
import com.talvidor.ticker.R;

public final class TickerFullTotalviewItemForhkBinding implements ViewBinding {
  @NonNull
  private final TotalBidAskItemViewV7 rootView;

  @NonNull
  public final TotalBidAskItemViewV7 totalAskbidItem;

  private TickerFullTotalviewItemForhkBinding(@NonNull TotalBidAskItemViewV7 rootView,
      @NonNull TotalBidAskItemViewV7 totalAskbidItem) {
    this.rootView = rootView;
    this.totalAskbidItem = totalAskbidItem;
  }

  @Override
  @NonNull
  public TotalBidAskItemViewV7 getRoot() {
    return rootView;
  }

  @NonNull
  public static TickerFullTotalviewItemForhkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TickerFullTotalviewItemForhkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ticker_full_totalview_item_forhk, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TickerFullTotalviewItemForhkBinding bind(@NonNull View rootView) {
    // The @NonNull annotation does not stop a Java caller from passing null, so this check makes
    // the failure an exception named after the argument.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup is made, because the item view is the root itself. A root of another type,
    // including the plain TotalBidAskItemView, fails this cast.
    TotalBidAskItemViewV7 totalAskbidItem = (TotalBidAskItemViewV7) rootView;

    // The same cast root fills both fields, so updating totalAskbidItem updates the view that
    // getRoot returns.
    return new TickerFullTotalviewItemForhkBinding((TotalBidAskItemViewV7) rootView, totalAskbidItem);
  }
}
