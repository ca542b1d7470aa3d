/*
 * Serializable card in the idea feed whose type code, from the nested Type constants, says what
 * the card shows, alongside a title, lists of posts and subjects, a load-finished flag and a
 * more-link URL. Cards nest, since hotCards holds further IdeaCardBean values.
 */
package com.talvidor.commonmodule.networkinterface.socialapi.beans.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class IdeaCardBean implements Serializable {
    /**
     * post subjects titles使用
     */
    public String title;
    /**
     * id 去重
     */
    public List<SubjectBean> posts;

    public List<SubjectBean> subjects;

    /**
     * Starts as an empty list rather than null, so code can iterate it on a newly built card.
     */
    public List<IdeaCardBean> hotCards = new ArrayList<>();

    /**
     * Holds one of the IdeaCardBean.Type codes, which run from 1 to 13.
     */
    public int type;

    /**
     * 是否成功加载完
     */
    public boolean asynFlag;

    /**
     * 红包接口返回的跳转地址
     */
    public String moreUrl;

    public static class Type {
        public static final int SINGLE_POST = 1; // 单个文章
        public static final int HOT_SYMBOL = 2; // 热门标的
        public static final int HOT_TOPIC = 3;// 热门话题
        public static final int HOT_NOTE = 4;// 热门文章
        public static final int HOT_DISCUSSION = 5;// 热门讨论
        public static final int HOT_WEFOLIOS = 6;// 热门跟投
        public static final int HOT_COURSES = 7;// 热门课程
        public static final int HOT_LIVE = 8;// 热门直播
        public static final int HOT_FAQS = 9;// 热门FAQ
        public static final int SINGLE_FAQ = 10;// 单个FAQ
        public static final int UNREAD_GROUP = 11;// 未读组
        public static final int HOT_POPULAR = 12;
        public static final int HOT_GROUP = 13;// 大家都在看
    }
}
