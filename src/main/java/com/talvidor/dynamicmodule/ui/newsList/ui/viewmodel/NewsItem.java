/*
 * Holds the data of one news row in private fields behind plain getters and setters that neither
 * check nor convert values, so unset fields stay null. The two jump URLs are the exception: they
 * are public fields, read and written directly with no accessor.
 */
package com.talvidor.dynamicmodule.ui.newsList.ui.viewmodel;

import com.talvidor.core.framework.baseui.model.ListItem;

/**
 * One news row: title, source and date, a picture, and where a tap goes (jumpUrl, or
 * tickerJumpUrl for the ticker tag).
 */
public class NewsItem extends ListItem {
    private String id;
    private String title;
    private String sourceName;
    private String pubDate;
    private String mainPic;
    private String collectSource;
    private String labelId;
    private String addSuffixUrl;
    private String tinyName;
    /**
     * Unlike the fields above, jumpUrl and tickerJumpUrl are public and have no getter or setter,
     * so code that fills or reads a row uses them directly.
     */
    public String jumpUrl;
    public String tickerJumpUrl;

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

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public String getPubDate() {
        return pubDate;
    }

    public void setPubDate(String pubDate) {
        this.pubDate = pubDate;
    }

    public String getMainPic() {
        return mainPic;
    }

    public void setMainPic(String mainPic) {
        this.mainPic = mainPic;
    }

    public String getCollectSource() {
        return collectSource;
    }

    public void setCollectSource(String collectSource) {
        this.collectSource = collectSource;
    }

    public String getLabelId() {
        return labelId;
    }

    public void setLabelId(String labelId) {
        this.labelId = labelId;
    }

    public String getAddSuffixUrl() {
        return addSuffixUrl;
    }

    public void setAddSuffixUrl(String addSuffixUrl) {
        this.addSuffixUrl = addSuffixUrl;
    }

    public String getTinyName() {
        return tinyName;
    }

    public void setTinyName(String tinyName) {
        this.tinyName = tinyName;
    }
}
