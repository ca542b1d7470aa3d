/*
 * Holds four length values for one support or resistance level, each a float that starts at -1.0f
 * and keeps it until set. Because the start is -1.0f rather than 0, a length never set can be told
 * apart from one set to zero. toString prints all four.
 */
package com.talvidor.financechats.uschart.data.model;

import java.io.Serializable;

public class SupportLevelInfo implements Serializable {
    private float length100 = -1.0f;
    private float length250 = -1.0f;
    private float length500 = -1.0f;
    /**
     * Separate from the three fixed lengths; nothing here copies any of them into it, so it stays
     * -1.0f until setCurUseLength runs.
     */
    private float curUseLength = -1.0f;

    public float getLength100() {
        return length100;
    }

    public void setLength100(float length100) {
        this.length100 = length100;
    }

    public float getLength250() {
        return length250;
    }

    public void setLength250(float length250) {
        this.length250 = length250;
    }

    public float getLength500() {
        return length500;
    }

    public void setLength500(float length500) {
        this.length500 = length500;
    }

    public float getCurUseLength() {
        return curUseLength;
    }

    public void setCurUseLength(float curUseLength) {
        this.curUseLength = curUseLength;
    }

    @Override
    public String toString() {
        return "SupportItemInfo{" +
                "length100=" + length100 +
                ", length250=" + length250 +
                ", length500=" + length500 +
                ", curUseLength=" + curUseLength +
                '}';
    }
}
