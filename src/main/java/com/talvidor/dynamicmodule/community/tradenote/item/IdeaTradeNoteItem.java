/*
 * Holds one trade note card for the horizontal card list, including its author fields, its
 * rich-text keyword data and an optional color position. The adapter's diff callback uses two
 * methods here. areItemsTheSame matches cards by tradeNoteId, and areContentsTheSame decides
 * whether a matched card must be rebound.
 */
package com.talvidor.dynamicmodule.community.tradenote.item;

import android.text.TextUtils;

import com.talvidor.commonmodule.position.model.PositionItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class IdeaTradeNoteItem extends PositionItem  {
    public String tradeNoteId;
    public String userId;
    public String userName;
    public String userIcon;
    public String showType;
    /**
     * Defaults to -1 and is sent as text in the user page link, so an unset value becomes "-1".
     */
    public int userSubType = -1;
    public List<String> showDesc;
    public long createTime;
    public String thumbs;
    public String tradeNoteContent;

    public LinkedHashMap<String, String> jumpUrlForTargetClicked = new LinkedHashMap<>();
    public LinkedHashMap<String, String> keyContentMap = new LinkedHashMap<>();
    public List<String> keyList = new ArrayList<>();

    /**
     * A value of -1 means no position, and the card view then picks its color from tradeNoteId.
     */
    public int position = -1;

    public IdeaTradeNoteItem(){
        viewType = 45;
    }

    /**
     * TextUtils.equals treats two null ids as equal, so two notes that both lack an id count as
     * the same item.
     */
    public boolean areItemsTheSame(IdeaTradeNoteItem newItem) {
        return TextUtils.equals(tradeNoteId, newItem.tradeNoteId);
    }

    /**
     * Only author, content, thumbs, createTime and position are compared. A change limited to
     * showType, showDesc or the keyword maps will not make the row rebind.
     */
    public boolean areContentsTheSame(IdeaTradeNoteItem newItem) {
        return TextUtils.equals(userId, newItem.userId)
                && TextUtils.equals(userName, newItem.userName)
                && TextUtils.equals(userIcon, newItem.userIcon)
                && TextUtils.equals(tradeNoteContent, newItem.tradeNoteContent)
                && TextUtils.equals(thumbs, newItem.thumbs)
                && createTime == newItem.createTime
                && position == newItem.position;
    }
}
