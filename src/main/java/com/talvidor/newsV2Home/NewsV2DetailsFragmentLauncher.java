/*
 * Stores a user id and a user name in the argument bundle of a details fragment and copies them
 * back later. Both newInstance overloads attach a bundle from the matching getBundleFrom, and bind
 * reads it into the fragment's setters.
 */
package com.talvidor.newsV2Home;

import android.os.Bundle;

public final class NewsV2DetailsFragmentLauncher {
  public static final String USER_UUID_INTENT_KEY = "key_news_id";

  public static final String USER_NAME_INTENT_KEY = "com.talvidor.newsV2Home.userNameIntentKey";

  /**
   * A value is applied only when its key holds a non-null string; the user id goes to setUserUuid
   * and the user name to setPageSource. A fragment without arguments is left unchanged.
   */
  public static void bind(NewsV2DetailsFragment fragment) {
    Bundle bundle = fragment.getArguments();
    if (bundle == null) {
      return;
    }
    if (bundle.containsKey(USER_UUID_INTENT_KEY) && bundle.getString(USER_UUID_INTENT_KEY) != null) {
      fragment.setUserUuid(bundle.getString(USER_UUID_INTENT_KEY));
    }
    if (bundle.containsKey(USER_NAME_INTENT_KEY) && bundle.getString(USER_NAME_INTENT_KEY) != null) {
      fragment.setPageSource(bundle.getString(USER_NAME_INTENT_KEY));
    }
  }

  public static NewsV2DetailsFragment newInstance(String userUuid, String userName) {
    NewsV2DetailsFragment fragment = new NewsV2DetailsFragment();
    fragment.setArguments(getBundleFrom(userUuid, userName));
    return fragment;
  }

  /**
   * Null arguments are omitted, so bind skips them and the fragment keeps its defaults.
   */
  public static Bundle getBundleFrom(String userUuid, String userName) {
    Bundle bundle = new Bundle();
    if (userUuid != null) {
      bundle.putString(USER_UUID_INTENT_KEY, userUuid);
    }
    if (userName != null) {
      bundle.putString(USER_NAME_INTENT_KEY, userName);
    }
    return bundle;
  }

  /**
   * This overload builds a bundle with only the user id, so bind leaves the page source as it was.
   */
  public static NewsV2DetailsFragment newInstance(String userUuid) {
    NewsV2DetailsFragment fragment = new NewsV2DetailsFragment();
    fragment.setArguments(getBundleFrom(userUuid));
    return fragment;
  }

  public static Bundle getBundleFrom(String userUuid) {
    Bundle bundle = new Bundle();
    if (userUuid != null) {
      bundle.putString(USER_UUID_INTENT_KEY, userUuid);
    }
    return bundle;
  }
}
