/*
 * A single trade with its time, price, volume and turnover, plus a ratio that is set separately
 * after construction.
 */
package com.talvidor.ticker.chart.replay.model.bean;

import java.util.Date;

public class TradePoint {
    private Date time;
    private float price;
    private float volume;
    private float turnover;
    private float ratio;

    /**
     * Copies everything but ratio, so the copy's ratio is 0; the Date object is shared with the
     * source, not cloned.
     */
    public TradePoint(TradePoint bean) {
        this.time = bean.getTime();
        this.price = bean.getPrice();
        this.volume = bean.getVolume();
        this.turnover = bean.getTurnover();
    }

    public TradePoint(Date time, float price, float volume, float turnover) {
        this.time = time;
        this.price = price;
        this.volume = volume;
        this.turnover = turnover;
    }

    public float getRatio() {
        return ratio;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public Date getTime() {
        return time;
    }

    public void setTime(Date time) {
        this.time = time;
    }

    public float getPrice() {
        return price;
    }

    public float getVolume() {
        return volume;
    }

    public float getTurnover() {
        return turnover;
    }
}
