package com.talvidor.ticker.detailsub.activity.option.analysis.data;

import com.github.mikephil.charting.data.Entry;

import java.util.List;

/**
 * What the probability analysis draws: the underlying's price and one-year volatility, the option
 * expiry, the upper and lower price curves over the days ahead, and the point the user has
 * dragged to.
 */
public class LotChartData {
    public String expireDate;
    public float price;
    /** One-year volatility as a ratio (0.35 is 35%). */
    public double volatility;
    public List<Entry> upperEntries;
    public List<Entry> lowerEntries;
    /** The day (x) and price (y) the user has selected on the chart; null before any drag. */
    public Entry selectedPoint;
}
