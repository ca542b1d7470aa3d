/*
 * Hands an AccountInfo, a TickerBase and a String to FundOrderConfirmDialog through its arguments
 * Bundle. newInstance attaches the Bundle that getBundleFrom builds through addBundleParams. bind,
 * run on the dialog, copies each entry into setAccountInfo, setTickerBase and setBuyAmount. Each
 * parameter is optional: a null one is never written, and bind skips any key that is missing or
 * holds null, so the dialog keeps its own value for it.
 */
package com.talvidor.library.broker.wbhk.fund.order.confirm;

import android.os.Bundle;

import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.library.tradenetwork.bean.AccountInfo;

public final class FundOrderConfirmDialogLauncher {
  public static final String ACCOUNT_INFO_INTENT_KEY = "com.talvidor.library.broker.wbhk.fund.order.confirm.accountInfoIntentKey";

  public static final String TICKER_BASE_INTENT_KEY = "com.talvidor.library.broker.wbhk.fund.order.confirm.tickerBaseIntentKey";

  public static final String QUANTITY_INTENT_KEY = "com.talvidor.library.broker.wbhk.fund.order.confirm.quantityIntentKey";

  /**
   * Returns early when no arguments were set. Otherwise each entry must be present and non-null
   * before its cast and setter, so a missing account or ticker never reaches the dialog as null.
   */
  public static void bind(FundOrderConfirmDialog target) {
    Bundle extra = target.getArguments();
    if (extra == null) {
      return;
    }
    // The casts expect the entries to be of the classes addBundleParams wrote; another
    // Serializable under these keys would throw ClassCastException here.
    if (extra.containsKey(ACCOUNT_INFO_INTENT_KEY) && extra.getSerializable(ACCOUNT_INFO_INTENT_KEY) != null) {
      target.setAccountInfo((AccountInfo) extra.getSerializable(ACCOUNT_INFO_INTENT_KEY));
    }
    if (extra.containsKey(TICKER_BASE_INTENT_KEY) && extra.getSerializable(TICKER_BASE_INTENT_KEY) != null) {
      target.setTickerBase((TickerBase) extra.getSerializable(TICKER_BASE_INTENT_KEY));
    }
    if (extra.containsKey(QUANTITY_INTENT_KEY) && extra.getString(QUANTITY_INTENT_KEY) != null) {
      // The string given as the orderType parameter is stored under the quantity key and arrives
      // here as the buy amount.
      target.setBuyAmount(extra.getString(QUANTITY_INTENT_KEY));
    }
  }

  public static FundOrderConfirmDialog newInstance(AccountInfo userInfo, TickerBase tickerInfo, String orderType) {
    FundOrderConfirmDialog fragment = new FundOrderConfirmDialog();
    fragment.setArguments(getBundleFrom(userInfo, tickerInfo, orderType));
    return fragment;
  }

  public static Bundle getBundleFrom(AccountInfo userInfo, TickerBase tickerInfo, String orderType) {
    Bundle extra = new Bundle();
    addBundleParams(extra, userInfo, tickerInfo, orderType);
    return extra;
  }

  /**
   * A null Bundle makes this call do nothing. Example: addBundleParams(b, info, null, "100")
   * leaves b with only the account and quantity entries, so bind sets the account info and the buy
   * amount "100" and leaves the ticker untouched.
   */
  public static void addBundleParams(Bundle extra, AccountInfo userInfo, TickerBase tickerInfo, String orderType) {
    if (extra != null) {
      if (userInfo != null) {
        extra.putSerializable(ACCOUNT_INFO_INTENT_KEY, userInfo);
      }
      if (tickerInfo != null) {
        extra.putSerializable(TICKER_BASE_INTENT_KEY, tickerInfo);
      }
      if (orderType != null) {
        extra.putString(QUANTITY_INTENT_KEY, orderType);
      }
    }
  }
}
