package com.talvidor.commonmodule.feedback.network.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One feedback with its replies, as the detail screen shows it. status 9 means closed; solve 1 to 4
 * is the user's rating of the answer (other values: not asked yet).
 */
public class FeedBackRecord implements Serializable {
    public String id;
    public String content;
    public Date contentTime;
    public ArrayList<String> pictureUrls;
    public int status;
    public int solve;
    public List<FeedBackReply> replyList;
}
