/*
 * Carries an optional AccountInfo into AssetsPositionSelectDialog through its argument Bundle.
 * newInstance builds the dialog with the Bundle from getBundleFrom, and bind later reads the
 * account back into the dialog through setSelectedAccount.
 */
package com.talvidor.library.broker.common.home.page.fragment.assets.view.position.dialog;

import android.os.Bundle;

import com.talvidor.library.tradenetwork.bean.AccountInfo;

public final class AssetsPositionSelectDialogLauncher {
    /**
     * The methods below spell this key out as a literal with the same value, so changing it means
     * changing every copy.
     */
    public static final String ACCOUNT_INFO_INTENT_KEY = "com.talvidor.library.broker.common.home.page.fragment.assets.view.position.dialog.accountInfoIntentKey";

    /**
     * A missing Bundle, a missing key or a null entry leaves the dialog's selected account
     * unchanged.
     */
    public static void bind(AssetsPositionSelectDialog assetsPositionSelectDialog) {
        Bundle arguments = assetsPositionSelectDialog.getArguments();
        if (arguments == null) {
            return;
        }
        if (arguments.containsKey("com.talvidor.library.broker.common.home.page.fragment.assets.view.position.dialog.accountInfoIntentKey") && arguments.getSerializable("com.talvidor.library.broker.common.home.page.fragment.assets.view.position.dialog.accountInfoIntentKey") != null) {
            assetsPositionSelectDialog.setSelectedAccount((AccountInfo) arguments.getSerializable("com.talvidor.library.broker.common.home.page.fragment.assets.view.position.dialog.accountInfoIntentKey"));
        }
    }

    public static AssetsPositionSelectDialog newInstance(AccountInfo accountInfo) {
        AssetsPositionSelectDialog assetsPositionSelectDialog = new AssetsPositionSelectDialog();
        assetsPositionSelectDialog.setArguments(getBundleFrom(accountInfo));
        return assetsPositionSelectDialog;
    }

    /**
     * A null account yields an empty Bundle, so a later bind sets nothing.
     */
    public static Bundle getBundleFrom(AccountInfo accountInfo) {
        Bundle bundle = new Bundle();
        if (accountInfo != null) {
            bundle.putSerializable("com.talvidor.library.broker.common.home.page.fragment.assets.view.position.dialog.accountInfoIntentKey", accountInfo);
        }
        return bundle;
    }
}
