/*
 * Hands a selected key and an indicator type to AlertAddTechnicalTypeDialogFragment. newInstance
 * stores them as fragment arguments through getBundleFrom, and bind, called on that fragment,
 * passes them on to setSelectedKey and setIndicatorType.
 */
package com.talvidor.accountmodule.alert.ui;

import android.os.Bundle;

public final class AlertAddTechnicalTypeDialogFragmentLauncher {
  public static final String SELECT_INTENT_KEY = "com.talvidor.accountmodule.alert.ui.selectIntentKey";

  public static final String INDICATORS_INTENT_KEY = "com.talvidor.accountmodule.alert.ui.indicatorsIntentKey";

  public static void bind(AlertAddTechnicalTypeDialogFragment target) {
    Bundle bundle = target.getArguments();
    if(bundle == null) return;
    // Each string is applied only when it is present and non-null, so an absent value keeps
    // whatever the dialog already holds.
    if(bundle.containsKey(SELECT_INTENT_KEY) && bundle.getString(SELECT_INTENT_KEY) != null ) {
      target.setSelectedKey(bundle.getString(SELECT_INTENT_KEY));
    }
    if(bundle.containsKey(INDICATORS_INTENT_KEY) && bundle.getString(INDICATORS_INTENT_KEY) != null ) {
      target.setIndicatorType(bundle.getString(INDICATORS_INTENT_KEY));
    }
  }

  public static AlertAddTechnicalTypeDialogFragment newInstance(String select, String indicators) {
    AlertAddTechnicalTypeDialogFragment fragment = new AlertAddTechnicalTypeDialogFragment();
    Bundle bundle = getBundleFrom(select, indicators);
    fragment.setArguments(bundle);
    return fragment;
  }

  public static Bundle getBundleFrom(String select, String indicators) {
    Bundle bundle = new Bundle();
    // Null arguments are left out, so newInstance(null, null) yields an empty Bundle and bind then
    // sets nothing.
    if(select != null) {
      bundle.putString(SELECT_INTENT_KEY, select);
    }
    if(indicators != null) {
      bundle.putString(INDICATORS_INTENT_KEY, indicators);
    }
    return bundle;
  }
}
