package com.talvidor.ticker.helper;

import com.talvidor.core.statistics.webullreport.ReportEvent;

/**
 * Reports that a ticker's screen was opened: the ticker-view event (2051) that the ticker page
 * reports, with the screen it was opened on as its source (2: the full-screen chart).
 */
public class TickerVisitRecorder {

    /**
     * The id must be numeric; another one throws NumberFormatException, which the callers catch.
     */
    public static void record(String tickerId, int source) {
        long id = Long.parseLong(tickerId);
        new ReportEvent(2051).addParm("tickerId", String.valueOf(id)).addParm("source", source).report();
    }
}
