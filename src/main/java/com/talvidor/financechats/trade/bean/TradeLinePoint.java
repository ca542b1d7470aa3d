package com.talvidor.financechats.trade.bean;

import com.talvidor.financechats.trade.model.ChartPoint;

import java.util.Date;

/**
 * A point of a rate line (a day's yield rate, or the compared index's): the rate and its date.
 */
public class TradeLinePoint extends ChartPoint {

    public TradeLinePoint(float value, Date date) {
        super(value, date);
    }
}
