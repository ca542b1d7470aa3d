/*
 * Serializable request body for posting a comment or reply: the target uuid and its
 * SubjectBean.Type code, a PostContent body, a super type string, a callback target and the post
 * the comment belongs to.
 */
package com.talvidor.commonmodule.networkinterface.socialapi.beans.common;

import java.io.Serializable;

public class DoCommentBean implements Serializable {
    /**
     * 评论、回复的对象uuid
     */
    public String targetUuid;
    /**
     * 评论、回复的对象类型，用 SubjectBean.Type.* 来标识
     */
    public int targetType;
    /**
     * 正文，由PostContent进行加工
     */
    public PostDetailBean.PostContent content;
    /**
     * 1-用户间的评论（除C2P以外的评论包括WeFolio下的评论，策略广场的评论，期权中心下的评论），2-C2P的评论
     */
    public String superType;
    /**
     * 该评论点击后跳转的对象，如果没传，默认文章或者话题
     */
    public String callback;
    /**
     * 该评论是针对哪个帖子进行评论
     */
    public String post;
}
