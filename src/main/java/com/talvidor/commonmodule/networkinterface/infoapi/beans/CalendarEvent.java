package com.talvidor.commonmodule.networkinterface.infoapi.beans;

import java.io.Serializable;
import java.util.List;

/**
 * The calendar events of one day (occurDate), grouped by kind.
 */
public class CalendarEvent implements Serializable {
    public String occurDate;
    public List<CalendarEventItem> itemList;
}
