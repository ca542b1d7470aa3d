/*
 * Stores a Long account id and an optional direction string in a Bundle, and bind later reads them
 * back onto TalvidorPayTransferHistoryFragment through its setters. Nulls are never stored. bind
 * ignores missing or null entries, so the matching setter is simply not called.
 */
package com.talvidor.library.trade.funds.talvidor.record.fragment;

import android.os.Bundle;

/**
 * Builds and reads the argument Bundle for TalvidorPayTransferHistoryFragment. The two newInstance
 * forms differ only in whether a direction is stored.
 */
public final class TalvidorPayTransferHistoryFragmentLauncher {
    public static final String SEC_ACCOUNT_ID_INTENT_KEY = "com.talvidor.library.trade.funds.talvidor.record.fragment.secAccountIdIntentKey";
    public static final String DIRECTION_INTENT_KEY = "com.talvidor.library.trade.funds.talvidor.record.fragment.directionIntentKey";

    public static void bind(TalvidorPayTransferHistoryFragment fragment) {
        Bundle bundle = fragment.getArguments();
        if (bundle == null) {
            return;
        }
        if (bundle.containsKey(SEC_ACCOUNT_ID_INTENT_KEY) && bundle.getSerializable(SEC_ACCOUNT_ID_INTENT_KEY) != null) {
            // The id is stored as a Serializable and cast back to Long. A value of another type
            // under this key would throw ClassCastException.
            fragment.setHistoryId((Long) bundle.getSerializable(SEC_ACCOUNT_ID_INTENT_KEY));
        }

        if (bundle.containsKey(DIRECTION_INTENT_KEY) && bundle.getString(DIRECTION_INTENT_KEY) != null) {
            fragment.setAccountId(bundle.getString(DIRECTION_INTENT_KEY));
        }

    }

    public static TalvidorPayTransferHistoryFragment newInstance(Long secAccountId, String direction) {
        TalvidorPayTransferHistoryFragment fragment = new TalvidorPayTransferHistoryFragment();
        Bundle bundle = getBundleFrom(secAccountId, direction);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static Bundle getBundleFrom(Long secAccountId, String direction) {
        Bundle bundle = new Bundle();
        // A null id leaves the key out, and bind then skips setHistoryId.
        if (secAccountId != null) bundle.putSerializable(SEC_ACCOUNT_ID_INTENT_KEY, secAccountId);
        if (direction != null) bundle.putString(DIRECTION_INTENT_KEY, direction);
        return bundle;
    }

    /**
     * The Bundle built here has no direction key, so bind sets only the id.
     */
    public static TalvidorPayTransferHistoryFragment newInstance(Long secAccountId) {
        TalvidorPayTransferHistoryFragment fragment = new TalvidorPayTransferHistoryFragment();
        Bundle bundle = getBundleFrom(secAccountId);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static Bundle getBundleFrom(Long secAccountId) {
        Bundle bundle = new Bundle();
        if (secAccountId != null) bundle.putSerializable(SEC_ACCOUNT_ID_INTENT_KEY, secAccountId);
        return bundle;
    }
}
