/*
 * Serializable set of long counters for one subject, covering replies, comments, posts, likes,
 * dislikes, votes, views, shares, followers, joiners and two scores, each starting at zero.
 */
package com.talvidor.commonmodule.networkinterface.socialapi.beans.common;

import java.io.Serializable;

/**
 * thumbs and thumbUps carry the same description but are separate fields, and nothing in this
 * class keeps them in step.
 */
public class CounterBean implements Serializable {

    /**
     * 回复状态数
     */
    public long replys = 0;
    /**
     * 评论
     */
    public long comments = 0;

    /**
     * 观点
     */
    public long posts = 0;

    /**
     * 点赞数
     */
    public long thumbs = 0;

    /**
     * 点赞数
     */
    public long thumbUps = 0;

    /**
     * 点踩数
     */
    public long thumbDowns = 0;

    /**
     * 投票数
     */
    public long votes = 0;

    /**
     * 阅读数
     */
    public long views = 0;

    /**
     * 分享
     */
    public long relays = 0;
    /**
     * 关注数
     */
    public long followers = 0;
    /**
     * 参与人数
     */
    public long joiners = 0;

    /**
     * 分析分数
     */
    public long ansScore = 0;

    /**
     * 综合得分
     */
    public long score = 0;
}
