/*
 * Holds the event-reminder content the model builds for a ticker header: text tips, an optional
 * live-call entry, the lead news item, and the lists of date changes, event dates and recommended
 * courses. The model sets hasContent from the tips, the live info and the changes only.
 */
package com.talvidor.ticker.detail.homepage.header.Extension;

import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.TickerEventCourse;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.TickerEventRemindChangeItem;

import java.io.Serializable;
import java.util.List;

public class TickerEventRemindInfo {
    public boolean hasContent;

    public String earningsTip;
    public String eventTip;
    public String recommendTip;
    public LiveInfo liveInfo;
    public NewsInfo news;
    public List<TickerEventRemindChangeItem> changes;
    public List<TickerEventRemindChangeItem> eventItems;
    public List<TickerEventCourse> courses;

    /**
     * Holds preformatted display strings for an earnings-call live stream. liveStartTime is the
     * start instant in epoch milliseconds, stored as text.
     */
    public static class LiveInfo implements Serializable {
        public String financeLiveInfo;
        public String company;
        public String liveTime;
        public String earningsQuarter;
        public String earningsReleaseDate;
        public String liveStartTime;
        public String playerUrl;       // 直播地址
    }

    public static class NewsInfo implements Serializable{
        public NewsInfo(String newsId, String newsUrl, String newsTitle, int newsSiteType) {
            this.newsId = newsId;
            this.newsUrl = newsUrl;
            this.newsTitle = newsTitle;
            this.newsSiteType = newsSiteType;
        }

        public String newsId;
        public String newsUrl;
        public String newsTitle;
        public int newsSiteType;
    }
}
