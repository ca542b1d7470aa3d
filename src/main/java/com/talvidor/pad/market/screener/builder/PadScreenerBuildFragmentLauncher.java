/*
 * Packs a screener's rule JSON, id, name, source, a read-only flag and an integer screener type
 * into a fragment argument Bundle, and unpacks it onto a ScreenerBuildFragment. Each newInstance
 * overload builds the fragment and attaches the Bundle from the getBundleFrom overload with the
 * same parameters. bind is then called with that fragment to copy the arguments into its setters.
 * Strings are written only when non-null, and the boolean only by the overloads that take one, so
 * bind checks each key before reading and leaves the matching setter uncalled when a key is
 * absent.
 */
package com.talvidor.pad.market.screener.builder;

import com.talvidor.marketmodule.screener.common.builder.ScreenerBuildFragment;
import android.os.Bundle;

/**
 * Builds the arguments for ScreenerBuildFragment and reads them back in bind. Every
 * getBundleFrom overload must write the same keys that bind reads.
 */
public final class PadScreenerBuildFragmentLauncher {


    /**
     * These constants hold the same strings that bind and getBundleFrom write as literals, so
     * renaming a key means changing the constant and every literal together.
     */
    public static final String M_SOURCE_INTENT_KEY = "source";
    public static final String M_UPDATE_SCREENER_STRING_INTENT_KEY = "screener_json_string";
    public static final String IS_MODIFY_INTENT_KEY = "screener_is_modify";
    public static final String M_SCREENER_NAME_INTENT_KEY = "screener_name";
    public static final String M_SCREENER_ID_INTENT_KEY = "screener_id";
    public static final String M_SCREENER_TYPE_INTENT_KEY = "screener_type";

    /**
     * Reads the fragment's own arguments and returns without calling any setter when none are
     * attached. A string setter is skipped when its key is missing or maps to null, so the
     * fragment keeps its defaults for those fields.
     */
    public static void bind(ScreenerBuildFragment target) {
        Bundle bundle = target.getArguments();
        if (bundle == null) {
            return;
        }
        if (bundle.containsKey("screener_json_string") && bundle.getString("screener_json_string") != null)
            target.setRulesJson(bundle.getString("screener_json_string"));
        if (bundle.containsKey("screener_id") && bundle.getString("screener_id") != null)
            target.setStrategyId(bundle.getString("screener_id"));
        if (bundle.containsKey("screener_name") && bundle.getString("screener_name") != null)
            target.setStrategyName(bundle.getString("screener_name"));
        if (bundle.containsKey("source") && bundle.getString("source") != null)
            target.setSource(bundle.getString("source"));
        // The boolean stored under this key is the exitWithoutPrompt argument and is passed to
        // setReadOnly. The overloads without that argument omit the key, so setReadOnly is not
        // called for them.
        if (bundle.containsKey("screener_is_modify"))
            target.setReadOnly(bundle.getBoolean("screener_is_modify"));
        // Every getBundleFrom overload writes the type, so bind always sets the screener type for
        // fragments built here.
        if (bundle.containsKey("screener_type"))
            target.setScreenerType(bundle.getInt("screener_type"));

    }

    /**
     * Builds the fragment with the full argument set; pass null for any string that should stay
     * unset.
     */
    public static ScreenerBuildFragment newInstance(String ruleJson, String screenerId, String screenerName, String source, boolean exitWithoutPrompt, int screenerType) {
        ScreenerBuildFragment fragment = new ScreenerBuildFragment();
        fragment.setArguments(getBundleFrom(ruleJson, screenerId, screenerName, source, exitWithoutPrompt, screenerType));
        return fragment;
    }

    public static Bundle getBundleFrom(String ruleJson, String screenerId, String screenerName, String source, boolean exitWithoutPrompt, int screenerType) {
        Bundle bundle = new Bundle();
        if (ruleJson != null) {
            bundle.putString("screener_json_string", ruleJson);
        }
        if (screenerId != null) {
            bundle.putString("screener_id", screenerId);
        }
        if (screenerName != null) {
            bundle.putString("screener_name", screenerName);
        }
        if (source != null) {
            bundle.putString("source", source);
        }
        bundle.putBoolean("screener_is_modify", exitWithoutPrompt);
        bundle.putInt("screener_type", screenerType);

        return bundle;
    }

    public static ScreenerBuildFragment newInstance(String ruleJson, String screenerId, String screenerName, String source, int screenerType) {
        ScreenerBuildFragment fragment = new ScreenerBuildFragment();
        fragment.setArguments(getBundleFrom(ruleJson, screenerId, screenerName, source, screenerType));
        return fragment;
    }

    /**
     * Same as the full overload but without the boolean: for example (json, "7", null, "home", 2)
     * yields keys for the JSON, id, source and type only.
     */
    public static Bundle getBundleFrom(String ruleJson, String screenerId, String screenerName, String source, int screenerType) {
        Bundle bundle = new Bundle();
        if (ruleJson != null) {
            bundle.putString("screener_json_string", ruleJson);
        }
        if (screenerId != null) {
            bundle.putString("screener_id", screenerId);
        }
        if (screenerName != null) {
            bundle.putString("screener_name", screenerName);
        }
        if (source != null) {
            bundle.putString("source", source);
        }
        bundle.putInt("screener_type", screenerType);

        return bundle;
    }

    public static ScreenerBuildFragment newInstance(String ruleJson, String screenerId, String screenerName, boolean exitWithoutPrompt, int screenerType) {
        ScreenerBuildFragment fragment = new ScreenerBuildFragment();
        fragment.setArguments(getBundleFrom(ruleJson, screenerId, screenerName, exitWithoutPrompt, screenerType));
        return fragment;
    }

    /**
     * Omits the source key, so bind leaves the fragment's source unset.
     */
    public static Bundle getBundleFrom(String ruleJson, String screenerId, String screenerName, boolean exitWithoutPrompt, int screenerType) {
        Bundle bundle = new Bundle();
        if (ruleJson != null) {
            bundle.putString("screener_json_string", ruleJson);
        }
        if (screenerId != null) {
            bundle.putString("screener_id", screenerId);
        }
        if (screenerName != null) {
            bundle.putString("screener_name", screenerName);
        }
        bundle.putBoolean("screener_is_modify", exitWithoutPrompt);
        bundle.putInt("screener_type", screenerType);

        return bundle;
    }

    public static ScreenerBuildFragment newInstance(String ruleJson, String screenerId, String screenerName, int screenerType) {
        ScreenerBuildFragment fragment = new ScreenerBuildFragment();
        fragment.setArguments(getBundleFrom(ruleJson, screenerId, screenerName, screenerType));
        return fragment;
    }

    /**
     * Smallest set: only the non-null rule JSON, id and name, plus the type, which is always
     * present.
     */
    public static Bundle getBundleFrom(String ruleJson, String screenerId, String screenerName, int screenerType) {
        Bundle bundle = new Bundle();
        if (ruleJson != null) {
            bundle.putString("screener_json_string", ruleJson);
        }
        if (screenerId != null) {
            bundle.putString("screener_id", screenerId);
        }
        if (screenerName != null) {
            bundle.putString("screener_name", screenerName);
        }
        bundle.putInt("screener_type", screenerType);

        return bundle;
    }

}
