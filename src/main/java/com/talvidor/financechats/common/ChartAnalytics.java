package com.talvidor.financechats.common;

import android.util.Log;
import android.util.SparseIntArray;

/**
 * 图表埋点: the chart views' usage tracking. The app has no analytics service of its own here, so
 * each render is counted per chart source (the ChartInfo source type) and logged.
 */
public class ChartAnalytics {

    public static class AnalyticsTracker {
        private static final String TAG = "ChartAnalytics";
        private static final SparseIntArray renderCounts = new SparseIntArray();

        /**
         * Counts one render of a chart of the given source.
         */
        public static synchronized void track(int sourceType) {
            int count = renderCounts.get(sourceType) + 1;
            renderCounts.put(sourceType, count);
            Log.d(TAG, "chart render, source " + sourceType + " #" + count);
        }

        /**
         * Counts one render of a chart of the given source and returns its number (1 for the
         * first render of that source).
         */
        public static synchronized int getTrackId(int sourceType) {
            track(sourceType);
            return renderCounts.get(sourceType);
        }
    }
}
