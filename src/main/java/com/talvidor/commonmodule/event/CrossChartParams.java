/*
 * Pairs a time zone with TouchTrackingData in one mutable holder.
 */
package com.talvidor.commonmodule.event;

import com.talvidor.financechats.views.cross_view.TouchTrackingData;

import java.util.TimeZone;

public class CrossChartParams {
    public TimeZone timeZone;
    public TouchTrackingData crossConfig;
}
