package com.talvidor.datamodule.ticker;

/**
 * A ticker's data as a push message delivered it.
 */
public class TickerPushData extends TickerData {

    public TickerPushData(String tickerId) {
        super(tickerId);
    }
}
