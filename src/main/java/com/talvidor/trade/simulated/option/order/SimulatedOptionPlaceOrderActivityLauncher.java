/*
 * Builds and reads the Intent that opens SimulatedOptionPlaceOrderActivity. Each getIntentFrom
 * overload puts its non-null string arguments into the Intent under the key constants. Each
 * startActivity overload wraps the matching getIntentFrom in a context.startActivity call. On the
 * receiving side, bind reads every key back as a string extra and hands each value present to a
 * setter on the activity, so both sides rely on the same constants. The overloads differ only in
 * how many trailing arguments they take, from four strings up to ten.
 */
package com.talvidor.trade.simulated.option.order;

import android.content.Context;
import android.content.Intent;

public final class SimulatedOptionPlaceOrderActivityLauncher {
    /**
     * These extra keys are written by getIntentFrom and read back by bind. Since both sides refer
     * to these constants, a key's value can change without breaking the round trip. Two constants
     * must never share a value, or one extra would overwrite the other.
     */
    public static final String PAPER_ID_INTENT_KEY = "paper_id";
    public static final String STOCK_ID_INTENT_KEY = "ticker_id";
    public static final String STRATEGY_INTENT_KEY = "option_Strategy";
    public static final String OPTION_LEGS_JSON_STR_INTENT_KEY = "option_leg_list";
    public static final String ACTION_INTENT_KEY = "order_action";
    public static final String QUANTITY_INTENT_KEY = "order_quantity";
    /**
     * The flag extras are carried as strings, not booleans. getIntentFrom stores them with the
     * String form of putExtra and bind reads them with getStringExtra, so a boolean put under
     * these keys reads back as null and bind skips it.
     */
    public static final String IS_MODIFY_INTENT_KEY = "order_is_modify";
    public static final String IS_CLOSE_POSITION_INTENT_KEY = "order_is_close_position";
    /**
     * The JSON payloads travel as plain strings and are not parsed here; the activity setters
     * receive them as read from the Intent.
     */
    public static final String MODIFY_ORDER_STR_INTENT_KEY = "order_json_str";
    public static final String CLOSE_POSITION_STR_INTENT_KEY = "close_position_json_str";

