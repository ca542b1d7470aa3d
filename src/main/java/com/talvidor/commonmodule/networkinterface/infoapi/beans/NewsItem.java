/*
 * Holds one article as mutable fields with a getter and setter for each. No step checks, trims or
 * converts a value, so text fields read null and numeric fields read 0 until set.
 */
package com.talvidor.commonmodule.networkinterface.infoapi.beans;

import java.io.Serializable;

/**
 * A news article: its id, title, summary, link and picture, the source and time it was published,
 * and the kind of site it comes from (siteType, -1 when unknown).
 */
public class NewsItem implements Serializable {
    /**
     * The id is numeric here, unlike the text ids of other beans, and reads 0 until set.
     */
    private long id;
    private String title;
    private String summary;
    private String newsUrl;
    /**
     * The picture address is kept as given and may be null when the article has no picture.
     */
    private String mainPic;
    private String sourceName;
    /**
     * The publish time is kept as text exactly as received. Nothing here parses it or checks its
     * format.
     */
    private String newsTime;
    /**
     * Because this is a Java int, it reads 0 when no value has been set.
     */
    private int siteType;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getNewsUrl() {
        return newsUrl;
    }

    public void setNewsUrl(String newsUrl) {
        this.newsUrl = newsUrl;
    }

    public String getMainPic() {
        return mainPic;
    }

    public void setMainPic(String mainPic) {
        this.mainPic = mainPic;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public String getNewsTime() {
        return newsTime;
    }

    public void setNewsTime(String newsTime) {
        this.newsTime = newsTime;
    }

    public int getSiteType() {
        return siteType;
    }

    public void setSiteType(int siteType) {
        this.siteType = siteType;
    }
}
