/*
 * Packs an account id and a transfer type into a fragment's argument Bundle, then unpacks them
 * onto the fragment through its setters. newInstance attaches the bundle made by getBundleFrom,
 * and bind, run on the fragment, reads it back, so both sides must agree on each key and its
 * stored type.
 */
package com.talvidor.library.trade.funds.talvidor.paypal;

import android.os.Bundle;

public final class BasePayPalTransferFragmentLauncher {

    public static final String SEC_ACCOUNT_ID_INTENT_KEY =
            "com.talvidor.library.trade.funds.talvidor.paypal.secAccountIdIntentKey";

    public static final String TRANSFER_TYPE_INTENT_KEY =
            "com.talvidor.library.trade.funds.talvidor.paypal.transferTypeIntentKey";

    /**
     * Does nothing when no arguments were attached; otherwise each value is applied only if its
     * key is present.
     */
    public static void bind(BasePayPalTransferFragment target) {
        final Bundle bundle = target.getArguments();
        if (bundle == null) {
            return;
        }
        if (bundle.containsKey(SEC_ACCOUNT_ID_INTENT_KEY) &&
                bundle.getSerializable(SEC_ACCOUNT_ID_INTENT_KEY) != null) {
            target.setAccountId((java.lang.Long) bundle.getSerializable(SEC_ACCOUNT_ID_INTENT_KEY));
        }

        if (bundle.containsKey(TRANSFER_TYPE_INTENT_KEY)) {
            target.setDirection(bundle.getInt(TRANSFER_TYPE_INTENT_KEY));
        }
    }

    public static BasePayPalTransferFragment newInstance(java.lang.Long secAccountId, int transferType) {
        BasePayPalTransferFragment fragment = new BasePayPalTransferFragment<>();
        Bundle bundle = getBundleFrom(secAccountId, transferType);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static Bundle getBundleFrom(java.lang.Long secAccountId, int transferType) {
        final Bundle bundle = new Bundle();

        // A null id is left out rather than stored, e.g. getBundleFrom(null, 2) holds only the
        // transfer type, so bind calls setDirection(2) but never setAccountId.
        if (secAccountId != null) {
            bundle.putSerializable(SEC_ACCOUNT_ID_INTENT_KEY, secAccountId);
        }

        bundle.putInt(TRANSFER_TYPE_INTENT_KEY, transferType);

        return bundle;
    }
}
