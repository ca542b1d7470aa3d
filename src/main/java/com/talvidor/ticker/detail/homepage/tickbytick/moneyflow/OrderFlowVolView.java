package com.talvidor.ticker.detail.homepage.tickbytick.moneyflow;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.talvidor.core.utils.DensityUtils;

import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.ColumnChartView;

/**
 * Two column charts side by side, inflow (left) and outflow (right), drawn to one shared maximum
 * so their bars compare, with a gap between them of twice the centre half-width.
 */
public class OrderFlowVolView extends LinearLayout {
    private ColumnChartView leftChart;
    private ColumnChartView rightChart;
    private int textSize;

    public OrderFlowVolView(Context context) {
        this(context, null);
    }

    public OrderFlowVolView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        leftChart = createChart(context);
        rightChart = createChart(context);
        addView(leftChart, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        addView(rightChart, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    private ColumnChartView createChart(Context context) {
        ColumnChartView chart = new ColumnChartView(context);
        // The bars only show values; the charts take no touches.
        chart.setInteractive(false);
        chart.setViewportCalculationEnabled(false);
        chart.setMinimumHeight(DensityUtils.dpToPx(context, 120));
        return chart;
    }

    /**
     * The gap between the two charts is twice this width, in dp.
     */
    public void setCenterHalfWidth(int halfWidthDp) {
        int px = DensityUtils.dpToPx(getContext(), halfWidthDp);
        ((LayoutParams) leftChart.getLayoutParams()).rightMargin = px;
        ((LayoutParams) rightChart.getLayoutParams()).leftMargin = px;
        requestLayout();
    }

    /**
     * The value label size, in sp, for the data set from now on.
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    /**
     * Both charts are scaled from 0 to maxValue (each to its own maximum when maxValue is not
     * positive).
     */
    public void setChartData(ColumnChartData leftData, ColumnChartData rightData, float maxValue) {
        applyData(leftChart, leftData, maxValue);
        applyData(rightChart, rightData, maxValue);
    }

    private void applyData(ColumnChartView chart, ColumnChartData data, float maxValue) {
        if (data == null) {
            return;
        }
        if (textSize > 0) {
            data.setValueLabelTextSize(textSize);
        }
        chart.setViewportCalculationEnabled(maxValue <= 0);
        chart.setColumnChartData(data);
        if (maxValue > 0) {
            Viewport viewport = new Viewport(chart.getMaximumViewport());
            viewport.bottom = 0;
            viewport.top = maxValue;
            // Columns sit at 0..n-1; half a column of room on each side.
            viewport.left = -0.5f;
            viewport.right = data.getColumns().size() - 0.5f;
            chart.setMaximumViewport(viewport);
            chart.setCurrentViewport(viewport);
        }
    }
}
