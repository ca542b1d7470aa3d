package com.talvidor.commonmodule.feedback.network.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

/**
 * One feedback of the user's history: its text, time, pictures and status (6 and 9 are still
 * open). demandType "feedback" marks an entry that opens from its own copy instead of by id.
 * hideDiv is set by the list for the first row of each group.
 */
public class FeedBackHistory implements Serializable {
    public String id;
    public String content = "";
    public Date contentTime;
    public ArrayList<String> imageUrls;
    public int status;
    public String demandType;
    public boolean hideDiv;
}
