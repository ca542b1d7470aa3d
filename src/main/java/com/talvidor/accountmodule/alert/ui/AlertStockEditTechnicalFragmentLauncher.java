/*
 * Packs a ticker-type string, an exchange-trade string and a region id into the arguments of
 * AlertStockEditTechnicalFragment in newInstance, and bind copies them back into the fragment. The
 * key strings equal those of AlertStockEditQuotesFragmentLauncher, so the same Bundle would fill
 * either fragment, though through different setters.
 */
package com.talvidor.accountmodule.alert.ui;

import android.os.Bundle;

public final class AlertStockEditTechnicalFragmentLauncher {
  public static final String TICKER_TYPE_INTENT_KEY = "com.talvidor.accountmodule.alert.ui.tickerTypeIntentKey";

  public static final String EXCHANGE_TRADE_OK_INTENT_KEY = "com.talvidor.accountmodule.alert.ui.exchangeTradeOkIntentKey";

  public static final String REGION_ID_INTENT_KEY = "com.talvidor.accountmodule.alert.ui.regionIdIntentKey";

  /**
   * The ticker-type string goes to setTickerId, the exchange-trade string to setTickerSymbol and
   * the region id to setLaunchPosition. bind must run after setArguments, because it returns early
   * when no Bundle is attached.
   */
  public static void bind(AlertStockEditTechnicalFragment target) {
    Bundle bundle = target.getArguments();
    if(bundle == null) return;
    if(bundle.containsKey(TICKER_TYPE_INTENT_KEY) && bundle.getString(TICKER_TYPE_INTENT_KEY) != null ) {
      target.setTickerId(bundle.getString(TICKER_TYPE_INTENT_KEY));
    }
    if(bundle.containsKey(EXCHANGE_TRADE_OK_INTENT_KEY) && bundle.getString(EXCHANGE_TRADE_OK_INTENT_KEY) != null ) {
      target.setTickerSymbol(bundle.getString(EXCHANGE_TRADE_OK_INTENT_KEY));
    }
    if(bundle.containsKey(REGION_ID_INTENT_KEY) ) {
      target.setLaunchPosition(bundle.getInt(REGION_ID_INTENT_KEY));
    }
  }

  public static AlertStockEditTechnicalFragment newInstance(String tickerType, String exchangeTradeOk,
      int regionId) {
    AlertStockEditTechnicalFragment fragment = new AlertStockEditTechnicalFragment();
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
    // Always written, so setLaunchPosition runs in bind even for a region id of 0.
    bundle.putInt(REGION_ID_INTENT_KEY, regionId);
    return bundle;
  }
}
