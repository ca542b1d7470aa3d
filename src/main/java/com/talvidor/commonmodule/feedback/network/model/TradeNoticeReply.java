package com.talvidor.commonmodule.feedback.network.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

/**
 * One reply to a trade notice; replyFrom is "customer" for the user's own replies.
 */
public class TradeNoticeReply implements Serializable {
    public String content;
    public ArrayList<String> pictureUrls;
    public Date replyTime;
    public String replyFrom;
}
