/*
 * Puts an AccountInfo and a type string into a fragment's argument Bundle, and later copies them
 * back onto the fragment through its setters. Null inputs are left out of the Bundle. bind skips
 * any key that is absent or holds null, so a missing value leaves the matching fragment field as
 * it was.
 */
package com.talvidor.library.trade.funds.talvidor.record.fragment;

import android.os.Bundle;

import com.talvidor.library.tradenetwork.bean.AccountInfo;

/**
 * Builds and reads the argument Bundle for TalvidorAccountFundsRecordFragment.
 * newInstance/getBundleFrom and bind must use the same key constants.
 */
public final class TalvidorAccountFundsRecordFragmentLauncher {
    public static final String ACCOUNT_INFO_INTENT_KEY = "com.talvidor.library.trade.funds.talvidor.record.fragment.accountInfoIntentKey";
    public static final String TYPE_INTENT_KEY = "com.talvidor.library.trade.funds.talvidor.record.fragment.typeIntentKey";

    /**
     * Must run after the arguments are set. With no arguments it returns without touching the
     * fragment.
     */
    public static void bind(TalvidorAccountFundsRecordFragment fragment) {
        Bundle bundle = fragment.getArguments();
        if (bundle == null) {
            return;
        }
        // The value is cast to AccountInfo, which matches what getBundleFrom stores under this
        // key.
        if (bundle.containsKey(ACCOUNT_INFO_INTENT_KEY) && bundle.getSerializable(ACCOUNT_INFO_INTENT_KEY) != null) {
            fragment.setAccount((AccountInfo) bundle.getSerializable(ACCOUNT_INFO_INTENT_KEY));
        }

        if (bundle.containsKey(TYPE_INTENT_KEY) && bundle.getString(TYPE_INTENT_KEY) != null) {
            fragment.setAccountId(bundle.getString(TYPE_INTENT_KEY));
        }

    }

    public static TalvidorAccountFundsRecordFragment newInstance(AccountInfo info, String type) {
        TalvidorAccountFundsRecordFragment fragment = new TalvidorAccountFundsRecordFragment();
        Bundle bundle = getBundleFrom(info, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static Bundle getBundleFrom(AccountInfo info, String type) {
        Bundle bundle = new Bundle();
        if (info != null) bundle.putSerializable(ACCOUNT_INFO_INTENT_KEY, info);
        if (type != null) bundle.putString(TYPE_INTENT_KEY, type);
        return bundle;
    }
}
