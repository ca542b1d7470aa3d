/*
 * Packs a user id, a tab code and a tab name into a fragment's argument bundle and later copies
 * them back onto the fragment. newInstance stores the bundle built by getBundleFrom, and bind
 * reads it back through the fragment's setters.
 */
package com.talvidor.newsHome.fragments;

import android.os.Bundle;

public final class NewsListFragmentLauncher {
  public static final String USER_UUID_INTENT_KEY = "com.talvidor.newsHome.fragments.userUuidIntentKey";

  public static final String TAB_CODE_INTENT_KEY = "com.talvidor.newsHome.fragments.tabCodeIntentKey";

  public static final String TAB_NAME_INTENT_KEY = "com.talvidor.newsHome.fragments.tabNameIntentKey";

  /**
   * Each value is copied only when its key is present with a non-null string, so missing entries
   * leave the fragment's current values. The tab code goes to setAccountType and the tab name to
   * setSourceId. With no arguments, nothing is set.
   */
  public static void bind(NewsListFragment fragment) {
    Bundle bundle = fragment.getArguments();
    if (bundle == null) {
      return;
    }
    if (bundle.containsKey(USER_UUID_INTENT_KEY) && bundle.getString(USER_UUID_INTENT_KEY) != null) {
      fragment.setUserUuid(bundle.getString(USER_UUID_INTENT_KEY));
    }
    if (bundle.containsKey(TAB_CODE_INTENT_KEY) && bundle.getString(TAB_CODE_INTENT_KEY) != null) {
      fragment.setAccountType(bundle.getString(TAB_CODE_INTENT_KEY));
    }
    if (bundle.containsKey(TAB_NAME_INTENT_KEY) && bundle.getString(TAB_NAME_INTENT_KEY) != null) {
      fragment.setSourceId(bundle.getString(TAB_NAME_INTENT_KEY));
    }
  }

  public static NewsListFragment newInstance(String userUuid, String tabCode, String tabName) {
    NewsListFragment fragment = new NewsListFragment();
    fragment.setArguments(getBundleFrom(userUuid, tabCode, tabName));
    return fragment;
  }

  /**
   * Null arguments are left out of the bundle instead of stored, which matches the presence checks
   * in bind.
   */
  public static Bundle getBundleFrom(String userUuid, String tabCode, String tabName) {
    Bundle bundle = new Bundle();
    if (userUuid != null) {
      bundle.putString(USER_UUID_INTENT_KEY, userUuid);
    }
    if (tabCode != null) {
      bundle.putString(TAB_CODE_INTENT_KEY, tabCode);
    }
    if (tabName != null) {
      bundle.putString(TAB_NAME_INTENT_KEY, tabName);
    }
    return bundle;
  }
}
