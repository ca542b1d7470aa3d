package com.talvidor.dynamicmodule.community.topic.list.item;

import com.talvidor.commonmodule.position.model.PositionItem;

/**
 * The row offering to create a topic named mTitle when no search result has that name.
 */
public class NewTopicItem extends PositionItem {
    public String mTitle;

    public NewTopicItem(String title) {
        this.mTitle = title;
        viewType = 43;
    }
}
