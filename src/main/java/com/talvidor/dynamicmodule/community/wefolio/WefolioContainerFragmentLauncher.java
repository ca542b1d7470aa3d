/*
 * Packs optional arguments into a Bundle for WefolioContainerFragment and reads them back when the
 * fragment calls bind. Every newInstance overload builds the fragment and attaches the Bundle made
 * by the getBundleFrom overload with the same parameters. The page type, identifier and parameter
 * values travel as strings and the ticker list as a Serializable. bind routes the values to
 * setters by key: the identifier goes to setFolioName and the parameter string goes to setFolioId.
 * A change to a key constant affects both the builders and bind, because both use the same
 * constants.
 */
package com.talvidor.dynamicmodule.community.wefolio;

import android.os.Bundle;

public final class WefolioContainerFragmentLauncher {
    public static final String PAGE_TYPE_INTENT_KEY = "pageType";

    public static final String CURRENT_WEFOLIO_DATA_INTENT_KEY = "current_wefolio_data";

    public static final String WEFOLIO_ID_INTENT_KEY = "wefolioId";

    public static final String WEFOLIO_PARAM_DATA_INTENT_KEY = "wefolio_param_data";

    /**
     * Returns when the fragment has no arguments. Otherwise each value is applied only if its key
     * is present and the value is non-null. With arguments from newInstance("x", null, "a", "b"),
     * this calls setFragmentType("x"), setFolioName("a") and setFolioId("b").
     */
    public static void bind(com.talvidor.dynamicmodule.community.wefolio.WefolioContainerFragment target) {
        Bundle intent = target.getArguments();
        if (intent == null) {
            return;
        }
        if (intent.containsKey(PAGE_TYPE_INTENT_KEY) && intent.getString(PAGE_TYPE_INTENT_KEY) != null) {
            target.setFragmentType(intent.getString(PAGE_TYPE_INTENT_KEY));
        }

        // The cast throws ClassCastException if a different Serializable type sits under this key.
        if (intent.containsKey(CURRENT_WEFOLIO_DATA_INTENT_KEY) && intent.getSerializable(CURRENT_WEFOLIO_DATA_INTENT_KEY) != null) {
            target.setTickerListData((com.talvidor.commonmodule.networkinterface.quoteapi.beans.wefolio.WefolioTickerListData) intent.getSerializable(CURRENT_WEFOLIO_DATA_INTENT_KEY));
        }

        // The string stored under the identifier key is handed to setFolioName.
        if (intent.containsKey(WEFOLIO_ID_INTENT_KEY) && intent.getString(WEFOLIO_ID_INTENT_KEY) != null) {
            target.setFolioName(intent.getString(WEFOLIO_ID_INTENT_KEY));
        }

        // The string stored under the parameter key is handed to setFolioId.
        if (intent.containsKey(WEFOLIO_PARAM_DATA_INTENT_KEY) && intent.getString(WEFOLIO_PARAM_DATA_INTENT_KEY) != null) {
            target.setFolioId(intent.getString(WEFOLIO_PARAM_DATA_INTENT_KEY));
        }

    }

    /**
     * Creates the fragment and attaches its arguments at once, so bind later finds every non-null
     * value given here.
     */
    public static com.talvidor.dynamicmodule.community.wefolio.WefolioContainerFragment newInstance(String pageType, com.talvidor.commonmodule.networkinterface.quoteapi.beans.wefolio.WefolioTickerListData tickerListData, String wefolioId, String paramData) {
        com.talvidor.dynamicmodule.community.wefolio.WefolioContainerFragment fragment = new com.talvidor.dynamicmodule.community.wefolio.WefolioContainerFragment();
        fragment.setArguments(getBundleFrom(pageType, tickerListData, wefolioId, paramData));
        return fragment;
    }

    /**
     * Null arguments are not written, so bind sees those keys as absent. For example,
     * getBundleFrom(null, data, null, "b") holds only the ticker list and the parameter string.
     */
    public static Bundle getBundleFrom(String pageType, com.talvidor.commonmodule.networkinterface.quoteapi.beans.wefolio.WefolioTickerListData tickerListData, String wefolioId, String paramData) {
        Bundle intent = new Bundle();
        if (pageType != null) {
            intent.putString(PAGE_TYPE_INTENT_KEY, pageType);
        }

        if (tickerListData != null) {
            intent.putSerializable(CURRENT_WEFOLIO_DATA_INTENT_KEY, tickerListData);
        }

        if (wefolioId != null) {
            intent.putString(WEFOLIO_ID_INTENT_KEY, wefolioId);
        }

        if (paramData != null) {
            intent.putString(WEFOLIO_PARAM_DATA_INTENT_KEY, paramData);
        }

        return intent;
    }

