/*
 * Holds the fields of one favourite news row as a ListItem for a list adapter. Its strings start
 * null and its select flag starts false, and each has a plain getter and setter.
 */
package com.talvidor.dynamicmodule.ui.newsList.ui.viewmodel;

import com.talvidor.core.framework.baseui.model.ListItem;

/**
 * One favourite news row of the collect list; select marks it for deletion in edit mode.
 */
public class NewsItem2 extends ListItem {
    private String id;
    private String newsId;
    private String addSuffixUrl;
    private String title;
    private String pubDate;
    /**
     * Starts false, so a new row is unmarked until setSelect(true) is called.
     */
    private boolean select;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNewsId() {
        return newsId;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public String getAddSuffixUrl() {
        return addSuffixUrl;
    }

    public void setAddSuffixUrl(String addSuffixUrl) {
        this.addSuffixUrl = addSuffixUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPubDate() {
        return pubDate;
    }

    public void setPubDate(String pubDate) {
        this.pubDate = pubDate;
    }

    public boolean isSelect() {
        return select;
    }

    /**
     * Only stores the flag; nothing here redraws the row, so whoever flips it must refresh the
     * list.
     */
    public void setSelect(boolean select) {
        this.select = select;
    }
}
