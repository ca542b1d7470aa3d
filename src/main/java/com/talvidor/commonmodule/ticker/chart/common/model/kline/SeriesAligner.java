package com.talvidor.commonmodule.ticker.chart.common.model.kline;

import com.talvidor.commonmodule.ticker.chart.common.data.BarSeries;
import com.talvidor.commonmodule.ticker.chart.common.data.ChartPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Lines up the series of one chart. When several tickers are compared (pair mode, or more than
 * one series), every series is cut to the time span all of them cover, so their first bars stand
 * at the same time. A single series is kept as it is. Of the load's flags (chart type, first
 * load, fixed period, extended hours, pair mode, compact view) only pair mode changes the result.
 */
public class SeriesAligner {
    private final boolean pairMode;

    public SeriesAligner(int chartType, boolean firstLoad, boolean fixedPeriod, boolean extendedHours,
                         boolean pairMode, boolean compact) {
        this.pairMode = pairMode;
    }

    public List<BarSeries> align(List<BarSeries> seriesList) {
        if (seriesList == null || (seriesList.size() < 2 && !pairMode)) return seriesList;
        long start = Long.MIN_VALUE;
        long end = Long.MAX_VALUE;
        for (BarSeries series : seriesList) {
            List<ChartPoint> points = series.getPoints();
            if (points.isEmpty()) continue;
            start = Math.max(start, points.get(0).getDate().getTime());
            end = Math.min(end, points.get(points.size() - 1).getDate().getTime());
        }
        if (start > end) return seriesList;
        for (BarSeries series : seriesList) {
            List<ChartPoint> kept = new ArrayList<>();
            for (ChartPoint point : series.getPoints()) {
                long time = point.getDate().getTime();
                if (time >= start && time <= end) {
                    kept.add(point);
                }
            }
            series.setPoints(kept);
        }
        return seriesList;
    }
}
