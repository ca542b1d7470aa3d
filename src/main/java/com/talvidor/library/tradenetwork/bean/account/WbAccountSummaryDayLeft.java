/*
 * Holds one weekday's name and how many day trades remain, both as plain strings with setters.
 */
package com.talvidor.library.tradenetwork.bean.account;

import java.io.Serializable;

/**
 * Day trades left on one weekday.
 */
public class WbAccountSummaryDayLeft implements Serializable {
    private String weekDayName;
    /**
     * quantity is a string, so a caller must parse it before comparing or counting with it.
     */
    private String quantity;

    public String getWeekDayName() {
        return weekDayName;
    }

    public void setWeekDayName(String weekDayName) {
        this.weekDayName = weekDayName;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }
}
