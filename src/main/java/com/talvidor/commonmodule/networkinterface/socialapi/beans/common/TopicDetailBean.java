/*
 * Serializable topic with content, publisher, counters, viewer state, translation data, joining
 * users and an allowPost flag that starts true. The two-argument constructor builds a stub from a
 * uuid and a title, and isDiscuss checks whether the subject type is DISCUSS.
 */
package com.talvidor.commonmodule.networkinterface.socialapi.beans.common;

import java.io.Serializable;
import java.util.List;

public class TopicDetailBean extends SubjectBean {

    public TopicContent content;
    public PublisherBean publisher;
    public CounterBean counter;
    public ObserverBean observer;
    public TranslateData translateData;
    public List<LinkUserBean> joinUsers;

    public boolean allowPost = true;

    public TopicDetailBean() {
    }

    /**
     * A fresh TopicContent is created so the title can be set, and its other fields stay null.
     */
    public TopicDetailBean(String uuid, String title) {
        this.uuid = uuid;
        this.content = new TopicContent();
        this.content.title = title;
    }

    public boolean isDiscuss() {
        return subjectType == Type.DISCUSS;
    }

    public static class TopicContent implements Serializable {
        public String title;
        public ImageBean titleImage;
        public String txt;
        public String extTxt;
        public String linkUrl;
    }
}
