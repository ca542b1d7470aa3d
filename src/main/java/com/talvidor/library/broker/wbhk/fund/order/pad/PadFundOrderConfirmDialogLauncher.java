/*
 * Passes an optional String to PadFundOrderConfirmDialog through its arguments.
 * newInstance(String) attaches a Bundle holding it, and bind sets it as the dialog title when it
 * is present and non-null.
 */
package com.talvidor.library.broker.wbhk.fund.order.pad;

import android.os.Bundle;

public final class PadFundOrderConfirmDialogLauncher {
  public static final String BOOM_INIT_INTENT_KEY = "com.talvidor.library.broker.wbhk.fund.order.pad.boomInitIntentKey";

  public static void bind(PadFundOrderConfirmDialog target) {
    Bundle extra = target.getArguments();
    if (extra == null) {
      return;
    }
    if (extra.containsKey(BOOM_INIT_INTENT_KEY) && extra.getString(BOOM_INIT_INTENT_KEY) != null) {
      target.setTitle(extra.getString(BOOM_INIT_INTENT_KEY));
    }
  }

  public static PadFundOrderConfirmDialog newInstance(String data) {
    PadFundOrderConfirmDialog fragment = new PadFundOrderConfirmDialog();
    fragment.setArguments(getBundleFrom(data));
    return fragment;
  }

  public static Bundle getBundleFrom(String data) {
    Bundle extra = new Bundle();
    // A null data leaves the Bundle empty instead of storing null, so bind finds no key and the
    // title is not set.
    if (data != null) {
      extra.putString(BOOM_INIT_INTENT_KEY, data);
    }
    return extra;
  }

  /**
   * No arguments are attached, so getArguments returns null and bind returns before touching the
   * title.
   */
  public static PadFundOrderConfirmDialog newInstance() {
    return new PadFundOrderConfirmDialog();
  }

  /**
   * The Bundle has no entries, so a fragment given it makes bind find no key and set nothing.
   */
  public static Bundle getBundleFrom() {
    Bundle extra = new Bundle();
    return extra;
  }
}
