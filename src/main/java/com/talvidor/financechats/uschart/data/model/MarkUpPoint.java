package com.talvidor.financechats.uschart.data.model;

import java.io.Serializable;

/**
 * One point of a MarkUp: its x (bar position), its value and its time (epoch ms) as the server
 * sends them, and how many bar slots past the last bar the chart must add to reach it.
 */
public class MarkUpPoint implements Serializable {
    private float x;
    private String value;
    private String time;
    private int needAddCount;

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getTime() {
        return time;
    }

    public int getNeedAddCount() {
        return needAddCount;
    }

    public void setNeedAddCount(int needAddCount) {
        this.needAddCount = needAddCount;
    }
}
