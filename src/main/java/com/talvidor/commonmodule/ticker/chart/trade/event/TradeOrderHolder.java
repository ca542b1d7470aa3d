/*
 * Wraps a single Position in a public, reassignable field named order.
 */
package com.talvidor.commonmodule.ticker.chart.trade.event;

import com.talvidor.commonmodule.trade.model.Position;

public class TradeOrderHolder {
    public Position order;

    public TradeOrderHolder(Position order) {
        this.order = order;
    }
}
