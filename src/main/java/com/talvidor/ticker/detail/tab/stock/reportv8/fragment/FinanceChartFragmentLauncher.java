/*
 * Moves a label name into a new FinanceChartFragment through its argument Bundle, and bind later
 * hands it to setTitle once the arguments are attached.
 */
package com.talvidor.ticker.detail.tab.stock.reportv8.fragment;

import android.os.Bundle;

public final class FinanceChartFragmentLauncher {
  public static final String LABEL_NAME_INTENT_KEY = "com.talvidor.ticker.detail.tab.stock.reportv8.fragment.labelNameIntentKey";

  public static void bind(FinanceChartFragment target) {
    Bundle bundle = target.getArguments();
    // With no argument Bundle, bind returns early and the title stays as it was.
    if (bundle == null){
      return;
    }
    if (bundle.containsKey(LABEL_NAME_INTENT_KEY) && bundle.getString(LABEL_NAME_INTENT_KEY)!=null) {
      target.setTitle(bundle.getString(LABEL_NAME_INTENT_KEY));
    }
  }

  public static FinanceChartFragment newInstance(String labelName) {
    FinanceChartFragment target = new FinanceChartFragment();
    target.setArguments(getBundleFrom(labelName));
    return target;
	}

  public static Bundle getBundleFrom(String labelName) {
    Bundle bundle = new Bundle();
    // A null label writes no key, so bind later skips setTitle.
    if (labelName != null) {
      bundle.putString(LABEL_NAME_INTENT_KEY, labelName);
    }
    return bundle;
  }
}
