/*
 * Passes an image file path to a StringShowScreenImageDialog through its arguments Bundle.
 * newInstance stores the path, and bind reads it back into the fragment. A null path is not
 * stored, so the dialog gets an empty Bundle and bind calls no setter.
 */
package com.talvidor.res.dialog;

import android.os.Bundle;

/**
 * Fragment启动类，辅助Arguments传参
 */
public final class StringShowScreenImageDialogLauncher {
  public static final String IMG_FILE_PATH_INTENT_KEY = "com.talvidor.res.dialog.imgFilePathIntentKey";

  public static void bind(final StringShowScreenImageDialog fragment) {
    Bundle arguments = fragment.getArguments();
    if (arguments == null) {
      // Returns early when the fragment has no arguments Bundle.
      return;
    }
    if (arguments.containsKey(IMG_FILE_PATH_INTENT_KEY) && arguments.getString(IMG_FILE_PATH_INTENT_KEY) != null) {
      fragment.setImagePath(arguments.getString(IMG_FILE_PATH_INTENT_KEY));
    }
  }

  public static StringShowScreenImageDialog newInstance(
      String imgFilePath) {
    StringShowScreenImageDialog instance = new StringShowScreenImageDialog();
    Bundle bundle = getBundleFrom(imgFilePath);
    instance.setArguments(bundle);
    return instance;
  }

  public static Bundle getBundleFrom(
      String imgFilePath) {
    Bundle bundle = new Bundle();
    if (imgFilePath != null) {
      bundle.putString(IMG_FILE_PATH_INTENT_KEY, imgFilePath);
    }
    return bundle;
  }
}
