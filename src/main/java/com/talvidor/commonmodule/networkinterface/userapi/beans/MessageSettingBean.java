package com.talvidor.commonmodule.networkinterface.userapi.beans;

import java.io.Serializable;

/**
 * One message setting of the user: messageType 2 is the price-alert channel; status 1 is on.
 */
public class MessageSettingBean implements Serializable {
    private int messageType;
    private int status;

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
