/*
 * Opens the token-expired screen when an expired token is reported. It acts only while a user is
 * logged in and some activity is on top; otherwise nothing happens.
 */
package com.talvidor.accountmodule.login;

import android.os.Handler;
import android.os.Looper;

import com.talvidor.accountmodule.login.ui.other.page.TokenExpireActivity;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.networkapi.logging.Logger2;

/**
 * token过期之后，需要在handler中进行处理
 */
public class TokenExpireHandler {
    private static final String TAG = "TokenExpireHandler";

    public void handleTokenExpire() {
        Logger2.debug(TAG, "handle start");
        if(LoginManager.getInstance().isLoggedIn()) {
            Logger2.debug(TAG, "handle 11111");
            if(BaseApplication.instance.getTopActivity() != null) {
                Logger2.info(TAG, "handle uuid:" + LoginManager.getInstance().getUsername());
                // The screen is started from a Runnable posted to the main looper, so this can be
                // called from a network callback thread.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        TokenExpireActivity.start();
                    }
                });
            }
        }
    }
}
