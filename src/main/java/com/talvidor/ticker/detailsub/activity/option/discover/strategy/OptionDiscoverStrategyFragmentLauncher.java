/*
 * Packs a discover goal and a symbol string into an OptionDiscoverStrategyFragment's argument
 * Bundle and copies them back onto the fragment. newInstance attaches the bundle from
 * getBundleFrom. bind passes the goal to setStrategyType and the symbol to setExpireDate. Null
 * values are not stored, and bind skips entries that are missing or null.
 */
package com.talvidor.ticker.detailsub.activity.option.discover.strategy;

import android.os.Bundle;

public final class OptionDiscoverStrategyFragmentLauncher {
    /**
     * These keys are plain and unprefixed, so no other value in the same arguments Bundle may use
     * discoverGoal or tickerDisSymbol.
     */
    public static final String M_GOAL_TYPE_INTENT_KEY = "discoverGoal";

    public static final String M_TICKER_DIS_SYMBOL_INTENT_KEY = "tickerDisSymbol";

    public static void bind(OptionDiscoverStrategyFragment target) {
        Bundle arguments = target.getArguments();
        // No bundle is attached, so the fragment keeps its current values.
        if (arguments == null) {
            return;
        }
        if (arguments.containsKey(M_GOAL_TYPE_INTENT_KEY) && arguments.getString(M_GOAL_TYPE_INTENT_KEY) != null) {
            target.setStrategyType(arguments.getString(M_GOAL_TYPE_INTENT_KEY));
        }
        if (arguments.containsKey(M_TICKER_DIS_SYMBOL_INTENT_KEY) && arguments.getString(M_TICKER_DIS_SYMBOL_INTENT_KEY) != null) {
            target.setExpireDate(arguments.getString(M_TICKER_DIS_SYMBOL_INTENT_KEY));
        }
    }

    public static OptionDiscoverStrategyFragment newInstance(String mGoalType, String mTickerDisSymbol) {
        OptionDiscoverStrategyFragment fragment = new OptionDiscoverStrategyFragment();
        Bundle bundle = getBundleFrom(mGoalType, mTickerDisSymbol);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static Bundle getBundleFrom(String mGoalType, String mTickerDisSymbol) {
        Bundle bundle = new Bundle();

        if (mGoalType != null) {
            bundle.putString(M_GOAL_TYPE_INTENT_KEY, mGoalType);
        }
        if (mTickerDisSymbol != null) {
            bundle.putString(M_TICKER_DIS_SYMBOL_INTENT_KEY, mTickerDisSymbol);
        }
        return bundle;
    }
}
