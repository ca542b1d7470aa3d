/*
 * Carries an AccountInfo and a plan id to RecurringInvestmentOrderDetailActivity as Intent extras.
 * getIntentFrom builds the explicit Intent, startActivity launches it, and bind, called from the
 * activity, reads the extras back into setAccountInfo and setDetailId. Null arguments are not put,
 * and bind skips extras that are missing or null.
 */
package com.talvidor.library.broker.common.home.page.fragment.orders.recurring;

import android.content.Context;
import android.content.Intent;

import com.talvidor.library.tradenetwork.bean.AccountInfo;

public final class RecurringInvestmentOrderDetailActivityLauncher {
    public static final String M_ACCOUNT_INFO_INTENT_KEY =
            "com.talvidor.library.broker.common.home.page.fragment.orders.recurring.mAccountInfoIntentKey";
    public static final String M_PLAN_ID_INTENT_KEY =
            "com.talvidor.library.broker.common.home.page.fragment.orders.recurring.mPlanIdIntentKey";

    /**
     * A null activity is ignored. The plan id extra is delivered to setDetailId, not to a setter
     * named after plans.
     */
    public static void bind(RecurringInvestmentOrderDetailActivity t) {
        if (t == null) return;
        Intent intent = t.getIntent();

        if (intent.hasExtra(M_ACCOUNT_INFO_INTENT_KEY)
                && intent.getSerializableExtra(M_ACCOUNT_INFO_INTENT_KEY) != null) {
            AccountInfo mAccountInfoIntent =
                (AccountInfo)intent.getSerializableExtra(M_ACCOUNT_INFO_INTENT_KEY);
            t.setAccountInfo(mAccountInfoIntent);
        }

        if (intent.hasExtra(M_PLAN_ID_INTENT_KEY)
                && intent.getStringExtra(M_PLAN_ID_INTENT_KEY) != null) {
            String mPlanIdIntent = intent.getStringExtra(M_PLAN_ID_INTENT_KEY);
            t.setDetailId(mPlanIdIntent);
        }
    }

    public static Intent getIntentFrom(
        Context ctx, AccountInfo mAccountInfoIntent, String mPlanIdIntent) {
        Intent intent = new Intent(ctx, RecurringInvestmentOrderDetailActivity.class);
        if (mAccountInfoIntent != null) {
            intent.putExtra(M_ACCOUNT_INFO_INTENT_KEY, mAccountInfoIntent);
        }
        if (mPlanIdIntent != null) {
            intent.putExtra(M_PLAN_ID_INTENT_KEY, mPlanIdIntent);
        }
        return intent;
    }

    /**
     * With a null context nothing happens: no activity starts and no error is raised.
     */
    public static void startActivity(
        Context ctx, AccountInfo mAccountInfoIntent, String mPlanIdIntent) {
        if (ctx == null) return;
        ctx.startActivity(getIntentFrom(ctx, mAccountInfoIntent, mPlanIdIntent));
    }
}
