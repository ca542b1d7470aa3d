package com.talvidor.library.broker.common.position.b;

import java.io.Serializable;
import java.util.Date;

/**
 * Adds Serializable to the touch chart's point; both arguments go straight to the parent
 * constructor.
 */
public class ChartPoint extends com.talvidor.financechats.trade.model.ChartPoint implements Serializable {
    /**
     * The point's label and extra text, as the trend lists send them.
     */
    public String label;
    public String extra;

    public ChartPoint(float value, Date time) {
        super(value, time);
    }
}
