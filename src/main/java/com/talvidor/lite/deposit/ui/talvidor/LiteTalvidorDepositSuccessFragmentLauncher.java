/*
 * Sets up a LiteTalvidorDepositSuccessFragment with an account and the outcome of a deposit, which
 * may be an InnerTransferResult, a TransferRecord, both, or neither. Four newInstance overloads
 * each pair with a getBundleFrom overload that writes only the keys for its parameters, then store
 * that Bundle as the fragment's arguments. bind reads the arguments back and calls setAccountInfo,
 * setTransferResult and setDepositResult only for keys present with non-null values. Any result
 * not supplied leaves the matching field at the fragment's default.
 */
package com.talvidor.lite.deposit.ui.talvidor;

import android.os.Bundle;

public final class LiteTalvidorDepositSuccessFragmentLauncher {
    /**
     * Same string as ACCOUNT_INFO_INTENT_KEY in LiteTalvidorDepositSubmitDialogLauncher.
     */
    public static final String ACCOUNT_INFO_INTENT_KEY = "com.talvidor.lite.deposit.ui.talvidor.accountInfoIntentKey";
    public static final String ADVISOR_RESULT_INTENT_KEY = "com.talvidor.lite.deposit.ui.talvidor.advisorResultIntentKey";
    public static final String WB_RESULT_INTENT_KEY = "com.talvidor.lite.deposit.ui.talvidor.wbResultIntentKey";

    /**
     * Returns at once when the fragment has no arguments. Each cast assumes the type getBundleFrom
     * wrote under that key; a different Serializable under one of these keys throws
     * ClassCastException.
     */
    public static void bind(LiteTalvidorDepositSuccessFragment instance) {
        Bundle savedInstanceState = instance.getArguments();
        if (savedInstanceState == null) {
            return;
        }
        if(savedInstanceState.containsKey(ACCOUNT_INFO_INTENT_KEY) && savedInstanceState.getSerializable(ACCOUNT_INFO_INTENT_KEY) != null) {
            instance.setAccountInfo((com.talvidor.library.tradenetwork.bean.AccountInfo) savedInstanceState.getSerializable(ACCOUNT_INFO_INTENT_KEY));
        }
        // ADVISOR_RESULT_INTENT_KEY carries the InnerTransferResult to setTransferResult, and
        // WB_RESULT_INTENT_KEY carries the TransferRecord to setDepositResult. The two are
        // independent, so either, both or none may be set.
        if(savedInstanceState.containsKey(ADVISOR_RESULT_INTENT_KEY) && savedInstanceState.getSerializable(ADVISOR_RESULT_INTENT_KEY) != null) {
            instance.setTransferResult((com.talvidor.robot.advisor.request.InnerTransferResult) savedInstanceState.getSerializable(ADVISOR_RESULT_INTENT_KEY));
        }
        if(savedInstanceState.containsKey(WB_RESULT_INTENT_KEY) && savedInstanceState.getSerializable(WB_RESULT_INTENT_KEY) != null) {
            instance.setDepositResult((com.talvidor.lite.deposit.request.bean.TransferRecord) savedInstanceState.getSerializable(WB_RESULT_INTENT_KEY));
        }
    }

    /**
     * Full form: any of the three arguments may be null, and each null one is simply not written.
     * This overload can therefore produce every Bundle the shorter ones do.
     */
    public static com.talvidor.lite.deposit.ui.talvidor.LiteTalvidorDepositSuccessFragment newInstance(com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo, com.talvidor.robot.advisor.request.InnerTransferResult innerTransferResult, com.talvidor.lite.deposit.request.bean.TransferRecord transferRecord) {
        com.talvidor.lite.deposit.ui.talvidor.LiteTalvidorDepositSuccessFragment fragment = new com.talvidor.lite.deposit.ui.talvidor.LiteTalvidorDepositSuccessFragment();
        fragment.setArguments(getBundleFrom(accountInfo, innerTransferResult, transferRecord));
        return fragment;
    }

