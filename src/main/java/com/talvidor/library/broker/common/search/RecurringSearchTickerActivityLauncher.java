/*
 * Packs an account into an Intent that opens RecurringSearchTickerActivity and, on the other side,
 * unpacks it into that activity through bind. Both halves share the one extra key.
 */
package com.talvidor.library.broker.common.search;

import android.content.Context;
import android.content.Intent;

import com.talvidor.library.tradenetwork.bean.AccountInfo;

public final class RecurringSearchTickerActivityLauncher {

    public static final String M_ACCOUNT_INFO_INTENT_KEY = "com.talvidor.library.broker.common.search.mAccountInfoIntentKey";

    public static void bind(final RecurringSearchTickerActivity recurringSearchTickerActivity) {
        if (recurringSearchTickerActivity == null) {
            return;
        }
        final Intent intent = recurringSearchTickerActivity.getIntent();
        // Without the extra, setAccount is not called and the activity keeps whatever account it
        // had; the cast assumes the extra was written by getIntentFrom.
        if (intent.hasExtra(M_ACCOUNT_INFO_INTENT_KEY) && intent.getSerializableExtra(M_ACCOUNT_INFO_INTENT_KEY) != null) {
            recurringSearchTickerActivity.setAccount((AccountInfo) intent.getSerializableExtra(M_ACCOUNT_INFO_INTENT_KEY));
        }

    }

    public static Intent getIntentFrom(Context context, AccountInfo mAccountInfo) {
        final Intent intent = new Intent(context, RecurringSearchTickerActivity.class);
        // A null account leaves the extra out, which bind treats as no account.
        if (mAccountInfo != null) {
            intent.putExtra(M_ACCOUNT_INFO_INTENT_KEY, mAccountInfo);
        }

        return intent;
    }

    public static void startActivity(final Context context, AccountInfo mAccountInfo) {
        if (context == null) {
            return;
        }

        context.startActivity(getIntentFrom(context, mAccountInfo));
    }
}
