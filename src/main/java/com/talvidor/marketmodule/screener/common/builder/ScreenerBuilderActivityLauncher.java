package com.talvidor.marketmodule.screener.common.builder;

import android.content.Intent;

/**
 * Passes the screener to edit (its rules, id and name), the source, the modify flag and the
 * screener type to ScreenerBuilderActivity as intent extras, and reads them back in bind.
 */
public final class ScreenerBuilderActivityLauncher {
  public static final String SCREENER_NAME_INTENT_KEY =
      "com.talvidor.marketmodule.screener.common.builder.screenerNameIntentKey";
  public static final String SCREENER_ID_INTENT_KEY =
      "com.talvidor.marketmodule.screener.common.builder.screenerIdIntentKey";
  public static final String PAGE_TAG_INTENT_KEY =
      "com.talvidor.marketmodule.screener.common.builder.pageTagIntentKey";
  public static final String SOURCE_TYPE_INTENT_KEY =
      "com.talvidor.marketmodule.screener.common.builder.sourceTypeIntentKey";
  public static final String IS_MODIFY_INTENT_KEY =
      "com.talvidor.marketmodule.screener.common.builder.isModifyIntentKey";
  public static final String SCREENER_TYPE_INTENT_KEY =
      "com.talvidor.marketmodule.screener.common.builder.screenerTypeIntentKey";

  /**
   * bind field to the given activity
   */
  public static void bind(ScreenerBuilderActivity target) {
    if (target == null) {
      return;
    }
    final Intent intent = target.getIntent();
    if (intent.getStringExtra(SCREENER_NAME_INTENT_KEY) != null) {
      target.setScreenerName(intent.getStringExtra(SCREENER_NAME_INTENT_KEY));
    }
    if (intent.getStringExtra(SCREENER_ID_INTENT_KEY) != null) {
      target.setScreenerId(intent.getStringExtra(SCREENER_ID_INTENT_KEY));
    }
    if (intent.getStringExtra(PAGE_TAG_INTENT_KEY) != null) {
      target.setPageTag(intent.getStringExtra(PAGE_TAG_INTENT_KEY));
    }
    if (intent.getStringExtra(SOURCE_TYPE_INTENT_KEY) != null) {
      target.setSourceType(intent.getStringExtra(SOURCE_TYPE_INTENT_KEY));
    }
    if (intent.hasExtra(IS_MODIFY_INTENT_KEY)) {
      target.setModify(intent.getBooleanExtra(IS_MODIFY_INTENT_KEY, false));
    }
    if (intent.getStringExtra(SCREENER_TYPE_INTENT_KEY) != null) {
      target.setScreenerType(intent.getStringExtra(SCREENER_TYPE_INTENT_KEY));
    }
  }

  /**
   * instantiate intent from activity's extra data
   */
  public static Intent getIntentFrom(android.content.Context context, String screenerName,
      String screenerId, String pageTag, String sourceType, boolean isModify, String screenerType) {
    final Intent intent = new Intent(context, ScreenerBuilderActivity.class);
    if (screenerName != null) {
      intent.putExtra(SCREENER_NAME_INTENT_KEY, screenerName);
    }
    if (screenerId != null) {
      intent.putExtra(SCREENER_ID_INTENT_KEY, screenerId);
    }
    if (pageTag != null) {
      intent.putExtra(PAGE_TAG_INTENT_KEY, pageTag);
    }
    if (sourceType != null) {
      intent.putExtra(SOURCE_TYPE_INTENT_KEY, sourceType);
    }
    intent.putExtra(IS_MODIFY_INTENT_KEY, isModify);
    if (screenerType != null) {
      intent.putExtra(SCREENER_TYPE_INTENT_KEY, screenerType);
    }
    return intent;
  }

  /**
   * start activity with its extra data
   */
  public static void startActivity(android.content.Context context, String screenerName,
      String screenerId, String pageTag, String sourceType, boolean isModify, String screenerType) {
    // A null context starts nothing and raises no error.
    if (context == null) {
      return;
    }
    context.startActivity(getIntentFrom(context, screenerName, screenerId, pageTag, sourceType,
        isModify, screenerType));
  }
}
