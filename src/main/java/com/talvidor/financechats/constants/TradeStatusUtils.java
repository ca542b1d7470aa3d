package com.talvidor.financechats.constants;

/**
 * The trade status letters of a quote push: T regular trading, F pre-market, A after-hours.
 */
public final class TradeStatusUtils {

    private TradeStatusUtils() {
    }

    /**
     * Whether the ticker trades in this status, in the regular session or outside it; a push in any
     * other status (closed, halted, unknown) does not move the chart.
     */
    public static boolean isTradable(String tradeStatus) {
        return "T".equals(tradeStatus) || "F".equals(tradeStatus) || "A".equals(tradeStatus);
    }
}
