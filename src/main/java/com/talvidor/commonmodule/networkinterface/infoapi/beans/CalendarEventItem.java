package com.talvidor.commonmodule.networkinterface.infoapi.beans;

import java.io.Serializable;
import java.util.List;

/**
 * The events of one kind on one day: eventType is "econeomicEvent", "financialReport",
 * "exDividend", "marketHoliday" or "ipo".
 */
public class CalendarEventItem implements Serializable {
    public String eventType;
    public List<BaseEconeomicEvent> eventList;
}
