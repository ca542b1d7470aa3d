package com.talvidor.commonmodule.ticker.chart.common.model;

/**
 * One entry of a chart menu or layer list: its menu type, label, icon and the icon shown while
 * the entry is selected (-1 when the entry has none).
 */
public class ChartMenuItem {
    public final int type;
    public final String text;
    public final int resId;
    public final int selectedResId;

    public ChartMenuItem(int type, String text, int resId, int selectedResId) {
        this.type = type;
        this.text = text;
        this.resId = resId;
        this.selectedResId = selectedResId;
    }
}
