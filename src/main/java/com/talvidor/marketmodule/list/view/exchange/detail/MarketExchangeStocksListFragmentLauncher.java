/*
 * Builds the argument Bundle for MarketExchangeStocksListFragment and reads it back into the
 * fragment. newInstance attaches a Bundle from getBundleFrom, and bind later copies both strings
 * into the fragment through its setters, so both sides depend on the same two keys.
 */
package com.talvidor.marketmodule.list.view.exchange.detail;

import android.os.Bundle;

public final class MarketExchangeStocksListFragmentLauncher {

  public static final String REGION_ID_INTENT_KEY = "com.talvidor.marketmodule.list.view.exchange.detail.regionIdIntentKey";
  public static final String RANK_TYPE_INTENT_KEY = "com.talvidor.marketmodule.list.view.exchange.detail.rankTypeIntentKey";

  /**
   * Returns without change when the fragment has no arguments. Each value is applied only if its
   * key holds a non-null string, so a missing key keeps the fragment's current value.
   */
  public static void bind(MarketExchangeStocksListFragment target) {
    Bundle data = target.getArguments();
    if (data == null) {
      return;
    }
    if (data.containsKey(REGION_ID_INTENT_KEY) && data.getString(REGION_ID_INTENT_KEY) != null) {
      target.setExchangeId(data.getString(REGION_ID_INTENT_KEY));
    }
    if (data.containsKey(RANK_TYPE_INTENT_KEY) && data.getString(RANK_TYPE_INTENT_KEY) != null) {
      target.setTabId(data.getString(RANK_TYPE_INTENT_KEY));
    }
  }

  public static MarketExchangeStocksListFragment newInstance(String regionId, String rankType) {
    MarketExchangeStocksListFragment fragment = new MarketExchangeStocksListFragment();
    fragment.setArguments(getBundleFrom(regionId, rankType));
    return fragment;
  }

  /**
   * A null argument leaves its key out entirely instead of storing null.
   */
  public static Bundle getBundleFrom(String regionId, String rankType) {
    Bundle data = new Bundle();
    if (regionId != null) {
      data.putString(REGION_ID_INTENT_KEY, regionId);
    }
    if (rankType != null) {
      data.putString(RANK_TYPE_INTENT_KEY, rankType);
    }
    return data;
  }
}
