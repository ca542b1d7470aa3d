package com.talvidor.dynamicmodule.community.discussion.list;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talvidor.commonmodule.comment.ideas.CommentCountFormatter;
import com.talvidor.commonmodule.imageloader.ImageLoader;
import com.talvidor.core.framework.baseui.holder.BaseItemViewHolder;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.dynamicmodule.R;
import com.talvidor.dynamicmodule.community.discussion.list.item.DiscussionRowItem;

/**
 * One row of the full hot discussion list: picture, title, and read and comment counts.
 */
public class HotDiscussionViewHolder extends BaseItemViewHolder<DiscussionRowItem> {

    public HotDiscussionViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_hot_discussion_layout);
    }

    @Override
    public void bind(DiscussionRowItem item) {
        setText(R.id.tv_title, item.discussionDesc);
        setText(R.id.tv_read_number, CommentCountFormatter.formatFollowCount(item.readNumber));
        setText(R.id.tv_comment_number, CommentCountFormatter.formatFollowCount(item.commentNumber));
        ImageView iconView = (ImageView) findView(R.id.iv_icon);
        // Without a picture the icon is hidden.
        if (TextUtils.isEmpty(item.discussionIconUrl)) {
            iconView.setVisibility(View.GONE);
        } else {
            iconView.setVisibility(View.VISIBLE);
            ImageLoader.withContext(getItemContext()).load(item.discussionIconUrl).into(iconView);
        }
        // The listener is set again on every bind, so a recycled row never opens the previous
        // item.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpRouter.jump(v, v.getContext(), item.jumpUrl);
            }
        });
    }
}
