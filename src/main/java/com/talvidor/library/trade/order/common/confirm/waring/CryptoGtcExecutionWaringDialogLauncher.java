/*
 * Carries one account id through a CryptoGtcExecutionWaringDialog's arguments. newInstance stores
 * it with getBundleFrom, and bind copies it back through setAccountId. A null id is left out of
 * the bundle, and bind then leaves the dialog's account id unchanged.
 */
package com.talvidor.library.trade.order.common.confirm.waring;

import android.os.Bundle;

public final class CryptoGtcExecutionWaringDialogLauncher {
    public static final String ACCOUNT_ID_INTENT_KEY = "com.talvidor.library.trade.order.common.confirm.waring.accountIdIntentKey";

    public static void bind(CryptoGtcExecutionWaringDialog target) {
        Bundle bundle = target.getArguments();
        if (bundle == null) {
            return;
        }
        if (bundle.containsKey(ACCOUNT_ID_INTENT_KEY)
                && bundle.getString(ACCOUNT_ID_INTENT_KEY) != null) {
            target.setAccountId(bundle.getString(ACCOUNT_ID_INTENT_KEY));
        }
    }

    public static CryptoGtcExecutionWaringDialog newInstance(String accountId) {
        CryptoGtcExecutionWaringDialog target = new CryptoGtcExecutionWaringDialog();
        target.setArguments(getBundleFrom(accountId));
        return target;
    }

    public static Bundle getBundleFrom(String accountId) {
        Bundle bundle = new Bundle();
        if (accountId != null) {
            bundle.putString(ACCOUNT_ID_INTENT_KEY, accountId);
        }
        return bundle;
    }
}
