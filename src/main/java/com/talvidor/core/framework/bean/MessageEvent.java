package com.talvidor.core.framework.bean;

/**
 * An event-bus message carrying a pushed payload as a JSON string.
 */
public class MessageEvent {
    private final String content;

    public MessageEvent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
