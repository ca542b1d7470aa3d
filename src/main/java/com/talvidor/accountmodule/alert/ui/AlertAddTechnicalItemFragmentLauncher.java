/*
 * Passes three launch values into AlertAddTechnicalItemFragment through its arguments Bundle.
 * newInstance builds the Bundle with getBundleFrom and attaches it, and bind later reads it back
 * into the fragment. The key constants hold the same strings as in
 * AlertAddTechnicalItemActivityLauncher. bind must run after setArguments, and with no arguments
 * it returns without setting anything.
 */
package com.talvidor.accountmodule.alert.ui;

import android.os.Bundle;

public final class AlertAddTechnicalItemFragmentLauncher {
  public static final String TICKER_TYPE_INTENT_KEY = "com.talvidor.accountmodule.alert.ui.tickerTypeIntentKey";

  public static final String EXCHANGE_TRADE_OK_INTENT_KEY = "com.talvidor.accountmodule.alert.ui.exchangeTradeOkIntentKey";

  public static final String REGION_ID_INTENT_KEY = "com.talvidor.accountmodule.alert.ui.regionIdIntentKey";

  /**
   * The values go to differently named setters: the ticker-type string to setDirection, the
   * exchange-trade string to setMode and the region id to setSelectedIndex.
   */
  public static void bind(AlertAddTechnicalItemFragment target) {
    Bundle bundle = target.getArguments();
    if(bundle == null) return;
    if(bundle.containsKey(TICKER_TYPE_INTENT_KEY) && bundle.getString(TICKER_TYPE_INTENT_KEY) != null ) {
      target.setDirection(bundle.getString(TICKER_TYPE_INTENT_KEY));
    }
    if(bundle.containsKey(EXCHANGE_TRADE_OK_INTENT_KEY) && bundle.getString(EXCHANGE_TRADE_OK_INTENT_KEY) != null ) {
      target.setMode(bundle.getString(EXCHANGE_TRADE_OK_INTENT_KEY));
    }
    if(bundle.containsKey(REGION_ID_INTENT_KEY) ) {
      target.setSelectedIndex(bundle.getInt(REGION_ID_INTENT_KEY));
    }
  }

  public static AlertAddTechnicalItemFragment newInstance(String tickerType, String exchangeTradeOk,
      int regionId) {
    AlertAddTechnicalItemFragment fragment = new AlertAddTechnicalItemFragment();
    Bundle bundle = getBundleFrom(tickerType, exchangeTradeOk, regionId);
    fragment.setArguments(bundle);
    return fragment;
  }

  public static Bundle getBundleFrom(String tickerType, String exchangeTradeOk, int regionId) {
    Bundle bundle = new Bundle();
    if(tickerType != null) {
      bundle.putString(TICKER_TYPE_INTENT_KEY, tickerType);
    }
    if(exchangeTradeOk != null) {
      bundle.putString(EXCHANGE_TRADE_OK_INTENT_KEY, exchangeTradeOk);
    }
    // Always stored, so a fragment from newInstance with a region id of 0 still gets
    // setSelectedIndex(0) in bind.
    bundle.putInt(REGION_ID_INTENT_KEY, regionId);
    return bundle;
  }
}
