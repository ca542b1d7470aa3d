package com.talvidor.commonmodule.comment.chart.mode.timeslice;

import android.text.TextUtils;

import com.talvidor.financechats.util.ChartValueParser;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A ticker's minute records ("seconds,price,volume,avg price,change") read into points. Records
 * outside the trading ranges are dropped; a record without a price keeps the price before it (the
 * previous close for the first one).
 */
public class TickerMinuteSeries {
    // null when no record falls in the trading ranges
    private List<TimeSlicePoint> items;

    public TickerMinuteSeries(List<String> minutes, String tickerId, Double preClose, List<TimeSliceDate.TimeRange> ranges) {
        List<TimeSlicePoint> points = new ArrayList<>();
        Double lastPrice = preClose;
        for (String minute : minutes) {
            if (TextUtils.isEmpty(minute)) {
                continue;
            }
            String[] fields = minute.split(",");
            long time = (long) ChartValueParser.parseDouble(fields[0]) * 1000;
            if (!inRanges(time, ranges)) {
                continue;
            }
            String close = fields.length > 1 ? fields[1] : null;
            double price = ChartValueParser.parseDouble(close);
            if (price != 0) {
                lastPrice = price;
            } else if (lastPrice != null) {
                close = String.valueOf(lastPrice);
            }
            points.add(new TimeSlicePoint(new Date(time), lastPrice, new TimeSlicePoint.Minute(close)));
        }
        items = points.isEmpty() ? null : points;
    }

    private boolean inRanges(long time, List<TimeSliceDate.TimeRange> ranges) {
        if (ranges == null || ranges.isEmpty()) {
            return true;
        }
        for (TimeSliceDate.TimeRange range : ranges) {
            if (range.contains(time)) {
                return true;
            }
        }
        return false;
    }

    public List<TimeSlicePoint> getItems() {
        return items;
    }
}
