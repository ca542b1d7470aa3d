package com.talvidor.ticker.detail.homepage.totalview.totalbidask.chart.model;

import com.github.mikephil.charting.utils.MPPointD;

/**
 * The level under a touch on the bid/ask depth chart: which side, its price and volume texts and
 * the point on the line.
 */
public class TouchInfo {
    private boolean bid;
    private String price;
    private String volume;
    private MPPointD point;

    public void setBid(boolean bid) {
        this.bid = bid;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public void setPoint(MPPointD point) {
        this.point = point;
    }
}
