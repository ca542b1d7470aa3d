/*
 * Sends two strings and an int into AlertStockEditQuotesFragment through fragment arguments.
 * newInstance builds the Bundle with getBundleFrom, and bind unpacks it into the fragment. Its key
 * constants hold the same strings as the AlertAddTechnicalItem launchers, so a Bundle built by one
 * of them is read under the same keys here.
 */
package com.talvidor.accountmodule.alert.ui;

import android.os.Bundle;

public final class AlertStockEditQuotesFragmentLauncher {
  public static final String TICKER_TYPE_INTENT_KEY = "com.talvidor.accountmodule.alert.ui.tickerTypeIntentKey";

  public static final String EXCHANGE_TRADE_OK_INTENT_KEY = "com.talvidor.accountmodule.alert.ui.exchangeTradeOkIntentKey";

  public static final String REGION_ID_INTENT_KEY = "com.talvidor.accountmodule.alert.ui.regionIdIntentKey";

  /**
   * The ticker-type string goes to setMarketCode, the exchange-trade string to setStockCategory
   * and the region id to setAlertSource.
   */
  public static void bind(AlertStockEditQuotesFragment target) {
    Bundle bundle = target.getArguments();
    if(bundle == null) return;
    if(bundle.containsKey(TICKER_TYPE_INTENT_KEY) && bundle.getString(TICKER_TYPE_INTENT_KEY) != null ) {
      target.setMarketCode(bundle.getString(TICKER_TYPE_INTENT_KEY));
    }
    if(bundle.containsKey(EXCHANGE_TRADE_OK_INTENT_KEY) && bundle.getString(EXCHANGE_TRADE_OK_INTENT_KEY) != null ) {
      target.setStockCategory(bundle.getString(EXCHANGE_TRADE_OK_INTENT_KEY));
    }
    if(bundle.containsKey(REGION_ID_INTENT_KEY) ) {
      target.setAlertSource(bundle.getInt(REGION_ID_INTENT_KEY));
    }
  }

  public static AlertStockEditQuotesFragment newInstance(String tickerType, String exchangeTradeOk,
      int regionId) {
    AlertStockEditQuotesFragment fragment = new AlertStockEditQuotesFragment();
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
    // Written even when it is 0, so bind always calls setAlertSource for fragments made by
    // newInstance.
    bundle.putInt(REGION_ID_INTENT_KEY, regionId);
    return bundle;
  }
}
