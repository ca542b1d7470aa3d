/*
 * Packs optional arguments into a Bundle for WefolioContainerDialogFragment and unpacks them
 * again. Each newInstance overload creates the fragment and attaches the Bundle from the
 * getBundleFrom overload with the same parameter list. Later the fragment calls bind, which reads
 * the four keys back and passes each present, non-null value to its setter. The page type,
 * identifier and parameter values are stored as strings and the ticker list as a Serializable, so
 * bind must use the matching Bundle getters. The three keys shared with the activity launcher have
 * the same string values here.
 */
package com.talvidor.dynamicmodule.community.wefolio;

import android.os.Bundle;

public final class WefolioContainerDialogFragmentLauncher {
    public static final String PAGE_TYPE_INTENT_KEY = "pageType";

    public static final String CURRENT_WEFOLIO_DATA_INTENT_KEY = "current_wefolio_data";

    public static final String WEFOLIO_PARAM_DATA_INTENT_KEY = "wefolio_param_data";

    public static final String WEFOLIO_ID_INTENT_KEY = "wefolioId";

    /**
     * Returns early when no arguments were set, as for a fragment created with its constructor
     * instead of newInstance. A key is applied only when it is present and non-null. With
     * arguments from newInstance("x", "id"), only setFragmentType("x") and setExtraInfo("id") run.
     */
    public static void bind(com.talvidor.dynamicmodule.community.wefolio.WefolioContainerDialogFragment target) {
        Bundle intent = target.getArguments();
        if (intent == null) {
            return;
        }
        if (intent.containsKey(PAGE_TYPE_INTENT_KEY) && intent.getString(PAGE_TYPE_INTENT_KEY) != null) {
            target.setFragmentType(intent.getString(PAGE_TYPE_INTENT_KEY));
        }

        // The cast throws ClassCastException if some other Serializable was stored under this key.
        if (intent.containsKey(CURRENT_WEFOLIO_DATA_INTENT_KEY) && intent.getSerializable(CURRENT_WEFOLIO_DATA_INTENT_KEY) != null) {
            target.setTickerListData((com.talvidor.commonmodule.networkinterface.quoteapi.beans.wefolio.WefolioTickerListData) intent.getSerializable(CURRENT_WEFOLIO_DATA_INTENT_KEY));
        }

        // The string stored under the identifier key is delivered to the fragment through
        // setExtraInfo.
        if (intent.containsKey(WEFOLIO_ID_INTENT_KEY) && intent.getString(WEFOLIO_ID_INTENT_KEY) != null) {
            target.setExtraInfo(intent.getString(WEFOLIO_ID_INTENT_KEY));
        }

        // The parameter string is delivered through setFolioSummary.
        if (intent.containsKey(WEFOLIO_PARAM_DATA_INTENT_KEY) && intent.getString(WEFOLIO_PARAM_DATA_INTENT_KEY) != null) {
            target.setFolioSummary(intent.getString(WEFOLIO_PARAM_DATA_INTENT_KEY));
        }

    }

    /**
     * Creates the fragment with its arguments already attached, so a later bind call finds every
     * non-null value passed here.
     */
    public static com.talvidor.dynamicmodule.community.wefolio.WefolioContainerDialogFragment newInstance(String pageType, com.talvidor.commonmodule.networkinterface.quoteapi.beans.wefolio.WefolioTickerListData tickerListData, String wefolioId, String paramData) {
        com.talvidor.dynamicmodule.community.wefolio.WefolioContainerDialogFragment fragment = new com.talvidor.dynamicmodule.community.wefolio.WefolioContainerDialogFragment();
        fragment.setArguments(getBundleFrom(pageType, tickerListData, wefolioId, paramData));
        return fragment;
    }

    /**
     * Any argument may be null, and a null is left out of the Bundle. For example,
     * getBundleFrom("p", null, "7", null) yields a Bundle holding only the page type and
     * identifier keys.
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
     * Passing a bare null as the second argument does not compile, because it matches both this
     * overload and the one taking three strings. Cast the null to choose one.
     */
    public static com.talvidor.dynamicmodule.community.wefolio.WefolioContainerDialogFragment newInstance(String pageType, com.talvidor.commonmodule.networkinterface.quoteapi.beans.wefolio.WefolioTickerListData tickerListData, String wefolioId) {
        com.talvidor.dynamicmodule.community.wefolio.WefolioContainerDialogFragment fragment = new com.talvidor.dynamicmodule.community.wefolio.WefolioContainerDialogFragment();
        fragment.setArguments(getBundleFrom(pageType, tickerListData, wefolioId));
        return fragment;
    }

    /**
     * Omits the parameter key, so setFolioSummary is not called for fragments built from this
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
     * A bare null second argument is ambiguous here too, because it matches both this overload and
     * the two-string one.
     */
    public static com.talvidor.dynamicmodule.community.wefolio.WefolioContainerDialogFragment newInstance(String pageType, com.talvidor.commonmodule.networkinterface.quoteapi.beans.wefolio.WefolioTickerListData tickerListData) {
        com.talvidor.dynamicmodule.community.wefolio.WefolioContainerDialogFragment fragment = new com.talvidor.dynamicmodule.community.wefolio.WefolioContainerDialogFragment();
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
     * Leaves out the ticker list, so bind never calls setTickerListData for fragments made this
     * way.
     */
    public static com.talvidor.dynamicmodule.community.wefolio.WefolioContainerDialogFragment newInstance(String pageType, String wefolioId, String paramData) {
        com.talvidor.dynamicmodule.community.wefolio.WefolioContainerDialogFragment fragment = new com.talvidor.dynamicmodule.community.wefolio.WefolioContainerDialogFragment();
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
     * Carries only the page type and identifier. The fragment therefore receives only
     * setFragmentType and setExtraInfo calls.
     */
    public static com.talvidor.dynamicmodule.community.wefolio.WefolioContainerDialogFragment newInstance(String pageType, String wefolioId) {
        com.talvidor.dynamicmodule.community.wefolio.WefolioContainerDialogFragment fragment = new com.talvidor.dynamicmodule.community.wefolio.WefolioContainerDialogFragment();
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
     * With a null page type the fragment still gets an empty, non-null Bundle. In that case bind
     * does not return early, but it calls no setter.
     */
    public static com.talvidor.dynamicmodule.community.wefolio.WefolioContainerDialogFragment newInstance(String pageType) {
        com.talvidor.dynamicmodule.community.wefolio.WefolioContainerDialogFragment fragment = new com.talvidor.dynamicmodule.community.wefolio.WefolioContainerDialogFragment();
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
