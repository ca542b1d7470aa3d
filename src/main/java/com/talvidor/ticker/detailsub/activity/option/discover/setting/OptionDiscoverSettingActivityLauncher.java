/*
 * Passes a strategy string to OptionDiscoverSettingActivity as an Intent extra and reads it back
 * with bind. A null strategy is not added to the Intent, and bind then leaves the activity's
 * selected value unchanged.
 */
package com.talvidor.ticker.detailsub.activity.option.discover.setting;

import android.content.Context;
import android.content.Intent;

public final class OptionDiscoverSettingActivityLauncher {
    public static final String STRATEGY_INTENT_KEY = "strategy";

    public static void bind(OptionDiscoverSettingActivity target) {
        if (target == null) {
            return;
        }
        Intent intent = target.getIntent();

        // Only an extra that is present and non-null replaces the activity's selected value.
        if (intent.hasExtra(STRATEGY_INTENT_KEY) && intent.getStringExtra(STRATEGY_INTENT_KEY) != null) {
            target.setSelectedValue(intent.getStringExtra(STRATEGY_INTENT_KEY));
        }
    }

    public static Intent getIntentFrom(Context context, String strategy) {
        Intent intent = new Intent(context, OptionDiscoverSettingActivity.class);

        if (strategy != null) {
            intent.putExtra(STRATEGY_INTENT_KEY, strategy);
        }
        return intent;
    }

    public static void startActivity(Context context, String strategy) {
        // A null context starts nothing instead of failing.
        if (context == null) {
            return;
        }
        Intent intent = getIntentFrom(context, strategy);
        context.startActivity(intent);
    }
}
