package com.talvidor.commonmodule.networkinterface.socialapi.beans;

import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.PostDetailBean;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.PublisherBean;

import java.io.Serializable;

/**
 * A reply to a comment: who wrote it (publisher), whom it answers (replyUser), its text and time.
 */
public class ReplayBean implements Serializable {
    public String uuid;
    public long createTime;
    public PostDetailBean.PostContent content;
    public PublisherBean publisher;
    public PublisherBean replyUser;
}
