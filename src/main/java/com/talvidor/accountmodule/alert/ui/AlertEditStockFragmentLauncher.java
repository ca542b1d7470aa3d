/*
 * Moves eight string values into AlertEditStockFragment through its arguments Bundle. newInstance
 * hands all eight to getBundleFrom and attaches the result; bind, run on the fragment, reads each
 * key back and passes it to one setter. Every value, including the region id and the dialog flag,
 * travels as a String, unlike the int region id in the package's other launchers. Null inputs are
 * left out, and bind only calls a setter for a key that is present with a non-null value.
 */
package com.talvidor.accountmodule.alert.ui;

import android.os.Bundle;

public final class AlertEditStockFragmentLauncher {
  public static final String TICKER_ID_INTENT_KEY = "ticker_id";

  public static final String SYMBOL_INTENT_KEY = "symbol";

  public static final String TICKER_TYPE_INTENT_KEY = "ticker_type";

  public static final String NAME_INTENT_KEY = "name";

  /**
   * Stored as a String here, so a caller holding an int region id must convert it before calling
   * newInstance.
   */
  public static final String REGION_ID_INTENT_KEY = "region_id";

  public static final String EXCHANGE_TRADE_OK_INTENT_KEY = "exchange_trade";

  public static final String NEED_SHOW_H_K_INTENT_KEY = "needShowHk20LimitDialog";

  public static final String EXCHANGE_CODE_INTENT_KEY = "exchange_code";

  /**
   * The key-to-setter mapping does not follow the names: ticker_id goes to setTickerSymbol, symbol
   * to setTickerName, ticker_type to setExchangeCode, name to setMarketCode, region_id to
   * setTickerId, exchange_trade to setExchangeTrade, the dialog flag to setEnableFlag and
   * exchange_code to setSourcePage. Change a key and its setter together.
   */
  public static void bind(AlertEditStockFragment target) {
    Bundle bundle = target.getArguments();
    if(bundle == null) return;
    if(bundle.containsKey(TICKER_ID_INTENT_KEY) && bundle.getString(TICKER_ID_INTENT_KEY) != null ) {
      target.setTickerSymbol(bundle.getString(TICKER_ID_INTENT_KEY));
    }
    if(bundle.containsKey(SYMBOL_INTENT_KEY) && bundle.getString(SYMBOL_INTENT_KEY) != null ) {
      target.setTickerName(bundle.getString(SYMBOL_INTENT_KEY));
    }
    if(bundle.containsKey(TICKER_TYPE_INTENT_KEY) && bundle.getString(TICKER_TYPE_INTENT_KEY) != null ) {
      target.setExchangeCode(bundle.getString(TICKER_TYPE_INTENT_KEY));
    }
    if(bundle.containsKey(NAME_INTENT_KEY) && bundle.getString(NAME_INTENT_KEY) != null ) {
      target.setMarketCode(bundle.getString(NAME_INTENT_KEY));
    }
    if(bundle.containsKey(REGION_ID_INTENT_KEY) && bundle.getString(REGION_ID_INTENT_KEY) != null ) {
      target.setTickerId(bundle.getString(REGION_ID_INTENT_KEY));
    }
    if(bundle.containsKey(EXCHANGE_TRADE_OK_INTENT_KEY) && bundle.getString(EXCHANGE_TRADE_OK_INTENT_KEY) != null ) {
      target.setExchangeTrade(bundle.getString(EXCHANGE_TRADE_OK_INTENT_KEY));
    }
    if(bundle.containsKey(NEED_SHOW_H_K_INTENT_KEY) && bundle.getString(NEED_SHOW_H_K_INTENT_KEY) != null ) {
      target.setEnableFlag(bundle.getString(NEED_SHOW_H_K_INTENT_KEY));
    }
    if(bundle.containsKey(EXCHANGE_CODE_INTENT_KEY) && bundle.getString(EXCHANGE_CODE_INTENT_KEY) != null ) {
      target.setSourcePage(bundle.getString(EXCHANGE_CODE_INTENT_KEY));
    }
  }

  /**
   * All parameters are Strings passed by position, so swapping two arguments still compiles; keep
   * this order in step with getBundleFrom.
   */
  public static AlertEditStockFragment newInstance(String ticker_id, String symbol, String ticker_type,
      String name, String region_id, String exchange_trade, String needShowHk20LimitDialog,
      String exchange_code) {
    AlertEditStockFragment fragment = new AlertEditStockFragment();
    Bundle bundle = getBundleFrom(ticker_id, symbol, ticker_type, name, region_id, exchange_trade, needShowHk20LimitDialog, exchange_code);
    fragment.setArguments(bundle);
    return fragment;
  }

  public static Bundle getBundleFrom(String ticker_id, String symbol, String ticker_type, String name,
      String region_id, String exchange_trade, String needShowHk20LimitDialog, String exchange_code) {
    Bundle bundle = new Bundle();
    if(ticker_id != null) {
      bundle.putString(TICKER_ID_INTENT_KEY, ticker_id);
    }
    if(symbol != null) {
      bundle.putString(SYMBOL_INTENT_KEY, symbol);
    }
    if(ticker_type != null) {
      bundle.putString(TICKER_TYPE_INTENT_KEY, ticker_type);
    }
    if(name != null) {
      bundle.putString(NAME_INTENT_KEY, name);
    }
    if(region_id != null) {
      bundle.putString(REGION_ID_INTENT_KEY, region_id);
    }
    if(exchange_trade != null) {
      bundle.putString(EXCHANGE_TRADE_OK_INTENT_KEY, exchange_trade);
    }

    // Kept as a String, so bind passes the text unchanged to setEnableFlag without parsing it as a
    // boolean.
    if(needShowHk20LimitDialog != null) {
      bundle.putString(NEED_SHOW_H_K_INTENT_KEY, needShowHk20LimitDialog);
    }
    if(exchange_code != null) {
      bundle.putString(EXCHANGE_CODE_INTENT_KEY, exchange_code);
    }
    return bundle;
  }
}
