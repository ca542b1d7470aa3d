/*
 * Builds and reads the argument Bundle of ScreenerResultFragment, using the same key strings as
 * the activity launcher. newInstance attaches the Bundle from the matching getBundleFrom, and bind
 * copies each present entry into a setter on the fragment. The keys route values to setters:
 * strategyId goes to setName, strategyName under STRATEGY_INTENT_KEY goes to setRuleJson, and
 * ruleJson under M_TITLE_INTENT_KEY goes to setTitle. The isModify flag reaches setReadOnly with
 * the same true or false value.
 */
package com.talvidor.marketmodule.screener.common.result;

import android.os.Bundle;

public final class ScreenerResultFragmentLauncher {

    public static final String IS_MODIFY_INTENT_KEY = "screener_is_modify";
    public static final String M_SCREENER_TYPE_INTENT_KEY = "screener_type";
    public static final String M_SOURCE_INTENT_KEY = "source";
    public static final String M_STRATEGY_ID_INTENT_KEY = "key_strategy_id";
    public static final String M_TITLE_INTENT_KEY = "key_rule_name";
    public static final String STRATEGY_INTENT_KEY = "key_rules_map_jsonstr";

    /**
     * Returns early when the fragment has no arguments. Null or missing strings are skipped, so
     * the fragment's own values remain.
     */
    public static void bind(ScreenerResultFragment target) {
        Bundle extras = target.getArguments();
        if (extras == null) {
            return;
        }

        if (extras.containsKey(M_STRATEGY_ID_INTENT_KEY) && extras.getString(M_STRATEGY_ID_INTENT_KEY) != null) {
            target.setName(extras.getString(M_STRATEGY_ID_INTENT_KEY));
        }
        if (extras.containsKey(STRATEGY_INTENT_KEY) && extras.getString(STRATEGY_INTENT_KEY) != null) {
            target.setRuleJson(extras.getString(STRATEGY_INTENT_KEY));
        }
        if (extras.containsKey(M_TITLE_INTENT_KEY) && extras.getString(M_TITLE_INTENT_KEY) != null) {
            target.setTitle(extras.getString(M_TITLE_INTENT_KEY));
        }
        if (extras.containsKey(M_SOURCE_INTENT_KEY) && extras.getString(M_SOURCE_INTENT_KEY) != null) {
            target.setSource(extras.getString(M_SOURCE_INTENT_KEY));
        }

        // getBoolean and getInt return the stored values here, since the key check runs first.
        if (extras.containsKey(IS_MODIFY_INTENT_KEY)) {
            target.setReadOnly(extras.getBoolean(IS_MODIFY_INTENT_KEY));
        }
        if (extras.containsKey(M_SCREENER_TYPE_INTENT_KEY)) {
            target.setMode(extras.getInt(M_SCREENER_TYPE_INTENT_KEY));
        }
    }

    public static ScreenerResultFragment newInstance(String strategyId, String strategyName, String ruleJson, String source, boolean isModify, int screenerType) {
        ScreenerResultFragment fragment = new ScreenerResultFragment();
        fragment.setArguments(ScreenerResultFragmentLauncher.getBundleFrom(strategyId, strategyName, ruleJson, source, isModify, screenerType));
        return fragment;
    }

    /**
     * The four strings are added only when non-null. The flag and the screener type are always
     * written, so bind always calls setReadOnly and setMode for Bundles from this overload.
     */
    public static Bundle getBundleFrom(String strategyId, String strategyName, String ruleJson, String source, boolean isModify, int screenerType) {
        Bundle bundle = new Bundle();
        if (strategyId != null) {
            bundle.putString(M_STRATEGY_ID_INTENT_KEY, strategyId);
        }
        if (strategyName != null) {
            bundle.putString(STRATEGY_INTENT_KEY, strategyName);
        }
        if (ruleJson != null) {
            bundle.putString(M_TITLE_INTENT_KEY, ruleJson);
        }
        if (source != null) {
            bundle.putString(M_SOURCE_INTENT_KEY, source);
        }

        bundle.putBoolean(IS_MODIFY_INTENT_KEY, isModify);
        bundle.putInt(M_SCREENER_TYPE_INTENT_KEY, screenerType);
        return bundle;
    }

    /**
     * This overload writes no flag key, so bind skips setReadOnly and the fragment keeps its own
     * read-only state.
     */
    public static ScreenerResultFragment newInstance(String strategyId, String strategyName, String ruleJson, String source, int screenerType) {
        ScreenerResultFragment fragment = new ScreenerResultFragment();
        fragment.setArguments(ScreenerResultFragmentLauncher.getBundleFrom(strategyId, strategyName, ruleJson, source, screenerType));
        return fragment;
    }

    public static Bundle getBundleFrom(String strategyId, String strategyName, String ruleJson, String source, int screenerType) {
        Bundle bundle = new Bundle();
        if (strategyId != null) {
            bundle.putString(M_STRATEGY_ID_INTENT_KEY, strategyId);
        }
        if (strategyName != null) {
            bundle.putString(STRATEGY_INTENT_KEY, strategyName);
        }
        if (ruleJson != null) {
            bundle.putString(M_TITLE_INTENT_KEY, ruleJson);
        }
        if (source != null) {
            bundle.putString(M_SOURCE_INTENT_KEY, source);
        }

        // The type is written unconditionally here too, so setMode is called for either overload.
        bundle.putInt(M_SCREENER_TYPE_INTENT_KEY, screenerType);
        return bundle;
    }

}
