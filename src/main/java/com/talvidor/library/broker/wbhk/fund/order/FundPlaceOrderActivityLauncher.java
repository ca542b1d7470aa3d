/*
 * Carries three values into FundPlaceOrderActivity as Intent extras. getIntentFrom writes an int,
 * an optional TickerBase and a boolean under fixed keys, and startActivity launches that Intent.
 * The started activity then calls bind, which reads each present extra back through a setter. The
 * int from orderType goes to setOrderType, and the boolean from hkMarket, stored under the IS_BUY
 * key, goes to setHkMarket.
 */
package com.talvidor.library.broker.wbhk.fund.order;

import android.content.Context;
import android.content.Intent;

import com.talvidor.core.framework.bean.TickerBase;

public final class FundPlaceOrderActivityLauncher {
  public static final String BROKER_ID_INTENT_KEY = "com.talvidor.library.broker.wbhk.fund.order.brokerIdIntentKey";

  public static final String TICKER_BASE_INTENT_KEY = "com.talvidor.library.broker.wbhk.fund.order.tickerBaseIntentKey";

  public static final String IS_BUY_INTENT_KEY = "com.talvidor.library.broker.wbhk.fund.order.isBuyIntentKey";

  /**
   * Each setter runs only when its key is present, so an extra the Intent lacks leaves the
   * activity's current value as it was. The defaults 0 and false apply only if a key holds a value
   * of another type.
   */
  public static void bind(FundPlaceOrderActivity target) {
    if (target == null) {
      return;
    }
    Intent extra = target.getIntent();
    if (extra.hasExtra(BROKER_ID_INTENT_KEY)) {
      target.setOrderType(extra.getIntExtra(BROKER_ID_INTENT_KEY, 0));
    }
    // getIntentFrom leaves out a null TickerBase, so for such Intents this test skips the setter
    // instead of passing null. The cast needs the stored Serializable to be a TickerBase.
    if (extra.hasExtra(TICKER_BASE_INTENT_KEY) && extra.getSerializableExtra(TICKER_BASE_INTENT_KEY) != null) {
      target.setTickerInfo((TickerBase) extra.getSerializableExtra(TICKER_BASE_INTENT_KEY));
    }
    if (extra.hasExtra(IS_BUY_INTENT_KEY)) {
      target.setHkMarket(extra.getBooleanExtra(IS_BUY_INTENT_KEY, false));
    }
  }

  public static Intent getIntentFrom(Context context, int orderType, TickerBase tickerInfo, boolean hkMarket) {
    Intent extra = new Intent(context, FundPlaceOrderActivity.class);
    extra.putExtra(BROKER_ID_INTENT_KEY, orderType);
    if (tickerInfo != null) {
      extra.putExtra(TICKER_BASE_INTENT_KEY, tickerInfo);
    }
    extra.putExtra(IS_BUY_INTENT_KEY, hkMarket);
    return extra;
  }

  /**
   * A null Context makes the call do nothing instead of throwing.
   */
  public static void startActivity(Context target, int orderType, TickerBase tickerInfo, boolean hkMarket) {
    if (target == null) {
      return;
    }
    target.startActivity(getIntentFrom(target, orderType, tickerInfo, hkMarket));
  }
}
