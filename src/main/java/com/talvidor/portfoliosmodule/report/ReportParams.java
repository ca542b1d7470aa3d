package com.talvidor.portfoliosmodule.report;

/**
 * Keys and values of the watchlist module's report events.
 */
public final class ReportParams {
    public static final String KEY_SCENE = "scene";
    public static final String KEY_ID = "id";
    public static final String KEY_ACTION = "action";

    public static final String SCENE_GUIDE_CARD = "guide_card";

    private ReportParams() {
    }
}
