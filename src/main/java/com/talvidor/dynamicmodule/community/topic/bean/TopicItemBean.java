/*
 * Holds one topic row for a list: id, name, post count text and joined users, with viewType 35 set
 * in the constructor. areItemsTheSame matches rows by topicId, while areContentsTheSame compares
 * name, the inherited jumpUrl and posts, so a change to joinUsers or position alone does not count
 * as a content change.
 */
package com.talvidor.dynamicmodule.community.topic.bean;

import android.text.TextUtils;

import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.LinkUserBean;
import com.talvidor.commonmodule.position.model.PositionItem;

import java.util.List;

public class TopicItemBean extends PositionItem {
    public String topicId;
    public String topicName;
    public String posts;
    public List<LinkUserBean> joinUsers;
    /**
     * Stays -1 until a position is assigned.
     */
    public int position=-1;

    public TopicItemBean(){
        viewType = 35;
    }

    public boolean areItemsTheSame(TopicItemBean newItem) {
        return TextUtils.equals(topicId, newItem.topicId);
    }

    public boolean areContentsTheSame(TopicItemBean newItem) {
        return TextUtils.equals(topicName, newItem.topicName) &&
                TextUtils.equals(jumpUrl, newItem.jumpUrl) &&
                TextUtils.equals(posts, newItem.posts);
    }

}
