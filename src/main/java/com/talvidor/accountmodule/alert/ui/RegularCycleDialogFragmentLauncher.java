/*
 * Hands one int to RegularCycleDialogFragment: newInstance stores it as the fragment's argument,
 * and bind passes it to setSelectedIndex.
 */
package com.talvidor.accountmodule.alert.ui;

import android.os.Bundle;

public final class RegularCycleDialogFragmentLauncher {
  /**
   * Same key text as AlertDatePickDialogFragmentLauncher.POSITION_INTENT_KEY.
   */
  public static final String POSITION_INTENT_KEY = "com.talvidor.accountmodule.alert.ui.positionIntentKey";

  public static void bind(RegularCycleDialogFragment target) {
    Bundle bundle = target.getArguments();
    if(bundle == null) return;
    if(bundle.containsKey(POSITION_INTENT_KEY) ) {
      target.setSelectedIndex(bundle.getInt(POSITION_INTENT_KEY));
    }
  }

  public static RegularCycleDialogFragment newInstance(int position) {
    RegularCycleDialogFragment fragment = new RegularCycleDialogFragment();
    Bundle bundle = getBundleFrom(position);
    fragment.setArguments(bundle);
    return fragment;
  }

  public static Bundle getBundleFrom(int position) {
    Bundle bundle = new Bundle();
    // Always written, so bind sets the index for every dialog made by newInstance, including index
    // 0.
    bundle.putInt(POSITION_INTENT_KEY, position);
    return bundle;
  }
}
