package com.talvidor.core.statistics.webullreport.model;

import com.google.gson.annotations.Expose;
import com.talvidor.core.statistics.webullreport.task.EventItem;

/**
 * A statistics event with the fields the app fills for keyword and message events.
 */
public class StatEvent extends EventItem {
    @Expose
    public String act;

    @Expose
    public String keyword;

    @Expose
    public String tickerId;

    @Expose
    public String title;

    @Expose
    public int msgType;

    @Expose
    public int actType;

    @Expose
    public String source;

    @Expose
    public String batchId;

    public StatEvent(int type) {
        super(type);
    }
}
