package com.talvidor.library.broker.talvidor.option.manager;

/**
 * Registered with the option trade manager under a key (a ticker id or an event code); told the
 * key when its data changes.
 */
public interface OptionTradeListener {

    void onTickerEvent(String tickerId);
}