    /**
     * Copies each string extra of the activity's Intent into it, one setter per key. A null
     * activity is ignored. An extra that is absent, null or not a String is skipped, and its
     * setter is not called, so the activity keeps whatever value that field already had.
     */
    public static void bind(SimulatedOptionPlaceOrderActivity activity) {
        if (activity == null) {
            return;
        }

        // getIntent returns the Intent that started the activity, or the one last passed to
        // setIntent, so bind reads whichever of these is current when it is called.
        Intent intentFromExtras = activity.getIntent();

        // hasExtra alone is not enough. A key can be present with a null value, or with a
        // non-String value for which getStringExtra returns null, and the second test screens out
        // both cases.
        if(intentFromExtras.hasExtra(PAPER_ID_INTENT_KEY) && intentFromExtras.getStringExtra(PAPER_ID_INTENT_KEY) != null) {
            activity.setTicker(intentFromExtras.getStringExtra(PAPER_ID_INTENT_KEY));
        }
        if(intentFromExtras.hasExtra(STOCK_ID_INTENT_KEY) && intentFromExtras.getStringExtra(STOCK_ID_INTENT_KEY) != null) {
            activity.setAction(intentFromExtras.getStringExtra(STOCK_ID_INTENT_KEY));
        }
        if(intentFromExtras.hasExtra(STRATEGY_INTENT_KEY) && intentFromExtras.getStringExtra(STRATEGY_INTENT_KEY) != null) {
            activity.setOrderType(intentFromExtras.getStringExtra(STRATEGY_INTENT_KEY));
        }
        if(intentFromExtras.hasExtra(OPTION_LEGS_JSON_STR_INTENT_KEY) && intentFromExtras.getStringExtra(OPTION_LEGS_JSON_STR_INTENT_KEY) != null) {
            activity.setShowOptionLegIds(intentFromExtras.getStringExtra(OPTION_LEGS_JSON_STR_INTENT_KEY));
        }
        if(intentFromExtras.hasExtra(ACTION_INTENT_KEY) && intentFromExtras.getStringExtra(ACTION_INTENT_KEY) != null) {
            activity.setPrice(intentFromExtras.getStringExtra(ACTION_INTENT_KEY));
        }
        if(intentFromExtras.hasExtra(QUANTITY_INTENT_KEY) && intentFromExtras.getStringExtra(QUANTITY_INTENT_KEY) != null) {
            activity.setQuantity(intentFromExtras.getStringExtra(QUANTITY_INTENT_KEY));
        }
        // The checks are independent, so an Intent carrying any subset of the keys works. The
        // setters run in the order of these blocks, which matters only if one setter depends on a
        // value set by another.
        if(intentFromExtras.hasExtra(IS_MODIFY_INTENT_KEY) && intentFromExtras.getStringExtra(IS_MODIFY_INTENT_KEY) != null) {
            activity.setSingleLegFlag(intentFromExtras.getStringExtra(IS_MODIFY_INTENT_KEY));
        }
        if(intentFromExtras.hasExtra(IS_CLOSE_POSITION_INTENT_KEY) && intentFromExtras.getStringExtra(IS_CLOSE_POSITION_INTENT_KEY) != null) {
            activity.setMultiLegFlag(intentFromExtras.getStringExtra(IS_CLOSE_POSITION_INTENT_KEY));
        }
        if(intentFromExtras.hasExtra(MODIFY_ORDER_STR_INTENT_KEY) && intentFromExtras.getStringExtra(MODIFY_ORDER_STR_INTENT_KEY) != null) {
            activity.setSingleLegJson(intentFromExtras.getStringExtra(MODIFY_ORDER_STR_INTENT_KEY));
        }
        if(intentFromExtras.hasExtra(CLOSE_POSITION_STR_INTENT_KEY) && intentFromExtras.getStringExtra(CLOSE_POSITION_STR_INTENT_KEY) != null) {
            activity.setMultiLegJson(intentFromExtras.getStringExtra(CLOSE_POSITION_STR_INTENT_KEY));
        }
    }

    /**
     * This is the fullest overload, taking all ten values. Each argument is added only when it is
     * non-null, so passing null leaves that key out of the Intent rather than storing a null, and
     * bind then skips its setter. For example, a null order_json_str with every other argument set
     * yields an Intent with nine of the ten keys.
     */
    public static Intent getIntentFrom(Context context, String paper_id, String ticker_id, String option_Strategy, String option_leg_list, String order_action, String order_quantity, String order_is_modify, String order_is_close_position, String order_json_str, String close_position_json_str) {
        // This is an explicit Intent naming the activity class, so it needs no intent filter to
        // resolve.
        Intent intentForLaunching = new Intent(context, SimulatedOptionPlaceOrderActivity.class);

        if(paper_id != null) {
            intentForLaunching.putExtra(PAPER_ID_INTENT_KEY, paper_id);
        }
        if(ticker_id != null) {
            intentForLaunching.putExtra(STOCK_ID_INTENT_KEY, ticker_id);
        }
        if(option_Strategy != null) {
            intentForLaunching.putExtra(STRATEGY_INTENT_KEY, option_Strategy);
        }
        if(option_leg_list != null) {
            intentForLaunching.putExtra(OPTION_LEGS_JSON_STR_INTENT_KEY, option_leg_list);
        }
        if(order_action != null) {
            intentForLaunching.putExtra(ACTION_INTENT_KEY, order_action);
        }
        if(order_quantity != null) {
            intentForLaunching.putExtra(QUANTITY_INTENT_KEY, order_quantity);
        }
        if(order_is_modify != null) {
            intentForLaunching.putExtra(IS_MODIFY_INTENT_KEY, order_is_modify);
        }
        if(order_is_close_position != null) {
            intentForLaunching.putExtra(IS_CLOSE_POSITION_INTENT_KEY, order_is_close_position);
        }
        if(order_json_str != null) {
            intentForLaunching.putExtra(MODIFY_ORDER_STR_INTENT_KEY, order_json_str);
        }
        if(close_position_json_str != null) {
            intentForLaunching.putExtra(CLOSE_POSITION_STR_INTENT_KEY, close_position_json_str);
        }

        // The Intent is returned without being started, so callers can add flags or pass it to
        // startActivityForResult.
        return intentForLaunching;
    }

