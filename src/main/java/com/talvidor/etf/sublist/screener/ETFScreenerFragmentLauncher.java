/*
 * Passes two optional strings to an ETFScreenerFragment through its arguments. The value stored
 * under the region-id key reaches setSortType, and the rank-type value reaches setTabId. Each
 * newInstance overload builds its Bundle with the getBundleFrom of the same shape, and bind reads
 * back whichever keys are present.
 */
package com.talvidor.etf.sublist.screener;

import android.os.Bundle;

public final class ETFScreenerFragmentLauncher {
  public static final String REGION_ID_INTENT_KEY = "regionId";

  public static final String RANK_TYPE_INTENT_KEY = "rankType";

  public static void bind(ETFScreenerFragment fragment) {
    Bundle bundle = fragment.getArguments();

    if (bundle == null) {
      return;
    }

    if (bundle.containsKey(REGION_ID_INTENT_KEY) && bundle.getString(REGION_ID_INTENT_KEY) != null) {
      fragment.setSortType(bundle.getString(REGION_ID_INTENT_KEY));
    }

    if (bundle.containsKey(RANK_TYPE_INTENT_KEY) && bundle.getString(RANK_TYPE_INTENT_KEY) != null) {
      fragment.setTabId(bundle.getString(RANK_TYPE_INTENT_KEY));
    }
  }

  public static ETFScreenerFragment newInstance(String regionId, String rankType) {
    ETFScreenerFragment fragment = new ETFScreenerFragment();

    Bundle bundle = getBundleFrom(regionId, rankType);

    fragment.setArguments(bundle);

    return fragment;
  }

  /**
   * Null strings are not stored, which keeps their keys absent rather than present with null.
   */
  public static Bundle getBundleFrom(String regionId, String rankType) {
    Bundle bundle = new Bundle();

    if (regionId != null) {
      bundle.putString(REGION_ID_INTENT_KEY, regionId);
    }

    if (rankType != null) {
      bundle.putString(RANK_TYPE_INTENT_KEY, rankType);
    }

    return bundle;
  }

  /**
   * Single-argument form writes only the rank type, so bind leaves the sort type unchanged.
   */
  public static ETFScreenerFragment newInstance(String rankType) {
    ETFScreenerFragment fragment = new ETFScreenerFragment();

    Bundle bundle = getBundleFrom(rankType);

    fragment.setArguments(bundle);

    return fragment;
  }

  public static Bundle getBundleFrom(String rankType) {
    Bundle bundle = new Bundle();

    if (rankType != null) {
      bundle.putString(RANK_TYPE_INTENT_KEY, rankType);
    }

    return bundle;
  }
}
