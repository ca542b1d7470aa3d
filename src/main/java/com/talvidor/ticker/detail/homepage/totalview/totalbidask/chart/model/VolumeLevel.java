package com.talvidor.ticker.detail.homepage.totalview.totalbidask.chart.model;

/**
 * One price level of the bid/ask depth chart: its price and the volume waiting there.
 */
public class VolumeLevel {
    private String price;
    private int volume;

    public VolumeLevel(String price, int volume) {
        this.price = price;
        this.volume = volume;
    }

    public String getPrice() {
        return price;
    }

    public int getVolume() {
        return volume;
    }
}
