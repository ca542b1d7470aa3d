/*
 * Keeps subscription data in step with the account through one shared instance, which
 * registerLoginListener adds to LoginService and which the constructor adds to ForegroundManager.
 * Login refreshes the cache, marks the app settings cache and config invalid, forces a product
 * sync from the server and schedules an HKG data-level sync six seconds later. Logout resets the
 * subscription status and refreshes the cache. Each return to the foreground while logged in syncs
 * the products and the HKG data level.
 */
package com.talvidor.subscription.list.service;

import com.talvidor.core.framework.lifecycle.ForegroundManager;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.account.LoginListener;
import com.talvidor.core.framework.service.services.account.LoginService;
import com.talvidor.core.framework.task.TaskExecutor;
import com.talvidor.networkapi.logging.AppSettings;
import com.talvidor.subscription.list.billing.SubscriptionHelper;

/**
 * Handles login/logout events to sync product data
 */
public class LoginStateListener extends LoginListener {

    /**
     * volatile lets the double-checked creation in getInstance hand a fully built instance to
     * other threads.
     */
    private static volatile LoginStateListener instance;

    /**
     * When user returns to foreground, sync subscription/data-level status
     */
    private ForegroundManager.ForegroundListener loginListener = new ForegroundManager.ForegroundListener() {
        @Override
        public void onForeground() {
            LoginService loginService = ServiceRegistry.getInstance().getService(LoginService.class);
            if (loginService != null && loginService.isLoggedIn()) {
                // Logged in: sync products and HK data level
                SubscriptionHelper.syncProducts();
                SubscriptionHelper.syncHkDataLevel("HKG", null);
            } 
        }

        @Override
        public void onBackground() {
        }
    };

    public static LoginStateListener getInstance() {
        if (instance == null) {
            synchronized (LoginStateListener.class) {
                if (instance == null) {
                    instance = new LoginStateListener();
                }
            }
        }
        return instance;
    }

    /**
     * Register this listener with LoginService
     */
    public static void registerLoginListener() {
        // LoginService must already be registered; every call adds the same shared instance.
        ServiceRegistry.getInstance().getService(LoginService.class)
                .addLoginListener(getInstance());
    }

    /**
     * Register for foreground events
     */
    private LoginStateListener() {
        // Creating the instance is what subscribes it to foreground events, so getInstance alone
        // enables the foreground syncs, even before registerLoginListener.
        ForegroundManager.getInstance().addListener(loginListener);
    }

    @Override
    public void onLogin() {
        SubscriptionHelper.refreshCache();
        AppSettings.getInstance()
                .setCacheValid(false);
        AppSettings.getInstance()
                .setConfigValid(false);
        SubscriptionHelper.syncProductsFromServer(true);
        // Sync HK data level after a delay
        try {
            // Both the scheduling and the delayed sync are wrapped, so a failure in either is
            // printed and never thrown back to the login caller.
            TaskExecutor.executeDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        SubscriptionHelper.syncHkDataLevel("HKG", null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 6000L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLogout() {
        SubscriptionHelper.resetSubscriptionStatus();
        SubscriptionHelper.refreshCache();
    }

    @Override
    public void onRegister() {
        // Not used
    }

    @Override
    public void onCancel() {
        // Not used
    }
}
