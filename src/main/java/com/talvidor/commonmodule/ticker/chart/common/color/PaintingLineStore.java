package com.talvidor.commonmodule.ticker.chart.common.color;

/**
 * The company-event flags kept by ChartTipHelper (getFlags / saveFlags): one bit per kind of
 * event the chart marks. Splits and dividends are on by default (0x3).
 */
public final class PaintingLineStore {
    private static final int SPLIT = 0x1;
    private static final int DIVIDEND = 0x2;
    private static final int REPORT = 0x4;

    private PaintingLineStore() {
    }

    public static boolean isSplitOn(int flags) {
        return (flags & SPLIT) != 0;
    }

    public static boolean isDividendOn(int flags) {
        return (flags & DIVIDEND) != 0;
    }

    public static boolean isReportOn(int flags) {
        return (flags & REPORT) != 0;
    }

    public static int addSplit(int flags) {
        return flags | SPLIT;
    }

    public static int addDividend(int flags) {
        return flags | DIVIDEND;
    }

    public static int addReport(int flags) {
        return flags | REPORT;
    }
}
