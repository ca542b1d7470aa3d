/*
 * Binds a view from item_market_simple_list, whose root is a MarketSimpleListView with no child
 * views bound. inflate builds the view and hands it to bind, which checks and casts it.
 */
package com.talvidor.marketmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.marketmodule.R;
import com.talvidor.marketmodule.list.view.simplelist.MarketSimpleListView;

public final class ItemMarketSimpleListBinding implements ViewBinding {
  @NonNull
  private final MarketSimpleListView rootView;

  private ItemMarketSimpleListBinding(@NonNull MarketSimpleListView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public MarketSimpleListView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMarketSimpleListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMarketSimpleListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent lends layout params to the new root even when it is not attached. Attaching happens
    // only through the addView call below.
    View root = inflater.inflate(R.layout.item_market_simple_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMarketSimpleListBinding bind(@NonNull View rootView) {
    // Null input fails with the parameter name as the message. A root that is not a
    // MarketSimpleListView fails the cast that follows.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemMarketSimpleListBinding((MarketSimpleListView) rootView);
  }
}
