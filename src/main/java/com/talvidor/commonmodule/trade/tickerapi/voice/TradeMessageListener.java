package com.talvidor.commonmodule.trade.tickerapi.voice;

/**
 * Told what the voice order check found: a message to speak or show (empty when there is none),
 * or the account the order will use, by broker id and its display name.
 */
public interface TradeMessageListener {
    void onMessage(String message);

    void onAccountSelected(int brokerId, String brokerName);
}
