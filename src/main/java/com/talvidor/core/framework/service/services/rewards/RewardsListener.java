package com.talvidor.core.framework.service.services.rewards;

/**
 * Told the new count of one {@link RewardsService.RewardsMessage} type.
 */
public interface RewardsListener {
    void onRewardsChanged(int messageType, int number);
}
