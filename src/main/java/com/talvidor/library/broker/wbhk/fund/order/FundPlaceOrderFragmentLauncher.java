/*
 * Passes an int, an optional TickerBase and a boolean to FundPlaceOrderFragment through its
 * arguments Bundle. newInstance creates the fragment and attaches the Bundle from getBundleFrom,
 * which fills it through addBundleParams. bind later copies the present entries into
 * setDecimalPlaces, setTickerInfo and setAmountMode. The key strings are the same as in
 * FundPlaceOrderActivityLauncher, so the three values sit under the same names in either
 * container.
 */
package com.talvidor.library.broker.wbhk.fund.order;

import android.os.Bundle;

import com.talvidor.core.framework.bean.TickerBase;

public final class FundPlaceOrderFragmentLauncher {
  public static final String BROKER_ID_INTENT_KEY = "com.talvidor.library.broker.wbhk.fund.order.brokerIdIntentKey";

  public static final String TICKER_BASE_INTENT_KEY = "com.talvidor.library.broker.wbhk.fund.order.tickerBaseIntentKey";

  public static final String IS_BUY_INTENT_KEY = "com.talvidor.library.broker.wbhk.fund.order.isBuyIntentKey";

  /**
   * A fragment with no arguments attached, such as one created without newInstance, makes bind
   * return before any setter runs.
   */
  public static void bind(FundPlaceOrderFragment target) {
    Bundle extra = target.getArguments();
    if (extra == null) {
      return;
    }
    // containsKey stops an absent entry from overwriting the fragment's current value. getInt and
    // getBoolean fall back to 0 and false only when the entry has another type.
    if (extra.containsKey(BROKER_ID_INTENT_KEY)) {
      target.setDecimalPlaces(extra.getInt(BROKER_ID_INTENT_KEY));
    }
    if (extra.containsKey(TICKER_BASE_INTENT_KEY) && extra.getSerializable(TICKER_BASE_INTENT_KEY) != null) {
      target.setTickerInfo((TickerBase) extra.getSerializable(TICKER_BASE_INTENT_KEY));
    }
    if (extra.containsKey(IS_BUY_INTENT_KEY)) {
      target.setAmountMode(extra.getBoolean(IS_BUY_INTENT_KEY));
    }
  }

  public static FundPlaceOrderFragment newInstance(int orderType, TickerBase tickerInfo, boolean hkMarket) {
    FundPlaceOrderFragment fragment = new FundPlaceOrderFragment();
    fragment.setArguments(getBundleFrom(orderType, tickerInfo, hkMarket));
    return fragment;
  }

  public static Bundle getBundleFrom(int orderType, TickerBase tickerInfo, boolean hkMarket) {
    Bundle extra = new Bundle();
    addBundleParams(extra, orderType, tickerInfo, hkMarket);
    return extra;
  }

  /**
   * Writes into the caller's Bundle, so these entries can join others already there and replace
   * earlier values under the same keys. A null Bundle is skipped, and a null tickerInfo is left
   * out so bind finds no ticker entry.
   */
  public static void addBundleParams(Bundle extra, int orderType, TickerBase tickerInfo, boolean hkMarket) {
    if (extra != null) {
      extra.putInt(BROKER_ID_INTENT_KEY, orderType);
      if (tickerInfo != null) {
        extra.putSerializable(TICKER_BASE_INTENT_KEY, tickerInfo);
      }
      extra.putBoolean(IS_BUY_INTENT_KEY, hkMarket);
    }
  }
}
