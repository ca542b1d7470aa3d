/*
 * newInstance puts a single string under the plain key "option_id" into AlertEditFragmentV2's
 * arguments, and bind passes it to setSymbol when it is present and non-null.
 */
package com.talvidor.accountmodule.alert.ui;

import android.os.Bundle;

public final class AlertEditFragmentV2Launcher {
  /**
   * Same key text as AlertEditOptionFragmentLauncher.OPTION_ID_INTENT_KEY, so a Bundle built by
   * either launcher holds this value under the key both of them read.
   */
  public static final String OPTION_ID_INTENT_KEY = "option_id";

  public static void bind(AlertEditFragmentV2 target) {
    Bundle bundle = target.getArguments();
    if(bundle == null) return;
    if(bundle.containsKey(OPTION_ID_INTENT_KEY) && bundle.getString(OPTION_ID_INTENT_KEY) != null ) {
      target.setSymbol(bundle.getString(OPTION_ID_INTENT_KEY));
    }
  }

  public static AlertEditFragmentV2 newInstance(String option_id) {
    AlertEditFragmentV2 fragment = new AlertEditFragmentV2();
    Bundle bundle = getBundleFrom(option_id);
    fragment.setArguments(bundle);
    return fragment;
  }

  public static Bundle getBundleFrom(String option_id) {
    Bundle bundle = new Bundle();
    if(option_id != null) {
      bundle.putString(OPTION_ID_INTENT_KEY, option_id);
    }
    return bundle;
  }
}
