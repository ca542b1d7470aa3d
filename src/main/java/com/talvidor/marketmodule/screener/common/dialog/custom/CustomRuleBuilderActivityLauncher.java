/*
 * Builds the Intent that opens CustomRuleBuilderActivity and reads the rule parameters back out.
 * getIntentFrom adds the CustomRuleParams as a Serializable extra when they are non-null, and
 * startActivity launches that intent. bind runs on the started activity, casts the extra back and
 * passes it to setScreenerCustomRuleParams.
 */
package com.talvidor.marketmodule.screener.common.dialog.custom;

import android.content.Intent;

public final class CustomRuleBuilderActivityLauncher {
  public static final String SCREENER_CUSTOM_RULE_PARAMS_INTENT_KEY = 
      "com.talvidor.marketmodule.screener.common.dialog.custom.screenerCustomRuleParamsIntentKey";

  /**
   * bind field to the given activity
   */
  public static void bind(
      CustomRuleBuilderActivity target) {
    // The guard is on the activity itself rather than on an argument bundle, because this payload
    // travels in the intent extras.
    if (target == null) {
      return;
    }

    final Intent intent = target.getIntent();

    if (intent.hasExtra(SCREENER_CUSTOM_RULE_PARAMS_INTENT_KEY) && intent.getSerializableExtra(SCREENER_CUSTOM_RULE_PARAMS_INTENT_KEY) != null) {
      target.setScreenerCustomRuleParams((com.talvidor.marketmodule.screener.common.model2.CustomRuleParams) intent.getSerializableExtra(SCREENER_CUSTOM_RULE_PARAMS_INTENT_KEY));
    }
  }

  /**
   * instantiate intent from activity's extra data
   */
  public static Intent getIntentFrom(android.content.Context context,
      com.talvidor.marketmodule.screener.common.model2.CustomRuleParams screenerParams) {
    final Intent intent = new Intent(context, CustomRuleBuilderActivity.class);
    if (screenerParams != null) {
      intent.putExtra(SCREENER_CUSTOM_RULE_PARAMS_INTENT_KEY,
          screenerParams);
    }
    return intent;
  }

  /**
   * start activity with its extra data
   */
  public static void startActivity(android.content.Context context,
      com.talvidor.marketmodule.screener.common.model2.CustomRuleParams screenerParams) {
    // A null context makes this a silent no-op, and no intent is built.
    if (context == null) {
      return;
    }
    context.startActivity(getIntentFrom(context, screenerParams));
  }
}
