/*
 * Builds and reads the arguments of a LiteTalvidorDepositSubmitFragment: a broker account, a
 * security account and an optional pending amount. Two newInstance and getBundleFrom pairs exist,
 * one with the amount and one without. Both attach their Bundle via setArguments, and bind later
 * copies whatever is there onto the fragment. The keys are short plain strings rather than the
 * package-qualified keys used by the other deposit launchers.
 */
package com.talvidor.lite.deposit.ui.talvidor;

import android.os.Bundle;

public final class LiteTalvidorDepositSubmitFragmentLauncher {
    /**
     * Stored as a Serializable and cast back to AccountInfo in bind.
     */
    public static final String ACCOUNT_INFO_INTENT_KEY = "account";
    public static final String TALVIDOR_INFO_INTENT_KEY = "talvidor";
    public static final String INIT_AMOUNT_INTENT_KEY = "amount";

    /**
     * Returns at once when there are no arguments. Each setter runs only when its key holds a
     * non-null value, so a field the caller left null keeps its default on the fragment.
     */
    public static void bind(com.talvidor.lite.deposit.ui.talvidor.LiteTalvidorDepositSubmitFragment instance) {
        Bundle savedInstanceState = instance.getArguments();
        if (savedInstanceState == null) {
            return;
        }
        // ACCOUNT_INFO_INTENT_KEY feeds setBrokerAccount and TALVIDOR_INFO_INTENT_KEY feeds
        // setSecAccount. Swapping the arguments in newInstance swaps the two accounts.
        if(savedInstanceState.containsKey(ACCOUNT_INFO_INTENT_KEY) && savedInstanceState.getSerializable(ACCOUNT_INFO_INTENT_KEY) != null) {
            instance.setBrokerAccount((com.talvidor.library.tradenetwork.bean.AccountInfo) savedInstanceState.getSerializable(ACCOUNT_INFO_INTENT_KEY));
        }
        if(savedInstanceState.containsKey(TALVIDOR_INFO_INTENT_KEY) && savedInstanceState.getSerializable(TALVIDOR_INFO_INTENT_KEY) != null) {
            instance.setSecAccount((com.talvidor.library.tradenetwork.bean.AccountInfo) savedInstanceState.getSerializable(TALVIDOR_INFO_INTENT_KEY));
        }
        // Only the three-argument newInstance writes this key; with the two-argument form
        // setPendingAmount is never called.
        if(savedInstanceState.containsKey(INIT_AMOUNT_INTENT_KEY) && savedInstanceState.getString(INIT_AMOUNT_INTENT_KEY) != null) {
            instance.setPendingAmount(savedInstanceState.getString(INIT_AMOUNT_INTENT_KEY));
        }
    }

    public static com.talvidor.lite.deposit.ui.talvidor.LiteTalvidorDepositSubmitFragment newInstance(com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo, com.talvidor.library.tradenetwork.bean.AccountInfo wbAccountInfo, java.lang.String amount) {
        com.talvidor.lite.deposit.ui.talvidor.LiteTalvidorDepositSubmitFragment fragment = new com.talvidor.lite.deposit.ui.talvidor.LiteTalvidorDepositSubmitFragment();
        fragment.setArguments(getBundleFrom(accountInfo, wbAccountInfo, amount));
        return fragment;
    }

    /**
     * A null argument is omitted rather than stored as null, which matches the null checks in
     * bind.
     */
    public static Bundle getBundleFrom(com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo, com.talvidor.library.tradenetwork.bean.AccountInfo wbAccountInfo, java.lang.String amount) {
        Bundle bundle = new Bundle();
        if (accountInfo != null) {
               bundle.putSerializable(ACCOUNT_INFO_INTENT_KEY, accountInfo);
        }
        if (wbAccountInfo != null) {
               bundle.putSerializable(TALVIDOR_INFO_INTENT_KEY, wbAccountInfo);
        }
        if (amount != null) {
               bundle.putString(INIT_AMOUNT_INTENT_KEY, amount);
        }
        return bundle;
    }

    /**
     * Produces the same Bundle as the three-argument form given a null amount:
     * INIT_AMOUNT_INTENT_KEY is simply missing.
     */
    public static com.talvidor.lite.deposit.ui.talvidor.LiteTalvidorDepositSubmitFragment newInstance(com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo, com.talvidor.library.tradenetwork.bean.AccountInfo wbAccountInfo) {
        com.talvidor.lite.deposit.ui.talvidor.LiteTalvidorDepositSubmitFragment fragment = new com.talvidor.lite.deposit.ui.talvidor.LiteTalvidorDepositSubmitFragment();
        fragment.setArguments(getBundleFrom(accountInfo, wbAccountInfo));
        return fragment;
    }

    public static Bundle getBundleFrom(com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo, com.talvidor.library.tradenetwork.bean.AccountInfo wbAccountInfo) {
        Bundle bundle = new Bundle();
        if (accountInfo != null) {
               bundle.putSerializable(ACCOUNT_INFO_INTENT_KEY, accountInfo);
        }
        if (wbAccountInfo != null) {
               bundle.putSerializable(TALVIDOR_INFO_INTENT_KEY, wbAccountInfo);
        }
        return bundle;
    }
}
