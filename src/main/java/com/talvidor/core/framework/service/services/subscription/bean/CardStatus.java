package com.talvidor.core.framework.service.services.subscription.bean;

/**
 * Whether the user owns a market data product, or has it on trial.
 */
public class CardStatus {
    private final boolean owned;
    private final boolean trial;

    public CardStatus(boolean owned, boolean trial) {
        this.owned = owned;
        this.trial = trial;
    }

    public boolean isOwned() {
        return owned;
    }

    public boolean isTrial() {
        return trial;
    }
}
