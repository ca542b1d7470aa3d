package com.talvidor.financechats.uschart;

import com.talvidor.financechats.chart.viewmodel.ChartTouchContext;
import com.talvidor.financechats.uschart.indicator.ChartIndicator;
import com.talvidor.financechats.util.ChartUtils;
import com.talvidor.financechats.v3.chart.ChartInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The set-up a chart presenter builds for its chart view each time it binds it: the touch
 * callbacks, the feature bits, the chart type and the indicators to show.
 */
public class ChartData extends ChartInfo {
    public ChartTouchContext touchContext;
    /**
     * Feature bits added up by the presenter: 1 and 2 always, 4 for a CN exchange, 8 with tips
     * (or long press) on, 16 for the trend line (not shown for crypto).
     */
    public int flags;
    // The chart style the main chart is drawn in (501 line, 502 area, 503-507 candles, 508 baseline).
    public int style;

    private int chartType;
    // 图表布局模式（来自图表设置）
    private int layoutMode;
    private int chartHeight;
    // The rise/fall colour scheme the chart is drawn with (ChartConfigManager.getColorScheme).
    private int colorScheme;
    private List<ChartIndicator> indicators = new ArrayList<>();
    // 单个蜡烛在X轴所占的像素: the width of one bar when the chart is first drawn.
    private float pixelScale = ChartUtils.dpToPx(5.0F);

    public ChartData() {
        // The source type of a presenter's chart is not known here; 0 is no particular source.
        super(0);
    }

    public int getChartType() {
        return chartType;
    }

    public void setChartType(int chartType) {
        this.chartType = chartType;
    }

    public int getLayoutMode() {
        return layoutMode;
    }

    public void setLayoutMode(int layoutMode) {
        this.layoutMode = layoutMode;
    }

    public int getChartHeight() {
        return chartHeight;
    }

    public void setChartHeight(int chartHeight) {
        this.chartHeight = chartHeight;
    }

    public float getPixelScale() {
        return pixelScale;
    }

    public List<ChartIndicator> getIndicators() {
        return indicators;
    }

    public void setIndicators(List<ChartIndicator> indicators) {
        this.indicators = indicators == null ? new ArrayList<>() : indicators;
    }

    public int getColorScheme() {
        return colorScheme;
    }

    public void setColorScheme(int colorScheme) {
        this.colorScheme = colorScheme;
    }
}
