/*
 * Serializable base for social subjects such as posts, users, tickers and topics, holding the type
 * code, uuid, create and update times, source page, rank id, callback and region. The nested Type
 * constants give the codes for subjectType, each a distinct power of two.
 */
package com.talvidor.commonmodule.networkinterface.socialapi.beans.common;

import java.io.Serializable;

public class SubjectBean implements Serializable {
    public int subjectType;
    public String uuid;
    public long createTime;
    public long updateTime;
    /**
     * 数据来源，可用于分析数据
     */
    public String sourcePage;
    /**
     * 这个字段是用在帖子的评论列表中的
     */
    public String rankId;
    /**
     * 帖子的callback使用
     */
    public String callback;
    /**
     * 发文章时，有些地区不能发帖子
     */
    public int region;

    /**
     * Values run from 1 up to 2048 * 16 * 16 * 4, which is 2097152; TopicDetailBean.isDiscuss
     * compares subjectType with DISCUSS by equality.
     */
    public static class Type {
        public static final int USER = 1;
        public static final int POST = 2;
        public static final int REPLY = 8;
        public static final int COMMENT = 4;
        public static final int TICKER = 32;
        public static final int TOPIC = 16;
        public static final int LABEL = 128;
        public static final int ACTIVITY = 64;
        public static final int FAQS = 256;
        public static final int DISCUSS = 512;
        public static final int NOTE = 1024;
        public static final int SQUARE = 2048;
        public static final int RELAY = 2048 * 2;
        public static final int NEWS = 2048 * 4;
        /**
         * ANSWER is 32768 and WEFOLIO is 16384, so the order of declaration does not follow
         * numeric order.
         */
        public static final int ANSWER = 2048 * 16;
        public static final int WEFOLIO = 2048 * 8;
        public static final int LIVE = 2048 * 16 * 2;
        // 东方财富帖子
        public static final int NEWS_POST = 2048 * 16 * 4;
        // 课件
        public static final int COURSWARE = 2048 * 16 * 8;
        // 圈子
        public static final int GROUP = 2048 * 16 * 16 * 4;
    }
}
