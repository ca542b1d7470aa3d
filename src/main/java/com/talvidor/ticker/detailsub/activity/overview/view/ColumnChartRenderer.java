package com.talvidor.ticker.detailsub.activity.overview.view;

import android.content.Context;

import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.provider.ColumnChartDataProvider;
import lecho.lib.hellocharts.view.Chart;

/**
 * The money-flow page's column renderer: draws the columns as the library does, but up to the
 * ceiling the page sets (so that the inflow and outflow charts share one scale), with each value
 * label the given spacing above its column.
 */
public class ColumnChartRenderer extends lecho.lib.hellocharts.renderer.ColumnChartRenderer {
    private float maxValue;

    public ColumnChartRenderer(Context context, Chart chart, ColumnChartDataProvider dataProvider) {
        super(context, chart, dataProvider);
    }

    /**
     * The top of the columns' scale; 0 or less lets the highest column set it.
     */
    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
    }

    /**
     * The space between a column and its value label, in px.
     */
    public void setPointSpacing(int spacing) {
        labelMargin = spacing;
    }

    /**
     * Lays the current columns out again to the ceiling set.
     */
    public void refresh() {
        onChartDataChanged();
    }

    @Override
    public void onChartDataChanged() {
        super.onChartDataChanged();
        if (maxValue > 0 && isViewportCalculationEnabled()) {
            Viewport viewport = new Viewport(computator.getMaximumViewport());
            viewport.bottom = 0;
            viewport.top = maxValue;
            computator.setMaxViewport(viewport);
            computator.setCurrentViewport(computator.getMaximumViewport());
        }
    }
}
