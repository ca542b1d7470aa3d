/*
 * Wraps a GoogleNewsItem, either given directly or built from a NewsItem, and reads its fields
 * through getters that strip HTML from the title and description. Instances sort newest first by
 * the item's int time.
 */
package com.talvidor.commonmodule.networkinterface.securitiesapi.beans;

import android.text.Html;

import com.talvidor.commonmodule.networkinterface.infoapi.beans.NewsItem;
import com.talvidor.core.utils.StringUtils;

public class TickerNews implements Comparable<TickerNews> {
    private GoogleNewsItem news;
    public int type;//区别于一般新闻与通知类别
    public GoogleNewsItem getNews() {
        return news;
    }

    public void setNews(GoogleNewsItem news) {
        this.news = news;
    }

    public TickerNews(GoogleNewsItem news) {
        this.news = news;
    }

    /**
     * Leaves news null, so setNews must run before any getter, since every getter dereferences it.
     */
    public TickerNews() {

    }

    public TickerNews(NewsItem item) {
        // Passes an empty description and 0 as the sixth argument, so the argument order must
        // match the GoogleNewsItem constructor.
        this.news = new GoogleNewsItem(item.getNewsUrl(), item.getTitle(), "", item.getNewsTime(), item.getSourceName(), 0, item.getMainPic());
    }

    public String getUrl() {
        return news.url;
    }

    public String getTitle() {
        return Html.fromHtml(news.title).toString();
    }

    public String getDescription() {
        return Html.fromHtml(news.description).toString();
    }

    public String getPubDate() {
        return news.pubDate;
    }

    public String getSupply() {
        return news.supply;
    }

    public int getTime() {
        return news.time;
    }

    public String getMainPic() {
        return news.mainPic;
    }

    @Override
    public int compareTo(TickerNews another) {
        // Sorts in descending order of time. For this item at 100 and another at 200, the result
        // is 200 - 100 = 100, which is positive, so this item sorts after the newer one.
        return another.getTime() - getTime();
    }

    @Override
    public String toString() {
        return StringUtils.format("{t:%s,tt:%d}", news.title, news.time);
    }
}
