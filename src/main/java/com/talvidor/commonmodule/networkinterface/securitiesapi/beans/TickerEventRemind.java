/*
 * Holds one ticker event reminder as plain public fields, covering earnings, splits, dividends,
 * earnings calls and news. Only getEventDate adds logic, so code reading eventDate directly gets
 * the unformatted string.
 */
package com.talvidor.commonmodule.networkinterface.securitiesapi.beans;

import com.talvidor.commonmodule.utils.DateUtils2;

import java.io.Serializable;
import java.util.Date;

public class TickerEventRemind implements Serializable {
    public String currencyCode;
    public String splitType;// 7:3
    public String eventDate;
    public Date endTime;
    public int liveType; // 财报会议直播类型  1-纯文本 2-嵌入式链接
    public String liveUrl;
    public String timeZone;
    public String tzName;
    public String name;
    public String newsId;
    public String newsTitle;
    public String newsUrl;
    public String fiscalPeriod;
    public String fiscalYear;
    public String shareFromStr;
    public String shareToStr;
    public String eventType;//拆股事件种类说明
    public String dividend;//派息
    public String qualifier;//周期 Q=季度，M=次月 W=周。调整
    public Date startTime;
    public int siteType; // 会议直播启用方 1-华尔街财报中心嵌入式链接 2-wefox
    public int type;
    public static String TYPE_YEAR = "1";
    public static String TYPE_SEASON = "2";

    /**
     * Formats on every call through DateUtils2.formatDate and leaves the stored eventDate string
     * unchanged.
     */
    public String getEventDate() {
        return DateUtils2.formatDate(eventDate);
    }

    /**
     * Constants are lowercase, so name() gives strings like "earningsCall", and renaming a
     * constant changes that text.
     */
    public enum EventType {
        earnings, split, dividend, earningsCall, splitDividend,
        news;
    }
}
