package com.talvidor.financechats.trade.model;

import java.util.Date;

/**
 * A chart point with a label of its own to show for it.
 */
public class ChartLabelPoint extends ChartPoint {
    public final String label;

    public ChartLabelPoint(double value, Date date, String label) {
        super(value, date);
        this.label = label;
    }
}
