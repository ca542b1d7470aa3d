/*
 * Moves an AccountInfo between a WireCardBindGuideDialog and its argument Bundle under one fixed
 * key. newInstance builds the dialog with the bundle from getBundleFrom. bind later reads the
 * value back through setBankInfo. A null account is left out of the bundle, and bind then leaves
 * the dialog's bank info as it was.
 */
package com.talvidor.library.trade.funds.talvidor.bank.dialog;

import android.os.Bundle;

import com.talvidor.library.tradenetwork.bean.AccountInfo;

public final class WireCardBindGuideDialogLauncher {
    public static final String ACCOUNT_INFO_INTENT_KEY = "com.talvidor.library.trade.funds.talvidor.bank.dialog.accountInfoIntentKey";

    public static void bind(WireCardBindGuideDialog t) {
        Bundle bundle = t.getArguments();
        if (bundle == null) {
            return;
        }
        if (bundle.containsKey(ACCOUNT_INFO_INTENT_KEY) && bundle.getSerializable(ACCOUNT_INFO_INTENT_KEY) != null) {
            t.setBankInfo((AccountInfo) bundle.getSerializable(ACCOUNT_INFO_INTENT_KEY));
        }
    }

    public static WireCardBindGuideDialog newInstance(AccountInfo bankInfo) {
        WireCardBindGuideDialog t = new WireCardBindGuideDialog();
        t.setArguments(getBundleFrom(bankInfo));
        return t;
    }

    public static Bundle getBundleFrom(AccountInfo bankInfo) {
        Bundle t = new Bundle();
        if (bankInfo != null) {
            t.putSerializable(ACCOUNT_INFO_INTENT_KEY, bankInfo);
        }
        return t;
    }
}
