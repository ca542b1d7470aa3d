/*
 * Carries CustomRuleParams into a ScreenerCustomRuleSelectDialog. newInstance creates the dialog
 * and sets the bundle from getBundleFrom as its arguments, and bind, called on that dialog,
 * restores the params through setCustomRuleParams.
 */
package com.talvidor.marketmodule.screener.common.dialog.custom;

import android.os.Bundle;

public final class ScreenerCustomRuleSelectDialogLauncher {
  public static final String SCREENER_CUSTOM_RULE_PARAMS_INTENT_KEY = 
      "com.talvidor.marketmodule.screener.common.dialog.custom.screenerCustomRuleParamsIntentKey";

  /**
   * bind field to the given dialog
   */
  public static void bind(
      ScreenerCustomRuleSelectDialog target) {
    // A dialog created with its constructor instead of newInstance has no arguments, and bind then
    // returns without touching it.
    final Bundle args = target.getArguments();
    if (args == null) {
      return;
    }

    if (args.containsKey(SCREENER_CUSTOM_RULE_PARAMS_INTENT_KEY) && args.getSerializable(SCREENER_CUSTOM_RULE_PARAMS_INTENT_KEY) != null) {
      target.setCustomRuleParams((com.talvidor.marketmodule.screener.common.model2.CustomRuleParams) args.getSerializable(SCREENER_CUSTOM_RULE_PARAMS_INTENT_KEY));
    }
  }

  /**
   * instantiate dialog from it's args
   */
  public static ScreenerCustomRuleSelectDialog newInstance(
      com.talvidor.marketmodule.screener.common.model2.CustomRuleParams screenerParams) {
    ScreenerCustomRuleSelectDialog dialog = new ScreenerCustomRuleSelectDialog();
    final Bundle bundle = getBundleFrom(screenerParams);
    dialog.setArguments(bundle);
    return dialog;
  }

  /**
   * instantiate bundle from dialog's args
   */
  public static Bundle getBundleFrom(
      com.talvidor.marketmodule.screener.common.model2.CustomRuleParams screenerParams) {
    final Bundle bundle = new Bundle();
    // Null params are left out, so bind finds no key and skips the setter.
    if (screenerParams != null) {
      bundle.putSerializable(SCREENER_CUSTOM_RULE_PARAMS_INTENT_KEY, screenerParams
      );
    }
    return bundle;
  }
}
