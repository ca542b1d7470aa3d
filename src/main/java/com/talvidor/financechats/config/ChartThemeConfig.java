package com.talvidor.financechats.config;

import com.talvidor.financechats.common.ChartStyle;

/**
 * The theme colours a chart view draws its axes and price lines with, read from the colours the
 * screens gave ChartSettings for the current theme.
 */
public class ChartThemeConfig {

    /**
     * Axis label colours by theme.
     */
    public static class AxisColors {
        /**
         * The axis label colour of the theme now set on ChartSettings; the charts call this when
         * the theme changes, after the screen has handed ChartSettings the new theme's style.
         */
        public static int getLabelColor(int theme) {
            return ChartSettings.getInstance().getThemeColors().axisTextColor.value;
        }
    }

    private ChartStyle.ColorPalette palette() {
        return ChartSettings.getInstance().getThemeColors();
    }

    public int getAxisTextColor() {
        return palette().axisTextColor.value;
    }

    public int getPreCloseLineColor() {
        return ChartSettings.getInstance().getDashedLineColor();
    }

    public int getRiseColor(boolean crypto) {
        return ChartSettings.getInstance().getRiseColor(crypto);
    }

    public int getFallColor(boolean crypto) {
        return ChartSettings.getInstance().getFallColor(crypto);
    }

    /**
     * Colour of the price label on a limit line.
     */
    public int getLimitLineColor() {
        return palette().textColor.value;
    }

    public int getLimitLineDashColor() {
        return ChartSettings.getInstance().getDashedLineColor();
    }

    /**
     * Text size of the limit line label, in dp.
     */
    public float getLimitLineTextSize() {
        return 10f;
    }

    public int getLimitLineBackgroundColor() {
        return palette().markerBackgroundColor.value;
    }
}
