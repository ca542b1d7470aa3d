/*
 * Holds what one banner page shows, namely its id, title, main picture, source names, suffixed URL
 * and a numeric site type, as private fields behind plain getters and setters. No accessor checks,
 * converts or defaults its value, so any field stays null, or 0 for siteType, until it is set.
 */
package com.talvidor.dynamicmodule.ui.newsList.ui.viewmodel;

import com.talvidor.core.framework.baseui.model.ListItem;

/**
 * One page of the news banner.
 */
public class BannerNewsItem extends ListItem {
    private String id;
    private String title;
    private String mainPic;
    private String addSuffixUrl;
    private int siteType;
    private String sourceName;
    private String collectSource;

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

    public String getMainPic() {
        return mainPic;
    }

    public void setMainPic(String mainPic) {
        this.mainPic = mainPic;
    }

    public String getAddSuffixUrl() {
        return addSuffixUrl;
    }

    public void setAddSuffixUrl(String addSuffixUrl) {
        this.addSuffixUrl = addSuffixUrl;
    }

    public int getSiteType() {
        return siteType;
    }

    public void setSiteType(int siteType) {
        this.siteType = siteType;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public String getCollectSource() {
        return collectSource;
    }

    public void setCollectSource(String collectSource) {
        this.collectSource = collectSource;
    }
}
