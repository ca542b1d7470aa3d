/*
 * Carries keyword, source and type to a SearchCommonFundFragment through its argument Bundle.
 * newInstance packs the values, and bind later reads them back into the fragment through its
 * setters, so bind only sees what was set as arguments first.
 */
package com.talvidor.commonmodule.globalsearch.wealth.tab;

import android.os.Bundle;

public final class SearchCommonFundFragmentLauncher {
  public static final String KEYWORD_INTENT_KEY = "com.talvidor.commonmodule.globalsearch.wealth.tab.keywordIntentKey";

  public static final String SOURCE_INTENT_KEY = "com.talvidor.commonmodule.globalsearch.wealth.tab.sourceIntentKey";

  public static final String TYPE_INTENT_KEY = "com.talvidor.commonmodule.globalsearch.wealth.tab.typeIntentKey";

  public static void bind(SearchCommonFundFragment instance) {
    Bundle data = instance.getArguments();
    // A fragment created without arguments keeps all its current values.
    if (data == null) return;
    // Each setter runs only when its key holds a non-null string, so an absent key leaves that
    // field as the fragment already has it.
    if(data.containsKey(KEYWORD_INTENT_KEY) && data.getString(KEYWORD_INTENT_KEY) != null) {
      instance.setKeyword(data.getString(KEYWORD_INTENT_KEY));
    }
    if(data.containsKey(SOURCE_INTENT_KEY) && data.getString(SOURCE_INTENT_KEY) != null) {
      instance.setSource(data.getString(SOURCE_INTENT_KEY));
    }
    if(data.containsKey(TYPE_INTENT_KEY) && data.getString(TYPE_INTENT_KEY) != null) {
      instance.setType(data.getString(TYPE_INTENT_KEY));
    }
  }

  /**
   * type is the fund type code the list shows ("" for all funds).
   */
  public static SearchCommonFundFragment newInstance(String keyword, String source, String type) {
    SearchCommonFundFragment instance = new SearchCommonFundFragment();
    instance.setArguments(getBundleFrom(keyword, source, type));
    return instance;
  }

  /**
   * Null values are left out of the bundle rather than stored, so bind skips them, while an empty
   * type such as "" is stored and passed on.
   */
  public static Bundle getBundleFrom(String keyword, String source, String type) {
    Bundle data = new Bundle();
    if(keyword != null) {
      data.putString(KEYWORD_INTENT_KEY, keyword);
    }
    if(source != null) {
      data.putString(SOURCE_INTENT_KEY, source);
    }
    if(type != null) {
      data.putString(TYPE_INTENT_KEY, type);
    }
    return data;
  }
}
