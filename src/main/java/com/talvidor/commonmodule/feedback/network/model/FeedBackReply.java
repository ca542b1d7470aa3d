package com.talvidor.commonmodule.feedback.network.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

/**
 * One reply in a feedback thread; replyFrom is "customer", "system" or "auto", and operatorName
 * names the service agent of a "system" reply.
 */
public class FeedBackReply implements Serializable {
    public String content;
    public ArrayList<String> pictureUrls;
    public Date replyTime;
    public String replyFrom;
    public String operatorName;
}
