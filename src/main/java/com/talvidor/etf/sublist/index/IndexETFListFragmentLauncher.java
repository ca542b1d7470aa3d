/*
 * Carries a region id, a selected card tab and a rank-type string into an IndexETFListFragment's
 * arguments and restores them via bind. newInstance builds and attaches the Bundle from
 * getBundleFrom. bind reads each value back into the fragment's setters, with the rank type going
 * to setCategoryKey.
 */
package com.talvidor.etf.sublist.index;

import android.os.Bundle;

import com.talvidor.etf.network.pojo.ETFCardTab;

public final class IndexETFListFragmentLauncher {
  public static final String REGION_ID_INTENT_KEY = "com.talvidor.etf.sublist.index.regionIdIntentKey";

  public static final String ETF_CARD_TAB_INTENT_KEY = "com.talvidor.etf.sublist.index.etfCardTabIntentKey";

  public static final String RANK_TYPE_INTENT_KEY = "com.talvidor.etf.sublist.index.rankTypeIntentKey";

  public static void bind(IndexETFListFragment fragment) {
    Bundle bundle = fragment.getArguments();

    if (bundle == null) {
      return;
    }

    // An int cannot be null, so the key test alone decides; getBundleFrom always writes this key,
    // so a Bundle built here always sets the region, 0 included.
    if (bundle.containsKey(REGION_ID_INTENT_KEY)) {
      fragment.setRegionId(bundle.getInt(REGION_ID_INTENT_KEY));
    }

    if (bundle.containsKey(ETF_CARD_TAB_INTENT_KEY) && bundle.getSerializable(ETF_CARD_TAB_INTENT_KEY) != null) {
      fragment.setSelectedTab((ETFCardTab) bundle.getSerializable(ETF_CARD_TAB_INTENT_KEY));
    }

    if (bundle.containsKey(RANK_TYPE_INTENT_KEY) && bundle.getString(RANK_TYPE_INTENT_KEY) != null) {
      fragment.setCategoryKey(bundle.getString(RANK_TYPE_INTENT_KEY));
    }
  }

  public static IndexETFListFragment newInstance(int regionId, ETFCardTab selectTab,
      String rankType) {
    IndexETFListFragment fragment = new IndexETFListFragment();

    Bundle bundle = getBundleFrom(regionId, selectTab, rankType);

    fragment.setArguments(bundle);

    return fragment;
  }

  public static Bundle getBundleFrom(int regionId, ETFCardTab selectTab, String rankType) {
    Bundle bundle = new Bundle();

    bundle.putInt(REGION_ID_INTENT_KEY, regionId);

    // Tab and rank type are optional and are omitted when null, so bind skips them.
    if (selectTab != null) {
      bundle.putSerializable(ETF_CARD_TAB_INTENT_KEY, selectTab);
    }

    if (rankType != null) {
      bundle.putString(RANK_TYPE_INTENT_KEY, rankType);
    }

    return bundle;
  }
}
