package com.talvidor.dynamicmodule.community.topic.list.item;

import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.TopicDetailBean;
import com.talvidor.commonmodule.position.model.PositionItem;

/**
 * A hot topic row: its name, read and comment counts, and the page a tap opens.
 */
public class HotTopicItem extends PositionItem {
    public TopicDetailBean mTopicDetailBean;
    public boolean isHot;
    public String topicName;
    public String topicReadNumber;
    public String topicCommentNumber;
    public String jumpUrl;

    public HotTopicItem() {
        viewType = 41;
    }
}
