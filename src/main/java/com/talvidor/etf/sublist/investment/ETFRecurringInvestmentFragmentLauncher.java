/*
 * Stores one int in a fragment's arguments under the region-id key and, in bind, hands it back to
 * the fragment through setPageSize. newInstance is the path that writes it, so bind always finds
 * the key for fragments made here; without arguments bind does nothing.
 */
package com.talvidor.etf.sublist.investment;

import android.os.Bundle;

public final class ETFRecurringInvestmentFragmentLauncher {
  public static final String REGION_ID_INTENT_KEY = "com.talvidor.etf.sublist.investment.regionIdIntentKey";

  public static void bind(ETFRecurringInvestmentFragment fragment) {
    Bundle bundle = fragment.getArguments();

    if (bundle == null) {
      return;
    }

    if (bundle.containsKey(REGION_ID_INTENT_KEY)) {
      fragment.setPageSize(bundle.getInt(REGION_ID_INTENT_KEY));
    }
  }

  public static ETFRecurringInvestmentFragment newInstance(int regionId) {
    ETFRecurringInvestmentFragment fragment = new ETFRecurringInvestmentFragment();

    Bundle bundle = getBundleFrom(regionId);

    fragment.setArguments(bundle);

    return fragment;
  }

  public static Bundle getBundleFrom(int regionId) {
    Bundle bundle = new Bundle();

    bundle.putInt(REGION_ID_INTENT_KEY, regionId);

    return bundle;
  }
}
