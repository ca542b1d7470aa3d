/*
 * Converts a network replay response into a ReplayChartSeries: the time zone, the previous close
 * with its decimal count, trade points parsed from comma-separated rows, and trading ranges. Rows
 * are read from last to first, so the point list is in the reverse of the response order, and rows
 * that fail to parse are dropped. Range times are converted from seconds to milliseconds by
 * changing the response's own DatesBean objects.
 */
package com.talvidor.ticker.chart.replay.model.processor;

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.ReplayNetChartData;
import com.talvidor.financechats.util.ChartValueParser;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.ticker.chart.replay.model.bean.ReplayChartSeries;
import com.talvidor.ticker.chart.replay.model.bean.TradePoint;
import com.talvidor.ticker.chart.ChartHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * 类描述：data网络数据转换
 */
public class ReplayNetDataParser {

    public ReplayChartSeries parseChartData(ReplayNetChartData replayChartData) {
        ReplayChartSeries replaySeries = new ReplayChartSeries();

        //赋值时区
        TimeZone tickerTimeZone = ChartHelper.parseTimeZone(replayChartData.getTimeZone());
        replaySeries.setTimeZone(tickerTimeZone);

        //前收
        String preClose = replayChartData.getPreClose();
        // Precision is the number of characters after the first dot, so "12.345" gives 3. With no
        // dot, or with a null previous close, it stays 2.
        int precision = 2;
        if (preClose != null) {
            replaySeries.setPreviousClose(ChartValueParser.parseFloat(preClose));
            String[] arr = preClose.split("\\.");
            if (arr.length > 1) {
                precision = arr[1].toCharArray().length;
            }
        }
        replaySeries.setPrecision(precision);

        //走势点
        List<String> originData = replayChartData.getData();
        if (originData != null) {
            List<TradePoint> pointList = new ArrayList<>();
            for (int i = originData.size() - 1; i >= 0; i--) {
                TradePoint point = parseCandle(originData.get(i));
                if (point != null) {
                    pointList.add(point);
                }
            }
            replaySeries.setTradePoints(pointList);
        }

        // 时间点秒转毫秒
        List<ReplayNetChartData.DatesBean> dates = replayChartData.getDates();
        // The beans are changed in place, so parsing the same response object twice would multiply
        // their times by 1000 again.
        if (dates != null) {
            for (ReplayNetChartData.DatesBean dateBean : dates) {
                dateBean.setStart(dateBean.getStart() * 1000L);
                dateBean.setEnd(dateBean.getEnd() * 1000L);
            }
        }
        replaySeries.setDates(dates);
        return replaySeries;
    }

    private TradePoint parseCandle(String originData) {
        if (CollectionUtils.isEmptyText(originData)) return null;
        String[] fields = splitFields(originData);
        if (fields == null) {
            return null;
        }

        // The first field is a time in seconds, and a parsed value of 0 rejects the row.
        long time = ChartValueParser.parseLong(fields[0]);
        if (time == 0) {
            return null;
        }

        Date date = new Date(time * 1000L);
        // The second to fourth fields are passed to the TradePoint constructor in order; any
        // fields after the fourth are ignored.
        float value = ChartValueParser.parseFloat(fields[1]);
        float volume = ChartValueParser.parseFloat(fields[2]);
        float avPrice = ChartValueParser.parseFloat(fields[3]);
        return new TradePoint(date, value, volume, avPrice);
    }

    /**
     * 按逗号拆分，不足4段返回null
     *
     * @param originData originData
     * @return values
     */
    private String[] splitFields(String originData) {
        String[] fields = originData.split(",");
        // Returning null here makes parseCandle drop the row, so rows with fewer than four fields
        // never reach the point list.
        if (fields.length < 4) {
            return null;
        }
        return fields;
    }

}
