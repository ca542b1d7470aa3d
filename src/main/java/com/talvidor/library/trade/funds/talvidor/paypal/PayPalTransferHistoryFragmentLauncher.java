/*
 * Moves an account id, a direction string and an action-bar flag into
 * PayPalTransferHistoryFragment's arguments and back. Four overload pairs cover every mix of the
 * optional direction and flag after the account id, and each newInstance attaches the bundle from
 * its matching getBundleFrom. bind, run on the fragment, applies only the keys it finds, so any
 * value left out keeps the fragment's own default.
 */
package com.talvidor.library.trade.funds.talvidor.paypal;

import android.os.Bundle;

public final class PayPalTransferHistoryFragmentLauncher {

    public static final String SEC_ACCOUNT_ID_INTENT_KEY =
            "com.talvidor.library.trade.funds.talvidor.paypal.secAccountIdIntentKey";

    /**
     * bind passes the string stored under this key to setAccountNo.
     */
    public static final String DIRECTION_INTENT_KEY =
            "com.talvidor.library.trade.funds.talvidor.paypal.directionIntentKey";

    /**
     * bind passes the flag stored under this key to setFirstLoad.
     */
    public static final String NEED_ACTION_BAR_INTENT_KEY =
            "com.talvidor.library.trade.funds.talvidor.paypal.needActionBarIntentKey";

    /**
     * Returns early on missing arguments; the Long and the String need both the key and a non-null
     * value, while the flag needs only the key.
     */
    public static void bind(PayPalTransferHistoryFragment target) {
        final Bundle bundle = target.getArguments();
        if (bundle == null) {
            return;
        }
        if (bundle.containsKey(SEC_ACCOUNT_ID_INTENT_KEY) &&
                bundle.getSerializable(SEC_ACCOUNT_ID_INTENT_KEY) != null) {
            target.setAccountId((java.lang.Long) bundle.getSerializable(SEC_ACCOUNT_ID_INTENT_KEY));
        }

        if (bundle.containsKey(DIRECTION_INTENT_KEY) &&
                bundle.getString(DIRECTION_INTENT_KEY) != null) {
            target.setAccountNo(bundle.getString(DIRECTION_INTENT_KEY));
        }

        // Without the containsKey check, the overloads that take no needActionBar would still
        // cause setFirstLoad(false), because getBoolean returns false for a missing key.
        if (bundle.containsKey(NEED_ACTION_BAR_INTENT_KEY)) {
            target.setFirstLoad(bundle.getBoolean(NEED_ACTION_BAR_INTENT_KEY));
        }
    }

    public static PayPalTransferHistoryFragment newInstance(java.lang.Long secAccountId, String direction, boolean needActionBar) {
        PayPalTransferHistoryFragment fragment = new PayPalTransferHistoryFragment();
        Bundle bundle = getBundleFrom(secAccountId, direction, needActionBar);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Account id and direction are dropped when null, while the flag is always written.
     */
    public static Bundle getBundleFrom(java.lang.Long secAccountId, String direction, boolean needActionBar) {
        final Bundle bundle = new Bundle();

        if (secAccountId != null) {
            bundle.putSerializable(SEC_ACCOUNT_ID_INTENT_KEY, secAccountId);
        }

        if (direction != null) {
            bundle.putString(DIRECTION_INTENT_KEY, direction);
        }

        bundle.putBoolean(NEED_ACTION_BAR_INTENT_KEY, needActionBar);

        return bundle;
    }

    /**
     * No flag is written here, so bind skips setFirstLoad.
     */
    public static PayPalTransferHistoryFragment newInstance(java.lang.Long secAccountId, String direction) {
        PayPalTransferHistoryFragment fragment = new PayPalTransferHistoryFragment();
        Bundle bundle = getBundleFrom(secAccountId, direction);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static Bundle getBundleFrom(java.lang.Long secAccountId, String direction) {
        final Bundle bundle = new Bundle();

        if (secAccountId != null) {
            bundle.putSerializable(SEC_ACCOUNT_ID_INTENT_KEY, secAccountId);
        }

        if (direction != null) {
            bundle.putString(DIRECTION_INTENT_KEY, direction);
        }

        return bundle;
    }

    /**
     * Example: newInstance(5L, true) stores id 5 and the flag only; bind then calls
     * setAccountId(5L) and setFirstLoad(true) and skips setAccountNo.
     */
    public static PayPalTransferHistoryFragment newInstance(java.lang.Long secAccountId, boolean needActionBar) {
        PayPalTransferHistoryFragment fragment = new PayPalTransferHistoryFragment();
        Bundle bundle = getBundleFrom(secAccountId, needActionBar);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static Bundle getBundleFrom(java.lang.Long secAccountId, boolean needActionBar) {
        final Bundle bundle = new Bundle();

        if (secAccountId != null) {
            bundle.putSerializable(SEC_ACCOUNT_ID_INTENT_KEY, secAccountId);
        }

        bundle.putBoolean(NEED_ACTION_BAR_INTENT_KEY, needActionBar);

        return bundle;
    }

    /**
     * Holds only the account id, and a null id gives an empty bundle, in which case bind calls no
     * setter at all.
     */
    public static PayPalTransferHistoryFragment newInstance(java.lang.Long secAccountId) {
        PayPalTransferHistoryFragment fragment = new PayPalTransferHistoryFragment();
        Bundle bundle = getBundleFrom(secAccountId);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static Bundle getBundleFrom(java.lang.Long secAccountId) {
        final Bundle bundle = new Bundle();

        if (secAccountId != null) {
            bundle.putSerializable(SEC_ACCOUNT_ID_INTENT_KEY, secAccountId);
        }

        return bundle;
    }
}
