package com.talvidor.financechats.chart.viewmodel;

import java.util.ArrayList;
import java.util.List;

/**
 * How a post draws the chart snapshot it carries (a "pic point" post): the options of a shared
 * chart for the post's view type (the scene) plus what the snapshot fixes: the bar period
 * (chartType), the start time, the visible x range and bar count, the layers and settings the
 * author had on, and the indicators. Indicator values and colours are kept under indicatorKey,
 * the drawings under drawingKey.
 */
public class SnapshotChartViewModel extends ChartOptions {
    public String indicatorKey;
    public String drawingKey;
    public String postId;

    public long startTime;
    public float lowX;
    public float highX;
    public int dataCount;
    public float xRange;
    public int chartStyle;
    public int chartType;
    /** One "0"/"1" flag per chart layer, as the snapshot holds them; read by {@link #prepare()}. */
    public String layers;

    public boolean showExtendTrading;
    public boolean nonCrypto;

    public boolean showCompanyEvents;
    public boolean firstEventEnabled;
    public boolean secondEventEnabled;
    public boolean thirdEventEnabled;

    public boolean showAssistLine;
    public boolean firstAssistLineEnabled;
    public boolean secondAssistLineEnabled;
    public boolean thirdAssistLineEnabled;

    public boolean defaultChartType;
    public int preAfterMarketType;
    public boolean drawSync;
    public boolean kStyleEnabled;
    public int yAxisType;
    public String regionId;

    public List<Integer> mainIndicators = new ArrayList<>();
    public List<Integer> subIndicators = new ArrayList<>();

    public SnapshotChartViewModel(int scene) {
        this.scene = scene;
    }

    /**
     * Reads the layer flags once the snapshot's fields are set: the fourth layer is the company
     * events, the fifth the assist lines ("1" shown). A post's chart is never edited.
     */
    public void prepare() {
        showCompanyEvents = isFlagOn(layers, 3);
        showAssistLine = isFlagOn(layers, 4);
        readOnly = true;
    }

    /**
     * The snapshot's pre/after-market type (2, 1, 0) back to the chart's setting (0, 1, 2).
     */
    public int parsePreAfterMarketType(int type) {
        switch (type) {
            case 2:
                return 0;
            case 1:
                return 1;
            default:
                return 2;
        }
    }

    /**
     * The snapshot's y-axis type (1, 2, else) back to the chart's setting (602, 603, 601).
     */
    public int parseYAxisType(int type) {
        switch (type) {
            case 1:
                return 602;
            case 2:
                return 603;
            default:
                return 601;
        }
    }

    /** The three company-event flags, e.g. "101": first and third event kinds shown. */
    public void setCompanyEvents(String flags) {
        firstEventEnabled = isFlagOn(flags, 0);
        secondEventEnabled = isFlagOn(flags, 1);
        thirdEventEnabled = isFlagOn(flags, 2);
    }

    /** The three assist-line flags, in the same form as the company events. */
    public void setAssistLine(String flags) {
        firstAssistLineEnabled = isFlagOn(flags, 0);
        secondAssistLineEnabled = isFlagOn(flags, 1);
        thirdAssistLineEnabled = isFlagOn(flags, 2);
    }

    private static boolean isFlagOn(String flags, int index) {
        return flags != null && flags.length() > index && flags.charAt(index) == '1';
    }
}
