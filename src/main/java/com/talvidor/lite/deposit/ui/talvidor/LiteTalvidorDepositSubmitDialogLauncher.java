/*
 * Hands a LiteTalvidorDepositSubmitDialog the data for confirming a deposit: a source account, a
 * destination account, an amount string and an AvailableFunds estimate. newInstance stores the
 * Bundle from getBundleFrom as the dialog's arguments, and bind reads those arguments back into
 * the dialog's setters, returning early when there are none. All four values are optional. Each
 * null one is left out of the Bundle, and its setter is then never called.
 */
package com.talvidor.lite.deposit.ui.talvidor;

import android.os.Bundle;

/**
 * ACCOUNT_INFO_INTENT_KEY holds the same string as in LiteTalvidorDepositSuccessFragmentLauncher.
 * Both store an AccountInfo under it.
 */
public final class LiteTalvidorDepositSubmitDialogLauncher {
    public static final String ACCOUNT_INFO_INTENT_KEY = "com.talvidor.lite.deposit.ui.talvidor.accountInfoIntentKey";
    public static final String TALVIDOR_INFO_INTENT_KEY = "com.talvidor.lite.deposit.ui.talvidor.talvidorInfoIntentKey";
    public static final String INPUT_AMOUNT_INTENT_KEY = "com.talvidor.lite.deposit.ui.talvidor.inputAmountIntentKey";
    public static final String AVAILABLE_FUNDS_INFO_INTENT_KEY = "com.talvidor.lite.deposit.ui.talvidor.availableFundsInfoIntentKey";

    public static void bind(LiteTalvidorDepositSubmitDialog instance) {
        Bundle savedInstanceState = instance.getArguments();
        if (savedInstanceState == null) {
            return;
        }
        // ACCOUNT_INFO_INTENT_KEY fills setFromAccount and TALVIDOR_INFO_INTENT_KEY fills
        // setToAccount, so newInstance's accountInfo becomes the source account and wbAccountInfo
        // the destination. The order of those two arguments therefore decides direction.
        if(savedInstanceState.containsKey(ACCOUNT_INFO_INTENT_KEY) && savedInstanceState.getSerializable(ACCOUNT_INFO_INTENT_KEY) != null) {
            instance.setFromAccount((com.talvidor.library.tradenetwork.bean.AccountInfo) savedInstanceState.getSerializable(ACCOUNT_INFO_INTENT_KEY));
        }
        if(savedInstanceState.containsKey(TALVIDOR_INFO_INTENT_KEY) && savedInstanceState.getSerializable(TALVIDOR_INFO_INTENT_KEY) != null) {
            instance.setToAccount((com.talvidor.library.tradenetwork.bean.AccountInfo) savedInstanceState.getSerializable(TALVIDOR_INFO_INTENT_KEY));
        }
        if(savedInstanceState.containsKey(INPUT_AMOUNT_INTENT_KEY) && savedInstanceState.getString(INPUT_AMOUNT_INTENT_KEY) != null) {
            instance.setAmount(savedInstanceState.getString(INPUT_AMOUNT_INTENT_KEY));
        }
        if(savedInstanceState.containsKey(AVAILABLE_FUNDS_INFO_INTENT_KEY) && savedInstanceState.getSerializable(AVAILABLE_FUNDS_INFO_INTENT_KEY) != null) {
            // The cast assumes the value under this key is an AvailableFunds, as getBundleFrom
            // writes it; any other Serializable stored here throws ClassCastException.
            instance.setEstimate((com.talvidor.robot.advisor.request.AvailableFunds) savedInstanceState.getSerializable(AVAILABLE_FUNDS_INFO_INTENT_KEY));
        }
    }

    public static com.talvidor.lite.deposit.ui.talvidor.LiteTalvidorDepositSubmitDialog newInstance(com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo, com.talvidor.library.tradenetwork.bean.AccountInfo wbAccountInfo, java.lang.String amount, com.talvidor.robot.advisor.request.AvailableFunds availableFunds) {
        com.talvidor.lite.deposit.ui.talvidor.LiteTalvidorDepositSubmitDialog fragment = new com.talvidor.lite.deposit.ui.talvidor.LiteTalvidorDepositSubmitDialog();
        fragment.setArguments(getBundleFrom(accountInfo, wbAccountInfo, amount, availableFunds));
        return fragment;
    }

    public static Bundle getBundleFrom(com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo, com.talvidor.library.tradenetwork.bean.AccountInfo wbAccountInfo, java.lang.String amount, com.talvidor.robot.advisor.request.AvailableFunds availableFunds) {
        Bundle bundle = new Bundle();
        if (accountInfo != null) {
               bundle.putSerializable(ACCOUNT_INFO_INTENT_KEY, accountInfo);
        }
        if (wbAccountInfo != null) {
               bundle.putSerializable(TALVIDOR_INFO_INTENT_KEY, wbAccountInfo);
        }
        // The amount stays a String end to end; nothing here parses or checks it.
        if (amount != null) {
               bundle.putString(INPUT_AMOUNT_INTENT_KEY, amount);
        }
        if (availableFunds != null) {
               bundle.putSerializable(AVAILABLE_FUNDS_INFO_INTENT_KEY, availableFunds);
        }
        return bundle;
    }
}
