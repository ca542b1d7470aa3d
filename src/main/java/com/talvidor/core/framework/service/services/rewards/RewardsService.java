package com.talvidor.core.framework.service.services.rewards;

import com.talvidor.core.framework.service.BaseService;

/**
 * The user's rewards: how many are waiting, by message type, and listeners told when a count
 * changes.
 */
public interface RewardsService extends BaseService {

    void addRewardsListener(RewardsListener listener);

    /** The current count for one of the {@link RewardsMessage} types. */
    int getRewardsCount(int messageType);

    /**
     * The count types: newly arrived rewards, and all rewards waiting to be claimed.
     */
    final class RewardsMessage {
        public static final int NEW_REWARDS_MESSAGE = 1;
        public static final int REWARDS_NUM_MESSAGE = 2;

        private RewardsMessage() {
        }
    }
}