    /**
     * A bare null second argument does not compile, because it matches both this overload and the
     * three-string one. Cast it to choose an overload.
     */
    public static com.talvidor.dynamicmodule.community.wefolio.WefolioContainerFragment newInstance(String pageType, com.talvidor.commonmodule.networkinterface.quoteapi.beans.wefolio.WefolioTickerListData tickerListData, String wefolioId) {
        com.talvidor.dynamicmodule.community.wefolio.WefolioContainerFragment fragment = new com.talvidor.dynamicmodule.community.wefolio.WefolioContainerFragment();
        fragment.setArguments(getBundleFrom(pageType, tickerListData, wefolioId));
        return fragment;
    }

    /**
     * Omits the parameter key, so bind makes no setFolioId call for fragments built from this
     * Bundle.
     */
    public static Bundle getBundleFrom(String pageType, com.talvidor.commonmodule.networkinterface.quoteapi.beans.wefolio.WefolioTickerListData tickerListData, String wefolioId) {
        Bundle intent = new Bundle();
        if (pageType != null) {
            intent.putString(PAGE_TYPE_INTENT_KEY, pageType);
        }

        if (tickerListData != null) {
            intent.putSerializable(CURRENT_WEFOLIO_DATA_INTENT_KEY, tickerListData);
        }

        if (wefolioId != null) {
            intent.putString(WEFOLIO_ID_INTENT_KEY, wefolioId);
        }

        return intent;
    }

    /**
     * A bare null second argument is ambiguous with the two-string overload as well.
     */
    public static com.talvidor.dynamicmodule.community.wefolio.WefolioContainerFragment newInstance(String pageType, com.talvidor.commonmodule.networkinterface.quoteapi.beans.wefolio.WefolioTickerListData tickerListData) {
        com.talvidor.dynamicmodule.community.wefolio.WefolioContainerFragment fragment = new com.talvidor.dynamicmodule.community.wefolio.WefolioContainerFragment();
        fragment.setArguments(getBundleFrom(pageType, tickerListData));
        return fragment;
    }

    public static Bundle getBundleFrom(String pageType, com.talvidor.commonmodule.networkinterface.quoteapi.beans.wefolio.WefolioTickerListData tickerListData) {
        Bundle intent = new Bundle();
        if (pageType != null) {
            intent.putString(PAGE_TYPE_INTENT_KEY, pageType);
        }

        if (tickerListData != null) {
            intent.putSerializable(CURRENT_WEFOLIO_DATA_INTENT_KEY, tickerListData);
        }

        return intent;
    }

    /**
     * Omits the ticker list, so bind never calls setTickerListData for fragments built this way.
     */
    public static com.talvidor.dynamicmodule.community.wefolio.WefolioContainerFragment newInstance(String pageType, String wefolioId, String paramData) {
        com.talvidor.dynamicmodule.community.wefolio.WefolioContainerFragment fragment = new com.talvidor.dynamicmodule.community.wefolio.WefolioContainerFragment();
        fragment.setArguments(getBundleFrom(pageType, wefolioId, paramData));
        return fragment;
    }

    public static Bundle getBundleFrom(String pageType, String wefolioId, String paramData) {
        Bundle intent = new Bundle();
        if (pageType != null) {
            intent.putString(PAGE_TYPE_INTENT_KEY, pageType);
        }

        if (wefolioId != null) {
            intent.putString(WEFOLIO_ID_INTENT_KEY, wefolioId);
        }

        if (paramData != null) {
            intent.putString(WEFOLIO_PARAM_DATA_INTENT_KEY, paramData);
        }

        return intent;
    }

    /**
     * Carries only the page type and identifier, which bind delivers through setFragmentType and
     * setFolioName.
     */
    public static com.talvidor.dynamicmodule.community.wefolio.WefolioContainerFragment newInstance(String pageType, String wefolioId) {
        com.talvidor.dynamicmodule.community.wefolio.WefolioContainerFragment fragment = new com.talvidor.dynamicmodule.community.wefolio.WefolioContainerFragment();
        fragment.setArguments(getBundleFrom(pageType, wefolioId));
        return fragment;
    }

    public static Bundle getBundleFrom(String pageType, String wefolioId) {
        Bundle intent = new Bundle();
        if (pageType != null) {
            intent.putString(PAGE_TYPE_INTENT_KEY, pageType);
        }

        if (wefolioId != null) {
            intent.putString(WEFOLIO_ID_INTENT_KEY, wefolioId);
        }

        return intent;
    }

    /**
     * A null page type still yields an empty, non-null Bundle, so bind continues past its null
     * check but calls no setter.
     */
    public static com.talvidor.dynamicmodule.community.wefolio.WefolioContainerFragment newInstance(String pageType) {
        com.talvidor.dynamicmodule.community.wefolio.WefolioContainerFragment fragment = new com.talvidor.dynamicmodule.community.wefolio.WefolioContainerFragment();
        fragment.setArguments(getBundleFrom(pageType));
        return fragment;
    }

    public static Bundle getBundleFrom(String pageType) {
        Bundle intent = new Bundle();
        if (pageType != null) {
            intent.putString(PAGE_TYPE_INTENT_KEY, pageType);
        }

        return intent;
    }

}
