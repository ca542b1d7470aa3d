package com.talvidor.commonmodule.ticker.chart.paintserver;

import com.talvidor.financechats.indicator.IndicatorConfigs;
import com.talvidor.financechats.indicator2.Indicator;
import com.talvidor.financechats.indicator2.IndicatorInfoProvider;

import java.io.Serializable;
import java.util.List;

/**
 * The chart a "pic point" post carries as JSON (the post's snapshotData): the ticker, the bar
 * period and visible x range the author saw, the chart's settings and indicators, the author's
 * drawings (paintServerData) and the strategy the author picked (0 bullish, 1 neutral, 2 bearish).
 */
public class PaintServerSnapshot implements Serializable {
    private String tickerId;
    private String symbol;
    private String disSymbol;
    private String tickerType;
    private String tickerTemplate;
    private String belongTickerId;
    private String startTime;
    private float lowX;
    private float highX;
    private int dataCount;
    private int chartStyle;
    private int chartType;
    private String layers;
    private int showExtendTrading;
    private int strategy;
    /** The system the snapshot was taken on (1: Android). */
    private int os;
    private ChartSetting chartSetting;
    private List<IndicatorBean> mainIndicators;
    private List<IndicatorBean> subIndicators;
    private ChartParams paintServerData;

    /**
     * The chart's settings when the snapshot was taken. chartType 0 is the default (candle)
     * chart; companyEvents and assistLine hold one "0"/"1" flag per event kind or line.
     */
    public static class ChartSetting implements Serializable {
        public int chartType;
        public int preAfterMarketType;
        public String companyEvents;
        public boolean drawSyn;
        public int kStyle;
        public String assistLine;
        public int yAxisType;
        public String regionId;
    }

    /**
     * One indicator of the snapshot: its code, name, parameter values and line colours (#RRGGBB).
     */
    public static class IndicatorBean implements Serializable {
        public int type;
        public String name;
        public String[] values;
        public String[] colors;

        public IndicatorBean() {
        }

        public IndicatorBean(int type, String name, String[] values, String[] colors) {
            this.type = type;
            this.name = name;
            this.values = values;
            this.colors = colors;
        }
    }

    /**
     * The chart's own code for a main-chart indicator code of the snapshot; 0 when the chart has
     * no such indicator.
     */
    public static int revMainIndicatorCode(int type) {
        return IndicatorConfigs.getConfig(type) != null ? type : 0;
    }

    /**
     * The chart's own code for a sub-chart indicator code of the snapshot; 0 when the chart has no
     * such indicator.
     */
    public static int revSubIndicatorCode(int type) {
        return IndicatorConfigs.getConfig(type) != null ? type : 0;
    }

    /** The snapshot's code for one of the chart's main-chart indicators; 0 for an unknown one. */
    public static int getMainIndicatorCode(int type) {
        return revMainIndicatorCode(type);
    }

    /** The snapshot's code for one of the chart's sub-chart indicators; 0 for an unknown one. */
    public static int getSubIndicatorCode(int type) {
        return revSubIndicatorCode(type);
    }

    /** The name of one of the chart's main-chart indicators; null for an unknown one. */
    public static String getMainIndicatorName(int type) {
        Indicator indicator = IndicatorInfoProvider.getIndicator(type);
        return indicator == null ? null : indicator.getName();
    }

    /** The name of one of the chart's sub-chart indicators; null for an unknown one. */
    public static String getSubIndicatorName(int type) {
        return getMainIndicatorName(type);
    }

    public String getTickerId() {
        return tickerId;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getDisSymbol() {
        return disSymbol;
    }

    public String getTickerType() {
        return tickerType;
    }

    public String getTickerTemplate() {
        return tickerTemplate;
    }

    public String getBelongTickerId() {
        return belongTickerId;
    }

    public String getStartTime() {
        return startTime;
    }

    public float getLowX() {
        return lowX;
    }

    public float getHighX() {
        return highX;
    }

    public int getDataCount() {
        return dataCount;
    }

    public int getChartStyle() {
        return chartStyle;
    }

    public int getChartType() {
        return chartType;
    }

    public String getLayers() {
        return layers;
    }

    public int getShowExtendTrading() {
        return showExtendTrading;
    }

    public int getStrategy() {
        return strategy;
    }

    public ChartSetting getChartSetting() {
        return chartSetting;
    }

    public List<IndicatorBean> getMainIndicators() {
        return mainIndicators;
    }

    public List<IndicatorBean> getSubIndicators() {
        return subIndicators;
    }

    public ChartParams getPaintServerData() {
        return paintServerData;
    }

    public void setTickerId(String tickerId) {
        this.tickerId = tickerId;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public void setDisSymbol(String disSymbol) {
        this.disSymbol = disSymbol;
    }

    public void setTickerType(String tickerType) {
        this.tickerType = tickerType;
    }

    public void setTickerTemplate(String tickerTemplate) {
        this.tickerTemplate = tickerTemplate;
    }

    public void setBelongTickerId(String belongTickerId) {
        this.belongTickerId = belongTickerId;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setLowX(float lowX) {
        this.lowX = lowX;
    }

    public void setHighX(float highX) {
        this.highX = highX;
    }

    public void setDataCount(int dataCount) {
        this.dataCount = dataCount;
    }

    public void setChartStyle(int chartStyle) {
        this.chartStyle = chartStyle;
    }

    public void setChartType(int chartType) {
        this.chartType = chartType;
    }

    public void setLayers(String layers) {
        this.layers = layers;
    }

    public void setShowExtendTrading(int showExtendTrading) {
        this.showExtendTrading = showExtendTrading;
    }

    public void setStrategy(int strategy) {
        this.strategy = strategy;
    }

    public void setOs(int os) {
        this.os = os;
    }

    public void setChartSetting(ChartSetting chartSetting) {
        this.chartSetting = chartSetting;
    }

    public void setMainIndicators(List<IndicatorBean> mainIndicators) {
        this.mainIndicators = mainIndicators;
    }

    public void setSubIndicators(List<IndicatorBean> subIndicators) {
        this.subIndicators = subIndicators;
    }

    public void setPaintServerData(ChartParams paintServerData) {
        this.paintServerData = paintServerData;
    }
}