    /**
     * Starts the activity with the Intent from the ten-argument getIntentFrom. A null context
     * makes it return silently, so the caller gets no sign that nothing was launched.
     */
    public static void startActivity(Context context, String paper_id, String ticker_id, String option_Strategy, String option_leg_list, String order_action, String order_quantity, String order_is_modify, String order_is_close_position, String order_json_str, String close_position_json_str) {
        if (context == null) {
            return;
        }

        context.startActivity(getIntentFrom(context, paper_id, ticker_id, option_Strategy, option_leg_list, order_action, order_quantity, order_is_modify, order_is_close_position, order_json_str, close_position_json_str));

    }

    /**
     * Nine-argument form: the same as the ten-argument one without close_position_json_str, so
     * CLOSE_POSITION_STR_INTENT_KEY is never written and bind finds no close-position extra to
     * copy.
     */
    public static Intent getIntentFrom(Context context, String paper_id, String ticker_id, String option_Strategy, String option_leg_list, String order_action, String order_quantity, String order_is_modify, String order_is_close_position, String order_json_str) {
        Intent intentForLaunching = new Intent(context, SimulatedOptionPlaceOrderActivity.class);

        if(paper_id != null) {
            intentForLaunching.putExtra(PAPER_ID_INTENT_KEY, paper_id);
        }
        if(ticker_id != null) {
            intentForLaunching.putExtra(STOCK_ID_INTENT_KEY, ticker_id);
        }
        if(option_Strategy != null) {
            intentForLaunching.putExtra(STRATEGY_INTENT_KEY, option_Strategy);
        }
        if(option_leg_list != null) {
            intentForLaunching.putExtra(OPTION_LEGS_JSON_STR_INTENT_KEY, option_leg_list);
        }
        if(order_action != null) {
            intentForLaunching.putExtra(ACTION_INTENT_KEY, order_action);
        }
        if(order_quantity != null) {
            intentForLaunching.putExtra(QUANTITY_INTENT_KEY, order_quantity);
        }
        if(order_is_modify != null) {
            intentForLaunching.putExtra(IS_MODIFY_INTENT_KEY, order_is_modify);
        }
        if(order_is_close_position != null) {
            intentForLaunching.putExtra(IS_CLOSE_POSITION_INTENT_KEY, order_is_close_position);
        }
        if(order_json_str != null) {
            intentForLaunching.putExtra(MODIFY_ORDER_STR_INTENT_KEY, order_json_str);
        }

        return intentForLaunching;
    }

    /**
     * Launches with the nine-argument Intent. A null context is a silent no-op, as in every
     * startActivity overload here.
     */
    public static void startActivity(Context context, String paper_id, String ticker_id, String option_Strategy, String option_leg_list, String order_action, String order_quantity, String order_is_modify, String order_is_close_position, String order_json_str) {
        if (context == null) {
            return;
        }

        context.startActivity(getIntentFrom(context, paper_id, ticker_id, option_Strategy, option_leg_list, order_action, order_quantity, order_is_modify, order_is_close_position, order_json_str));

    }

