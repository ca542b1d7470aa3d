/*
 * Keeps one carousel page as mutable fields that are set and read with no checks. Every String
 * field stays null until it is set. labelId and sourceInfo have getters but no setters, so this
 * class gives no way to change them after they are filled.
 */
package com.talvidor.commonmodule.networkinterface.infoapi.beans;

import java.io.Serializable;

/**
 * One page of a banner carousel: its image, the link it opens and what its click reports.
 */
public class BannerBean implements Serializable {
    /**
     * The id is held as text, not as a number, and is not checked for form or uniqueness.
     */
    private String id;
    private String title;
    private String imgUrl;
    private String linkUrl;
    /**
     * Unlike the text fields, siteType is an int, so it reads 0 when it has never been set.
     */
    private int siteType;
    private String reportValue;
    private String sourceName;
    private String collectName;
    private String labelId;
    /**
     * The source info is kept as raw text here, not parsed into a structure.
     */
    private String sourceInfo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public int getSiteType() {
        return siteType;
    }

    public void setSiteType(int siteType) {
        this.siteType = siteType;
    }

    public void setReportValue(String reportValue) {
        this.reportValue = reportValue;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public String getCollectName() {
        return collectName;
    }

    public void setCollectName(String collectName) {
        this.collectName = collectName;
    }

    public String getLabelId() {
        return labelId;
    }

    public String getSourceInfo() {
        return sourceInfo;
    }
}
