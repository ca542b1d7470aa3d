/*
 * Binds one row of the full hot trade note list: rich-text content, author name, formatted like
 * count, an avatar with an optional badge, and a tinted rounded background. bind sets new click
 * listeners on every call, each capturing the bound item. The avatar opens the author's page, and
 * both the content text and the whole row follow the item's jumpUrl. The background color comes
 * from the adapter position, or from the note id when the holder has no position.
 */
package com.talvidor.dynamicmodule.community.tradenote.list;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talvidor.commonmodule.comment.ideas.CommentCountFormatter;
import com.talvidor.commonmodule.imageloader.ImageLoader;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.utils.TopicColorUtils;
import com.talvidor.commonmodule.widget.CommunityRichTextView;
import com.talvidor.core.framework.baseui.holder.BaseItemViewHolder;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.dynamicmodule.R;

import java.util.Locale;

public class HotTradeNoteViewHolder extends BaseItemViewHolder<HotTradeNoteItem> {
    public HotTradeNoteViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_hot_trade_note_layout);
    }

    @Override
    public void bind(HotTradeNoteItem item) {
        CommunityRichTextView tvContent = (CommunityRichTextView) findView(R.id.tv_content);
        // The minimum and maximum text sizes are both dd14, which holds the content at one size.
        tvContent.setMinTextSize(getItemContext().getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd14));

        tvContent.setMaxTextSizeInUnit(0, getItemContext().getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd14));

        tvContent.setRichContent(item.content, item.keyList, item.keyContentMap, item.jumpUrlForTargetClicked);
        setText(R.id.tv_nick_name, item.userName);
        // The "%s" format only passes the formatted like count through with the default locale.
        setText(R.id.tv_number, String.format(Locale.getDefault(), "%s", CommentCountFormatter.formatFollowCount(item.likeNumber)));
        ImageView ivHeadUrl = (ImageView) findView(R.id.iv_head_url);
        ImageView ivVIcon = (ImageView) findView(R.id.ivVIcon);
        // The avatar is loaded only when an icon URL is present. A showType of "10" or "15" shows
        // one of two badge drawables, and any other value hides the badge.
        if (!TextUtils.isEmpty(item.userIcon)) {
            ImageLoader.withContext(getItemContext())
                    .load(item.userIcon)
                    .placeholder(ThemeUtils.resolveThemeDrawable(getItemContext(), com.talvidor.resource.R.attr.ic_person))
                    .circleCrop()
                    .dontAnimate()
                    .into(ivHeadUrl);
            ivVIcon.setVisibility(View.VISIBLE);
            if ("10".equals(item.showType)) {
                ivVIcon.setImageResource(com.talvidor.resource.R.drawable.talvidor_office);
            } else if ("15".equals(item.showType)) {
                ivVIcon.setImageResource(com.talvidor.resource.R.drawable.institutional);
            } else {
                ivVIcon.setVisibility(View.GONE);
            }
        } else {
            // Without an icon URL, the themed person placeholder is set directly and the badge is
            // hidden.
            ivHeadUrl.setImageDrawable(ThemeUtils.resolveThemeDrawable(getItemContext(), com.talvidor.resource.R.attr.ic_person));
            ivVIcon.setVisibility(View.GONE);
        }

        // The listeners are replaced on each bind so that a recycled holder acts on its current
        // item.
        ivHeadUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // userSubType is joined to an empty string, so the default -1 goes into the link
                // as "-1".
                JumpRouter.jump(getItemContext(), ActionCollection.buildUserPageUrl(item.userId, item.userName, item.userIcon, item.showType, "" + item.userSubType, item.showDesc));
            }
        });

        tvContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the content is handled here, and it goes to the same jumpUrl as a tap
                // on the row.
                JumpRouter.jump(v, v.getContext(), item.jumpUrl);
            }
        });

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpRouter.jump(v, v.getContext(), item.jumpUrl);
            }
        });
        bindBackground(item);
    }

    private void bindBackground(HotTradeNoteItem item) {
        int color;
        // getAbsoluteAdapterPosition returns -1 (RecyclerView.NO_POSITION) when the holder has no
        // adapter position. The color then comes from tradeNoteId.
        if (getAbsoluteAdapterPosition() != -1) {
            color = TopicColorUtils.INSTANCE.ideaColor(getItemContext(), getAbsoluteAdapterPosition());
        } else {
            color = TopicColorUtils.INSTANCE.ideaColor(getItemContext(), item.tradeNoteId);
        }

        // The row background is a rounded shape with radius 12 in the chosen color.
        itemView.setBackground(DrawableUtils.createRoundDrawable(color, 12f));
    }
}
