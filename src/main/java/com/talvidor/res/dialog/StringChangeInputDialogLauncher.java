/*
 * Carries a ResString to change and the last entered text into a StringChangeInputDialog through
 * its arguments Bundle. newInstance builds the dialog with the Bundle from getBundleFrom, and
 * bind, called on the fragment later, restores each value onto it. Null values are never written.
 * bind skips keys that are absent or hold null, so the matching setter is not called.
 */
package com.talvidor.res.dialog;

import android.os.Bundle;

/**
 * Fragment启动类，辅助Arguments传参
 */
public final class StringChangeInputDialogLauncher {
  public static final String CHANGE_ITEM_INTENT_KEY = "com.talvidor.res.dialog.changeItemIntentKey";

  public static final String LAST_INPUT_INTENT_KEY = "com.talvidor.res.dialog.lastInputIntentKey";

  public static void bind(final StringChangeInputDialog fragment) {
    Bundle arguments = fragment.getArguments();
    if (arguments == null) {
      return;
    }
    // The cast to ResString relies on the key having been filled by getBundleFrom; getSerializable
    // is read once for the null check and once for the value.
    if (arguments.containsKey(CHANGE_ITEM_INTENT_KEY) && arguments.getSerializable(CHANGE_ITEM_INTENT_KEY) != null) {
      fragment.setResModel((com.talvidor.core.framework.resources.model.ResString)arguments.getSerializable(CHANGE_ITEM_INTENT_KEY));
    }
    if (arguments.containsKey(LAST_INPUT_INTENT_KEY) && arguments.getString(LAST_INPUT_INTENT_KEY) != null) {
      fragment.setInitialInput(arguments.getString(LAST_INPUT_INTENT_KEY));
    }
  }

  public static StringChangeInputDialog newInstance(
      com.talvidor.core.framework.resources.model.ResString changeItem,
      String lastInput) {
    StringChangeInputDialog instance = new StringChangeInputDialog();
    Bundle bundle = getBundleFrom(changeItem, lastInput);
    instance.setArguments(bundle);
    return instance;
  }

  public static Bundle getBundleFrom(
      com.talvidor.core.framework.resources.model.ResString changeItem,
      String lastInput) {
    Bundle bundle = new Bundle();
    if (changeItem != null) {
      bundle.putSerializable(CHANGE_ITEM_INTENT_KEY, changeItem);
    }
    if (lastInput != null) {
      bundle.putString(LAST_INPUT_INTENT_KEY, lastInput);
    }
    return bundle;
  }
}
