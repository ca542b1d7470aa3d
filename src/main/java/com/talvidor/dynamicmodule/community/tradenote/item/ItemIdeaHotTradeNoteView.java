/*
 * Renders a single trade note card with the author's avatar and name, a formatted like count and
 * the rich-text note. The card is tinted with a color picked from its list position or from its
 * note id. setData stores the item because the click handler and the skin-change handler both need
 * it later. A tap on the avatar opens the author's page. A tap anywhere else on the card,
 * including the text, follows the note's jumpUrl. A skin change recomputes the background and icon
 * color for the stored item.
 */
package com.talvidor.dynamicmodule.community.tradenote.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.talvidor.commonmodule.comment.ideas.CommentCountFormatter;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.utils.TopicColorUtils;
import com.talvidor.commonmodule.widget.CommunityRichTextView;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.interfaces.ActionListener;
import com.talvidor.core.framework.baseui.interfaces.ItemView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.dynamicmodule.R;
import com.talvidor.postItem.view.CommunityUserView;
import com.talvidor.views.skin.listener.SkinChangeListener;

public class ItemIdeaHotTradeNoteView extends LinearLayout implements View.OnClickListener, ItemView<IdeaTradeNoteItem>, SkinChangeListener {
    private IconFontTextView iconView;
    private CommunityUserView userView;
    private TalvidorTextView userNameView;
    private CommunityRichTextView contentView;
    private TalvidorTextView infoView;

    private Context context;
    private IdeaTradeNoteItem tradeNoteItem;

    public ItemIdeaHotTradeNoteView(Context context) {
        super(context);
        init(context);
    }

    public ItemIdeaHotTradeNoteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ItemIdeaHotTradeNoteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Every constructor runs this. The card, the content text and the user view all share onClick,
     * which tells them apart by the view that was clicked.
     */
    private void init(Context context) {
        this.context = context;
        inflate(context, R.layout.view_item_idea_hot_trade_note_layout, this);

        findViews();
        setOnClickListener(this);
        contentView.setOnClickListener(this);
        userView.setOnClickListener(this);
    }

    private void findViews() {
        iconView = findViewById(R.id.tvTradeNoteIcon);
        userView = findViewById(R.id.CommunityUserView);
        userNameView = findViewById(R.id.tv_user_name);
        contentView = findViewById(R.id.tv_desc);
        infoView = findViewById(R.id.tv_info);

        // The minimum and maximum text sizes are both set to TR12, which holds the note text at
        // one size.
        contentView.setMinTextSize(this.getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.TR12));
        contentView.setMaxTextSizeInUnit(0, this.getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.TR12));
        contentView.refreshFont();

        contentView.setMinTextSize(this.getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.TR12));
        contentView.setMaxTextSizeInUnit(0, this.getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.TR12));
    }


    @Override
    public void setStyle(int style) {

    }

    @Override
    public void setData(IdeaTradeNoteItem item) {
        // The item is kept for onClick and onSkinChanged. Both of them do nothing until this has
        // run once.
        this.tradeNoteItem = item;
        userNameView.setText(item.userName);
        userView.updateHeader(true, item.showType, item.userIcon, -2);
        // The thumbs string is passed through the shared follow-count formatter before it is
        // shown.
        infoView.setText(CommentCountFormatter.formatFollowCount(item.thumbs));
        // The keyword list and the two maps go with the text so that keywords in it can be
        // rendered and made tappable.
        contentView.setRichContent(item.tradeNoteContent, item.keyList, item.keyContentMap, item.jumpUrlForTargetClicked);

        setViewBackground(item);
    }

    /**
     * If position is set, the color comes from it. Otherwise it comes from tradeNoteId, so a note
     * with no position gets a color derived from its id.
     */
    private void setViewBackground(IdeaTradeNoteItem item) {
        int color;
        if (item.position != -1) {
            color = TopicColorUtils.INSTANCE.ideaColor(context, item.position);
        } else {
            color = TopicColorUtils.INSTANCE.ideaColor(context, item.tradeNoteId);
        }

        // The background is a rounded shape with radius 12 in the chosen color. The icon text uses
        // the same color so the two stay matched.
        setBackground(DrawableUtils.createRoundDrawable(color, 12f));
        iconView.setTextColor(color);
    }

    @Override
    public void setActionListener(ActionListener actionListener) {

    }

    @Override
    public void onClick(View v) {
        // A click before any data has been bound is ignored.
        if (tradeNoteItem == null) {
            return;
        }
        // Only the avatar opens the user page. userSubType is joined to an empty string, so the
        // default -1 is passed as "-1".
        if (v == userView) {
            JumpRouter.jump(getContext(), ActionCollection.buildUserPageUrl(tradeNoteItem.userId,tradeNoteItem.userName,tradeNoteItem.userIcon,tradeNoteItem.showType,""+tradeNoteItem.userSubType,tradeNoteItem.showDesc));
        } else {
            // Taps on the card body and on the content text both use the item's jumpUrl, with the
            // clicked view as the source.
            JumpRouter.jump(v, context, tradeNoteItem.jumpUrl);
        }
    }

    @Override
    public void onSkinChanged(int skinType) {
        // The background is rebuilt from the current context when the skin changes. Nothing is
        // drawn if no item has been bound.
        if (tradeNoteItem != null) {
            setViewBackground(tradeNoteItem);
        }
    }
}
