package com.talvidor.financechats.uschart.indicator;

import com.talvidor.financechats.util.IndicatorHelper;

/**
 * 图表上的一个指标: one indicator pane of a chart, by indicator type, with the title and text
 * size of its label. A main-chart indicator (one of IndicatorHelper's main types) sits on the
 * price chart; the others get a pane of their own.
 */
public class ChartIndicator {
    public int type = -1;
    public boolean isMain;
    // 十字线按数据下标定位
    public boolean useIndex;
    // 只读: 不响应设置/编辑/删除
    public boolean readOnly;
    public String title;
    public int textSize;

    public ChartIndicator() {
    }

    public ChartIndicator(int type) {
        this.type = type;
        this.isMain = IndicatorHelper.isMainIndicator(type);
    }
}
