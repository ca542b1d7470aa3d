package com.talvidor.commonmodule.networkinterface.securitiesapi.beans.financev2;

import com.talvidor.core.framework.baseui.model.ListItem;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a ticker's announcements, with the announcement types that can be filtered by.
 */
public class AnnounceBean implements Serializable {
    private List<Object> announcementTypes;
    private List<Announcement> announcements;

    public List<Object> getAnnouncementTypes() {
        return announcementTypes;
    }

    public void setAnnouncementTypes(List<Object> announcementTypes) {
        this.announcementTypes = announcementTypes;
    }

    public List<Announcement> getAnnouncements() {
        return announcements;
    }

    public void setAnnouncements(List<Announcement> announcements) {
        this.announcements = announcements;
    }

    /**
     * One announcement of the list: its title, when it was published and the page that shows it
     * (the fields an announcement carries where the app shares one, AnnouncementBean, and the
     * publishDate of the dividend and split notices of the same response).
     */
    public static class Announcement extends ListItem implements Serializable {
        public String title;
        public String publishDate;
        public String url;
    }
}
