/*
 * Carries a screener name into a ScreenerNameDialog: newInstance stores the name under one key in
 * the dialog's arguments, and bind reads it back into setName once those arguments are set.
 */
package com.talvidor.marketmodule.screener.common.dialog;

import android.os.Bundle;

public final class ScreenerNameDialogLauncher {
  public static final String SCREENER_NAME_INTENT_KEY = 
      "com.talvidor.marketmodule.screener.common.dialog.screenerNameIntentKey";

  /**
   * bind field to the given dialog
   */
  public static void bind(
      ScreenerNameDialog target) {
    final Bundle args = target.getArguments();
    if (args == null) {
      return;
    }

    // A null name at creation writes no key, so setName is skipped and the dialog keeps its
    // current name.
    if (args.containsKey(SCREENER_NAME_INTENT_KEY) && args.getString(SCREENER_NAME_INTENT_KEY) != null) {
      target.setName(args.getString(SCREENER_NAME_INTENT_KEY));
    }
  }

  /**
   * instantiate dialog from it's args
   */
  public static ScreenerNameDialog newInstance(
      java.lang.String name) {
    ScreenerNameDialog dialog = new ScreenerNameDialog();
    final Bundle bundle = getBundleFrom(name);
    dialog.setArguments(bundle);
    return dialog;
  }

  /**
   * instantiate bundle from dialog's args
   */
  public static Bundle getBundleFrom(
      java.lang.String name) {
    final Bundle bundle = new Bundle();
    if (name != null) {
      bundle.putString(SCREENER_NAME_INTENT_KEY, name);
    }
    return bundle;
  }
}
