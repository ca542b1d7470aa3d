package com.talvidor.commonmodule.networkinterface.socialapi.beans;

import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.PostDetailBean;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.PublisherBean;

/**
 * A reply to a comment: a post of its own (who wrote it, its text and time) plus whom it answers
 * (replyUser).
 */
public class ReplayBean extends PostDetailBean {
    public ReplayUser replyUser;

    /**
     * The user a reply answers, described as a post's publisher is.
     */
    public static class ReplayUser extends PublisherBean {
    }
}
