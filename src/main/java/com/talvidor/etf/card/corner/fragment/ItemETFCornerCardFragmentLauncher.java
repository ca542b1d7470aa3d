/*
 * Moves a tab module object and a ticker list string into and out of a fragment's argument Bundle.
 * newInstance builds the Bundle through getBundleFrom and attaches it to a new fragment. bind,
 * called on that fragment, copies each stored value back through the fragment's setters. The two
 * public keys are what tie the writing side to the reading side.
 */
package com.talvidor.etf.card.corner.fragment;

import android.os.Bundle;

import com.talvidor.wealth.pojo.WealthHomePageTabModule;

public final class ItemETFCornerCardFragmentLauncher {
  public static final String MODULE_RESULT_INTENT_KEY = "com.talvidor.etf.card.corner.fragment.moduleResultIntentKey";

  public static final String TICKER_RESULT_LIST_INTENT_KEY = "com.talvidor.etf.card.corner.fragment.tickerResultListIntentKey";

  public static void bind(ItemETFCornerCardFragment fragment) {
    Bundle bundle = fragment.getArguments();

    if (bundle == null) {
      return;
    }

    // A key is applied only when it is present with a non-null value, so a Bundle lacking it
    // leaves the fragment's current value untouched; getBundleFrom leaves null arguments out
    // entirely.
    if (bundle.containsKey(MODULE_RESULT_INTENT_KEY) && bundle.getSerializable(MODULE_RESULT_INTENT_KEY) != null) {
      fragment.setTabModule((WealthHomePageTabModule) bundle.getSerializable(MODULE_RESULT_INTENT_KEY));
    }

    if (bundle.containsKey(TICKER_RESULT_LIST_INTENT_KEY) && bundle.getString(TICKER_RESULT_LIST_INTENT_KEY) != null) {
      fragment.setJsonData(bundle.getString(TICKER_RESULT_LIST_INTENT_KEY));
    }
  }

  public static ItemETFCornerCardFragment newInstance(WealthHomePageTabModule tabModuleResult,
      String tickerResultList) {
    ItemETFCornerCardFragment fragment = new ItemETFCornerCardFragment();

    fragment.setArguments(getBundleFrom(tabModuleResult, tickerResultList));

    return fragment;
  }

  public static Bundle getBundleFrom(WealthHomePageTabModule tabModuleResult, String tickerResultList) {
    Bundle bundle = new Bundle();

    if (tabModuleResult != null) {
      bundle.putSerializable(MODULE_RESULT_INTENT_KEY, tabModuleResult);
    }

    if (tickerResultList != null) {
      bundle.putString(TICKER_RESULT_LIST_INTENT_KEY, tickerResultList);
    }

    return bundle;
  }
}
