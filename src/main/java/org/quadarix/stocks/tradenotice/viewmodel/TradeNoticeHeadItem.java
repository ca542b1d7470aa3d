package org.quadarix.stocks.tradenotice.viewmodel;

import com.talvidor.core.framework.baseui.model.ListItem;

import java.util.ArrayList;

/**
 * The notice itself, the first row of the detail list.
 */
public class TradeNoticeHeadItem extends ListItem {
    public String content;
    public String timeStr;
    public ArrayList<String> imageUrls;
}
