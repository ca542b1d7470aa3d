/*
 * Packs a label name into a fragment argument Bundle and later copies it back onto a
 * FinanceChartDialogFragment; newInstance attaches the arguments when the fragment is created, and
 * bind must run after that to read them.
 */
package com.talvidor.ticker.detail.tab.stock.reportv8.dialog;

import android.os.Bundle;

public final class FinanceChartDialogFragmentLauncher {
  public static final String LABEL_NAME_INTENT_KEY = "com.talvidor.ticker.detail.tab.stock.reportv8.dialog.labelNameIntentKey";

  public static void bind(FinanceChartDialogFragment target) {
    Bundle bundle = target.getArguments();
    if (bundle == null){
      return;
    }
    // The stored label name is passed to setTickerId; if the key is missing or holds null, the
    // target keeps its current value.
    if (bundle.containsKey(LABEL_NAME_INTENT_KEY) && bundle.getString(LABEL_NAME_INTENT_KEY)!=null) {
      target.setTickerId(bundle.getString(LABEL_NAME_INTENT_KEY));
    }
  }

  public static FinanceChartDialogFragment newInstance(String labelName) {
    FinanceChartDialogFragment target = new FinanceChartDialogFragment();
    target.setArguments(getBundleFrom(labelName));
    return target;
	}

  public static Bundle getBundleFrom(String labelName) {
    Bundle bundle = new Bundle();
    if (labelName != null) {
      bundle.putString(LABEL_NAME_INTENT_KEY, labelName);
    }
    return bundle;
  }
}
