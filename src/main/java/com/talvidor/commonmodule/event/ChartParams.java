/*
 * Groups an extended-hours flag, a nullable Integer period, a time zone and a ChartExport in one
 * mutable holder.
 */
package com.talvidor.commonmodule.event;

import com.talvidor.financechats.export.ChartExport;

import java.util.TimeZone;

public class ChartParams {
    public boolean extendedHours;
    public Integer period;
    public TimeZone timeZone;
    public ChartExport chartConfig;
}
