/*
 * Serializable, mutable bean for a topic post. TopicService finds and removes posts by the pair of
 * tickerId and topicId. The accessors are plain getters and setters with no checks, and the image
 * is kept as both a local and a server URL.
 */
package com.talvidor.core.framework.service.services.topic.model;

import java.io.Serializable;

/**
 * 主题帖子的数据结构。
 */
public class TopicPost implements Serializable {

    /**
     * Together with topicId, forms the pair that TopicService lookups and removals take.
     */
    private int tickerId;
    private long topicId;
    private String content;
    private String relatedTickers;
    private String localImageUrl;
    private String serverImageUrl;
    /**
     * Int code; the setter checks no range.
     */
    private int sentiment;


    public int getTickerId() {
        return tickerId;
    }

    public void setTickerId(int tickerId) {
        this.tickerId = tickerId;
    }

    public long getTopicId() {
        return topicId;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getRelatedTickers() {
        return relatedTickers;
    }

    public void setRelatedTickers(String relatedTickers) {
        this.relatedTickers = relatedTickers;
    }

    public String getLocalImageUrl() {
        return localImageUrl;
    }

    public void setLocalImageUrl(String localImageUrl) {
        this.localImageUrl = localImageUrl;
    }

    public String getServerImageUrl() {
        return serverImageUrl;
    }

    public void setServerImageUrl(String serverImageUrl) {
        this.serverImageUrl = serverImageUrl;
    }

    public int getSentiment() {
        return sentiment;
    }

    public void setSentiment(int sentiment) {
        this.sentiment = sentiment;
    }

}
