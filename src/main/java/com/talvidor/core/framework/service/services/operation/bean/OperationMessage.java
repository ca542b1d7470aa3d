package com.talvidor.core.framework.service.services.operation.bean;

import java.io.Serializable;

/**
 * One operation (campaign) message for a place in the app, as the notice-message API answers it:
 * the text to show, the link a tap opens, and where it came from for the route reports.
 */
public class OperationMessage implements Serializable {
    private Long id;
    private String content;
    private String messageProtocolUri;
    private String dataCenter;
    /** The message links to a notice the user can answer; answering it closes the message. */
    private boolean fromUser;
    private SourceInfo sourceInfo;
    /** Set by pages that show the banner over their own background. */
    public boolean backgroup_trans;

    public Long getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getMessageProtocolUri() {
        return messageProtocolUri;
    }

    public String getDataCenter() {
        return dataCenter;
    }

    public boolean isFromUser() {
        return fromUser;
    }

    public SourceInfo getSourceInfo() {
        return sourceInfo;
    }
}
