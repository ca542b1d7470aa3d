/*
 * Builds LearnListFragment instances whose type and search keyword travel in the fragment's
 * argument Bundle, and copies them back into the fragment with bind. getBundleFrom writes only
 * non-null values, and bind skips absent or null entries, so anything not supplied keeps the
 * fragment's own default.
 */
package com.talvidor.commonmodule.globalsearch.tab.learn;

import android.os.Bundle;

public final class LearnListFragmentLauncher {
  public static final String LEARN_TYPE_INTENT_KEY = "learn_type_id";

  public static final String SEARCH_KEY_INTENT_KEY = "learn_key";

  public static void bind(LearnListFragment instance) {
    Bundle data = instance.getArguments();
    if (data == null) return;
    // Both checks are needed because a key can be present with a null value, and in that case the
    // setter is not called.
    if(data.containsKey(LEARN_TYPE_INTENT_KEY) && data.getString(LEARN_TYPE_INTENT_KEY) != null) {
      instance.setType(data.getString(LEARN_TYPE_INTENT_KEY));
    }
    if(data.containsKey(SEARCH_KEY_INTENT_KEY) && data.getString(SEARCH_KEY_INTENT_KEY) != null) {
      instance.setKeyword(data.getString(SEARCH_KEY_INTENT_KEY));
    }
  }

  public static LearnListFragment newInstance(String type, String key) {
    LearnListFragment instance = new LearnListFragment();
    instance.setArguments(getBundleFrom(type, key));
    return instance;
  }

  public static Bundle getBundleFrom(String type, String key) {
    Bundle data = new Bundle();
    if(type != null) {
      data.putString(LEARN_TYPE_INTENT_KEY, type);
    }
    if(key != null) {
      data.putString(SEARCH_KEY_INTENT_KEY, key);
    }
    return data;
  }
}
