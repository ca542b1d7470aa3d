package com.talvidor.financechats.chart2;

import java.io.Serializable;

/**
 * 图表上的持仓标记: a holding as the chart marks it at its price; tapping the mark reports it.
 */
public class ChartTouchEvent implements Serializable {
    public String id;
    public String desc;
    public float priceValue;
    public ChartHolding position;
    private long updateTime;

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
