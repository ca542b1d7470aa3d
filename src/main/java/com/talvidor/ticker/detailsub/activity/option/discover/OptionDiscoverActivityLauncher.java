/*
 * Packs launch parameters for OptionDiscoverActivity into an Intent, and unpacks them again when
 * the activity starts. Callers use getIntentFrom or startActivity to write the extras. The
 * activity then calls bind, which reads each extra back and passes it to the matching setter. The
 * two sides share the same key strings, so the keys written here are the keys bind reads. Each
 * overload writes a different subset of the extras.
 */
package com.talvidor.ticker.detailsub.activity.option.discover;

import android.content.Context;
import android.content.Intent;

import com.talvidor.commonmodule.config2.TickerKey;

public final class OptionDiscoverActivityLauncher {
    /**
     * These constants match the string literals used in bind and getIntentFrom, but those methods
     * use the literals directly, so renaming a key means changing the constant and every literal
     * together.
     */
    public static final String M_GOAL_TYPE_INTENT_KEY = "discoverGoal";
    public static final String M_STEP_INTENT_KEY = "step";
    public static final String M_STRATEGY_INTENT_KEY = "strategy";
    public static final String M_STRATEGY_TITLE_INTENT_KEY = "strategy_title";
    public static final String M_TICKER_KEY_INTENT_KEY = "ticker";

    /**
     * Returns without doing anything when the activity is null. A setter is called only when its
     * extra exists and is non-null, so an overload that left a value out keeps the activity's own
     * default for that field.
     */
    public static void bind(OptionDiscoverActivity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = activity.getIntent();
        if (intent.hasExtra("discoverGoal") && intent.getStringExtra("discoverGoal") != null) {
            activity.setDiscoverGoal(intent.getStringExtra("discoverGoal"));
        }
        if (intent.hasExtra("ticker") && intent.getSerializableExtra("ticker") != null) {
            activity.setTicker((TickerKey) intent.getSerializableExtra("ticker"));
        }
        // Step is a primitive, so only its presence is checked. getIntExtra returns the 0 fallback
        // only if the value stored under "step" is not an int.
        if (intent.hasExtra("step")) {
            activity.setStep(intent.getIntExtra("step", 0));
        }
        if (intent.hasExtra("strategy") && intent.getStringExtra("strategy") != null) {
            activity.setStrategy(intent.getStringExtra("strategy"));
        }
        if (intent.hasExtra("strategy_title") && intent.getStringExtra("strategy_title") != null) {
            activity.setStrategyTitle(intent.getStringExtra("strategy_title"));
        }
    }

    /**
     * This is the fullest overload. A null goal, ticker, strategy or title is simply not written,
     * so bind skips that setter. Step is always written, so bind always calls setStep, even when
     * the value is 0.
     */
    public static Intent getIntentFrom(Context context, String discoverGoal, TickerKey ticker, int step, String strategy, String strategyTitle) {
        Intent intent = new Intent(context, OptionDiscoverActivity.class);
        if (discoverGoal != null) {
            intent.putExtra("discoverGoal", discoverGoal);
        }
        if (ticker != null) {
            intent.putExtra("ticker", ticker);
        }
        intent.putExtra("step", step);
        if (strategy != null) {
            intent.putExtra("strategy", strategy);
        }
        if (strategyTitle != null) {
            intent.putExtra("strategy_title", strategyTitle);
        }
        return intent;
    }

    /**
     * A null context makes this return silently without launching. Otherwise it builds the Intent
     * with the matching getIntentFrom overload and starts it.
     */
    public static void startActivity(Context context, String discoverGoal, TickerKey ticker, int step, String strategy, String strategyTitle) {
        if (context == null) {
            return;
        }
        Intent intent = getIntentFrom(context, discoverGoal, ticker, step, strategy, strategyTitle);
        context.startActivity(intent);
    }

    public static Intent getIntentFrom(Context context, String discoverGoal, TickerKey ticker, int step, String strategy) {
        Intent intent = new Intent(context, OptionDiscoverActivity.class);
        if (discoverGoal != null) {
            intent.putExtra("discoverGoal", discoverGoal);
        }
        if (ticker != null) {
            intent.putExtra("ticker", ticker);
        }
        intent.putExtra("step", step);
        if (strategy != null) {
            intent.putExtra("strategy", strategy);
        }
        return intent;
    }

    public static void startActivity(Context context, String discoverGoal, TickerKey ticker, int step, String strategy) {
        if (context == null) {
            return;
        }
        Intent intent = getIntentFrom(context, discoverGoal, ticker, step, strategy);
        context.startActivity(intent);
    }

    public static Intent getIntentFrom(Context context, String discoverGoal, TickerKey ticker, int step) {
        Intent intent = new Intent(context, OptionDiscoverActivity.class);
        if (discoverGoal != null) {
            intent.putExtra("discoverGoal", discoverGoal);
        }
        if (ticker != null) {
            intent.putExtra("ticker", ticker);
        }
        intent.putExtra("step", step);
        return intent;
    }

    public static void startActivity(Context context, String discoverGoal, TickerKey ticker, int step) {
        if (context == null) {
            return;
        }
        Intent intent = getIntentFrom(context, discoverGoal, ticker, step);
        context.startActivity(intent);
    }

    /**
     * The overloads without a step parameter never write "step". bind then skips setStep, and the
     * activity keeps whatever step value it starts with.
     */
    public static Intent getIntentFrom(Context context, String discoverGoal, TickerKey ticker, String strategy, String strategyTitle) {
        Intent intent = new Intent(context, OptionDiscoverActivity.class);
        if (discoverGoal != null) {
            intent.putExtra("discoverGoal", discoverGoal);
        }
        if (ticker != null) {
            intent.putExtra("ticker", ticker);
        }
        if (strategy != null) {
            intent.putExtra("strategy", strategy);
        }
        if (strategyTitle != null) {
            intent.putExtra("strategy_title", strategyTitle);
        }
        return intent;
    }

    public static void startActivity(Context context, String discoverGoal, TickerKey ticker, String strategy, String strategyTitle) {
        if (context == null) {
            return;
        }
        Intent intent = getIntentFrom(context, discoverGoal, ticker, strategy, strategyTitle);
        context.startActivity(intent);
    }

    public static Intent getIntentFrom(Context context, String discoverGoal, TickerKey ticker, String strategy) {
        Intent intent = new Intent(context, OptionDiscoverActivity.class);
        if (discoverGoal != null) {
            intent.putExtra("discoverGoal", discoverGoal);
        }
        if (ticker != null) {
            intent.putExtra("ticker", ticker);
        }
        if (strategy != null) {
            intent.putExtra("strategy", strategy);
        }
        return intent;
    }

    public static void startActivity(Context context, String discoverGoal, TickerKey ticker, String strategy) {
        if (context == null) {
            return;
        }
        Intent intent = getIntentFrom(context, discoverGoal, ticker, strategy);
        context.startActivity(intent);
    }

    /**
     * This is the smallest overload, and it carries only the goal and the ticker.
     */
    public static Intent getIntentFrom(Context context, String discoverGoal, TickerKey ticker) {
        Intent intent = new Intent(context, OptionDiscoverActivity.class);
        if (discoverGoal != null) {
            intent.putExtra("discoverGoal", discoverGoal);
        }
        if (ticker != null) {
            intent.putExtra("ticker", ticker);
        }
        return intent;
    }

    public static void startActivity(Context context, String discoverGoal, TickerKey ticker) {
        if (context == null) {
            return;
        }
        Intent intent = getIntentFrom(context, discoverGoal, ticker);
        context.startActivity(intent);
    }
}
