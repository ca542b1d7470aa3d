/*
 * Builds the launch Intent for TradeVerifyPhoneActivity and, on the receiving side, copies its
 * extras back onto the started activity. getIntentFrom or startActivity writes each value under
 * one of the key constants below, and bind reads the same keys and calls the matching activity
 * setter. The two overload pairs differ only in whether the trade flow extra is written. bind
 * checks for that extra either way, so an Intent built by the six-argument form leaves the
 * activity's trade flow untouched.
 */
package com.talvidor.library.broker.common.verify;

import android.content.Context;
import android.content.Intent;

public final class TradeVerifyPhoneActivityLauncher {
    /**
     * These keys are shared by the senders and by bind, so a key changed here changes both sides.
     * Note that the broker id travels under "account_info".
     */
    public static final String BIZ_TITLE_INTENT_KEY = "biz_title";
    public static final String PRIVACY_EVENT_INTENT_KEY = "verify_type";
    public static final String FLOW_NAME_INTENT_KEY = "flow";
    public static final String BROKER_ID_INTENT_KEY = "account_info";
    public static final String RESULT_TYPE_KEY_INTENT_KEY = "result_type_key";
    public static final String RESULT_VALUE_KEY_INTENT_KEY = "result_value_key";


    /**
     * Each value is applied only when its key is present and its String is non-null. A missing
     * extra therefore leaves whatever the activity already holds rather than overwriting it with
     * null.
     */
    public static void bind(TradeVerifyPhoneActivity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = activity.getIntent();
        if (intent.hasExtra(BROKER_ID_INTENT_KEY)) {
            // The 0 fallback only shows up for a key holding a non-int value, because
            // getIntentFrom always writes the broker id as an int.
            activity.setAccountId(intent.getIntExtra(BROKER_ID_INTENT_KEY, 0));
        }
        if (intent.hasExtra(PRIVACY_EVENT_INTENT_KEY)) {
            if (intent.getStringExtra(PRIVACY_EVENT_INTENT_KEY) != null) {
                activity.setFlowType(intent.getStringExtra(PRIVACY_EVENT_INTENT_KEY));
            }
        }
        if (intent.hasExtra(RESULT_TYPE_KEY_INTENT_KEY)) {
            if (intent.getStringExtra(RESULT_TYPE_KEY_INTENT_KEY) != null) {
                activity.setResultTypeKey(intent.getStringExtra(RESULT_TYPE_KEY_INTENT_KEY));
            }
        }
        if (intent.hasExtra(RESULT_VALUE_KEY_INTENT_KEY)) {
            if (intent.getStringExtra(RESULT_VALUE_KEY_INTENT_KEY) != null) {
                activity.setResultValueKey(intent.getStringExtra(RESULT_VALUE_KEY_INTENT_KEY));
            }
        }
        if (intent.hasExtra(BIZ_TITLE_INTENT_KEY)) {
            if (intent.getStringExtra(BIZ_TITLE_INTENT_KEY) != null) {
                activity.setTitleText(intent.getStringExtra(BIZ_TITLE_INTENT_KEY));
            }
        }

        if (intent.hasExtra(FLOW_NAME_INTENT_KEY)) {
            if (intent.getStringExtra(FLOW_NAME_INTENT_KEY) != null) {
                activity.setTradeFlow(intent.getStringExtra(FLOW_NAME_INTENT_KEY));
            }
        }
    }

    /**
     * Null strings are skipped rather than stored, which matches bind's non-null checks. brokerId
     * is always put, so every Intent built here carries BROKER_ID_INTENT_KEY.
     */
    public static Intent getIntentFrom(Context context, int brokerId, String privacyType, String resultTypeKey, String resultValueKey, String titleText,String tradeFlow) {
        Intent intent = new Intent(context, TradeVerifyPhoneActivity.class);
        intent.putExtra(BROKER_ID_INTENT_KEY, brokerId);
        if (privacyType != null) {
            intent.putExtra(PRIVACY_EVENT_INTENT_KEY, privacyType);
        }
        if (resultTypeKey != null) {
            intent.putExtra(RESULT_TYPE_KEY_INTENT_KEY, resultTypeKey);
        }
        if (resultValueKey != null) {
            intent.putExtra(RESULT_VALUE_KEY_INTENT_KEY, resultValueKey);
        }
        if (titleText != null) {
            intent.putExtra(BIZ_TITLE_INTENT_KEY, titleText);
        }
        if (tradeFlow != null) {
            intent.putExtra(FLOW_NAME_INTENT_KEY, tradeFlow);
        }
        return intent;
    }


    public static void startActivity(Context context, int brokerId, String privacyType, String resultTypeKey, String resultValueKey, String titleText,String tradeFlow) {
        // A null context makes the call a silent no-op, and no Intent is built.
        if (context == null) {
            return;
        }
        context.startActivity(getIntentFrom(context, brokerId, privacyType, resultTypeKey, resultValueKey, titleText,tradeFlow));
    }

    /**
     * Same as the seven-argument form but without FLOW_NAME_INTENT_KEY, so the started activity
     * keeps its own trade flow.
     */
    public static Intent getIntentFrom(Context context, int brokerId, String privacyType, String resultTypeKey, String resultValueKey, String titleText) {
        Intent intent = new Intent(context, TradeVerifyPhoneActivity.class);
        intent.putExtra(BROKER_ID_INTENT_KEY, brokerId);
        if (privacyType != null) {
            intent.putExtra(PRIVACY_EVENT_INTENT_KEY, privacyType);
        }
        if (resultTypeKey != null) {
            intent.putExtra(RESULT_TYPE_KEY_INTENT_KEY, resultTypeKey);
        }
        if (resultValueKey != null) {
            intent.putExtra(RESULT_VALUE_KEY_INTENT_KEY, resultValueKey);
        }
        if (titleText != null) {
            intent.putExtra(BIZ_TITLE_INTENT_KEY, titleText);
        }
        return intent;
    }


    public static void startActivity(Context context, int brokerId, String privacyType, String resultTypeKey, String resultValueKey, String titleText) {
        if (context == null) {
            return;
        }
        context.startActivity(getIntentFrom(context, brokerId, privacyType, resultTypeKey, resultValueKey, titleText));
    }
}
