/*
 * Packs a user id, a tab code and a tab name into the argument bundle of a list fragment and
 * copies them back onto it later. newInstance attaches the bundle from getBundleFrom, and bind
 * reads it out again through the fragment's setters.
 */
package com.talvidor.newsV2Home.subFragment;

import android.os.Bundle;

public final class NewsListFragmentV2Launcher {
  public static final String USER_UUID_INTENT_KEY = "com.talvidor.newsV2Home.subFragment.userUuidIntentKey";

  public static final String TAB_CODE_INTENT_KEY = "com.talvidor.newsV2Home.subFragment.tabCodeIntentKey";

  public static final String TAB_NAME_INTENT_KEY = "com.talvidor.newsV2Home.subFragment.tabNameIntentKey";

  /**
   * Each entry is applied only when present with a non-null string. The tab code feeds setNewsType
   * and the tab name feeds setAccountId, so the key names do not match the setters. Missing
   * arguments leave the fragment untouched.
   */
  public static void bind(NewsListFragmentV2 fragment) {
    Bundle bundle = fragment.getArguments();
    if (bundle == null) {
      return;
    }
    if (bundle.containsKey(USER_UUID_INTENT_KEY) && bundle.getString(USER_UUID_INTENT_KEY) != null) {
      fragment.setUserUuid(bundle.getString(USER_UUID_INTENT_KEY));
    }
    if (bundle.containsKey(TAB_CODE_INTENT_KEY) && bundle.getString(TAB_CODE_INTENT_KEY) != null) {
      fragment.setNewsType(bundle.getString(TAB_CODE_INTENT_KEY));
    }
    if (bundle.containsKey(TAB_NAME_INTENT_KEY) && bundle.getString(TAB_NAME_INTENT_KEY) != null) {
      fragment.setAccountId(bundle.getString(TAB_NAME_INTENT_KEY));
    }
  }

  public static NewsListFragmentV2 newInstance(String userUuid, String tabCode, String tabName) {
    NewsListFragmentV2 fragment = new NewsListFragmentV2();
    fragment.setArguments(getBundleFrom(userUuid, tabCode, tabName));
    return fragment;
  }

  /**
   * Null arguments are omitted rather than stored, so bind treats them as absent and the fragment
   * keeps its current values.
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
