package com.talvidor.commonmodule.networkinterface.infoapi.beans;

import java.io.Serializable;

/**
 * How often a banner may show: at most count times in all, once per slot of day days.
 */
public class ADBannerExtras implements Serializable {
    public int count;
    public int day;

    @Override
    public String toString() {
        return "ADBannerExtras{" +
                "count=" + count +
                ", day=" + day +
                '}';
    }
}
