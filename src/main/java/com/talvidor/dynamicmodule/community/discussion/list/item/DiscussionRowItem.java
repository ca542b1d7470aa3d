/*
 * Flat public fields for one row of the full hot discussion list. HotDiscussionViewHolder reads
 * the text, counts and urls, and the counts stay strings until it formats them.
 */
package com.talvidor.dynamicmodule.community.discussion.list.item;

import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.DiscussionDetailBean;
import com.talvidor.commonmodule.position.model.PositionItem;

/**
 * One row of the full hot discussion list.
 */
public class DiscussionRowItem extends PositionItem {
    public DiscussionDetailBean mDiscussionDetailBean;
    public String discussionId;
    public String discussionDesc;
    public String discussionIconUrl;
    public String readNumber;
    public String commentNumber;
    public String jumpUrl;

}
