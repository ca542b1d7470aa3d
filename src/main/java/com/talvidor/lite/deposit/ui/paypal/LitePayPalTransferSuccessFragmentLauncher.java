/*
 * Carries a transfer id string and a security account id into a LitePayPalTransferSuccessFragment
 * through its arguments Bundle. newInstance attaches the Bundle built by getBundleFrom, and bind
 * copies the values back onto the fragment via setTransferId and setSecAccountId. Without
 * arguments, bind returns at once.
 */
package com.talvidor.lite.deposit.ui.paypal;

import android.os.Bundle;

public final class LitePayPalTransferSuccessFragmentLauncher {
    public static final String ID_INTENT_KEY = "com.talvidor.lite.deposit.ui.paypal.idIntentKey";
    public static final String SEC_ACCOUNT_ID_INTENT_KEY = "com.talvidor.lite.deposit.ui.paypal.secAccountIdIntentKey";

    /**
     * Each setter is skipped when its key is absent or its value is null, so a null id or account
     * id passed to newInstance leaves the fragment's own default in place.
     */
    public static void bind(LitePayPalTransferSuccessFragment instance) {
        Bundle savedInstanceState = instance.getArguments();
        if (savedInstanceState == null) {
            return;
        }
        if(savedInstanceState.containsKey(ID_INTENT_KEY) && savedInstanceState.getString(ID_INTENT_KEY) != null) {
            instance.setTransferId(savedInstanceState.getString(ID_INTENT_KEY));
        }
        if(savedInstanceState.containsKey(SEC_ACCOUNT_ID_INTENT_KEY) && savedInstanceState.getSerializable(SEC_ACCOUNT_ID_INTENT_KEY) != null) {
            instance.setSecAccountId((java.lang.Long) savedInstanceState.getSerializable(SEC_ACCOUNT_ID_INTENT_KEY));
        }
    }

    public static com.talvidor.lite.deposit.ui.paypal.LitePayPalTransferSuccessFragment newInstance(java.lang.String id, java.lang.Long secAccountId) {
        com.talvidor.lite.deposit.ui.paypal.LitePayPalTransferSuccessFragment fragment = new com.talvidor.lite.deposit.ui.paypal.LitePayPalTransferSuccessFragment();
        fragment.setArguments(getBundleFrom(id, secAccountId));
        return fragment;
    }

    public static Bundle getBundleFrom(java.lang.String id, java.lang.Long secAccountId) {
        Bundle bundle = new Bundle();
        if (id != null) {
               bundle.putString(ID_INTENT_KEY, id);
        }
        if (secAccountId != null) {
               bundle.putSerializable(SEC_ACCOUNT_ID_INTENT_KEY, secAccountId);
        }
        return bundle;
    }
}
