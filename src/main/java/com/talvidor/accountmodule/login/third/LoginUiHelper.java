/*
 * Provides empty login preparation hooks, a shortcut for dismissing the loading dialog, and a
 * third-party availability check that always returns false.
 */
package com.talvidor.accountmodule.login.third;

import android.content.Context;

import com.talvidor.core.framework.baseui.activity.BaseActivity;
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager;

public class LoginUiHelper {
    public static boolean loginEnabled;

    public static void prepareLogin(BaseActivity activity) {
    }

    public static void finishLogin(BaseActivity activity) {
    }

    public static void dismissLoading() {
        LoadingDialogManager.dismissLoading();
    }

    public static boolean isThirdLoginAvailable(Context context) {
        return false;
    }
}
