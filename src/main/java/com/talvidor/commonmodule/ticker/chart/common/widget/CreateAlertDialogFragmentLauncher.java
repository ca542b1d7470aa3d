/*
 * Passes alert dialog inputs through a fragment's argument Bundle. newInstance and getBundleFrom
 * store the price, base price and symbol under fixed keys and leave out any null value. bind then
 * copies each present, non-null value back onto the fragment through its setters.
 */
package com.talvidor.commonmodule.ticker.chart.common.widget;

import android.os.Bundle;

/**
 * 动态参数绑定
 * 若参数有值 则赋值给 fragment
 */
public final class CreateAlertDialogFragmentLauncher {
  public static final String PRICE_INTENT_KEY =
    "com.talvidor.commonmodule.ticker.chart.common.widget.priceIntentKey";

  /**
   * Key for the base price value, which bind passes to setBasePrice.
   */
  public static final String PRICE_BELOW_INTENT_KEY =
    "com.talvidor.commonmodule.ticker.chart.common.widget.priceBelowIntentKey";

  public static final String SYMBOL_INTENT_KEY =
    "com.talvidor.commonmodule.ticker.chart.common.widget.symbolIntentKey";

  /**
   * Bind data to this fragment
   *
   * @param fragment the fragment
   */
  public static void bind(CreateAlertDialogFragment fragment) {
    // A fragment created without arguments keeps all of its current values.
    Bundle extrasBundle = fragment.getArguments();
    if (extrasBundle == null) {
      return;
    }
    // A key that is present but mapped to null is skipped as well, so no setter is ever called
    // with null.
    if (extrasBundle.containsKey(PRICE_INTENT_KEY) && extrasBundle.getString(PRICE_INTENT_KEY) != null) {
      fragment.setPrice(extrasBundle.getString(PRICE_INTENT_KEY));
    }
    if (extrasBundle.containsKey(PRICE_BELOW_INTENT_KEY) && extrasBundle.getString(PRICE_BELOW_INTENT_KEY) != null) {
      fragment.setBasePrice(extrasBundle.getString(PRICE_BELOW_INTENT_KEY));
    }
    if (extrasBundle.containsKey(SYMBOL_INTENT_KEY) && extrasBundle.getString(SYMBOL_INTENT_KEY) != null) {
      fragment.setSymbol(extrasBundle.getString(SYMBOL_INTENT_KEY));
    }
  }

  /**
   * Creates a new fragment with the given arguments.
   */
  public static CreateAlertDialogFragment newInstance(String price, String basePrice, String symbol) {
    CreateAlertDialogFragment fragment = new CreateAlertDialogFragment();
    Bundle bundle = getBundleFrom(price, basePrice, symbol);
    fragment.setArguments(bundle);
    return fragment;
  }

  public static Bundle getBundleFrom(String price, String basePrice, String symbol) {
    Bundle bundle = new Bundle();
    if (price != null) {
      bundle.putString(PRICE_INTENT_KEY, price);
    }

    if (basePrice != null) {
      bundle.putString(PRICE_BELOW_INTENT_KEY, basePrice);
    }

    if (symbol != null) {
      bundle.putString(SYMBOL_INTENT_KEY, symbol);
    }

    return bundle;
  }
  /**
   * Creates a new fragment with the given arguments.
   */
  public static CreateAlertDialogFragment newInstance(String price, String symbol) {
    // With no base price stored, bind later leaves setBasePrice uncalled.
    CreateAlertDialogFragment fragment = new CreateAlertDialogFragment();
    Bundle bundle = getBundleFrom(price, symbol);
    fragment.setArguments(bundle);
    return fragment;
  }

  public static Bundle getBundleFrom(String price, String symbol) {
    Bundle bundle = new Bundle();
    if (price != null) {
      bundle.putString(PRICE_INTENT_KEY, price);
    }

    if (symbol != null) {
      bundle.putString(SYMBOL_INTENT_KEY, symbol);
    }

    return bundle;
  }
}
