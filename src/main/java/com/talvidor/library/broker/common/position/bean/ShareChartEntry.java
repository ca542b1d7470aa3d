package com.talvidor.library.broker.common.position.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * A point of the chart drawn on a shared profit card: the day's rate and its date.
 */
public class ShareChartEntry implements Serializable {
    public final float value;
    public final Date date;

    public ShareChartEntry(float value, Date date) {
        this.value = value;
        this.date = date;
    }
}
