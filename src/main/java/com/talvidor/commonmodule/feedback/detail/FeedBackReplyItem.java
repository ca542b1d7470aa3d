package com.talvidor.commonmodule.feedback.detail;

import com.talvidor.core.framework.baseui.model.ListItem;

import java.util.ArrayList;

/**
 * One reply under the feedback, from the user or from customer service.
 */
public class FeedBackReplyItem extends ListItem {
    public String replyHeadUrl;
    public String replyName;
    public int replyNameColor;
    public String replyTime;
    public String replyContent;
    public ArrayList<String> replyImageUrls;
    /**
     * Set on the last reply only.
     */
    public boolean showSplitLine;
}
