/*
 * Holds the name and value for one row of the event description list. The no-argument constructor
 * leaves both null.
 */
package com.talvidor.commonmodule.ticker.chart.tcevent.bean;

public class TcEventDescItem {
    private String name;
    private String value;

    public TcEventDescItem() {
    }

    public TcEventDescItem(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }


    public String getValue() {
        return value;
    }

}
