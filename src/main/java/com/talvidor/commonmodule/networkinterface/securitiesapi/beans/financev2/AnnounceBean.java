package com.talvidor.commonmodule.networkinterface.securitiesapi.beans.financev2;

import com.talvidor.core.framework.baseui.model.ListItem;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a ticker's announcements, with the announcement types that can be filtered by.
 */
public class AnnounceBean implements Serializable {
    private List<Object> announcementTypes;
    private List<ListItem> announcements;

    public List<Object> getAnnouncementTypes() {
        return announcementTypes;
    }

    public void setAnnouncementTypes(List<Object> announcementTypes) {
        this.announcementTypes = announcementTypes;
    }

    public List<ListItem> getAnnouncements() {
        return announcements;
    }

    public void setAnnouncements(List<ListItem> announcements) {
        this.announcements = announcements;
    }
}
