/*
 * Converts a parsed series into replay info. It copies precision, previous close, time zone and
 * dates, and groups the trade points into lists keyed by minute start. Grouping assumes the points
 * arrive in time order: a new list starts whenever a point falls outside the minute of the current
 * group's first point.
 */
package com.talvidor.ticker.chart.replay.model.processor;

import com.talvidor.commonmodule.utils.DateUtils2;
import com.talvidor.ticker.chart.replay.model.bean.ReplayChartInfo;
import com.talvidor.ticker.chart.replay.model.bean.ReplayChartSeries;
import com.talvidor.ticker.chart.replay.model.bean.TradePoint;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TimeZone;

/**
 * 类描述：数据生成模型
 */
public class ReplayDataMapper {

    public ReplayChartInfo convertToModel(ReplayChartSeries chartSeries) {
        ReplayChartInfo chartInfo = new ReplayChartInfo();
        chartInfo.setGroupCount(chartSeries.getPrecision());
        chartInfo.setStartPrice(chartSeries.getPreviousClose());
        chartInfo.setTimeZone(chartSeries.getTimeZone());
        chartInfo.setDates(chartSeries.getDates());
        //进行数据转换
        LinkedHashMap<Long, List<TradePoint>> minuteList = groupByMinute(chartSeries);
        chartInfo.setGroupedPoints(minuteList);
        return chartInfo;
    }

    /**
     * 得到按分钟聚合数据
     */
    private LinkedHashMap<Long, List<TradePoint>> groupByMinute(ReplayChartSeries chartSeries) {
        LinkedHashMap<Long, List<TradePoint>> result = new LinkedHashMap<>();
        List<TradePoint> pointList = chartSeries.getTradePoints();
        // A null point list gives an empty map, not null.
        if (pointList == null) return result;

        List<TradePoint> tempList = null;
        long perKey = 0;
        for (int i = 0; i < pointList.size(); i++) {
            TradePoint point = pointList.get(i);
            long curTime = point.getTime().getTime();
            // perKey is 0 only before the first point, so the first point always opens a group.
            // After that it holds the time of the current group's first point, and the minute is
            // compared in the series time zone.
            if (perKey != 0 && DateUtils2.isSameMinute(curTime,
                    perKey, chartSeries.getTimeZone())) {
                tempList.add(point);
            } else {
                tempList = new ArrayList<>();
                long key = alignToMinute(chartSeries.getTimeZone(), curTime);
                // If the points return to an earlier minute after a different one, this put
                // replaces that minute's earlier list.
                result.put(key, tempList);
                tempList.add(point);
                perKey = curTime;
            }
        }
        return result;
    }

    /**
     * Zeroes seconds and milliseconds in the given zone, so 09:30:45.120 becomes 09:30:00.000 of
     * the same day.
     */
    private long alignToMinute(TimeZone timeZone, long timeIndex) {
        Calendar dateCalendar = Calendar.getInstance(timeZone);
        dateCalendar.setTimeInMillis(timeIndex);
        dateCalendar.set(Calendar.SECOND, 0);
        dateCalendar.set(Calendar.MILLISECOND, 0);
        return dateCalendar.getTimeInMillis();
    }
}
