package com.talvidor.commonmodule.networkinterface.quoteapi.beans;

import com.talvidor.financechats.chart2.ChartData;

import java.io.Serializable;
import java.util.Date;

/**
 * One day of a trend chart: its trade time, prices (noneKData: the unadjusted close, previous
 * close, high and low as text), volume, and the tips drawn at it (earnings, bonus, split; the
 * chart library's item types under the names the app uses).
 */
public class TickerCandleBase implements Serializable {
    public Date tradeTime;
    public NoneKData noneKData;
    public String volume;
    public FinanceReport earnings;
    public DealBonus bonus;
    public SplitStock split;

    public long getTime() {
        return tradeTime == null ? 0L : tradeTime.getTime();
    }

    /** The day's prices as text. */
    public static class NoneKData implements Serializable {
        public String open;
        public String close;
        public String preClose;
        public String high;
        public String low;
    }

    /** An earnings report tip. */
    public static class FinanceReport extends ChartData.EarningItem {
    }

    /** A dividend (bonus) tip. */
    public static class DealBonus extends ChartData.DividendItem {
    }

    /** A split tip. */
    public static class SplitStock extends ChartData.SplitItem {
    }
}
