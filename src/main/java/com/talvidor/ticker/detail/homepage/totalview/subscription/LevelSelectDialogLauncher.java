/*
 * Packs a ticker id and a QuoteLevel into a LevelSelectDialog's argument Bundle, and reads them
 * back. newInstance builds the dialog through getBundleFrom, which leaves out null values. bind
 * returns early when the dialog has no arguments, and otherwise copies each non-null value present
 * onto the dialog.
 */
package com.talvidor.ticker.detail.homepage.totalview.subscription;

import android.os.Bundle;

import com.talvidor.ticker.detail.tab.quotes.QuoteLevel;

public final class LevelSelectDialogLauncher {
    /**
     * The writer and the reader both use these constants, so a key only has to change in one
     * place.
     */
    public final static   String TICKER_ID_INTENT_KEY= "com.talvidor.ticker.detail.homepage.totalview.subscription.tickerIdIntentKey";
    public final static   String LAST_INDEX_INTENT_KEY= "com.talvidor.ticker.detail.homepage.totalview.subscription.lastIndexIntentKey";
 public static void bind(LevelSelectDialog target) {
        Bundle savedInstanceState = target.getArguments();
        if (savedInstanceState == null) {
          return;
        }
        // A missing key and a stored null are treated alike: the setter is not called and the
        // dialog keeps its own default.
        if (savedInstanceState.containsKey(TICKER_ID_INTENT_KEY) && savedInstanceState.getString(TICKER_ID_INTENT_KEY) != null) {
          target.setTickerId((java.lang.String) savedInstanceState.getString(TICKER_ID_INTENT_KEY));
      }
        if (savedInstanceState.containsKey(LAST_INDEX_INTENT_KEY) && savedInstanceState.getSerializable(LAST_INDEX_INTENT_KEY) != null) {
            // The level becomes the dialog's initialLevel, where its selection starts.
            target.setInitialLevel((QuoteLevel) savedInstanceState.getSerializable(LAST_INDEX_INTENT_KEY));
        }
  }

    public static LevelSelectDialog newInstance(String tickerId, QuoteLevel level) {
        LevelSelectDialog fragment = new LevelSelectDialog();
        fragment.setArguments(getBundleFrom(tickerId, level));
        return fragment;
    }

    public static Bundle getBundleFrom(String tickerId, QuoteLevel level) {
        Bundle args = new Bundle();
        if(tickerId != null) {
            args.putString(TICKER_ID_INTENT_KEY, tickerId);
        }
        if(level != null) {
            args.putSerializable(LAST_INDEX_INTENT_KEY, level);
        }
        return args;
    }

}
