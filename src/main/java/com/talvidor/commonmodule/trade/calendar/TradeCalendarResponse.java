/*
 * Calendar response: tz goes to callbacks as the time zone, dates as the trading dates.
 */
package com.talvidor.commonmodule.trade.calendar;

import java.io.Serializable;
import java.util.List;

public class TradeCalendarResponse implements Serializable {
    public String tz;
    public String exchangeCode;
    public String startDate;
    public String endDate;
    public List<String> dates;
}
