/*
 * Groups a ticker's reminders by kind. Earnings, live sessions and news reuse TickerEventRemind,
 * while recommendations and changes use their own item types.
 */
package com.talvidor.commonmodule.networkinterface.securitiesapi.beans;

import java.io.Serializable;
import java.util.List;

public class TickerEventRemindAll implements Serializable {
    public String timeZone;
    public String tzName;
    public List<TickerEventRemind> earnings;
    public List<TickerEventRemind> earningsLives;
    public List<TickerEventRemind> news;
    public List<TickerEventCourse> recommendation;
    public List<TickerEventRemindChangeItem> changes;
}
