package com.talvidor.portfoliosmodule.holding.event;

/**
 * Posted on the EventBus once a trade or cash record was saved or deleted, so the holding screens
 * reload. tickerId is the ticker the record belongs to, 0 for a cash record.
 */
public class CashChangedEvent {
    public final int tickerId;

    public CashChangedEvent(int tickerId) {
        this.tickerId = tickerId;
    }
}
