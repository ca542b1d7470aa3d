/*
 * Passes an optional String to PadFundPlaceOrderFragment through its arguments, under the same key
 * string that PadFundOrderConfirmDialogLauncher uses. newInstance(String) stores it, and bind
 * hands a present, non-null value to formatDate.
 */
package com.talvidor.library.broker.wbhk.fund.order.pad;

import android.os.Bundle;

public final class PadFundPlaceOrderFragmentLauncher {
  public static final String BOOM_INIT_INTENT_KEY = "com.talvidor.library.broker.wbhk.fund.order.pad.boomInitIntentKey";

  public static void bind(PadFundPlaceOrderFragment target) {
    Bundle extra = target.getArguments();
    if (extra == null) {
      return;
    }
    if (extra.containsKey(BOOM_INIT_INTENT_KEY) && extra.getString(BOOM_INIT_INTENT_KEY) != null) {
      target.formatDate(extra.getString(BOOM_INIT_INTENT_KEY));
    }
  }

  public static PadFundPlaceOrderFragment newInstance(String data) {
    PadFundPlaceOrderFragment fragment = new PadFundPlaceOrderFragment();
    fragment.setArguments(getBundleFrom(data));
    return fragment;
  }

  public static Bundle getBundleFrom(String data) {
    Bundle extra = new Bundle();
    // A null data is not stored, so bind finds no key and never calls formatDate for this
    // fragment.
    if (data != null) {
      extra.putString(BOOM_INIT_INTENT_KEY, data);
    }
    return extra;
  }

  /**
   * No Bundle is attached here, so getArguments is null and bind returns at once.
   */
  public static PadFundPlaceOrderFragment newInstance() {
    return new PadFundPlaceOrderFragment();
  }

  /**
   * An empty Bundle; bind on a fragment given it calls nothing.
   */
  public static Bundle getBundleFrom() {
    Bundle extra = new Bundle();
    return extra;
  }
}
