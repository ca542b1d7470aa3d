package org.quadarix.stocks.tradenotice.viewmodel;

import com.talvidor.core.framework.baseui.model.ListItem;

import java.util.ArrayList;

/**
 * One reply under a trade notice, from the customer or from the system.
 */
public class TradeNoticeReplyItem extends ListItem {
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
