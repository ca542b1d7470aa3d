package com.talvidor.commonmodule.networkinterface.infoapi.beans;

import java.io.Serializable;

/**
 * A day that has calendar (IPO, earnings ...) events.
 */
public class IpoEventDateBean implements Serializable {
    private String eventDate;

    public String getEventDate() {
        return eventDate;
    }

    public void setEventDate(String eventDate) {
        this.eventDate = eventDate;
    }
}
