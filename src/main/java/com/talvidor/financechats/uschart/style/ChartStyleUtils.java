package com.talvidor.financechats.uschart.style;

/**
 * Groups of the main chart's drawing styles: 501 line, 502 area, 503 candle, 504 hollow candle,
 * 505 bars, 506 coloured bars, 507 average (indicator) candle, 508 baseline.
 */
public final class ChartStyleUtils {

    private ChartStyleUtils() {
    }

    /**
     * Styles that draw each bar's open, high, low and close (503 to 507), so the cross shows all
     * four values instead of the close alone.
     */
    public static boolean isComboStyle(int chartStyle) {
        return chartStyle >= 503 && chartStyle <= 507;
    }

    /**
     * The style whose candles are computed by an indicator from the bars (507, average candles).
     */
    public static boolean isIndicatorStyle(int chartStyle) {
        return chartStyle == 507;
    }
}
