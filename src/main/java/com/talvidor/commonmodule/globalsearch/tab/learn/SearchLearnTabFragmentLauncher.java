/*
 * Packs a search text and source type into a fragment argument Bundle under package-qualified
 * keys, and restores them into a SearchLearnTabFragment through bind. newInstance attaches the
 * Bundle when it creates the fragment, so bind finds the values once the fragment reads its
 * arguments. Null inputs are left out, and bind then leaves the matching fields untouched.
 */
package com.talvidor.commonmodule.globalsearch.tab.learn;

import android.os.Bundle;

public final class SearchLearnTabFragmentLauncher {
  public static final String SEARCH_TEXT_INTENT_KEY = "com.talvidor.commonmodule.globalsearch.tab.learn.searchTextIntentKey";

  public static final String SOURCE_TYPE_INTENT_KEY = "com.talvidor.commonmodule.globalsearch.tab.learn.sourceTypeIntentKey";

  public static void bind(SearchLearnTabFragment instance) {
    Bundle data = instance.getArguments();
    // A fragment created without newInstance may have no arguments at all, and then nothing is
    // set.
    if (data == null) return;
    if(data.containsKey(SEARCH_TEXT_INTENT_KEY) && data.getString(SEARCH_TEXT_INTENT_KEY) != null) {
      instance.setKeyword(data.getString(SEARCH_TEXT_INTENT_KEY));
    }
    if(data.containsKey(SOURCE_TYPE_INTENT_KEY) && data.getString(SOURCE_TYPE_INTENT_KEY) != null) {
      instance.setType(data.getString(SOURCE_TYPE_INTENT_KEY));
    }
  }

  public static SearchLearnTabFragment newInstance(String searchText, String sourceType) {
    SearchLearnTabFragment instance = new SearchLearnTabFragment();
    // Fragment arguments have to be set before the fragment is added, so they are attached here at
    // construction.
    instance.setArguments(getBundleFrom(searchText, sourceType));
    return instance;
  }

  public static Bundle getBundleFrom(String searchText, String sourceType) {
    Bundle data = new Bundle();
    if(searchText != null) {
      data.putString(SEARCH_TEXT_INTENT_KEY, searchText);
    }
    if(sourceType != null) {
      data.putString(SOURCE_TYPE_INTENT_KEY, sourceType);
    }
    return data;
  }
}
