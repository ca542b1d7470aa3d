/*
 * Describes one trading period of a time-slice series: its type and trade state, its start and end
 * both as Date and as millisecond timestamps, and whether an average line is drawn. The chart
 * model fills one per "T" period and reads the timestamps and trade state when it builds time
 * ranges.
 */
package com.talvidor.commonmodule.comment.chart.mode.timeslice;

import com.talvidor.financechats.util.DateUtils2;

import java.util.Date;

public class TimeSliceDate {
    private static final String TAG = "b";
    private String type;
    /**
     * Defaults to an empty string, so a date whose state is never set fails the chart model's "T"
     * checks.
     */
    private String tradeState = "";
    private Date startDate;
    private Date endDate;
    private boolean avgShow;

    private long startTimeStamp;
    private long endTimeStamp;

    /**
     * Millisecond bounds handed to TickerMinuteSeries, both inclusive.
     */
    public static class TimeRange {
        private long start;
        private long end;

        public TimeRange(long start, long end) {
            this.start = start;
            this.end = end;
        }

        /**
         * A time equal to start or to end counts as inside.
         */
        public boolean contains(long time) {
            return time >= start && time <= end;
        }
    }

    /**
     * Reads startDate and endDate, not the timestamps, and adds one to the DateUtils2 difference
     * for unit code 6.
     */
    public int getMinuteSpan() {
        return DateUtils2.getInstance().diffByUnitCode(this.startDate, this.endDate,
                null, 6) + 1;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTradeState() {
        return tradeState;
    }

    public void setTradeState(String tradeState) {
        this.tradeState = tradeState;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public boolean isAvgShow() {
        return avgShow;
    }

    public void setAvgShow(boolean avgShow) {
        this.avgShow = avgShow;
    }

    public long getStartTimeStamp() {
        return startTimeStamp;
    }

    public void setStartTimeStamp(long startTimeStamp) {
        this.startTimeStamp = startTimeStamp;
    }

    public long getEndTimeStamp() {
        return endTimeStamp;
    }

    public void setEndTimeStamp(long endTimeStamp) {
        this.endTimeStamp = endTimeStamp;
    }

    @Override
    public String toString() {
        return "TimeSliceDate{" +
                "type='" + type + '\'' +
                ", tradeState='" + tradeState + '\'' +
                ", startDate=" + startDate +
                ", endDate=" + endDate +
                ", avgShow=" + avgShow +
                ", startTimeStamp=" + startTimeStamp +
                ", endTimeStamp=" + endTimeStamp +
                '}';
    }
}
