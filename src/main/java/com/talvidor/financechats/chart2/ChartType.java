package com.talvidor.financechats.chart2;

import java.io.Serializable;

/**
 * The snapshot of a buy/sell chart that a post or comment carries as JSON: the ticker it shows,
 * the chart's type (101 and 102 are the special charts) and the visible x range, from lowX to
 * highX.
 */
public class ChartType implements Serializable {
    private String tickerId;
    private String symbol;
    private String tickerType;
    private String tickerTemplate;
    private int chartType;
    private float lowX;
    private float highX;

    public String getTickerId() {
        return tickerId;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getTickerType() {
        return tickerType;
    }

    public String getTickerTemplate() {
        return tickerTemplate;
    }

    public int getChartType() {
        return chartType;
    }

    public float getLowX() {
        return lowX;
    }

    public float getHighX() {
        return highX;
    }
}
