package com.talvidor.financechats.uschart.session;

/**
 * The trade session a time-share chart covers, by its chart type: 101 the whole trading day,
 * 102 five days, 103 pre-market only, 104 after-hours only.
 */
public final class TradeSessionUtils {

    private TradeSessionUtils() {
    }

    public static boolean isFullDay(int tradeSession) {
        return tradeSession == 101;
    }
}
