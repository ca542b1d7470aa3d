package com.talvidor.financechats.chart.viewmodel;

/**
 * How a post draws a price-move chart: the options of a shared chart for the scene, the bar
 * period (chartType) up to endTime (ms), and the tip shown over it (its text, colour and type,
 * and the price it names). scale is the zoom (bars per chart); -1 keeps the chart's own.
 */
public class ShareChartViewModel extends ChartOptions {
    public int chartType;
    public long endTime;
    public float scale = -1F;
    public String priceText;
    public String tipText;
    public int tipColor;
    public int tipType;
    public boolean showTip;

    public ShareChartViewModel(int scene) {
        this.scene = scene;
    }
}
