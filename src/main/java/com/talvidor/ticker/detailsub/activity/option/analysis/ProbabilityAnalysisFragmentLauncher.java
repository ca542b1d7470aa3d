package com.talvidor.ticker.detailsub.activity.option.analysis;

import android.os.Bundle;

/**
 * Builds ProbabilityAnalysisFragment instances and reads their symbol and lot list (JSON) back from
 * the fragment arguments.
 */
public final class ProbabilityAnalysisFragmentLauncher {

    public static final String SYMBOL_INTENT_KEY = "symbol";

    public static final String LOT_JSON_INTENT_KEY = "lotJson";

    /**
     * Sets each value only when its key holds a non-null value; otherwise the fragment keeps what
     * it already had.
     */
    public static void bind(ProbabilityAnalysisFragment fragment) {
        Bundle args = fragment.getArguments();
        if (args == null) {
            return;
        }
        if (args.getString(SYMBOL_INTENT_KEY) != null) {
            fragment.setSymbol(args.getString(SYMBOL_INTENT_KEY));
        }
        if (args.getString(LOT_JSON_INTENT_KEY) != null) {
            fragment.setLotJson(args.getString(LOT_JSON_INTENT_KEY));
        }
    }

    public static ProbabilityAnalysisFragment newInstance(String symbol, String lotJson) {
        ProbabilityAnalysisFragment fragment = new ProbabilityAnalysisFragment();
        fragment.setArguments(getBundleFrom(symbol, lotJson));
        return fragment;
    }

    public static Bundle getBundleFrom(String symbol, String lotJson) {
        Bundle bundle = new Bundle();
        if (symbol != null) {
            bundle.putString(SYMBOL_INTENT_KEY, symbol);
        }
        if (lotJson != null) {
            bundle.putString(LOT_JSON_INTENT_KEY, lotJson);
        }
        return bundle;
    }
}
