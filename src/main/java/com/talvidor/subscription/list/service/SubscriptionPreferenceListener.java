/*
 * Resyncs subscription products whenever PreferenceService reports a change, through one lazily
 * created shared instance that registerWithService hands to the service.
 */
package com.talvidor.subscription.list.service;

import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.subscription.list.billing.SubscriptionHelper;

/**
 * Listens to preference changes and triggers product sync
 */
public class SubscriptionPreferenceListener implements PreferenceService.PreferenceChangeListener {

    private static volatile SubscriptionPreferenceListener instance;

    public static SubscriptionPreferenceListener getInstance() {
        if (instance == null) {
            synchronized (SubscriptionPreferenceListener.class) {
                if (instance == null) {
                    instance = new SubscriptionPreferenceListener();
                }
            }
        }
        return instance;
    }

    /**
     * Register this listener with PreferenceService
     */
    public static void registerWithService() {
        PreferenceService preferenceService = ServiceRegistry.getInstance().getService(PreferenceService.class);
        // With no PreferenceService registered, registration is skipped without error and no syncs
        // will be triggered.
        if (preferenceService != null) {
            preferenceService.addListener(1,
                    getInstance());
        }
    }

    /**
     * The type argument is ignored, so any reported change starts SubscriptionHelper.syncProducts.
     */
    @Override
    public void onPreferenceChange(int type) {
        // Trigger product sync when preferences change
        SubscriptionHelper.syncProducts();
    }
}