    /**
     * Eight-argument form, ending at order_is_close_position; neither JSON payload key is written.
     */
    public static Intent getIntentFrom(Context context, String paper_id, String ticker_id, String option_Strategy, String option_leg_list, String order_action, String order_quantity, String order_is_modify, String order_is_close_position) {
        Intent intentForLaunching = new Intent(context, SimulatedOptionPlaceOrderActivity.class);

        if(paper_id != null) {
            intentForLaunching.putExtra(PAPER_ID_INTENT_KEY, paper_id);
        }
        if(ticker_id != null) {
            intentForLaunching.putExtra(STOCK_ID_INTENT_KEY, ticker_id);
        }
        if(option_Strategy != null) {
            intentForLaunching.putExtra(STRATEGY_INTENT_KEY, option_Strategy);
        }
        if(option_leg_list != null) {
            intentForLaunching.putExtra(OPTION_LEGS_JSON_STR_INTENT_KEY, option_leg_list);
        }
        if(order_action != null) {
            intentForLaunching.putExtra(ACTION_INTENT_KEY, order_action);
        }
        if(order_quantity != null) {
            intentForLaunching.putExtra(QUANTITY_INTENT_KEY, order_quantity);
        }
        if(order_is_modify != null) {
            intentForLaunching.putExtra(IS_MODIFY_INTENT_KEY, order_is_modify);
        }
        if(order_is_close_position != null) {
            intentForLaunching.putExtra(IS_CLOSE_POSITION_INTENT_KEY, order_is_close_position);
        }

        return intentForLaunching;
    }

    /**
     * Launches with the eight-argument Intent after the same null-context check.
     */
    public static void startActivity(Context context, String paper_id, String ticker_id, String option_Strategy, String option_leg_list, String order_action, String order_quantity, String order_is_modify, String order_is_close_position) {
        if (context == null) {
            return;
        }

        context.startActivity(getIntentFrom(context, paper_id, ticker_id, option_Strategy, option_leg_list, order_action, order_quantity, order_is_modify, order_is_close_position));

    }

    /**
     * Seven-argument form, ending at order_is_modify; the close-position flag and both JSON
     * payloads are left out.
     */
    public static Intent getIntentFrom(Context context, String paper_id, String ticker_id, String option_Strategy, String option_leg_list, String order_action, String order_quantity, String order_is_modify) {
        Intent intentForLaunching = new Intent(context, SimulatedOptionPlaceOrderActivity.class);

        if(paper_id != null) {
            intentForLaunching.putExtra(PAPER_ID_INTENT_KEY, paper_id);
        }
        if(ticker_id != null) {
            intentForLaunching.putExtra(STOCK_ID_INTENT_KEY, ticker_id);
        }
        if(option_Strategy != null) {
            intentForLaunching.putExtra(STRATEGY_INTENT_KEY, option_Strategy);
        }
        if(option_leg_list != null) {
            intentForLaunching.putExtra(OPTION_LEGS_JSON_STR_INTENT_KEY, option_leg_list);
        }
        if(order_action != null) {
            intentForLaunching.putExtra(ACTION_INTENT_KEY, order_action);
        }
        if(order_quantity != null) {
            intentForLaunching.putExtra(QUANTITY_INTENT_KEY, order_quantity);
        }
        if(order_is_modify != null) {
            intentForLaunching.putExtra(IS_MODIFY_INTENT_KEY, order_is_modify);
        }

        return intentForLaunching;
    }

    /**
     * Launches with the seven-argument Intent; a null context returns early.
     */
    public static void startActivity(Context context, String paper_id, String ticker_id, String option_Strategy, String option_leg_list, String order_action, String order_quantity, String order_is_modify) {
        if (context == null) {
            return;
        }

        context.startActivity(getIntentFrom(context, paper_id, ticker_id, option_Strategy, option_leg_list, order_action, order_quantity, order_is_modify));

    }

