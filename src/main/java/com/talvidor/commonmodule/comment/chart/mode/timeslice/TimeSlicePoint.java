package com.talvidor.commonmodule.comment.chart.mode.timeslice;

import java.util.Date;

/**
 * One minute of a ticker's time-slice line: its time, its price as a number, and the minute
 * record it was read from.
 */
public class TimeSlicePoint {
    private final Date date;
    private final Double price;
    private final Minute minute;

    public TimeSlicePoint(Date date, Double price, Minute minute) {
        this.date = date;
        this.price = price;
        this.minute = minute;
    }

    public Date getDate() {
        return date;
    }

    public Double getPrice() {
        return price;
    }

    public Minute getMinute() {
        return minute;
    }

    /**
     * The texts of one minute record ("seconds,price,volume,avg price,change", as
     * EasyTimeSliceModel writes it) that the chart reads back.
     */
    public static class Minute {
        private final String close;

        public Minute(String close) {
            this.close = close;
        }

        public String getClose() {
            return close;
        }
    }
}
