/*
 * Starts ScreenerResultActivity with its extras and reads them back. Each startActivity overload
 * builds its Intent with the matching getIntentFrom and launches it from the given Context. bind,
 * called on the running activity, copies each present extra into a setter. Parameters and setters
 * pair up through the keys: strategyName travels under STRATEGY_INTENT_KEY and reaches setSortKey,
 * and ruleJsonPath travels under M_TITLE_INTENT_KEY and reaches setChannel.
 */
package com.talvidor.marketmodule.screener.common.result;

import android.content.Context;
import android.content.Intent;

public final class ScreenerResultActivityLauncher {

    public static final String IS_MODIFY_INTENT_KEY = "screener_is_modify";
    public static final String M_SCREENER_TYPE_INTENT_KEY = "screener_type";
    public static final String M_SOURCE_INTENT_KEY = "source";
    public static final String M_STRATEGY_ID_INTENT_KEY = "key_strategy_id";
    public static final String M_TITLE_INTENT_KEY = "key_rule_name";
    public static final String STRATEGY_INTENT_KEY = "key_rules_map_jsonstr";

    /**
     * A null activity is ignored. Otherwise each string extra is applied only when present and
     * non-null, leaving the activity's own value in place.
     */
    public static void bind(ScreenerResultActivity target) {
        if (target == null) {
            return;
        }
        Intent intent = target.getIntent();

        if (intent.hasExtra(M_STRATEGY_ID_INTENT_KEY) && intent.getStringExtra(M_STRATEGY_ID_INTENT_KEY) != null) {
            target.setStrategyId(intent.getStringExtra(M_STRATEGY_ID_INTENT_KEY));
        }
        if (intent.hasExtra(STRATEGY_INTENT_KEY) && intent.getStringExtra(STRATEGY_INTENT_KEY) != null) {
            target.setSortKey(intent.getStringExtra(STRATEGY_INTENT_KEY));
        }
        if (intent.hasExtra(M_TITLE_INTENT_KEY) && intent.getStringExtra(M_TITLE_INTENT_KEY) != null) {
            target.setChannel(intent.getStringExtra(M_TITLE_INTENT_KEY));
        }
        if (intent.hasExtra(M_SOURCE_INTENT_KEY) && intent.getStringExtra(M_SOURCE_INTENT_KEY) != null) {
            target.setSource(intent.getStringExtra(M_SOURCE_INTENT_KEY));
        }

        // The false and 0 defaults are never used, since hasExtra is checked first. An Intent from
        // the shorter getIntentFrom has no modify flag, so setModify is skipped for it.
        if (intent.hasExtra(IS_MODIFY_INTENT_KEY)) {
            target.setModify(intent.getBooleanExtra(IS_MODIFY_INTENT_KEY, false));
        }
        if (intent.hasExtra(M_SCREENER_TYPE_INTENT_KEY)) {
            target.setScreenerType(intent.getIntExtra(M_SCREENER_TYPE_INTENT_KEY, 0));
        }
    }

    /**
     * Null strings are left out, while isModify and screenerType are always written.
     */
    public static Intent getIntentFrom(Context context, String strategyId, String strategyName, String ruleJsonPath, String source, boolean isModify, int screenerType) {
        Intent intent = new Intent(context, ScreenerResultActivity.class);
        if (strategyId != null) {
            intent.putExtra(M_STRATEGY_ID_INTENT_KEY, strategyId);
        }
        if (strategyName != null) {
            intent.putExtra(STRATEGY_INTENT_KEY, strategyName);
        }
        if (ruleJsonPath != null) {
            intent.putExtra(M_TITLE_INTENT_KEY, ruleJsonPath);
        }
        if (source != null) {
            intent.putExtra(M_SOURCE_INTENT_KEY, source);
        }

        intent.putExtra(IS_MODIFY_INTENT_KEY, isModify);
        intent.putExtra(M_SCREENER_TYPE_INTENT_KEY, screenerType);
        return intent;
    }

    /**
     * A null Context makes this a silent no-op.
     */
    public static void startActivity(Context context, String strategyId, String strategyName, String ruleJsonPath, String source, boolean isModify, int screenerType) {
        if (context == null) {
            return;
        }
        context.startActivity(ScreenerResultActivityLauncher.getIntentFrom(context, strategyId, strategyName, ruleJsonPath, source, isModify, screenerType));
    }

    /**
     * Same as the longer overload but without the modify flag, so the activity keeps whatever
     * modify state it held before bind.
     */
    public static Intent getIntentFrom(Context context, String strategyId, String strategyName, String ruleJsonPath, String source, int screenerType) {
        Intent intent = new Intent(context, ScreenerResultActivity.class);
        if (strategyId != null) {
            intent.putExtra(M_STRATEGY_ID_INTENT_KEY, strategyId);
        }
        if (strategyName != null) {
            intent.putExtra(STRATEGY_INTENT_KEY, strategyName);
        }
        if (ruleJsonPath != null) {
            intent.putExtra(M_TITLE_INTENT_KEY, ruleJsonPath);
        }
        if (source != null) {
            intent.putExtra(M_SOURCE_INTENT_KEY, source);
        }

        // screenerType is always written, so bind calls setScreenerType for Intents from either
        // overload.
        intent.putExtra(M_SCREENER_TYPE_INTENT_KEY, screenerType);
        return intent;
    }

    /**
     * Also returns silently for a null Context.
     */
    public static void startActivity(Context context, String strategyId, String strategyName, String ruleJsonPath, String source, int screenerType) {
        if (context == null) {
            return;
        }
        context.startActivity(ScreenerResultActivityLauncher.getIntentFrom(context, strategyId, strategyName, ruleJsonPath, source, screenerType));
    }

}
