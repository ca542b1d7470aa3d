/*
 * Packs a news item, a list of TickerData and a symbol string into a Bundle and sets it as a
 * MarketBuzzDetailDialog's arguments, then unpacks the same values back onto the dialog.
 * newInstance builds the dialog through getBundleFrom, and bind is later given that dialog and
 * reads the same three keys, calling setModel, setNewsList and setSource for each value found. A
 * null input is left out of the bundle, so bind skips the matching setter. Both directions share
 * the three key constants, so writing and reading stay in step only while they use them.
 */
package com.talvidor.marketmodule.list.view.heatmap.marketnews;

import android.os.Bundle;

import com.talvidor.commonmodule.config2.TickerData;

import java.util.ArrayList;

public final class MarketBuzzDetailDialogLauncher {

    public final static String NEWS_ITEM_INTENT_KEY = "com.talvidor.marketmodule.list.view.heatmap.marketnews.newsItemIntentKey";
    public final static String TICKER_LIST_INTENT_KEY = "com.talvidor.marketmodule.list.view.heatmap.marketnews.tickerListIntentKey";
    public final static String SYMBOL_INTENT_KEY = "com.talvidor.marketmodule.list.view.heatmap.marketnews.symbolIntentKey";
    /**
     * Returns without calling any setter when the dialog has no arguments at all.
     */
    public static void bind(MarketBuzzDetailDialog target) {
        Bundle extras = target.getArguments();
        if (extras == null) {
            return;
        }

        if (extras.containsKey(NEWS_ITEM_INTENT_KEY)) {
            // The value is fetched once to test it for null and fetched again for the setter, so a
            // key stored with a null value is ignored.
            Object extra = extras.getSerializable(NEWS_ITEM_INTENT_KEY);
            if (extra != null) {
                target.setModel((MarketBuzzItem.NewsItem) extras.getSerializable(NEWS_ITEM_INTENT_KEY));
            }
        }
        if (extras.containsKey(TICKER_LIST_INTENT_KEY)) {
            Object extra = extras.getSerializable(TICKER_LIST_INTENT_KEY);
            if (extra != null) {
                // The serialized TickerData list is cast back and handed to setNewsList.
                target.setNewsList((ArrayList<TickerData>) extras.getSerializable(TICKER_LIST_INTENT_KEY));
            }
        }
        if (extras.containsKey(SYMBOL_INTENT_KEY)) {
            // The symbol is read with getString, matching putString in getBundleFrom, and goes to
            // setSource.
            Object extra = extras.getString(SYMBOL_INTENT_KEY);
            if (extra != null) {
                target.setSource((String) extras.getString(SYMBOL_INTENT_KEY));
            }
        }
    }

    public static MarketBuzzDetailDialog newInstance(MarketBuzzItem.NewsItem model, ArrayList<TickerData> newsList, String symbol) {
        MarketBuzzDetailDialog detailDialog = new MarketBuzzDetailDialog();
        detailDialog.setArguments(getBundleFrom(model, newsList, symbol));
        return detailDialog;
    }

    public static Bundle getBundleFrom(MarketBuzzItem.NewsItem model, ArrayList<TickerData> newsList, String symbol) {
        Bundle bundle = new Bundle();
        if (model != null) {
            bundle.putSerializable(NEWS_ITEM_INTENT_KEY, model);
        }
        if (newsList != null) {
            bundle.putSerializable(TICKER_LIST_INTENT_KEY, newsList);
        }
        if (symbol != null) {
            bundle.putString(SYMBOL_INTENT_KEY, symbol);
        }
        return bundle;
    }
}
