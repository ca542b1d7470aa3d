/*
 * Plain holder for one row in a ticker's news list. NewsRedDotModel.toNewsItem fills the id,
 * tickerId, sourceName, collectSource, pubDate and the over-three-days flag; title, description,
 * addSuffixUrl, mainPic and siteType keep their defaults unless a caller sets them.
 */
package com.talvidor.ticker.news.model.item;

import com.talvidor.core.framework.baseui.model.ListItem;

public  class NewsRedDotItem extends ListItem {
    private String id;
    private String title;
    private String description;
    private String addSuffixUrl;
    /**
     * Holds text already formatted by DateUtils2.formatNewsDate, not a raw date.
     */
    private String pubDate;
    private String sourceName;
    private String collectSource;
    private String mainPic;
    private String tickerId;
    /**
     * True when the news time was more than three days before the item was built; a missing time
     * leaves it false.
     */
    private boolean isOver3Days;

    /**
     * Defaults to 0 when never set.
     */
    private int siteType;

    public void setOver3Days(boolean over3Days) {
        isOver3Days = over3Days;
    }

    public boolean isOver3Days() {
        return isOver3Days;
    }


    public String getTickerId() {
        return tickerId;
    }

    public void setTickerId(String tickerId) {
        this.tickerId = tickerId;
    }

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAddSuffixUrl() {
        return addSuffixUrl;
    }

    public void setAddSuffixUrl(String addSuffixUrl) {
        this.addSuffixUrl = addSuffixUrl;
    }

    public String getPubDate() {
        return pubDate;
    }

    public void setPubDate(String pubDate) {
        this.pubDate = pubDate;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }


    public String getMainPic() {
        return mainPic;
    }

    public void setMainPic(String mainPic) {
        this.mainPic = mainPic;
    }


    public int getSiteType() {
        return siteType;
    }

    public void setSiteType(int siteType) {
        this.siteType = siteType;
    }


    public String getCollectSource() {
        return collectSource;
    }

    public void setCollectSource(String collectSource) {
        this.collectSource = collectSource;
    }
}
