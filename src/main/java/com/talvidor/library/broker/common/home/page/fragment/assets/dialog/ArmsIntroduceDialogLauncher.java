/*
 * Builds the argument Bundle for ArmsIntroduceDialog and later copies it back onto the dialog. The
 * newInstance and getBundleFrom overloads store the title and content strings under the two fixed
 * keys below and skip any null value. bind reads whichever keys are present and passes them to the
 * dialog's setters, so it only has an effect once the fragment holds these arguments.
 */
package com.talvidor.library.broker.common.home.page.fragment.assets.dialog;

import android.os.Bundle;

/**
 * Dialog fragment launcher.
 */
public final class ArmsIntroduceDialogLauncher {
  public static final String TITLE_STR_INTENT_KEY = "com.talvidor.library.broker.common.home.page.fragment.assets.dialog.titleStrIntentKey";

  public static final String CONTENT_STR_INTENT_KEY = "com.talvidor.library.broker.common.home.page.fragment.assets.dialog.contentStrIntentKey";

  /**
   * Bind arguments from bundle to fields.
   *
   * @param instance the dialog fragment whose arguments are bound.
   */
  public static void bind(ArmsIntroduceDialog instance) {
    Bundle bundle = instance.getArguments();
    // Without arguments there is nothing to copy, and the dialog keeps whatever title and content
    // it already has.
    if (bundle == null) {
      return;
    }
    // A key that is present but holds a null value is also skipped, so setTitle is never called
    // with null from here.
    if (bundle.containsKey(TITLE_STR_INTENT_KEY) && bundle.getString(TITLE_STR_INTENT_KEY) != null) {
      instance.setTitle(bundle.getString(TITLE_STR_INTENT_KEY));
    }
    if (bundle.containsKey(CONTENT_STR_INTENT_KEY) && bundle.getString(CONTENT_STR_INTENT_KEY) != null) {
      instance.setContent(bundle.getString(CONTENT_STR_INTENT_KEY));
    }
  }

  public static ArmsIntroduceDialog newInstance(String titleStr, String contentStr) {
    ArmsIntroduceDialog fragment = new ArmsIntroduceDialog();
    Bundle bundle = new Bundle();
    if (titleStr != null) {
      bundle.putString(TITLE_STR_INTENT_KEY, titleStr);
    }
    if (contentStr != null) {
      bundle.putString(CONTENT_STR_INTENT_KEY, contentStr);
    }
    fragment.setArguments(bundle);
    return fragment;
  }

  /**
   * Builds the same bundle as the two-argument newInstance but creates no fragment.
   */
  public static Bundle getBundleFrom(String titleStr, String contentStr) {
    Bundle bundle = new Bundle();
    if (titleStr != null) {
      bundle.putString(TITLE_STR_INTENT_KEY, titleStr);
    }
    if (contentStr != null) {
      bundle.putString(CONTENT_STR_INTENT_KEY, contentStr);
    }
    return bundle;
  }

  public static ArmsIntroduceDialog newInstance(String titleStr) {
    ArmsIntroduceDialog fragment = new ArmsIntroduceDialog();
    Bundle bundle = new Bundle();
    if (titleStr != null) {
      bundle.putString(TITLE_STR_INTENT_KEY, titleStr);
    }
    fragment.setArguments(bundle);
    return fragment;
  }

  public static Bundle getBundleFrom(String titleStr) {
    Bundle bundle = new Bundle();
    if (titleStr != null) {
      bundle.putString(TITLE_STR_INTENT_KEY, titleStr);
    }
    return bundle;
  }

  /**
   * No arguments are set here, so getArguments returns null and bind returns without calling
   * either setter.
   */
  public static ArmsIntroduceDialog newInstance() {
    return new ArmsIntroduceDialog();
  }

  public static Bundle getBundleFrom() {
    Bundle bundle = new Bundle();
    return bundle;
  }
}
