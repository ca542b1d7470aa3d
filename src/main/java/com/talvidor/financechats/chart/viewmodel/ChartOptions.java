package com.talvidor.financechats.chart.viewmodel;

import java.util.List;

/**
 * How a shared chart (a post card, the share sheet) is to be shown: the scene it appears in, the
 * quote symbol, what is loaded and which parts of the chart are drawn.
 */
public class ChartOptions {
    // 展示场景
    public int scene;
    public String symbol;
    public String quoteType;
    // 额外加载的K线数量
    public int loadOption;
    // the account whose trades a shared chart marks (TickerChartApi.setTime)
    public long tradeQueryKey;
    public List<Integer> mainIndicatorTypes;

    public boolean showTrade;
    public boolean timeShare;
    public boolean simpleMode;
    public boolean showExtraInfo;
    public boolean readOnly;
    public boolean extendedTrading;
    public boolean extendedDateFormat;
    public boolean markerSetting;
    public boolean lineSetting;
    public boolean labelSetting;
}
