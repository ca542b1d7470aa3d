/*
 * Callback that delivers either a text message or the loaded list of broker accounts.
 */
package com.talvidor.commonmodule.trade.listener;

import com.talvidor.commonmodule.trade.model.BrokerAccount;

import java.util.List;

public interface TradeDataListener {
    void onMessage(String message);

    void onOrdersLoaded(List<BrokerAccount> accounts);
}
