/*
 * Carries the target-price mark of a MarkUpGroup: a duration string, a start time, breakout, lower
 * and upper prices. It also holds two mutable values, x and needAddCount, that other code can set.
 */
package com.talvidor.financechats.uschart.data.model;

import java.io.Serializable;

public class TargetPriceMarkUp implements Serializable {
    private String duration ;
    private long beginDate;
    private float breakout;
    private float lower;
    private float upper;
    /**
     * Starts at Float.MIN_VALUE, which is the smallest positive float rather than a negative
     * value, and keeps it until setX runs.
     */
    private float x = Float.MIN_VALUE;
    /**
     * Starts at zero and changes only through setNeedAddCount.
     */
    private int needAddCount = 0;

    public long getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(long beginDate) {
        this.beginDate = beginDate;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public float getBreakout() {
        return breakout;
    }

    public void setBreakout(float breakout) {
        this.breakout = breakout;
    }

    public float getLower() {
        return lower;
    }

    public void setLower(float lower) {
        this.lower = lower;
    }

    public float getUpper() {
        return upper;
    }

    public void setUpper(float upper) {
        this.upper = upper;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public int getNeedAddCount() {
        return needAddCount;
    }

    public void setNeedAddCount(int needAddCount) {
        this.needAddCount = needAddCount;
    }
}
