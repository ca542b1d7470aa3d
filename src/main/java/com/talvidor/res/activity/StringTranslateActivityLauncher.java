/*
 * Passes an ArrayList of ResString and an image file path to StringTranslateActivity through
 * Intent extras. getIntentFrom or startActivity writes them, and bind reads them back onto the
 * activity. Null arguments are left out of the intent. bind calls a setter only for values that
 * are present and non-null.
 */
package com.talvidor.res.activity;

import android.content.Context;
import android.content.Intent;

/**
 * Activity启动类，辅助Intent传参
 */
public final class StringTranslateActivityLauncher {
  public static final String TRANSLATE_DATA_INTENT_KEY = "com.talvidor.res.activity.translateDataIntentKey";

  public static final String IMG_FILE_PATH_INTENT_KEY = "com.talvidor.res.activity.imgFilePathIntentKey";

  public static void bind(final StringTranslateActivity activity) {
    if (activity == null) {
      return;
    }
    Intent intent = activity.getIntent();
    // The cast is unchecked; it relies on the extra holding the ArrayList type that getIntentFrom
    // wrote.
    if (intent.hasExtra(TRANSLATE_DATA_INTENT_KEY) && intent.getSerializableExtra(TRANSLATE_DATA_INTENT_KEY) != null) {
      activity.setResItems((java.util.ArrayList<com.talvidor.core.framework.resources.model.ResString>)intent.getSerializableExtra(TRANSLATE_DATA_INTENT_KEY));
    }
    if (intent.hasExtra(IMG_FILE_PATH_INTENT_KEY) && intent.getStringExtra(IMG_FILE_PATH_INTENT_KEY) != null) {
      activity.setImagePath(intent.getStringExtra(IMG_FILE_PATH_INTENT_KEY));
    }
  }

  public static Intent getIntentFrom(final Context context,
      java.util.ArrayList<com.talvidor.core.framework.resources.model.ResString> translateData,
      String imgFilePath) {
    Intent intent = new Intent(context, StringTranslateActivity.class);
    if (translateData != null) {
      intent.putExtra(TRANSLATE_DATA_INTENT_KEY, translateData);
    }
    if (imgFilePath != null) {
      intent.putExtra(IMG_FILE_PATH_INTENT_KEY, imgFilePath);
    }
    return intent;
  }

  public static void startActivity(final Context context,
      java.util.ArrayList<com.talvidor.core.framework.resources.model.ResString> translateData,
      String imgFilePath) {
    // A null context is ignored instead of throwing, so no activity starts.
    if (context == null) {
      return;
    }
    context.startActivity(getIntentFrom(context, translateData, imgFilePath));
  }
}
