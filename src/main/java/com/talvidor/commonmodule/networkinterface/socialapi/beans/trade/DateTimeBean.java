/*
 * Serializable value for a date range: start date, end date and title are plain strings with no
 * parsing, and position is an int.
 */
package com.talvidor.commonmodule.networkinterface.socialapi.beans.trade;

import java.io.Serializable;

public class DateTimeBean implements Serializable {

    public String startDate;
    public String endDate;
    public String dateTypeTitle;
    public int position;

    /**
     * Sets only position; startDate, endDate and dateTypeTitle stay null until assigned.
     */
    public DateTimeBean(int position) {
        this.position = position;
    }

    public DateTimeBean(String startDate, String endDate, String dateTypeTitle, int position) {
        this.startDate = startDate;
        this.endDate = endDate;
        this.dateTypeTitle = dateTypeTitle;
        this.position = position;
    }
}
