package com.talvidor.library.trade.framework.event;

/**
 * Tells the trade screens registered on EventBus that the trade login or the trade session has
 * changed; a subscriber takes it through a public onLoginChanged() or onTradeChanged() method.
 */
public final class TradeEventNotifier {

    private TradeEventNotifier() {
    }

    public static void notifyLoginChanged() {
        EventBus.post(new EventBus(null, "onLoginChanged", null));
    }

    public static void notifyTradeChanged() {
        EventBus.post(new EventBus(null, "onTradeChanged", null));
    }
}