    /**
     * Six-argument form, ending at order_quantity; the extras for the two flags and the two JSON
     * payloads are not written.
     */
    public static Intent getIntentFrom(Context context, String paper_id, String ticker_id, String option_Strategy, String option_leg_list, String order_action, String order_quantity) {
        Intent intentForLaunching = new Intent(context, SimulatedOptionPlaceOrderActivity.class);

        if(paper_id != null) {
            intentForLaunching.putExtra(PAPER_ID_INTENT_KEY, paper_id);
        }
        if(ticker_id != null) {
            intentForLaunching.putExtra(STOCK_ID_INTENT_KEY, ticker_id);
        }
        if(option_Strategy != null) {
            intentForLaunching.putExtra(STRATEGY_INTENT_KEY, option_Strategy);
        }
        if(option_leg_list != null) {
            intentForLaunching.putExtra(OPTION_LEGS_JSON_STR_INTENT_KEY, option_leg_list);
        }
        if(order_action != null) {
            intentForLaunching.putExtra(ACTION_INTENT_KEY, order_action);
        }
        if(order_quantity != null) {
            intentForLaunching.putExtra(QUANTITY_INTENT_KEY, order_quantity);
        }

        return intentForLaunching;
    }

    /**
     * Launches with the six-argument Intent; a null context returns early.
     */
    public static void startActivity(Context context, String paper_id, String ticker_id, String option_Strategy, String option_leg_list, String order_action, String order_quantity) {
        if (context == null) {
            return;
        }

        context.startActivity(getIntentFrom(context, paper_id, ticker_id, option_Strategy, option_leg_list, order_action, order_quantity));

    }

    /**
     * Five-argument form, ending at order_action. The Intent carries at most the PAPER_ID,
     * STOCK_ID, STRATEGY, OPTION_LEGS_JSON_STR and ACTION keys.
     */
    public static Intent getIntentFrom(Context context, String paper_id, String ticker_id, String option_Strategy, String option_leg_list, String order_action) {
        Intent intentForLaunching = new Intent(context, SimulatedOptionPlaceOrderActivity.class);

        if(paper_id != null) {
            intentForLaunching.putExtra(PAPER_ID_INTENT_KEY, paper_id);
        }
        if(ticker_id != null) {
            intentForLaunching.putExtra(STOCK_ID_INTENT_KEY, ticker_id);
        }
        if(option_Strategy != null) {
            intentForLaunching.putExtra(STRATEGY_INTENT_KEY, option_Strategy);
        }
        if(option_leg_list != null) {
            intentForLaunching.putExtra(OPTION_LEGS_JSON_STR_INTENT_KEY, option_leg_list);
        }
        if(order_action != null) {
            intentForLaunching.putExtra(ACTION_INTENT_KEY, order_action);
        }

        return intentForLaunching;
    }

    /**
     * Launches with the five-argument Intent; a null context returns early.
     */
    public static void startActivity(Context context, String paper_id, String ticker_id, String option_Strategy, String option_leg_list, String order_action) {
        if (context == null) {
            return;
        }

        context.startActivity(getIntentFrom(context, paper_id, ticker_id, option_Strategy, option_leg_list, order_action));

    }

    /**
     * Shortest form, taking four strings. Only the paper, ticker, strategy and leg-list keys can
     * be set, each only when its argument is non-null. With all four null, the Intent holds just
     * the target component.
     */
    public static Intent getIntentFrom(Context context, String paper_id, String ticker_id, String option_Strategy, String option_leg_list) {
        Intent intentForLaunching = new Intent(context, SimulatedOptionPlaceOrderActivity.class);

        if(paper_id != null) {
            intentForLaunching.putExtra(PAPER_ID_INTENT_KEY, paper_id);
        }
        if(ticker_id != null) {
            intentForLaunching.putExtra(STOCK_ID_INTENT_KEY, ticker_id);
        }
        if(option_Strategy != null) {
            intentForLaunching.putExtra(STRATEGY_INTENT_KEY, option_Strategy);
        }
        if(option_leg_list != null) {
            intentForLaunching.putExtra(OPTION_LEGS_JSON_STR_INTENT_KEY, option_leg_list);
        }

        return intentForLaunching;
    }

    /**
     * Launches with the four-argument Intent; a null context returns early, as in every other
     * startActivity overload.
     */
    public static void startActivity(Context context, String paper_id, String ticker_id, String option_Strategy, String option_leg_list) {
        if (context == null) {
            return;
        }

        context.startActivity(getIntentFrom(context, paper_id, ticker_id, option_Strategy, option_leg_list));

    }
}
