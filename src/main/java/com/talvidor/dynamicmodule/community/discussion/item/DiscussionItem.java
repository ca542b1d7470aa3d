/*
 * Holds one hot discussion card's fields as strings and gives two equality checks: one on identity
 * by discussionId alone, and one on shown content by description, icon, post and view counts and
 * position.
 */
package com.talvidor.dynamicmodule.community.discussion.item;

import android.text.TextUtils;

import com.talvidor.commonmodule.position.model.PositionItem;

/**
 * Data for one card in the hot discussion strip.
 */
public class DiscussionItem extends PositionItem {
    public String discussionId;
    public String discussionDesc;
    public String discussionIconUrl;
    public String posts;
    public String views;
    public String jumpUrl;

    public boolean areItemsTheSame(DiscussionItem newItem) {
        return TextUtils.equals(discussionId, newItem.discussionId);
    }

    /**
     * jumpUrl is left out, so a change of target alone counts as unchanged content.
     */
    public boolean areContentsTheSame(DiscussionItem newItem) {
        return TextUtils.equals(discussionDesc, newItem.discussionDesc)
                && TextUtils.equals(discussionIconUrl, newItem.discussionIconUrl)
                && TextUtils.equals(posts, newItem.posts)
                && TextUtils.equals(views, newItem.views)
                && position == newItem.position;
    }
}
