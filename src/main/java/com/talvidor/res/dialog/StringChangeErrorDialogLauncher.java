/*
 * Stores a full-screen flag in the arguments Bundle of a new StringChangeErrorDialog, and bind
 * copies it back onto the fragment. bind leaves the fragment unchanged when it has no arguments or
 * the key is absent.
 */
package com.talvidor.res.dialog;

import android.os.Bundle;

/**
 * Fragment启动类，辅助Arguments传参
 */
public final class StringChangeErrorDialogLauncher {
  public static final String FULL_SCREEN_INTENT_KEY = "com.talvidor.res.dialog.fullScreenIntentKey";

  public static void bind(final StringChangeErrorDialog fragment) {
    Bundle arguments = fragment.getArguments();
    if (arguments == null) {
      return;
    }
    if (arguments.containsKey(FULL_SCREEN_INTENT_KEY)) {
      fragment.setFullScreen((boolean)arguments.getBoolean(FULL_SCREEN_INTENT_KEY));
    }
  }

  public static StringChangeErrorDialog newInstance(boolean fullScreen) {
    StringChangeErrorDialog instance = new StringChangeErrorDialog();
    Bundle bundle = getBundleFrom(fullScreen);
    instance.setArguments(bundle);
    return instance;
  }

  public static Bundle getBundleFrom(boolean fullScreen) {
    Bundle bundle = new Bundle();
    // The flag is written even when false, so a dialog made by newInstance always has the key.
    bundle.putBoolean(FULL_SCREEN_INTENT_KEY, fullScreen);
    return bundle;
  }
}
