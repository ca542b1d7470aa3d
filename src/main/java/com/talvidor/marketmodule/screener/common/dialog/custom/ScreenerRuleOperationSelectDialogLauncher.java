/*
 * Gives a ScreenerRuleOperationSelectDialog its rule params and a CustomRuleItem through the
 * argument bundle. getBundleFrom writes each one as a Serializable only when it is non-null, and
 * newInstance sets that bundle on a new dialog. bind casts each present value back and passes it
 * to setCustomRuleParams or setCustomRule. Both keys hold the same strings as in the condition
 * select launcher, but there is no side flag here.
 */
package com.talvidor.marketmodule.screener.common.dialog.custom;

import android.os.Bundle;

public final class ScreenerRuleOperationSelectDialogLauncher {
  public static final String CUSTOM_RULE_ITEM_INTENT_KEY = 
      "com.talvidor.marketmodule.screener.common.dialog.custom.customRuleItemIntentKey";

  public static final String SCREENER_CUSTOM_RULE_PARAMS_INTENT_KEY = 
      "com.talvidor.marketmodule.screener.common.dialog.custom.screenerCustomRuleParamsIntentKey";

  /**
   * bind field to the given dialog
   */
  public static void bind(
      ScreenerRuleOperationSelectDialog target) {
    // Without arguments, neither setter runs.
    final Bundle args = target.getArguments();
    if (args == null) {
      return;
    }

    // Each value is checked and set on its own, so one can be present without the other.
    if (args.containsKey(SCREENER_CUSTOM_RULE_PARAMS_INTENT_KEY) && args.getSerializable(SCREENER_CUSTOM_RULE_PARAMS_INTENT_KEY) != null) {
      target.setCustomRuleParams((com.talvidor.marketmodule.screener.common.model2.CustomRuleParams) args.getSerializable(SCREENER_CUSTOM_RULE_PARAMS_INTENT_KEY));
    }

    if (args.containsKey(CUSTOM_RULE_ITEM_INTENT_KEY) && args.getSerializable(CUSTOM_RULE_ITEM_INTENT_KEY) != null) {
      target.setCustomRule((com.talvidor.marketmodule.screener.common.dialog.custom.CustomRuleItem) args.getSerializable(CUSTOM_RULE_ITEM_INTENT_KEY));
    }
  }

  /**
   * instantiate dialog from it's args
   */
  public static ScreenerRuleOperationSelectDialog newInstance(
      com.talvidor.marketmodule.screener.common.model2.CustomRuleParams screenerParams,
      com.talvidor.marketmodule.screener.common.dialog.custom.CustomRuleItem customRuleItem) {
    ScreenerRuleOperationSelectDialog dialog = new ScreenerRuleOperationSelectDialog();
    final Bundle bundle = getBundleFrom(screenerParams, customRuleItem);
    dialog.setArguments(bundle);
    return dialog;
  }

  /**
   * instantiate bundle from dialog's args
   */
  public static Bundle getBundleFrom(
      com.talvidor.marketmodule.screener.common.model2.CustomRuleParams screenerParams,
      com.talvidor.marketmodule.screener.common.dialog.custom.CustomRuleItem customRuleItem) {
    // With both arguments null the bundle is empty, and bind then calls no setter even though
    // arguments are set.
    final Bundle bundle = new Bundle();
    if (screenerParams != null) {
      bundle.putSerializable(SCREENER_CUSTOM_RULE_PARAMS_INTENT_KEY, screenerParams
      );
    }
    if (customRuleItem != null) {
      bundle.putSerializable(CUSTOM_RULE_ITEM_INTENT_KEY, customRuleItem
      );
    }
    return bundle;
  }
}
