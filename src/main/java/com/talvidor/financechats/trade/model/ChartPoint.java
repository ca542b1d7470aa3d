package com.talvidor.financechats.trade.model;

import java.io.Serializable;
import java.util.Date;

/**
 * A point of a trade or return chart: its value and the date it stands for (null when unknown).
 * It rides on the chart entry as the entry's data, for the axis and cross labels.
 */
public class ChartPoint implements Serializable {
    public final double value;
    public final Date date;

    public ChartPoint(double value, Date date) {
        this.value = value;
        this.date = date;
    }

    public ChartPoint(float value, Date date) {
        this((double) value, date);
    }
}
