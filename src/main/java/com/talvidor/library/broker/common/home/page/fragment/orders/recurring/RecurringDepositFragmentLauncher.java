/*
 * Packs the four optional arguments of a RecurringDepositFragment into its argument Bundle and
 * later copies them back onto the fragment. newInstance creates the fragment and attaches the
 * Bundle built by getBundleFrom; bind, called on that fragment, reads each key and hands the value
 * to a setter. A null argument is left out of the Bundle, and bind skips any key that is absent or
 * holds null. In that case the matching setter is not called and the fragment keeps whatever value
 * it already had.
 */
package com.talvidor.library.broker.common.home.page.fragment.orders.recurring;

import android.os.Bundle;

import com.talvidor.library.tradenetwork.bean.AccountInfo;

public final class RecurringDepositFragmentLauncher {
    /**
     * Each key carries the full package prefix; the account info string is identical to the
     * account info key in the other launchers of this package, so all of them read an extra under
     * that key the same way.
     */
    public static final String M_ACCOUNT_INFO_INTENT_KEY =
            "com.talvidor.library.broker.common.home.page.fragment.orders.recurring.mAccountInfoIntentKey";
    public static final String M_SCHEDULED_DEPOSIT_ID_INTENT_KEY =
            "com.talvidor.library.broker.common.home.page.fragment.orders.recurring.mScheduledDepositIdIntentKey";
    public static final String NEXT_DEPOSIT_DAY_INTENT_KEY =
            "com.talvidor.library.broker.common.home.page.fragment.orders.recurring.nextDepositDayIntentKey";
    public static final String CREATE_TIME_INTENT_KEY =
            "com.talvidor.library.broker.common.home.page.fragment.orders.recurring.createTimeIntentKey";

    /**
     * Returns at once when the fragment has no arguments, for example one built with the plain
     * constructor instead of newInstance. The account info goes to setRecurringOrder, the
     * scheduled deposit id to setDepositDay, the next deposit day to setOrderDate and the create
     * time to setCreateTime.
     */
    public static void bind(RecurringDepositFragment t) {
        Bundle bundle = t.getArguments();
        if (bundle == null) return;

        if (bundle.containsKey(M_ACCOUNT_INFO_INTENT_KEY)
                && bundle.getSerializable(M_ACCOUNT_INFO_INTENT_KEY) != null) {
            // The cast expects the AccountInfo written by getBundleFrom; any other Serializable
            // stored under this key would throw ClassCastException here.
            AccountInfo mAccountInfoIntent =
                (AccountInfo)bundle.getSerializable(M_ACCOUNT_INFO_INTENT_KEY);
            t.setRecurringOrder(mAccountInfoIntent);
        }

        if (bundle.containsKey(M_SCHEDULED_DEPOSIT_ID_INTENT_KEY)
                && bundle.getString(M_SCHEDULED_DEPOSIT_ID_INTENT_KEY) != null) {
            String mScheduledDepositIdIntent =
                bundle.getString(M_SCHEDULED_DEPOSIT_ID_INTENT_KEY);
            t.setDepositDay(mScheduledDepositIdIntent);
        }
        if (bundle.containsKey(NEXT_DEPOSIT_DAY_INTENT_KEY)
                && bundle.getString(NEXT_DEPOSIT_DAY_INTENT_KEY) != null) {
            String nextDepositDay =
                    bundle.getString(NEXT_DEPOSIT_DAY_INTENT_KEY);
            t.setOrderDate(nextDepositDay);
        }
        if (bundle.containsKey(CREATE_TIME_INTENT_KEY)
                && bundle.getString(CREATE_TIME_INTENT_KEY) != null) {
            String createTime =
                    bundle.getString(CREATE_TIME_INTENT_KEY);
            t.setCreateTime(createTime);
        }
    }

    public static RecurringDepositFragment newInstance(
        AccountInfo mAccountInfoIntent, String mScheduledDepositIdIntent, String nextDepositDay, String createTime) {
        RecurringDepositFragment fragment = new RecurringDepositFragment();
        fragment.setArguments(getBundleFrom(mAccountInfoIntent, mScheduledDepositIdIntent, nextDepositDay, createTime));
        return fragment;
    }

    /**
     * Example: with only the account info and the create time non-null, the Bundle holds two
     * entries, and bind then calls setRecurringOrder and setCreateTime only.
     */
    public static Bundle getBundleFrom(
        AccountInfo mAccountInfoIntent, String mScheduledDepositIdIntent,
        String nextDepositDayIntent, String createTime) {
        Bundle bundle = new Bundle();
        if (mAccountInfoIntent != null) {
            bundle.putSerializable(M_ACCOUNT_INFO_INTENT_KEY, mAccountInfoIntent);
        }
        if (mScheduledDepositIdIntent != null) {
            bundle.putString(M_SCHEDULED_DEPOSIT_ID_INTENT_KEY, mScheduledDepositIdIntent);
        }
        if (nextDepositDayIntent != null) {
            bundle.putString(NEXT_DEPOSIT_DAY_INTENT_KEY, nextDepositDayIntent);
        }
        if (createTime != null) {
            bundle.putString(CREATE_TIME_INTENT_KEY, createTime);
        }
        return bundle;
    }
}
