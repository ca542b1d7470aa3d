package com.talvidor.commonmodule.networkinterface.infoapi.beans;

import java.io.Serializable;
import java.util.List;

/**
 * The calendar events of one day (occurDate), grouped by kind.
 */
public class CalendarEvent implements Serializable {
    public String occurDate;
    public List<EventGroup> itemList;

    /**
     * The events of one kind on that day.
     */
    public static class EventGroup implements Serializable {
        public int type;
        public List<Object> eventList;
    }
}
