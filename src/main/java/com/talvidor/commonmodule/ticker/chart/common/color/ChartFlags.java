package com.talvidor.commonmodule.ticker.chart.common.color;

/**
 * Bits of the chart's company-event flags (ChartTipHelper): which event tips the chart draws.
 * Dividends/bonus shares and splits are on by default (0x3), financial reports are not.
 */
public final class ChartFlags {
    public static final int ALLOT_BOON = 0x1;
    public static final int SPLIT_RECORD = 0x2;
    public static final int FINANCE_REPORT = 0x4;

    private ChartFlags() {
    }

    public static int addAllotBoon(int flags) {
        return flags | ALLOT_BOON;
    }

    public static int addSplitRecord(int flags) {
        return flags | SPLIT_RECORD;
    }

    public static int addFinanceReport(int flags) {
        return flags | FINANCE_REPORT;
    }
}
