/*
 * Creates an AccountSelectDialog whose arguments hold the selected account and the list of
 * accounts to offer, and copies them back into the dialog through bind. getBundleFrom writes each
 * value only when it is non-null, and bind calls the matching setter only for a key holding a
 * non-null value, so either part can be left out.
 */
package com.talvidor.library.broker.common.home.page.fragment.orders.recurring.dialog;

import android.os.Bundle;

import com.talvidor.library.tradenetwork.bean.AccountInfo;

import java.util.ArrayList;

public final class AccountSelectDialogLauncher {
    /**
     * Other launchers in this package use the same key strings; each dialog reads only its own
     * arguments Bundle, so the values never meet.
     */
    public static final String CUR_SELECT_INTENT_KEY = "com.talvidor.library.broker.common.home.page.fragment.orders.recurring.dialog.curSelectIntentKey";
    public static final String DATA_LIST_INTENT_KEY = "com.talvidor.library.broker.common.home.page.fragment.orders.recurring.dialog.dataListIntentKey";

    public static void bind(AccountSelectDialog t) {
        Bundle arguments = t.getArguments();
        if (arguments == null) {
            return;
        }
        if (arguments.containsKey(CUR_SELECT_INTENT_KEY) && arguments.getSerializable(CUR_SELECT_INTENT_KEY) == null) {
        } else if (arguments.containsKey(CUR_SELECT_INTENT_KEY)) {
            t.setSelectedAccount((AccountInfo)arguments.getSerializable(CUR_SELECT_INTENT_KEY));
        }
        if (arguments.containsKey(DATA_LIST_INTENT_KEY) && arguments.getSerializable(DATA_LIST_INTENT_KEY) == null) {
        } else if (arguments.containsKey(DATA_LIST_INTENT_KEY)) {
            // The element type is erased at runtime, so this unchecked cast only verifies
            // ArrayList; a list of another element type would fail later, when its items are used.
            t.setAccounts((ArrayList<AccountInfo>)arguments.getSerializable(DATA_LIST_INTENT_KEY));
        }
    }

    public static AccountSelectDialog newInstance(AccountInfo selected, ArrayList<AccountInfo> accounts) {
        AccountSelectDialog dialog = new AccountSelectDialog();
        dialog.setArguments(getBundleFrom(selected, accounts));
        return dialog;
    }

    public static Bundle getBundleFrom(AccountInfo selected, ArrayList<AccountInfo> accounts) {
        Bundle bundle = new Bundle();
        if (selected != null) {
            bundle.putSerializable(CUR_SELECT_INTENT_KEY, selected);
        }

        if (accounts != null) {
            bundle.putSerializable(DATA_LIST_INTENT_KEY, accounts);
        }

        return bundle;
    }
}
