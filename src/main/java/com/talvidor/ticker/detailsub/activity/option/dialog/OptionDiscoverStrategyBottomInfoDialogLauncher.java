/*
 * Carries up to six optional strings for an OptionDiscoverStrategyBottomInfoDialog through its
 * fragment argument Bundle. The newInstance overloads build the dialog and attach a Bundle made by
 * the matching getBundleFrom. bind later reads that Bundle and calls one setter for each value
 * that is present. Writer and reader agree only through the shared key constants. The
 * five-argument overloads are identical except that they never write the strategy key.
 */
package com.talvidor.ticker.detailsub.activity.option.dialog;

import android.os.Bundle;

/**
 * launcher of com.talvidor.ticker.detailsub.activity.option.dialog.OptionDiscoverStrategyBottomInfoDialog
 */
public final class OptionDiscoverStrategyBottomInfoDialogLauncher {
    /**
     * Both getBundleFrom and bind refer to these constants, so changing a value changes the writer
     * and the reader together.
     */
    public static final String TITLE_INTENT_KEY = "com.talvidor.ticker.detailsub.activity.option.dialog.titleIntentKey";

    public static final String FIRST_CONTENT_INTENT_KEY = "com.talvidor.ticker.detailsub.activity.option.dialog.firstContentIntentKey";

    public static final String SECOND_CONTENT_INTENT_KEY = "com.talvidor.ticker.detailsub.activity.option.dialog.secondContentIntentKey";

    public static final String FIRST_CONTENT_TITLE_INTENT_KEY = "com.talvidor.ticker.detailsub.activity.option.dialog.firstContentTitleIntentKey";

    public static final String SECOND_CONTENT_TITLE_INTENT_KEY = "com.talvidor.ticker.detailsub.activity.option.dialog.secondContentTitleIntentKey";

    public static final String STRATEGY_INTENT_KEY = "com.talvidor.ticker.detailsub.activity.option.dialog.strategyIntentKey";

    /**
     * Returns without touching the target when it has no arguments, for example a dialog built
     * with its plain constructor. Each setter runs only when its key holds a non-null string, so
     * values that are left out keep whatever the dialog already has.
     */
    public static void bind(OptionDiscoverStrategyBottomInfoDialog target) {
        Bundle _arguments = target.getArguments();
        if (_arguments == null) {
            return;
        }
        if (_arguments.containsKey(TITLE_INTENT_KEY) && _arguments.getString(TITLE_INTENT_KEY) != null) {
            target.setTitle(_arguments.getString(TITLE_INTENT_KEY));
        }
        if (_arguments.containsKey(FIRST_CONTENT_INTENT_KEY) && _arguments.getString(FIRST_CONTENT_INTENT_KEY) != null) {
            target.setFirstDescription(_arguments.getString(FIRST_CONTENT_INTENT_KEY));
        }
        if (_arguments.containsKey(SECOND_CONTENT_INTENT_KEY) && _arguments.getString(SECOND_CONTENT_INTENT_KEY) != null) {
            target.setSecondDescription(_arguments.getString(SECOND_CONTENT_INTENT_KEY));
        }
        if (_arguments.containsKey(FIRST_CONTENT_TITLE_INTENT_KEY) && _arguments.getString(FIRST_CONTENT_TITLE_INTENT_KEY) != null) {
            target.setFirstDescriptionTitle(_arguments.getString(FIRST_CONTENT_TITLE_INTENT_KEY));
        }
        if (_arguments.containsKey(SECOND_CONTENT_TITLE_INTENT_KEY) && _arguments.getString(SECOND_CONTENT_TITLE_INTENT_KEY) != null) {
            target.setSecondDescriptionTitle(_arguments.getString(SECOND_CONTENT_TITLE_INTENT_KEY));
        }
        // Only the six-argument getBundleFrom writes this key, so a dialog made by the
        // five-argument newInstance never gets setStrategy called.
        if (_arguments.containsKey(STRATEGY_INTENT_KEY) && _arguments.getString(STRATEGY_INTENT_KEY) != null) {
            target.setStrategy(_arguments.getString(STRATEGY_INTENT_KEY));
        }
    }

    /**
     * Values go into the argument Bundle rather than a constructor because Android recreates
     * fragments through the no-argument constructor and restores their arguments.
     */
    public static OptionDiscoverStrategyBottomInfoDialog newInstance(String title, String firstContent,
            String secondContent, String firstContentTitle, String secondContentTitle, String strategy) {
        OptionDiscoverStrategyBottomInfoDialog fragment_ = new OptionDiscoverStrategyBottomInfoDialog();
        Bundle bundle = getBundleFrom(title, firstContent, secondContent, firstContentTitle, secondContentTitle, strategy);
        fragment_.setArguments(bundle);
        return fragment_;
    }

    /**
     * Null parameters are left out of the Bundle instead of being stored as null. bind then finds
     * the key absent and skips that setter. Example: ("T", null, "B", null, null, "S") yields
     * three keys: title, second content and strategy.
     */
    public static Bundle getBundleFrom(String title, String firstContent, String secondContent,
            String firstContentTitle, String secondContentTitle, String strategy) {
        Bundle bundle_ = new Bundle();
        if (title != null) {
            bundle_.putString(TITLE_INTENT_KEY, title);
        }
        if (firstContent != null) {
            bundle_.putString(FIRST_CONTENT_INTENT_KEY, firstContent);
        }
        if (secondContent != null) {
            bundle_.putString(SECOND_CONTENT_INTENT_KEY, secondContent);
        }
        if (firstContentTitle != null) {
            bundle_.putString(FIRST_CONTENT_TITLE_INTENT_KEY, firstContentTitle);
        }
        if (secondContentTitle != null) {
            bundle_.putString(SECOND_CONTENT_TITLE_INTENT_KEY, secondContentTitle);
        }
        if (strategy != null) {
            bundle_.putString(STRATEGY_INTENT_KEY, strategy);
        }
        return bundle_;
    }

    /**
     * Same steps as the six-argument factory, but the Bundle has no strategy entry.
     */
    public static OptionDiscoverStrategyBottomInfoDialog newInstance(String title, String firstContent,
            String secondContent, String firstContentTitle, String secondContentTitle) {
        OptionDiscoverStrategyBottomInfoDialog fragment_ = new OptionDiscoverStrategyBottomInfoDialog();
        Bundle bundle = getBundleFrom(title, firstContent, secondContent, firstContentTitle, secondContentTitle);
        fragment_.setArguments(bundle);
        return fragment_;
    }

    /**
     * Mirrors the six-argument variant key for key, minus STRATEGY_INTENT_KEY.
     */
    public static Bundle getBundleFrom(String title, String firstContent, String secondContent,
            String firstContentTitle, String secondContentTitle) {
        Bundle bundle_ = new Bundle();
        if (title != null) {
            bundle_.putString(TITLE_INTENT_KEY, title);
        }
        if (firstContent != null) {
            bundle_.putString(FIRST_CONTENT_INTENT_KEY, firstContent);
        }
        if (secondContent != null) {
            bundle_.putString(SECOND_CONTENT_INTENT_KEY, secondContent);
        }
        if (firstContentTitle != null) {
            bundle_.putString(FIRST_CONTENT_TITLE_INTENT_KEY, firstContentTitle);
        }
        if (secondContentTitle != null) {
            bundle_.putString(SECOND_CONTENT_TITLE_INTENT_KEY, secondContentTitle);
        }
        return bundle_;
    }
}
