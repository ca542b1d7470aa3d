/*
 * Binds a view from item_market_sector_detail_fix_layout, whose root view is itself the
 * TickerNameView. The root is therefore exposed twice, through getRoot and through the public
 * tickerNameView field, and bind needs no lookup by ID.
 */
package com.talvidor.marketmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.widget.TickerNameView;
import com.talvidor.marketmodule.R;

public final class ItemMarketSectorDetailFixLayoutBinding implements ViewBinding {
  @NonNull
  private final TickerNameView rootView;

  @NonNull
  public final TickerNameView tickerNameView;

  private ItemMarketSectorDetailFixLayoutBinding(@NonNull TickerNameView rootView,
      @NonNull TickerNameView tickerNameView) {
    this.rootView = rootView;
    this.tickerNameView = tickerNameView;
  }

  @Override
  @NonNull
  public TickerNameView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMarketSectorDetailFixLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMarketSectorDetailFixLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching keeps the root's XML layout attributes in effect.
    // attachToParent then decides whether addView is called.
    View root = inflater.inflate(R.layout.item_market_sector_detail_fix_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMarketSectorDetailFixLayoutBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // There is no findViewById call: the root is the TickerNameView, so both fields end up holding
    // the same instance. A root of any other type fails this cast.
    TickerNameView tickerNameView = (TickerNameView) rootView;

    return new ItemMarketSectorDetailFixLayoutBinding((TickerNameView) rootView, tickerNameView);
  }
}
