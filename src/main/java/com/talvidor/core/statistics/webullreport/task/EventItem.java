package com.talvidor.core.statistics.webullreport.task;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.UUID;

/**
 * One event of an {@link com.talvidor.core.statistics.webullreport.EventPayload}: its type, id and
 * time.
 */
public class EventItem implements Serializable {
    @Expose
    public int type;

    @Expose
    public String id = UUID.randomUUID().toString();

    @Expose
    public long occurTime = System.currentTimeMillis();

    public EventItem(int type) {
        this.type = type;
    }
}
