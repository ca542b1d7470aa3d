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
}
