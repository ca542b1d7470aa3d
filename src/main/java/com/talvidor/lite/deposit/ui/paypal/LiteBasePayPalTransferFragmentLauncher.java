/*
 * Packs a security account id and a transfer type into fragment arguments and unpacks them into a
 * LiteBasePayPalTransferFragment. newInstance stores the Bundle from getBundleFrom as the
 * fragment's arguments, and bind reads those arguments back. For that reason bind must run after
 * setArguments, and it does nothing if there are none.
 */
package com.talvidor.lite.deposit.ui.paypal;

import android.os.Bundle;

public final class LiteBasePayPalTransferFragmentLauncher {
    /**
     * Same string as SEC_ACCOUNT_ID_INTENT_KEY in LitePayPalTransferSuccessFragmentLauncher.
     */
    public static final String SEC_ACCOUNT_ID_INTENT_KEY = "com.talvidor.lite.deposit.ui.paypal.secAccountIdIntentKey";
    public static final String TRANSFER_TYPE_INTENT_KEY = "com.talvidor.lite.deposit.ui.paypal.transferTypeIntentKey";

    public static void bind(LiteBasePayPalTransferFragment instance) {
        Bundle savedInstanceState = instance.getArguments();
        if (savedInstanceState == null) {
            return;
        }
        if(savedInstanceState.containsKey(SEC_ACCOUNT_ID_INTENT_KEY) && savedInstanceState.getSerializable(SEC_ACCOUNT_ID_INTENT_KEY) != null) {
            instance.setSecAccountId((java.lang.Long) savedInstanceState.getSerializable(SEC_ACCOUNT_ID_INTENT_KEY));
        }
        // getBundleFrom always writes this int, so for arguments built there setTransferType is
        // always called, even when the value is 0.
        if(savedInstanceState.containsKey(TRANSFER_TYPE_INTENT_KEY)) {
            instance.setTransferType(savedInstanceState.getInt(TRANSFER_TYPE_INTENT_KEY));
        }
    }

    public static com.talvidor.lite.deposit.ui.paypal.LiteBasePayPalTransferFragment newInstance(java.lang.Long secAccountId, int transferType) {
        com.talvidor.lite.deposit.ui.paypal.LiteBasePayPalTransferFragment fragment = new com.talvidor.lite.deposit.ui.paypal.LiteBasePayPalTransferFragment();
        fragment.setArguments(getBundleFrom(secAccountId, transferType));
        return fragment;
    }

    public static Bundle getBundleFrom(java.lang.Long secAccountId, int transferType) {
        Bundle bundle = new Bundle();
        if (secAccountId != null) {
               bundle.putSerializable(SEC_ACCOUNT_ID_INTENT_KEY, secAccountId);
        }
        bundle.putInt(TRANSFER_TYPE_INTENT_KEY, transferType);
        return bundle;
    }
}
