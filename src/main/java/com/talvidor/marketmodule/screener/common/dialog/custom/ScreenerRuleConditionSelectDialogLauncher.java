/*
 * Hands a ScreenerRuleConditionSelectDialog three inputs through its arguments: the rule params, a
 * side flag and a CustomRuleItem. getBundleFrom writes them, newInstance attaches that bundle to a
 * new dialog, and bind copies each one back through its setter. The params and the item are
 * optional Serializables, while the side flag is always written. The params and item keys use the
 * same strings as the other custom-rule launchers in this package.
 */
package com.talvidor.marketmodule.screener.common.dialog.custom;

import android.os.Bundle;

public final class ScreenerRuleConditionSelectDialogLauncher {
  public static final String SCREENER_CUSTOM_RULE_PARAMS_INTENT_KEY = 
      "com.talvidor.marketmodule.screener.common.dialog.custom.screenerCustomRuleParamsIntentKey";

  public static final String IS_LEFT_INTENT_KEY = 
      "com.talvidor.marketmodule.screener.common.dialog.custom.isLeftIntentKey";

  public static final String CUSTOM_RULE_ITEM_INTENT_KEY = 
      "com.talvidor.marketmodule.screener.common.dialog.custom.customRuleItemIntentKey";

  /**
   * bind field to the given dialog
   */
  public static void bind(
      ScreenerRuleConditionSelectDialog target) {
    final Bundle args = target.getArguments();
    if (args == null) {
      return;
    }

    if (args.containsKey(SCREENER_CUSTOM_RULE_PARAMS_INTENT_KEY) && args.getSerializable(SCREENER_CUSTOM_RULE_PARAMS_INTENT_KEY) != null) {
      target.setCustomRuleParams((com.talvidor.marketmodule.screener.common.model2.CustomRuleParams) args.getSerializable(SCREENER_CUSTOM_RULE_PARAMS_INTENT_KEY));
    }

    // Only presence is tested, since a boolean cannot be null. getBundleFrom always writes this
    // key, so a dialog from newInstance always gets setLeftSide, with false when isLeft was false.
    if (args.containsKey(IS_LEFT_INTENT_KEY)) {
      target.setLeftSide(args.getBoolean(IS_LEFT_INTENT_KEY));
    }

    // The value is cast back to CustomRuleItem. With a null item at creation the key is absent and
    // setCustomRule is skipped.
    if (args.containsKey(CUSTOM_RULE_ITEM_INTENT_KEY) && args.getSerializable(CUSTOM_RULE_ITEM_INTENT_KEY) != null) {
      target.setCustomRule((com.talvidor.marketmodule.screener.common.dialog.custom.CustomRuleItem) args.getSerializable(CUSTOM_RULE_ITEM_INTENT_KEY));
    }
  }

  /**
   * instantiate dialog from it's args
   */
  public static ScreenerRuleConditionSelectDialog newInstance(
      com.talvidor.marketmodule.screener.common.model2.CustomRuleParams screenerParams, boolean isLeft,
      com.talvidor.marketmodule.screener.common.dialog.custom.CustomRuleItem customRuleItem) {
    ScreenerRuleConditionSelectDialog dialog = new ScreenerRuleConditionSelectDialog();
    final Bundle bundle = getBundleFrom(screenerParams, isLeft, customRuleItem);
    dialog.setArguments(bundle);
    return dialog;
  }

  /**
   * instantiate bundle from dialog's args
   */
  public static Bundle getBundleFrom(
      com.talvidor.marketmodule.screener.common.model2.CustomRuleParams screenerParams, boolean isLeft,
      com.talvidor.marketmodule.screener.common.dialog.custom.CustomRuleItem customRuleItem) {
    // For example, newInstance(null, true, item) stores only the side flag and the item, so bind
    // calls setLeftSide(true) and setCustomRule(item) but not setCustomRuleParams.
    final Bundle bundle = new Bundle();
    if (screenerParams != null) {
      bundle.putSerializable(SCREENER_CUSTOM_RULE_PARAMS_INTENT_KEY, screenerParams
      );
    }
    bundle.putBoolean(IS_LEFT_INTENT_KEY, isLeft);
    if (customRuleItem != null) {
      bundle.putSerializable(CUSTOM_RULE_ITEM_INTENT_KEY, customRuleItem
      );
    }
    return bundle;
  }
}
