package com.talvidor.core.framework.service.services.subscription;

/**
 * Told when the user's market data subscriptions change.
 */
public interface SubscriptionChangeListener {
    void onSubscriptionChanged();
}
