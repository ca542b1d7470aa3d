/*
 * Holds EventItem objects in an exposed events list for Gson serialisation.
 */
package com.talvidor.core.statistics.webullreport;

import com.google.gson.annotations.Expose;
import com.talvidor.core.statistics.webullreport.task.EventItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EventPayload implements Serializable {
    @Expose
    public List<EventItem> events = new ArrayList<>();
}
