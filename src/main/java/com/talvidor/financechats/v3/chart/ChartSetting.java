package com.talvidor.financechats.v3.chart;

import java.util.TimeZone;

/**
 * What a v3 chart view is set up with before it draws data: the time zone its times are read in.
 */
public class ChartSetting {
    private TimeZone timeZone = TimeZone.getDefault();

    public TimeZone getTimeZone() {
        return timeZone;
    }

    /**
     * A null zone keeps the device's.
     */
    public void setTimeZone(TimeZone timeZone) {
        this.timeZone = timeZone == null ? TimeZone.getDefault() : timeZone;
    }
}
