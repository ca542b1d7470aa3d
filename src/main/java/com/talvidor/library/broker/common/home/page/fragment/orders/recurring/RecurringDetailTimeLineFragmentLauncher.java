/*
 * Passes five arguments to a RecurringDetailTimeLineFragment through its argument Bundle:
 * newInstance attaches the Bundle built by getBundleFrom, and bind reads it back onto the
 * fragment's setters. The object arguments are optional and are left out when null. The boolean
 * and the int are always written, so for a fragment made by newInstance, bind always calls
 * setCompact and setTopPadding. bind returns at once if the fragment has no arguments.
 */
package com.talvidor.library.broker.common.home.page.fragment.orders.recurring;

import android.os.Bundle;

import com.talvidor.library.broker.common.home.page.fragment.orders.recurring.model.RecurringDetailInfo;
import com.talvidor.library.tradenetwork.bean.AccountInfo;

public final class RecurringDetailTimeLineFragmentLauncher {
    public static final String M_ACCOUNT_INFO_INTENT_KEY =
            "com.talvidor.library.broker.common.home.page.fragment.orders.recurring.mAccountInfoIntentKey";
    public static final String M_PLAN_ID_INTENT_KEY =
            "com.talvidor.library.broker.common.home.page.fragment.orders.recurring.mPlanIdIntentKey";
    public static final String HAS_MORE_INTENT_KEY =
            "com.talvidor.library.broker.common.home.page.fragment.orders.recurring.hasMoreIntentKey";
    public static final String M_DETAIL_INFO_INTENT_KEY =
            "com.talvidor.library.broker.common.home.page.fragment.orders.recurring.mDetailInfoIntentKey";
    public static final String HEAD_MARGIN_TOP_INTENT_KEY =
            "com.talvidor.library.broker.common.home.page.fragment.orders.recurring.headMarginTopIntentKey";

    public static void bind(RecurringDetailTimeLineFragment t) {
        Bundle bundle = t.getArguments();
        if (bundle == null) return;

        // Object values are read with getSerializable and cast, so each key must hold the type
        // getBundleFrom wrote: AccountInfo here, RecurringDetailInfo further down.
        if (bundle.containsKey(M_ACCOUNT_INFO_INTENT_KEY)
                && bundle.getSerializable(M_ACCOUNT_INFO_INTENT_KEY) != null) {
            AccountInfo mAccountInfoIntent = (AccountInfo)bundle.getSerializable(M_ACCOUNT_INFO_INTENT_KEY);
            t.setRequestParams(mAccountInfoIntent);
        }

        if (bundle.containsKey(M_PLAN_ID_INTENT_KEY)
                && bundle.getString(M_PLAN_ID_INTENT_KEY) != null) {
            // The plan id string is delivered to setSummary.
            String mPlanIdIntent = bundle.getString(M_PLAN_ID_INTENT_KEY);
            t.setSummary(mPlanIdIntent);
        }

        // For the primitive entries only presence is checked, because a Bundle cannot hold null
        // for them. A Bundle built elsewhere without this key leaves setCompact uncalled instead
        // of passing false.
        if (bundle.containsKey(HAS_MORE_INTENT_KEY)) {
            boolean hasMoreIntent = bundle.getBoolean(HAS_MORE_INTENT_KEY);
            t.setCompact(hasMoreIntent);
        }

        if (bundle.containsKey(M_DETAIL_INFO_INTENT_KEY)
                && bundle.getSerializable(M_DETAIL_INFO_INTENT_KEY) != null) {
            RecurringDetailInfo mDetailInfoIntent = (RecurringDetailInfo)bundle.getSerializable(M_DETAIL_INFO_INTENT_KEY);
            t.setDetail(mDetailInfoIntent);
        }

        // Example: newInstance(null, null, true, null, 24) yields a Bundle with just the boolean
        // and the int, and bind then calls setCompact(true) and setTopPadding(24) and no other
        // setter.
        if (bundle.containsKey(HEAD_MARGIN_TOP_INTENT_KEY)) {
            int headMarginTopIntent = bundle.getInt(HEAD_MARGIN_TOP_INTENT_KEY);
            t.setTopPadding(headMarginTopIntent);
        }
    }

    public static RecurringDetailTimeLineFragment newInstance(
        AccountInfo mAccountInfoIntent, String mPlanIdIntent, boolean hasMoreIntent,
        RecurringDetailInfo mDetailInfoIntent, int headMarginTopIntent) {
        RecurringDetailTimeLineFragment fragment = new RecurringDetailTimeLineFragment();
        fragment.setArguments(getBundleFrom(mAccountInfoIntent, mPlanIdIntent, hasMoreIntent, mDetailInfoIntent, headMarginTopIntent));
        return fragment;
    }

    public static Bundle getBundleFrom(
        AccountInfo mAccountInfoIntent, String mPlanIdIntent, boolean hasMoreIntent,
        RecurringDetailInfo mDetailInfoIntent, int headMarginTopIntent) {
        Bundle bundle = new Bundle();
        if (mAccountInfoIntent != null) {
            bundle.putSerializable(M_ACCOUNT_INFO_INTENT_KEY, mAccountInfoIntent);
        }
        if (mPlanIdIntent != null) {
            bundle.putString(M_PLAN_ID_INTENT_KEY, mPlanIdIntent);
        }
        // Written even when false, unlike the object arguments, so the containsKey check in bind
        // always passes for Bundles made here.
        bundle.putBoolean(HAS_MORE_INTENT_KEY, hasMoreIntent);
        if (mDetailInfoIntent != null) {
            bundle.putSerializable(M_DETAIL_INFO_INTENT_KEY, mDetailInfoIntent);
        }
        // Zero is written too, so bind passes 0 to setTopPadding rather than skipping it.
        bundle.putInt(HEAD_MARGIN_TOP_INTENT_KEY, headMarginTopIntent);
        return bundle;
    }
}
