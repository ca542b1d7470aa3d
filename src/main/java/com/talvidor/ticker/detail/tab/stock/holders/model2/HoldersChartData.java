package com.talvidor.ticker.detail.tab.stock.holders.model2;

import java.util.List;

/**
 * The shareholder section of the summary tab: the pie of holder types (items), the institution and
 * insider counts and ratios, and the two cards (left, right) with their share, change and the time
 * of the change. date is the release date of the figures.
 */
public class HoldersChartData {
    public String title;
    public String updateTime;
    public String date;
    public List<StockHoldViewDataItem> items;

    public String institutionNum;
    public String insiderNum;
    public String institutionRatio;
    public String insiderRatio;

    public String pieTitle;
    public String barTitle;

    public String leftPercent;
    public String leftChange;
    public String leftChangeTime;
    public String rightPercent;
    public String rightChange;
    public String rightChangeTime;
}
