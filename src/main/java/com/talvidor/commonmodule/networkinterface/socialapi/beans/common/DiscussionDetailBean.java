package com.talvidor.commonmodule.networkinterface.socialapi.beans.common;

import java.util.List;

/**
 * A discussion: its title and content (with title image), counters, and the subjects it is about.
 */
public class DiscussionDetailBean extends SubjectBean {
    public String title;
    public GroupContent content;
    public CounterBean counter;
    public List<SubjectBean> subjects;

    public DiscussionDetailBean() {
    }

    /** A discussion known only by its uuid and title, as a new post links it. */
    public DiscussionDetailBean(String uuid, String title) {
        this.uuid = uuid;
        this.title = title;
    }
}
