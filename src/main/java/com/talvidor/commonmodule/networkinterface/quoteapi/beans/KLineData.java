package com.talvidor.commonmodule.networkinterface.quoteapi.beans;

import com.talvidor.financechats.chart2.ChartData;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * A chart (k-line / minute) response of the quote service. Each entry of {@link #data} is one bar
 * as a comma string starting with the time in seconds. Next to the bars come the trading
 * sessions of each day ({@link #dates}), the previous close (and, for extended-hours sessions,
 * {@link #realPreClose}), and the tips drawn at bars: earnings, dividends and splits (the chart
 * library's item types, extended here under the names the app uses).
 * <p>
 * cleanTime / cleanDuration ask the client to drop chart data from a time for a while;
 * delayMinutes / delayUntil delay fetching.
 */
public class KLineData implements Serializable {

    public String dataType;
    public boolean exchangeStatus;
    public Long interval;
    public String timeZone;
    public List<DayTradeDate> dates;
    public String preClose;
    /** Previous regular close, shown during pre-market and after-hours. */
    public String realPreClose;
    public String tickerId;
    public String derivativeId;
    public List<String> data;
    public List<Dividend> dividend;
    public List<FinanceReport> earning;
    public List<Split> split;
    /** Price-adjustment factors (newest last as sent). */
    public List<CumulativeFactor> factors;
    public Long cleanTime;
    public Long cleanDuration;
    public int delayMinutes;
    public Long delayUntil;
    /** 1 while older bars can be requested. */
    public int hasMore = 1;

    /** A trading session of a day: type ("pre", "regular", "after" ...), start and end times. */
    public static class DayTradeDate extends ChartData.TradeSession {
    }

    /** An earnings report tip. */
    public static class FinanceReport extends ChartData.EarningItem {
    }

    /** A dividend tip. */
    public static class Dividend extends ChartData.DividendItem {
    }

    /** A split tip. */
    public static class Split extends ChartData.SplitItem {
    }

    /**
     * A price-adjustment factor: bars before effectiveDate (epoch ms) are multiplied by
     * factorPricePre (prices) and divided by factorVolumePre (volumes).
     */
    public static class CumulativeFactor implements Serializable {
        public long effectiveDate;
        public String factorPricePre;
        public String factorVolumePre;

        public Date getDate() {
            return new Date(effectiveDate);
        }
    }
}
