package com.talvidor.commonmodule.utils;

/**
 * Timing defaults of the quote screens.
 */
public class TimeUtils {
    /**
     * How often (seconds) a chart refreshes when the server names no interval.
     */
    private static final int DEFAULT_REFRESH_SECONDS = 15;

    public static int getDefaultRefreshSeconds() {
        return DEFAULT_REFRESH_SECONDS;
    }
}
