package com.talvidor.marketmodule.screener.common.builder;

import android.os.Bundle;

/**
 * Builds the arguments for ScreenerBuildFragment and reads them back in bind: the selected rules
 * as JSON, the strategy id and name, the source, the read-only flag and the screener type.
 */
public final class ScreenerBuildFragmentLauncher {

    public static final String M_SOURCE_INTENT_KEY = "source";
    public static final String M_UPDATE_SCREENER_STRING_INTENT_KEY = "screener_json_string";
    public static final String IS_MODIFY_INTENT_KEY = "screener_is_modify";
    public static final String M_SCREENER_NAME_INTENT_KEY = "screener_name";
    public static final String M_SCREENER_ID_INTENT_KEY = "screener_id";
    public static final String M_SCREENER_TYPE_INTENT_KEY = "screener_type";

    public static void bind(ScreenerBuildFragment target) {
        Bundle bundle = target.getArguments();
        if (bundle == null) {
            return;
        }
        if (bundle.getString(M_UPDATE_SCREENER_STRING_INTENT_KEY) != null)
            target.setRulesJson(bundle.getString(M_UPDATE_SCREENER_STRING_INTENT_KEY));
        if (bundle.getString(M_SCREENER_ID_INTENT_KEY) != null)
            target.setStrategyId(bundle.getString(M_SCREENER_ID_INTENT_KEY));
        if (bundle.getString(M_SCREENER_NAME_INTENT_KEY) != null)
            target.setStrategyName(bundle.getString(M_SCREENER_NAME_INTENT_KEY));
        if (bundle.getString(M_SOURCE_INTENT_KEY) != null)
            target.setSource(bundle.getString(M_SOURCE_INTENT_KEY));
        if (bundle.containsKey(IS_MODIFY_INTENT_KEY))
            target.setReadOnly(bundle.getBoolean(IS_MODIFY_INTENT_KEY));
        if (bundle.containsKey(M_SCREENER_TYPE_INTENT_KEY))
            target.setScreenerType(bundle.getInt(M_SCREENER_TYPE_INTENT_KEY));
    }

    public static ScreenerBuildFragment newInstance(String ruleJson, String screenerId, String screenerName, String source, boolean readOnly, int screenerType) {
        ScreenerBuildFragment fragment = new ScreenerBuildFragment();
        fragment.setArguments(getBundleFrom(ruleJson, screenerId, screenerName, source, readOnly, screenerType));
        return fragment;
    }

    public static Bundle getBundleFrom(String ruleJson, String screenerId, String screenerName, String source, boolean readOnly, int screenerType) {
        Bundle bundle = new Bundle();
        if (ruleJson != null) {
            bundle.putString(M_UPDATE_SCREENER_STRING_INTENT_KEY, ruleJson);
        }
        if (screenerId != null) {
            bundle.putString(M_SCREENER_ID_INTENT_KEY, screenerId);
        }
        if (screenerName != null) {
            bundle.putString(M_SCREENER_NAME_INTENT_KEY, screenerName);
        }
        if (source != null) {
            bundle.putString(M_SOURCE_INTENT_KEY, source);
        }
        bundle.putBoolean(IS_MODIFY_INTENT_KEY, readOnly);
        bundle.putInt(M_SCREENER_TYPE_INTENT_KEY, screenerType);
        return bundle;
    }
}
