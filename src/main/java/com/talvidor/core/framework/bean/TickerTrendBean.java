package com.talvidor.core.framework.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A ticker's micro trend, the small intraday line of lists: the points as "time,price" texts,
 * how many points the day has, the index of the latest one and the previous close.
 */
public class TickerTrendBean implements Serializable {
    private String tickerId;
    private int type;
    private Integer count;
    private int current;
    private String preClose;
    private List<String> data;

    public String getTickerId() {
        return tickerId;
    }

    public void setTickerId(String tickerId) {
        this.tickerId = tickerId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public String getPreClose() {
        return preClose;
    }

    public void setPreClose(String preClose) {
        this.preClose = preClose;
    }

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }
}
