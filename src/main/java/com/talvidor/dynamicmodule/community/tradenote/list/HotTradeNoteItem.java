/*
 * Holds one row of the full hot trade note list: note text, author fields, like count and keyword
 * data for rich text.
 */
package com.talvidor.dynamicmodule.community.tradenote.list;

import com.talvidor.core.framework.baseui.model.ListItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class HotTradeNoteItem extends ListItem {
    public String content;
    public String date;
    public String roundName;
    public String likeNumber;
    public String userName;
    public String userId;
    public String userIcon;
    public String showType;
    /**
     * Defaults to -1 and is sent as text in the user page link.
     */
    public int userSubType = -1;
    public String tradeNoteId;
    public List<String> showDesc;
    /**
     * These maps, together with keyList, go to the rich text view to render and link keywords, and
     * start out empty.
     */
    public LinkedHashMap<String, String> jumpUrlForTargetClicked = new LinkedHashMap<>();
    public LinkedHashMap<String, String> keyContentMap = new LinkedHashMap<>();
    public List<String> keyList = new ArrayList<>();
}
