package com.talvidor.commonmodule.networkinterface.infoapi.beans;

import com.talvidor.core.framework.bean.Ticker;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A row of the news, posts, help, user or group section of the global search. Each section fills
 * the fields of its kind; highlight holds the matched words. Times are epoch milliseconds.
 */
public class SearchItemGlobal implements Serializable {
    public List<String> highlight;
    public int type;
    public String title;
    public String uuid;
    public String name;

    // news
    public String newsId;
    public long newsTime;
    public String newsUrl;
    public String mainPic;
    public String sourceName;
    public String tickerId;
    public String symbol;
    public int siteType;
    public int likes;
    public int views;
    public String accountImage;
    public long accountId;
    public ArrayList<Ticker> relTickers;

    // posts
    public String commentsId;
    public long commentsTime;
    public String groupId;

    // help
    public String helpId;
    public String pageUrl;

    // user
    public String userId;
    public String headUrl;
    public int relation;
    public int userType;
    public int userSubType;
    public String uTypeDesc;

    // group
    public String desc;
    public int lang;
    public int status;
    public int memberSize;
    public String avator;
    public int identify;
    public List<GroupLatesdJoiner> latestJoiner;
}
