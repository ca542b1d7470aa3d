/*
 * Carries either a chart view with its pixel width and height, or a chart export config. The
 * constructor used decides which fields are set; the others stay null or zero.
 */
package com.talvidor.ticker.event;

import android.view.View;

import com.talvidor.financechats.export.ChartExport;

public class ChartViewHolder {
    public ChartExport config;
    public int height;
    public View view;
    public int width;

    public ChartViewHolder(View view, int width, int height) {
        this.view = view;
        this.width = width;
        this.height = height;
    }

    public ChartViewHolder(ChartExport chartExport) {
        this.config = chartExport;
    }
}
