/*
 * Packs the withdraw submit fragment's inputs into its arguments Bundle and unpacks them again.
 * newInstance builds the fragment with the Bundle from getBundleFrom, and the fragment calls bind
 * to pass the account, bank card and initial amount to its setters. Every value is optional: a
 * null argument is left out of the Bundle, and bind skips any key that is missing or null.
 */
package com.talvidor.lite.deposit.ui.withdraw;

import android.os.Bundle;

import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.AchAccount;

public final class LiteWithdrawSubmitFragmentLauncher {
    public static final String ACCOUNT_INFO_INTENT_KEY = "account";

    public static final String BANK_CARD_INFO_INTENT_KEY = "ach";

    public static final String INIT_AMOUNT_INTENT_KEY = "amount";

    /**
     * The fragment itself must be non-null, since getArguments is called on it directly. Only a
     * fragment with no arguments returns early.
     */
    public static void bind(LiteWithdrawSubmitFragment fragment) {
        Bundle bundle = fragment.getArguments();
        if(bundle == null) {
            return;
        }
        if(bundle.containsKey(ACCOUNT_INFO_INTENT_KEY) && bundle.getSerializable(ACCOUNT_INFO_INTENT_KEY)!=null) {
            fragment.setAccountInfo((AccountInfo) bundle.getSerializable(ACCOUNT_INFO_INTENT_KEY));
        }
        if(bundle.containsKey(BANK_CARD_INFO_INTENT_KEY) && bundle.getSerializable(BANK_CARD_INFO_INTENT_KEY)!=null) {
            fragment.setBankCardInfo((AchAccount) bundle.getSerializable(BANK_CARD_INFO_INTENT_KEY));
        }
        // The amount is stored and read back as a String, so it reaches setInputAmount unparsed.
        if(bundle.containsKey(INIT_AMOUNT_INTENT_KEY) && bundle.getString(INIT_AMOUNT_INTENT_KEY)!=null) {
            fragment.setInputAmount(bundle.getString(INIT_AMOUNT_INTENT_KEY));
        }
    }

    public static LiteWithdrawSubmitFragment newInstance(AccountInfo account, AchAccount bankCard, String amount) {
        LiteWithdrawSubmitFragment fragment = new LiteWithdrawSubmitFragment();
        fragment.setArguments(getBundleFrom(account, bankCard, amount));
        return fragment;
    }

    public static Bundle getBundleFrom(AccountInfo account, AchAccount bankCard, String amount) {
        Bundle bundle = new Bundle();
        if(account != null) {
            bundle.putSerializable(ACCOUNT_INFO_INTENT_KEY, account);
        }
        if(bankCard != null) {
            bundle.putSerializable(BANK_CARD_INFO_INTENT_KEY, bankCard);
        }
        if(amount != null) {
            bundle.putString(INIT_AMOUNT_INTENT_KEY, amount);
        }
        return bundle;
    }

    /**
     * Same as the three-argument form but writes no amount key. bind then never calls
     * setInputAmount, leaving the fragment's input amount as it already was.
     */
    public static LiteWithdrawSubmitFragment newInstance(AccountInfo account, AchAccount bankCard) {
        LiteWithdrawSubmitFragment fragment = new LiteWithdrawSubmitFragment();
        fragment.setArguments(getBundleFrom(account, bankCard));
        return fragment;
    }

    public static Bundle getBundleFrom(AccountInfo account, AchAccount bankCard) {
        Bundle bundle = new Bundle();
        if(account != null) {
            bundle.putSerializable(ACCOUNT_INFO_INTENT_KEY, account);
        }
        if(bankCard != null) {
            bundle.putSerializable(BANK_CARD_INFO_INTENT_KEY, bankCard);
        }
        return bundle;
    }
}
