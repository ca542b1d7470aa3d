package com.talvidor.commonmodule.feedback.network.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A trade notice with its text and pictures and the replies to it; replyStatus 0 means the user
 * may still reply.
 */
public class TradeNoticeDetail implements Serializable {
    public String title;
    public String content;
    public Date contentTime;
    public ArrayList<String> pictureUrls;
    public int replyStatus;
    public List<TradeNoticeReply> replyList;
}
