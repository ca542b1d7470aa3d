package com.talvidor.financechats.indicator;

import com.talvidor.financechats.common.IndicatorParamArray;

/**
 * Display configuration of one indicator: its type, how many lines it draws, the line labels and
 * the colour parameters of its lines.
 */
public class IndicatorConfig {
    public static final int VIEW_TYPE_ITEM = 0;

    public int indicatorType;
    public int mode;
    public int viewType = VIEW_TYPE_ITEM;
    public Object value;
    protected int lineCount;
    protected String[] labels;
    protected IndicatorParamArray<Integer>[] paramArrays;
    protected IndicatorParamArray<Integer>[] altParams;

    public IndicatorConfig(int indicatorType) {
        this.indicatorType = indicatorType;
    }

    public int getLineCount() {
        return lineCount;
    }

    public void setLineCount(int lineCount) {
        this.lineCount = lineCount;
    }

    public String[] getLabels() {
        return labels;
    }

    public void setLabels(String[] labels) {
        this.labels = labels;
    }

    public IndicatorParamArray<Integer>[] getParams() {
        return paramArrays;
    }

    public void setParamArrays(IndicatorParamArray<Integer>[] paramArrays) {
        this.paramArrays = paramArrays;
    }

    public IndicatorParamArray<Integer>[] getAltParams() {
        return altParams != null ? altParams : paramArrays;
    }

    /**
     * Line titles of the indicator, the same as its labels.
     */
    public String[] getTitles() {
        return labels;
    }

    /**
     * The number a parameter holds, 0 for a missing one.
     */
    public int getParamValue(IndicatorParamArray<Integer> param) {
        return param == null || param.value == null ? 0 : param.value;
    }

    public IndicatorParamArray<Integer> getDefaultParam() {
        return paramArrays == null || paramArrays.length == 0 ? null : paramArrays[0];
    }

    public int getDefaultColorKey() {
        IndicatorParamArray<Integer> param = getDefaultParam();
        return param == null ? -1 : param.key;
    }

    public int getColorStartIndex() {
        return mode == 2 ? 1 : 0;
    }

    public int getColorCount() {
        return paramArrays == null ? 0 : paramArrays.length - getColorStartIndex();
    }

    /**
     * Colour of the line at index, counted from the first colour slot; the colours repeat when the
     * indicator has more lines than colours.
     */
    public int getColor(int index) {
        int count = getColorCount();
        if (count <= 0) {
            return 0;
        }
        IndicatorParamArray<Integer> param = paramArrays[getColorStartIndex() + Math.abs(index) % count];
        return param == null || param.value == null ? 0 : param.value;
    }
}
