/*
 * Carries a date string and an int position into AlertDatePickDialogFragment as fragment
 * arguments. newInstance writes them via getBundleFrom, and bind reads them back, handing the
 * string to setTime and the int to setPickMode.
 */
package com.talvidor.accountmodule.alert.ui;

import android.os.Bundle;

public final class AlertDatePickDialogFragmentLauncher {
  public static final String DATE_STR_INTENT_KEY = "com.talvidor.accountmodule.alert.ui.dateStrIntentKey";

  public static final String POSITION_INTENT_KEY = "com.talvidor.accountmodule.alert.ui.positionIntentKey";

  public static void bind(AlertDatePickDialogFragment target) {
    Bundle bundle = target.getArguments();
    if(bundle == null) return;
    if(bundle.containsKey(DATE_STR_INTENT_KEY) && bundle.getString(DATE_STR_INTENT_KEY) != null ) {
      target.setTime(bundle.getString(DATE_STR_INTENT_KEY));
    }
    // getBundleFrom always writes the position, so for dialogs made by newInstance this branch
    // always runs.
    if(bundle.containsKey(POSITION_INTENT_KEY) ) {
      target.setPickMode(bundle.getInt(POSITION_INTENT_KEY));
    }
  }

  public static AlertDatePickDialogFragment newInstance(String dateStr, int position) {
    AlertDatePickDialogFragment fragment = new AlertDatePickDialogFragment();
    Bundle bundle = getBundleFrom(dateStr, position);
    fragment.setArguments(bundle);
    return fragment;
  }

  public static Bundle getBundleFrom(String dateStr, int position) {
    Bundle bundle = new Bundle();
    // A null date string is left out of the Bundle, so bind does not call setTime.
    if(dateStr != null) {
      bundle.putString(DATE_STR_INTENT_KEY, dateStr);
    }
    bundle.putInt(POSITION_INTENT_KEY, position);
    return bundle;
  }
}
