/*
 * Carries an AccountInfo and a PayPal id string into AvailableFundsActivity through Intent extras.
 * getIntentFrom packs the non-null values under the two public keys, startActivity builds that
 * intent and launches it, and bind reads the values back on the receiving side through the
 * activity's setters. Both sides share the same key constants, so renaming a key on only one side
 * breaks the handoff.
 */
package com.talvidor.library.broker.talvidor.account.activity;

import android.content.Context;
import android.content.Intent;

import com.talvidor.library.tradenetwork.bean.AccountInfo;

public final class AvailableFundsActivityLauncher {
    public static final String M_ACCOUNT_INFO_INTENT_KEY = "com.talvidor.library.broker.talvidor.account.activity.mAccountInfoIntentKey";
    public static final String PAYPAL_ID_INTENT_KEY = "com.talvidor.library.broker.talvidor.account.activity.paypalIdIntentKey";

    /**
     * Call this once the activity's intent is available. A null target returns at once, and an
     * extra that is missing or null leaves its setter uncalled.
     */
    public static void bind(AvailableFundsActivity target) {
        if (target == null) {
            return;
        }

        Intent __intent = target.getIntent();
        if (__intent.hasExtra(M_ACCOUNT_INFO_INTENT_KEY)
                && __intent.getSerializableExtra(M_ACCOUNT_INFO_INTENT_KEY) != null) {
            target.setAccount((AccountInfo) __intent.getSerializableExtra(M_ACCOUNT_INFO_INTENT_KEY));
        }
        if (__intent.hasExtra(PAYPAL_ID_INTENT_KEY)
                && __intent.getStringExtra(PAYPAL_ID_INTENT_KEY) != null) {
            // The PayPal id extra is handed to setAccountNumber.
            target.setAccountNumber(__intent.getStringExtra(PAYPAL_ID_INTENT_KEY));
        }
    }

    public static Intent getIntentFrom(Context context, AccountInfo mAccountInfo,
                                       String paypalId) {
        Intent __intent = new Intent(context, AvailableFundsActivity.class);
        // Null arguments are left out of the intent, and bind then treats them as absent.
        if (mAccountInfo != null) {
            __intent.putExtra(M_ACCOUNT_INFO_INTENT_KEY, mAccountInfo);
        }
        if (paypalId != null) {
            __intent.putExtra(PAYPAL_ID_INTENT_KEY, paypalId);
        }
        return __intent;
    }

    public static void startActivity(Context context, AccountInfo mAccountInfo,
                                     String paypalId) {
        // A null context does nothing instead of throwing.
        if (context == null) {
            return;
        }

        Intent __intent = getIntentFrom(context, mAccountInfo, paypalId);
        context.startActivity(__intent);
    }
}
