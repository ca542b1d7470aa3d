/*
 * Wraps a row built from item_market_otc_layout, whose root is a ConstraintLayout holding one
 * TickerNameView, so callers reach that child through a typed field instead of searching for it.
 * Both inflate overloads end in bind, which finds the child by ID and builds the binding through
 * the private constructor.
 */
package com.talvidor.marketmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.widget.TickerNameView;
import com.talvidor.marketmodule.R;

public final class ItemMarketOtcLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TickerNameView tickerNameView;

  private ItemMarketOtcLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TickerNameView tickerNameView) {
    this.rootView = rootView;
    this.tickerNameView = tickerNameView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMarketOtcLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMarketOtcLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets parent supply layout params, so the root's XML
    // layout attributes still apply. Attaching, when asked for, is done afterwards by addView.
    View root = inflater.inflate(R.layout.item_market_otc_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMarketOtcLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets a failed lookup break out to the shared error path below. Reaching
    // the return means every required view was found.
    missingId: {
      id = R.id.tickerNameView;
      TickerNameView tickerNameView = rootView.findViewById(id);
      if (tickerNameView == null) {
        break missingId;
      }

      return new ItemMarketOtcLayoutBinding((ConstraintLayout) rootView, tickerNameView);
    }
    // id still holds the ID of the lookup that failed, so the message names that view in the
    // package:id/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
