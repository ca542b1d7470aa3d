/*
 * Passes CustomRuleParams to a CustomRuleBuilderFragment through its argument bundle. newInstance
 * attaches the bundle from getBundleFrom, and bind reads the params back and hands them to
 * setScreenerParams. The key string equals the one the activity launcher uses for its intent
 * extra.
 */
package com.talvidor.marketmodule.screener.common.dialog.custom;

import android.os.Bundle;

public final class CustomRuleBuilderFragmentLauncher {
  public static final String SCREENER_CUSTOM_RULE_PARAMS_INTENT_KEY = 
      "com.talvidor.marketmodule.screener.common.dialog.custom.screenerCustomRuleParamsIntentKey";

  /**
   * bind field to the given fragment
   */
  public static void bind(
      CustomRuleBuilderFragment target) {
    final Bundle args = target.getArguments();
    if (args == null) {
      return;
    }

    // The value is cast back to CustomRuleParams. Null params at creation mean there is no key, so
    // setScreenerParams is not called and the fragment keeps its own value.
    if (args.containsKey(SCREENER_CUSTOM_RULE_PARAMS_INTENT_KEY) && args.getSerializable(SCREENER_CUSTOM_RULE_PARAMS_INTENT_KEY) != null) {
      target.setScreenerParams((com.talvidor.marketmodule.screener.common.model2.CustomRuleParams) args.getSerializable(SCREENER_CUSTOM_RULE_PARAMS_INTENT_KEY));
    }
  }

  /**
   * instantiate fragment from it's args
   */
  public static CustomRuleBuilderFragment newInstance(
      com.talvidor.marketmodule.screener.common.model2.CustomRuleParams screenerParams) {
    CustomRuleBuilderFragment fragment = new CustomRuleBuilderFragment();
    final Bundle bundle = getBundleFrom(screenerParams);
    fragment.setArguments(bundle);
    return fragment;
  }

  /**
   * instantiate bundle from fragment's args
   */
  public static Bundle getBundleFrom(
      com.talvidor.marketmodule.screener.common.model2.CustomRuleParams screenerParams) {
    final Bundle bundle = new Bundle();
    if (screenerParams != null) {
      bundle.putSerializable(SCREENER_CUSTOM_RULE_PARAMS_INTENT_KEY, screenerParams
      );
    }
    return bundle;
  }
}
