/*
 * Keeps the region configuration from TreatyAuthManager in step with the login state once
 * register() has attached its listener to the LoginService. On login it cancels anything still
 * pending on its main-thread handler and fetches the region config at once. On logout it clears
 * the comment storage cache and fetches the config after a 500 ms delay.
 */
package com.talvidor.dynamicmodule.ui.newsList.ui.settings;

import android.os.Handler;
import android.os.Looper;

import com.talvidor.commonmodule.comment.TreatyAuthManager;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.account.LoginListener;
import com.talvidor.core.framework.service.services.account.LoginService;
import com.talvidor.dynamicmodule.comment.draft.CommentStorage;
import com.talvidor.networkapi.logging.Logger2;

public class NewsLoginManager {
    private Handler handler;
    private static final NewsLoginManager instance = new NewsLoginManager();

    private NewsLoginManager() {
        this.handler = new Handler(Looper.getMainLooper());
    }

    public static NewsLoginManager getInstance() {
        return instance;
    }

    private LoginListener loginListener = new LoginListener() {
        @Override
        public void onLogin() {
            // Drops a refresh queued by a logout within the last 500 ms, so a quick logout
            // followed by a login fetches the config only once.
            handler.removeCallbacksAndMessages(null);
            TreatyAuthManager.getInstance().getRegionConfig(null, true);
        }

        @Override
        public void onLogout() {
            Logger2.d("LoginListenerManager", "news module onLogout");
            CommentStorage.clearCache();
            handler.postDelayed(() -> refreshRegionConfig(), 500);
        }

        private void refreshRegionConfig() {
            TreatyAuthManager.getInstance().getRegionConfig(null, true);
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onRegister() {
        }
    };

    public void register() {
        ServiceRegistry.getInstance().getService(LoginService.class).addLoginListener(loginListener);
    }
}