    public static Bundle getBundleFrom(com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo, com.talvidor.robot.advisor.request.InnerTransferResult innerTransferResult, com.talvidor.lite.deposit.request.bean.TransferRecord transferRecord) {
        Bundle bundle = new Bundle();
        if (accountInfo != null) {
               bundle.putSerializable(ACCOUNT_INFO_INTENT_KEY, accountInfo);
        }
        if (innerTransferResult != null) {
               bundle.putSerializable(ADVISOR_RESULT_INTENT_KEY, innerTransferResult);
        }
        if (transferRecord != null) {
               bundle.putSerializable(WB_RESULT_INTENT_KEY, transferRecord);
        }
        return bundle;
    }

    /**
     * Writes only the advisor result with the account, so bind will not call setDepositResult.
     */
    public static com.talvidor.lite.deposit.ui.talvidor.LiteTalvidorDepositSuccessFragment newInstance(com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo, com.talvidor.robot.advisor.request.InnerTransferResult innerTransferResult) {
        com.talvidor.lite.deposit.ui.talvidor.LiteTalvidorDepositSuccessFragment fragment = new com.talvidor.lite.deposit.ui.talvidor.LiteTalvidorDepositSuccessFragment();
        fragment.setArguments(getBundleFrom(accountInfo, innerTransferResult));
        return fragment;
    }

    public static Bundle getBundleFrom(com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo, com.talvidor.robot.advisor.request.InnerTransferResult innerTransferResult) {
        Bundle bundle = new Bundle();
        if (accountInfo != null) {
               bundle.putSerializable(ACCOUNT_INFO_INTENT_KEY, accountInfo);
        }
        if (innerTransferResult != null) {
               bundle.putSerializable(ADVISOR_RESULT_INTENT_KEY, innerTransferResult);
        }
        return bundle;
    }

    /**
     * Writes only the TransferRecord with the account, so bind will not call setTransferResult.
     * This overload and the InnerTransferResult one differ only in their second parameter type, so
     * the compiler picks between them by that argument's static type.
     */
    public static com.talvidor.lite.deposit.ui.talvidor.LiteTalvidorDepositSuccessFragment newInstance(com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo, com.talvidor.lite.deposit.request.bean.TransferRecord transferRecord) {
        com.talvidor.lite.deposit.ui.talvidor.LiteTalvidorDepositSuccessFragment fragment = new com.talvidor.lite.deposit.ui.talvidor.LiteTalvidorDepositSuccessFragment();
        fragment.setArguments(getBundleFrom(accountInfo, transferRecord));
        return fragment;
    }

    public static Bundle getBundleFrom(com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo, com.talvidor.lite.deposit.request.bean.TransferRecord transferRecord) {
        Bundle bundle = new Bundle();
        if (accountInfo != null) {
               bundle.putSerializable(ACCOUNT_INFO_INTENT_KEY, accountInfo);
        }
        if (transferRecord != null) {
               bundle.putSerializable(WB_RESULT_INTENT_KEY, transferRecord);
        }
        return bundle;
    }

    /**
     * Account only: neither result key is written, so bind calls at most setAccountInfo.
     */
    public static com.talvidor.lite.deposit.ui.talvidor.LiteTalvidorDepositSuccessFragment newInstance(com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo) {
        com.talvidor.lite.deposit.ui.talvidor.LiteTalvidorDepositSuccessFragment fragment = new com.talvidor.lite.deposit.ui.talvidor.LiteTalvidorDepositSuccessFragment();
        fragment.setArguments(getBundleFrom(accountInfo));
        return fragment;
    }

    /**
     * Returns an empty Bundle when accountInfo is null; bind then calls no setter at all.
     */
    public static Bundle getBundleFrom(com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo) {
        Bundle bundle = new Bundle();
        if (accountInfo != null) {
               bundle.putSerializable(ACCOUNT_INFO_INTENT_KEY, accountInfo);
        }
        return bundle;
    }
}
