package com.talvidor.financechats.util;

import android.graphics.DashPathEffect;
import android.view.View;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.utils.Utils;
import com.talvidor.financechats.config.ChartSettings;

/**
 * The set-up the trade and profit charts share before their own: a plain chart (no legend, no
 * description, no "no data" text) and a quiet axis (dashed grid, no axis line, the chart text).
 */
public class ChartConfigUtils {

    private ChartConfigUtils() {
    }

    public static void setupChart(View view) {
        // Dashed grid lines and gradients are drawn in software.
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        if (view instanceof Chart) {
            Chart<?> chart = (Chart<?>) view;
            chart.getLegend().setEnabled(false);
            chart.getDescription().setEnabled(false);
            chart.setNoDataText("");
        }
    }

    public static void setupAxis(AxisBase axis) {
        ChartSettings settings = ChartSettings.getInstance();
        axis.setDrawAxisLine(false);
        axis.setDrawGridLines(true);
        axis.setGridLineWidth(0.5f);
        axis.setGridDashedLine(new DashPathEffect(new float[]{Utils.convertDpToPixel(2), Utils.convertDpToPixel(2)}, 0));
        axis.setGridColor(settings.getColors().axisColor.value.intValue());
        axis.setTextColor(settings.getTextColor());
        axis.setTextSize(settings.getMetrics().textSize);
    }
}
