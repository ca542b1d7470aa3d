/*
 * Carries one optional AccountInfo to RecurringInvestmentSummaryActivity as an Intent extra.
 * getIntentFrom builds the explicit Intent, startActivity launches it, and bind, run from the
 * activity, passes the extra to setAccountInfo only when it is present and non-null.
 */
package com.talvidor.library.broker.common.home.page.fragment.orders.recurring;

import android.content.Context;
import android.content.Intent;

import com.talvidor.library.tradenetwork.bean.AccountInfo;

public final class RecurringInvestmentSummaryActivityLauncher {
    /**
     * Same string as the account info key of the other launchers in this package.
     */
    public static final String M_ACCOUNT_INFO_INTENT_KEY =
            "com.talvidor.library.broker.common.home.page.fragment.orders.recurring.mAccountInfoIntentKey";

    public static void bind(RecurringInvestmentSummaryActivity t) {
        if (t == null) return;
        Intent intent = t.getIntent();

        if (intent.hasExtra(M_ACCOUNT_INFO_INTENT_KEY)
                && intent.getSerializableExtra(M_ACCOUNT_INFO_INTENT_KEY) != null) {
            AccountInfo mAccountInfoIntent =
                (AccountInfo)intent.getSerializableExtra(M_ACCOUNT_INFO_INTENT_KEY);
            t.setAccountInfo(mAccountInfoIntent);
        }
    }

    public static Intent getIntentFrom(
        Context ctx, AccountInfo mAccountInfoIntent) {
        Intent intent = new Intent(ctx, RecurringInvestmentSummaryActivity.class);
        if (mAccountInfoIntent != null) {
            intent.putExtra(M_ACCOUNT_INFO_INTENT_KEY, mAccountInfoIntent);
        }
        return intent;
    }

    /**
     * A null context makes this call a no-op.
     */
    public static void startActivity(
        Context ctx, AccountInfo mAccountInfoIntent) {
        if (ctx == null) return;
        ctx.startActivity(getIntentFrom(ctx, mAccountInfoIntent));
    }
}
