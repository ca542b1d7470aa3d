package com.talvidor.commonmodule.ticker.chart.common.data;

import android.text.TextUtils;

import com.talvidor.commonmodule.ticker.chart.common.model2.DayTradeOffset;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One trading day of a minute series: its bars and its trading sessions (the series' day
 * offsets placed on that day), counted in one-minute slots.
 */
public class DayDataSet {

    private static final long MINUTE = 60_000L;

    private final List<ChartPoint> points = new ArrayList<>();
    private final List<Segment> segments = new ArrayList<>();

    /**
     * @param dayStart midnight of the day in the series' zone
     */
    public DayDataSet(long dayStart, List<DayTradeOffset> offsets) {
        if (offsets != null) {
            for (DayTradeOffset offset : offsets) {
                segments.add(new Segment(offset.getType(), dayStart + offset.getOffsetStart(), dayStart + offset.getOffsetEnd()));
            }
        }
    }

    void addPoint(ChartPoint point) {
        points.add(point);
        Date date = point.getDate();
        if (date == null) {
            return;
        }
        for (Segment segment : segments) {
            if (date.getTime() >= segment.start && date.getTime() <= segment.end) {
                segment.dataEnd = Math.max(segment.dataEnd, date.getTime());
            }
        }
    }

    public List<ChartPoint> getPoints() {
        return points;
    }

    public List<Segment> getSegments() {
        return segments;
    }

    /** The session of the given type; null when the day has none. */
    public Segment findSegment(String type) {
        for (Segment segment : segments) {
            if (TextUtils.equals(type, segment.type)) {
                return segment;
            }
        }
        return null;
    }

    /**
     * Minute slots of the day's sessions from the given time on (the whole day for null); the
     * number of bars when the day has no sessions.
     */
    public int countFrom(Date from) {
        if (segments.isEmpty()) {
            return points.size();
        }
        long count = 0;
        for (Segment segment : segments) {
            long start = from == null ? segment.start : Math.max(segment.start, from.getTime());
            if (segment.end > start) {
                count += (segment.end - start) / MINUTE;
            }
        }
        return (int) count;
    }

    /** One trading session of the day (pre-market, regular, after-hours ...) in epoch millis. */
    public static class Segment {
        private final String type;
        private final long start;
        private final long end;
        private long dataEnd = -1;

        Segment(String type, long start, long end) {
            this.type = type;
            this.start = start;
            this.end = end;
        }

        public String getType() {
            return type;
        }

        public long getStart() {
            return start;
        }

        public long getEnd() {
            return end;
        }

        /**
         * Minute slots from the session's last bar to its end; the whole session when it has no
         * bar yet.
         */
        public int getDataEndTimeToEndCount() {
            long from = dataEnd < 0 ? start : dataEnd;
            return end > from ? (int) ((end - from) / MINUTE) : 0;
        }
    }
}
