/*
 * Carries three launch values for AlertAddTechnicalItemActivity in an Intent. getIntentFrom packs
 * them as extras, startActivity builds that Intent and starts it, and bind, called from the
 * started activity, copies the extras back through its setters. String extras are written only
 * when non-null, but the region id is always written, so an Intent built here always restores
 * regionId, even when it is 0.
 */
package com.talvidor.accountmodule.alert.ui;

import android.content.Context;
import android.content.Intent;

public final class AlertAddTechnicalItemActivityLauncher {
  public static final String TICKER_TYPE_INTENT_KEY = "com.talvidor.accountmodule.alert.ui.tickerTypeIntentKey";

  public static final String EXCHANGE_TRADE_OK_INTENT_KEY = "com.talvidor.accountmodule.alert.ui.exchangeTradeOkIntentKey";

  public static final String REGION_ID_INTENT_KEY = "com.talvidor.accountmodule.alert.ui.regionIdIntentKey";

  /**
   * Each value is applied only if its extra exists, so a missing extra leaves the activity's own
   * value untouched.
   */
  public static void bind(AlertAddTechnicalItemActivity target) {
    if(target == null) return;
    Intent intent = target.getIntent();
    if(intent.hasExtra(TICKER_TYPE_INTENT_KEY) && intent.getStringExtra(TICKER_TYPE_INTENT_KEY) != null ) {
      target.setTickerType(intent.getStringExtra(TICKER_TYPE_INTENT_KEY));
    }
    if(intent.hasExtra(EXCHANGE_TRADE_OK_INTENT_KEY) && intent.getStringExtra(EXCHANGE_TRADE_OK_INTENT_KEY) != null ) {
      target.setExchangeTradeOk(intent.getStringExtra(EXCHANGE_TRADE_OK_INTENT_KEY));
    }
    // Because hasExtra is checked first, the default 0 from getIntExtra only appears when the
    // extra exists but does not hold an int.
    if(intent.hasExtra(REGION_ID_INTENT_KEY) ) {
      target.setRegionId(intent.getIntExtra(REGION_ID_INTENT_KEY, 0));
    }
  }

  public static Intent getIntentFrom(Context packageContext, String tickerType, String exchangeTradeOk,
      int regionId) {
    Intent intent = new Intent(packageContext, AlertAddTechnicalItemActivity.class);
    if(tickerType != null) {
      intent.putExtra(TICKER_TYPE_INTENT_KEY, tickerType);
    }
    if(exchangeTradeOk != null) {
      intent.putExtra(EXCHANGE_TRADE_OK_INTENT_KEY, exchangeTradeOk);
    }
    intent.putExtra(REGION_ID_INTENT_KEY, regionId);
    return intent;
  }

  public static void startActivity(Context packageContext, String tickerType, String exchangeTradeOk,
      int regionId) {
    // With a null context nothing is started and no error is raised.
    if(packageContext == null) return;
    Intent intent = getIntentFrom(packageContext, tickerType, exchangeTradeOk, regionId);
    packageContext.startActivity(intent);
  }
}
