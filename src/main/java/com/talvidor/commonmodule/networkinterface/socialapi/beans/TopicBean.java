package com.talvidor.commonmodule.networkinterface.socialapi.beans;

import java.io.Serializable;

/**
 * The message topic a ticker's bullets (chat) are sent on.
 */
public class TopicBean implements Serializable {
    public String topic;
}
