/*
 * Stores an option id and a ticker id as string arguments of AlertEditOptionFragment. newInstance
 * attaches the Bundle from getBundleFrom, and bind reads each value back into setOptionSymbol and
 * setOptionTickerId.
 */
package com.talvidor.accountmodule.alert.ui;

import android.os.Bundle;

public final class AlertEditOptionFragmentLauncher {
  public static final String OPTION_ID_INTENT_KEY = "option_id";

  /**
   * The key "ticker_id" also appears in AlertEditStockFragmentLauncher, whose bind passes it to
   * setTickerSymbol instead.
   */
  public static final String TICKER_ID_INTENT_KEY = "ticker_id";

  public static void bind(AlertEditOptionFragment target) {
    Bundle bundle = target.getArguments();
    if(bundle == null) return;
    if(bundle.containsKey(OPTION_ID_INTENT_KEY) && bundle.getString(OPTION_ID_INTENT_KEY) != null ) {
      target.setOptionSymbol(bundle.getString(OPTION_ID_INTENT_KEY));
    }
    if(bundle.containsKey(TICKER_ID_INTENT_KEY) && bundle.getString(TICKER_ID_INTENT_KEY) != null ) {
      target.setOptionTickerId(bundle.getString(TICKER_ID_INTENT_KEY));
    }
  }

  public static AlertEditOptionFragment newInstance(String option_id, String ticker_id) {
    AlertEditOptionFragment fragment = new AlertEditOptionFragment();
    Bundle bundle = getBundleFrom(option_id, ticker_id);
    fragment.setArguments(bundle);
    return fragment;
  }

  public static Bundle getBundleFrom(String option_id, String ticker_id) {
    Bundle bundle = new Bundle();
    // Either id may be null; it is then left out and bind skips its setter.
    if(option_id != null) {
      bundle.putString(OPTION_ID_INTENT_KEY, option_id);
    }
    if(ticker_id != null) {
      bundle.putString(TICKER_ID_INTENT_KEY, ticker_id);
    }
    return bundle;
  }
}
