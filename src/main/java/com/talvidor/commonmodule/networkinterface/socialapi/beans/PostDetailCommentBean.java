/*
 * Holds a comment as a PostDetailBean and its replies as ReplayBean items, which add the answered
 * user to that same post shape.
 */
package com.talvidor.commonmodule.networkinterface.socialapi.beans;

import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.PostDetailBean;

import java.io.Serializable;
import java.util.List;

/**
 * A comment of a post with the replies shown under it.
 */
public class PostDetailCommentBean implements Serializable {
    private PostDetailBean comment;
    /**
     * Stored and returned as given, not copied; null until set or filled.
     */
    private List<ReplayBean> replys;

    public PostDetailBean getComment() {
        return comment;
    }

    public void setComment(PostDetailBean comment) {
        this.comment = comment;
    }

    public List<ReplayBean> getReplys() {
        return replys;
    }

    public void setReplys(List<ReplayBean> replys) {
        this.replys = replys;
    }
}
