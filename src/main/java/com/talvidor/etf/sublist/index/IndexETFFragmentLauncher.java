/*
 * Packs a page title, a source key and an optional default tab into a fragment's arguments and
 * reads them back. Both newInstance overloads build the Bundle with the matching getBundleFrom and
 * attach it. bind later copies each stored string into the fragment, with the source going to
 * setSourceKey and the default tab to setInitialTab.
 */
package com.talvidor.etf.sublist.index;

import android.os.Bundle;

public final class IndexETFFragmentLauncher {
  public static final String PAGE_TITLE_INTENT_KEY = "title";

  public static final String ETF_CARD_TAB_LIST_INTENT_KEY = "source";

  public static final String DEFAULT_INDEX_INTENT_KEY = "default_show_tab_index";

  /**
   * Returns at once when no arguments were set; each string is passed on only if its key holds a
   * non-null value.
   */
  public static void bind(IndexETFFragment fragment) {
    Bundle bundle = fragment.getArguments();

    if (bundle == null) {
      return;
    }

    if (bundle.containsKey(PAGE_TITLE_INTENT_KEY) && bundle.getString(PAGE_TITLE_INTENT_KEY) != null) {
      fragment.setTitle(bundle.getString(PAGE_TITLE_INTENT_KEY));
    }

    if (bundle.containsKey(ETF_CARD_TAB_LIST_INTENT_KEY) && bundle.getString(ETF_CARD_TAB_LIST_INTENT_KEY) != null) {
      fragment.setSourceKey(bundle.getString(ETF_CARD_TAB_LIST_INTENT_KEY));
    }

    if (bundle.containsKey(DEFAULT_INDEX_INTENT_KEY) && bundle.getString(DEFAULT_INDEX_INTENT_KEY) != null) {
      fragment.setInitialTab(bundle.getString(DEFAULT_INDEX_INTENT_KEY));
    }
  }

  public static IndexETFFragment newInstance(String title, String source, String defaultTab) {
    IndexETFFragment fragment = new IndexETFFragment();

    Bundle bundle = getBundleFrom(title, source, defaultTab);

    fragment.setArguments(bundle);

    return fragment;
  }

  /**
   * Each null argument is skipped rather than stored, e.g. a null defaultTab yields a Bundle
   * holding only title and source.
   */
  public static Bundle getBundleFrom(String title, String source, String defaultTab) {
    Bundle bundle = new Bundle();

    if (title != null) {
      bundle.putString(PAGE_TITLE_INTENT_KEY, title);
    }

    if (source != null) {
      bundle.putString(ETF_CARD_TAB_LIST_INTENT_KEY, source);
    }

    if (defaultTab != null) {
      bundle.putString(DEFAULT_INDEX_INTENT_KEY, defaultTab);
    }

    return bundle;
  }

  /**
   * Two-argument form: the default tab key is never written, so bind leaves the fragment's initial
   * tab as it was.
   */
  public static IndexETFFragment newInstance(String title, String source) {
    IndexETFFragment fragment = new IndexETFFragment();

    Bundle bundle = getBundleFrom(title, source);

    fragment.setArguments(bundle);

    return fragment;
  }

  public static Bundle getBundleFrom(String title, String source) {
    Bundle bundle = new Bundle();

    if (title != null) {
      bundle.putString(PAGE_TITLE_INTENT_KEY, title);
    }

    if (source != null) {
      bundle.putString(ETF_CARD_TAB_LIST_INTENT_KEY, source);
    }

    return bundle;
  }
}
