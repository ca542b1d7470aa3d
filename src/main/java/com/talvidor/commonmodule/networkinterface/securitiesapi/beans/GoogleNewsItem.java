package com.talvidor.commonmodule.networkinterface.securitiesapi.beans;

import java.io.Serializable;

/**
 * A news item of a ticker's news list: link, title, description, publish date, the source that
 * supplied it, its time (for ordering, newest largest) and picture.
 */
public class GoogleNewsItem implements Serializable {
    public String url;
    public String title;
    public String description;
    public String pubDate;
    public String supply;
    public int time;
    public String mainPic;

    public GoogleNewsItem() {
    }

    public GoogleNewsItem(String url, String title, String description, String pubDate, String supply, int time, String mainPic) {
        this.url = url;
        this.title = title;
        this.description = description;
        this.pubDate = pubDate;
        this.supply = supply;
        this.time = time;
        this.mainPic = mainPic;
    }
}
