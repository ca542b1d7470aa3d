package com.talvidor.library.broker.common.position.b;

import com.talvidor.financechats.trade.touchchart.TouchChartPoint;

import java.io.Serializable;
import java.util.Date;

/**
 * Adds Serializable to TouchChartPoint; both arguments go straight to the parent constructor.
 */
public class ChartPoint extends TouchChartPoint implements Serializable {
    public ChartPoint(float value, Date time) {
        super(value, time);
    }
}
