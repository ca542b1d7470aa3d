package com.talvidor.dynamicmodule.community.discussion.item;

import com.talvidor.commonmodule.position.model.PositionItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The hot discussion card of the feed, holding its discussions.
 */
public class DiscussionListItem extends PositionItem {
    public List<DiscussionItem> discussionViewModelList = new ArrayList<>();

    public DiscussionListItem() {
        viewType = 35;
    }
}
