package com.talvidor.commonmodule.networkinterface.socialapi.beans.common;

import java.io.Serializable;

/**
 * A community message to the user: its kind (msgType: "fans", "comment", "thumb" ...), title and
 * text, when it happened (optTime) and what it points at (targetId).
 */
public class IdeaMessageBean implements Serializable {
    private long id;
    private String msgType;
    private String title;
    private String content;
    private long optTime;
    private String targetId;

    public long getId() {
        return id;
    }

    public String getMsgType() {
        return msgType;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public long getOptTime() {
        return optTime;
    }

    public String getTargetId() {
        return targetId;
    }
}
