/*
 * Groups a symbol string, a time zone and TouchTrackingData in one mutable holder.
 */
package com.talvidor.commonmodule.event;

import com.talvidor.financechats.views.cross_view.TouchTrackingData;

import java.util.TimeZone;

public class ChartSymbolParams {
    public String symbol;
    public TimeZone timeZone;
    public TouchTrackingData crossConfig;
}
