package com.talvidor.commonmodule.ticker.chart.common.model.kline;

import android.text.TextUtils;

import com.talvidor.commonmodule.ticker.chart.common.data.BarSeries;
import com.talvidor.commonmodule.ticker.chart.common.data.ChartPoint;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Cleans freshly converted series before they are shown: bars without a time are dropped, bars
 * are kept once per time in time order and, when the chart loads more (older) bars, the bars
 * already shown for the same ticker are merged in. With dropEmpty set, bars whose prices are all
 * zero (placeholders of minutes without trades) are dropped too.
 */
public class SeriesFilter {
    private final boolean dropEmpty;
    private List<BarSeries> previous;
    private boolean loadMore;

    public SeriesFilter(boolean dropEmpty) {
        this.dropEmpty = dropEmpty;
    }

    /**
     * The series shown so far, whether this load adds older bars to them, and the chart type they
     * were loaded for.
     */
    public void init(List<BarSeries> previous, boolean loadMore, int chartType) {
        this.previous = previous;
        this.loadMore = loadMore;
    }

    public List<BarSeries> filter(List<BarSeries> seriesList) {
        if (seriesList == null) return null;
        for (BarSeries series : seriesList) {
            TreeMap<Long, ChartPoint> byTime = new TreeMap<>();
            if (loadMore) {
                BarSeries old = findPrevious(series.getTickerId());
                if (old != null) {
                    putAll(byTime, old.getPoints());
                }
            }
            putAll(byTime, series.getPoints());
            series.setPoints(new ArrayList<>(byTime.values()));
        }
        return seriesList;
    }

    private void putAll(Map<Long, ChartPoint> byTime, List<ChartPoint> points) {
        if (points == null) return;
        for (ChartPoint point : points) {
            Date date = point.getDate();
            if (date == null) continue;
            if (dropEmpty && point.getOpen() == 0f && point.getClose() == 0f && point.getHigh() == 0f && point.getLow() == 0f) {
                continue;
            }
            byTime.put(date.getTime(), point);
        }
    }

    private BarSeries findPrevious(String tickerId) {
        if (previous == null) return null;
        for (BarSeries old : previous) {
            if (TextUtils.equals(old.getTickerId(), tickerId)) {
                return old;
            }
        }
        return null;
    }
}
