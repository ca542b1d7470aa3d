/*
 * Builds CustomStrategyEditFragment instances with their arguments packed into a Bundle, and reads
 * those arguments back into the fragment. Each newInstance overload calls the getBundleFrom
 * overload with the same parameters and sets the result as the fragment's arguments. bind then
 * copies the page data and ticker id out of the arguments through the fragment's setters. A null
 * input is left out of the bundle instead of being stored, so bind sees that key as absent. bind
 * has to run after the arguments are set, or it returns without changing anything.
 */
package com.talvidor.library.broker.talvidor.option.v2.fragment;

import android.os.Bundle;

import com.talvidor.library.broker.talvidor.option.v2.bean.OptionCustomStrategyPageData;

public final class CustomStrategyEditFragmentLauncher {
    /**
     * The getBundleFrom writers and bind must use the same key strings, or bind will not find the
     * values that were written.
     */
    public static final String LEG_PAGE_DATA_INTENT_KEY = "com.talvidor.library.broker.talvidor.option.v2.fragment.legPageDataIntentKey";
    public static final String TICKER_ID_INTENT_KEY = "com.talvidor.library.broker.talvidor.option.v2.fragment.tickerIdIntentKey";

    /**
     * Copies an argument only when its key exists and its value is non-null, so a missing value
     * leaves the fragment's field as it was instead of clearing it. For example, a bundle from
     * newInstance(tickerId) sets only the ticker id.
     */
    public static void bind(CustomStrategyEditFragment fragment) {
        Bundle args = fragment.getArguments();
        if (args == null) {
            return;
        }

        if (args.containsKey(LEG_PAGE_DATA_INTENT_KEY)
                && args.getSerializable(LEG_PAGE_DATA_INTENT_KEY) != null) {
            // The cast assumes this key holds an OptionCustomStrategyPageData; any other
            // Serializable stored here would throw ClassCastException.
            fragment.setPageData((OptionCustomStrategyPageData) args.getSerializable(LEG_PAGE_DATA_INTENT_KEY));
        }

        if (args.containsKey(TICKER_ID_INTENT_KEY)
                && args.getString(TICKER_ID_INTENT_KEY) != null) {
            fragment.setTickerId(args.getString(TICKER_ID_INTENT_KEY));
        }
    }

    public static CustomStrategyEditFragment newInstance(OptionCustomStrategyPageData legPageData, String tickerId) {
        CustomStrategyEditFragment fragment = new CustomStrategyEditFragment();
        fragment.setArguments(getBundleFrom(legPageData, tickerId));

        return fragment;
    }

    public static Bundle getBundleFrom(OptionCustomStrategyPageData legPageData, String tickerId) {
        Bundle result = new Bundle();
        if (legPageData != null) {
            result.putSerializable(LEG_PAGE_DATA_INTENT_KEY, legPageData);
        }
        if (tickerId != null) {
            result.putString(TICKER_ID_INTENT_KEY, tickerId);
        }

        return result;
    }

    public static CustomStrategyEditFragment newInstance(OptionCustomStrategyPageData pageData) {
        CustomStrategyEditFragment fragment = new CustomStrategyEditFragment();
        fragment.setArguments(getBundleFrom(pageData));

        return fragment;
    }

    public static Bundle getBundleFrom(OptionCustomStrategyPageData pageData) {
        Bundle result = new Bundle();
        if (pageData != null) {
            result.putSerializable(LEG_PAGE_DATA_INTENT_KEY, pageData);
        }

        return result;
    }

    public static CustomStrategyEditFragment newInstance(String tickerId) {
        CustomStrategyEditFragment fragment = new CustomStrategyEditFragment();
        fragment.setArguments(getBundleFrom(tickerId));

        return fragment;
    }

    public static Bundle getBundleFrom(String tickerId) {
        Bundle result = new Bundle();
        if (tickerId != null) {
            result.putString(TICKER_ID_INTENT_KEY, tickerId);
        }

        return result;
    }

    /**
     * No arguments are set, so getArguments() returns null and bind returns at once.
     */
    public static CustomStrategyEditFragment newInstance() {
        return new CustomStrategyEditFragment();
    }

    /**
     * Returns an empty bundle, the same result as getBundleFrom(null, null).
     */
    public static Bundle getBundleFrom() {
        Bundle result = new Bundle();

        return result;
    }
}
