package com.talvidor.financechats.chart.share.helper;

import com.talvidor.financechats.common.PeriodTypeUtils;

/**
 * What a shared chart does in its scene and for its period. Scene 17 is a still picture of the
 * chart: it neither refreshes nor follows touches; scene 6 is the chart of a ticker's own page.
 * Time-share periods (101 to 104) are requested by period and cannot page back.
 */
public final class ShareChartHelper {

    private static final int SCENE_SNAPSHOT = 17;
    private static final int SCENE_TICKER = 6;

    private ShareChartHelper() {
    }

    // ---- periods ----

    /**
     * Whether a chart period is chosen at all (0 or less is none).
     */
    public static boolean canLoad(int periodType) {
        return periodType > 0;
    }

    public static boolean canLoadPrevious(int periodType) {
        return canLoad(periodType) && !PeriodTypeUtils.isTimeSharing(periodType);
    }

    /**
     * Time-share periods are requested with a period parameter, K-line periods with a type and
     * count.
     */
    public static boolean isPeriodRequest(int periodType) {
        return PeriodTypeUtils.isTimeSharing(periodType);
    }

    // ---- scenes ----

    public static boolean canRefresh(int scene) {
        return scene != SCENE_SNAPSHOT;
    }

    public static boolean isCrossScene(int scene) {
        return scene != SCENE_SNAPSHOT;
    }

    public static boolean needsIndicators(int scene) {
        return scene != SCENE_SNAPSHOT;
    }

    public static boolean isTickerScene(int scene) {
        return scene == SCENE_TICKER;
    }
}
