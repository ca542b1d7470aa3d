/*
 * Moves a finished withdrawal's result, account and serial id into the success fragment through
 * its arguments Bundle. newInstance fills the Bundle via getBundleFrom, and bind, called by the
 * fragment, hands each stored value to the matching setter. Null inputs are not written and
 * missing or null entries are not read, so the fragment keeps its own value for anything left out.
 * Keys are qualified with the package name.
 */
package com.talvidor.lite.deposit.ui.withdraw;

import android.os.Bundle;

import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.TransferResult;

public final class LiteWithdrawSuccessFragmentLauncher {
    public static final String RESULT_INTENT_KEY = "com.talvidor.lite.deposit.ui.withdraw.resultIntentKey";

    public static final String ACCOUNT_INFO_INTENT_KEY = "com.talvidor.lite.deposit.ui.withdraw.accountInfoIntentKey";

    public static final String SERIAL_ID_INTENT_KEY = "com.talvidor.lite.deposit.ui.withdraw.serialIdIntentKey";

    /**
     * Assumes a non-null fragment; a null Bundle means nothing was passed. The casts rely on
     * getBundleFrom having stored a TransferResult and an AccountInfo under these keys, and
     * anything else there would throw ClassCastException.
     */
    public static void bind(LiteWithdrawSuccessFragment fragment) {
        Bundle bundle = fragment.getArguments();
        if(bundle == null) {
            return;
        }
        if(bundle.containsKey(RESULT_INTENT_KEY) && bundle.getSerializable(RESULT_INTENT_KEY)!=null) {
            fragment.setWithdrawResult((TransferResult) bundle.getSerializable(RESULT_INTENT_KEY));
        }
        if(bundle.containsKey(ACCOUNT_INFO_INTENT_KEY) && bundle.getSerializable(ACCOUNT_INFO_INTENT_KEY)!=null) {
            fragment.setAccount((AccountInfo) bundle.getSerializable(ACCOUNT_INFO_INTENT_KEY));
        }
        if(bundle.containsKey(SERIAL_ID_INTENT_KEY) && bundle.getString(SERIAL_ID_INTENT_KEY)!=null) {
            fragment.setSerialId(bundle.getString(SERIAL_ID_INTENT_KEY));
        }
    }

    public static LiteWithdrawSuccessFragment newInstance(TransferResult result, AccountInfo account, String serialId) {
        LiteWithdrawSuccessFragment fragment = new LiteWithdrawSuccessFragment();
        fragment.setArguments(getBundleFrom(result, account, serialId));
        return fragment;
    }

    public static Bundle getBundleFrom(TransferResult result, AccountInfo account, String serialId) {
        Bundle bundle = new Bundle();
        if(result != null) {
            bundle.putSerializable(RESULT_INTENT_KEY, result);
        }
        if(account != null) {
            bundle.putSerializable(ACCOUNT_INFO_INTENT_KEY, account);
        }
        if(serialId != null) {
            bundle.putString(SERIAL_ID_INTENT_KEY, serialId);
        }
        return bundle;
    }

    /**
     * Omits the serial id, so bind never calls setSerialId and that field stays as the fragment
     * had it.
     */
    public static LiteWithdrawSuccessFragment newInstance(TransferResult result, AccountInfo account) {
        LiteWithdrawSuccessFragment fragment = new LiteWithdrawSuccessFragment();
        fragment.setArguments(getBundleFrom(result, account));
        return fragment;
    }

    public static Bundle getBundleFrom(TransferResult result, AccountInfo account) {
        Bundle bundle = new Bundle();
        if(result != null) {
            bundle.putSerializable(RESULT_INTENT_KEY, result);
        }
        if(account != null) {
            bundle.putSerializable(ACCOUNT_INFO_INTENT_KEY, account);
        }
        return bundle;
    }
}
