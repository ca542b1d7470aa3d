/*
 * Wraps one ticker data snapshot in a public field that the constructor sets.
 */
package com.talvidor.ticker.event;

import com.talvidor.commonmodule.config2.TickerData;

public class TickerSnapshotHolder {
    public TickerData snapshot;

    public TickerSnapshotHolder(TickerData tickerData) {
        this.snapshot = tickerData;
    }
}
