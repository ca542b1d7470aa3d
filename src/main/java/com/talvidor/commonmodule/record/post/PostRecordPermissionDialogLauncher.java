/*
 * Creates PostRecordPermissionDialog instances whose arguments carry one boolean, and reads that
 * value back. newInstance stores it through getBundleFrom, and bind, called on the dialog later,
 * passes the stored value to setUseAppSettings.
 */
package com.talvidor.commonmodule.record.post;

import android.os.Bundle;

public final class PostRecordPermissionDialogLauncher {

  public static final String IS_FIRST_STEP_INTENT_KEY = "com.talvidor.commonmodule.record.post.isFirstStepIntentKey";

  public static void bind(PostRecordPermissionDialog target) {
    Bundle extras = target.getArguments();
    // When there are no arguments, or the key is absent, the dialog's setting is left untouched.
    if (extras == null) {
      return;
    }
    if (extras.containsKey("com.talvidor.commonmodule.record.post.isFirstStepIntentKey")) {
        target.setUseAppSettings(extras.getBoolean("com.talvidor.commonmodule.record.post.isFirstStepIntentKey"));
    }
  }

  public static PostRecordPermissionDialog newInstance(boolean isFirstStep) {
    PostRecordPermissionDialog dialog = new PostRecordPermissionDialog();
    Bundle args = getBundleFrom(isFirstStep);
    dialog.setArguments(args);
    return dialog;
  }

  public static Bundle getBundleFrom(boolean isFirstStep) {
    Bundle extras = new Bundle();
    extras.putBoolean(IS_FIRST_STEP_INTENT_KEY, isFirstStep);
    return extras;
  }
}
