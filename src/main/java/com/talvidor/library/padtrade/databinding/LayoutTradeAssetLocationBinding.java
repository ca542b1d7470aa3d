/*
 * Binds the layout_trade_asset_location layout, whose root must be a LinearLayout, to its two
 * custom asset views. The inflate overloads create the views and delegate to bind. bind returns an
 * instance only when both ids resolve, and otherwise throws a NullPointerException naming the
 * missing id.
 */
package com.talvidor.library.padtrade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.library.broker.common.home.view.asset.TradeAssetAllocationView;
import com.talvidor.library.broker.common.home.view.asset.TradeMarketValueView;
import com.talvidor.library.padtrade.R;

public final class LayoutTradeAssetLocationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Looked up by the underscored id asset_allocation_view; the field name is the camel-case form
   * of that id.
   */
  @NonNull
  public final TradeAssetAllocationView assetAllocationView;

  @NonNull
  public final TradeMarketValueView tradeMarketValueView;

  private LayoutTradeAssetLocationBinding(@NonNull LinearLayout rootView,
      @NonNull TradeAssetAllocationView assetAllocationView,
      @NonNull TradeMarketValueView tradeMarketValueView) {
    this.rootView = rootView;
    this.assetAllocationView = assetAllocationView;
    this.tradeMarketValueView = tradeMarketValueView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTradeAssetLocationBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with a null parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTradeAssetLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params; adding the root to it happens in the
    // branch below.
    View root = inflater.inflate(R.layout.layout_trade_asset_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTradeAssetLocationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookup order decides which id is reported when both views are absent:
      // asset_allocation_view is checked first.
      id = R.id.asset_allocation_view;
      TradeAssetAllocationView assetAllocationView = rootView.findViewById(id);
      if (assetAllocationView == null) {
        break missingId;
      }

      id = R.id.trade_market_value_view;
      TradeMarketValueView tradeMarketValueView = rootView.findViewById(id);
      if (tradeMarketValueView == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a LinearLayout, even though both
      // children were found.
      return new LayoutTradeAssetLocationBinding((LinearLayout) rootView, assetAllocationView,
          tradeMarketValueView);
    }
    // id holds whichever of the two ids failed, so the message names exactly one view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
