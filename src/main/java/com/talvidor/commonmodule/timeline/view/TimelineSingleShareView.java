package com.talvidor.commonmodule.timeline.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvidor.core.framework.service.services.session.MessageInfo;

/**
 * 单条时间轴分享图：用户头像、昵称、一条时间轴记录和 logo
 */
public class TimelineSingleShareView extends LinearLayout {

    private final ImageView avatarView;
    private final TextView nickNameView;
    private final FrameLayout itemContainer;
    private final ImageView logoView;
    private String avatarUrl;
    private String nickName;
    private MessageInfo userTimelineVO;

    public TimelineSingleShareView(Context context) {
        this(context, null);
    }

    public TimelineSingleShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int padding = TimelineShareViews.dp(context, 16);
        setPadding(padding, padding, padding, padding);
        avatarView = new ImageView(context);
        nickNameView = new TextView(context);
        addView(TimelineShareViews.createHeader(context, avatarView, nickNameView));
        itemContainer = new FrameLayout(context);
        LayoutParams itemParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        itemParams.topMargin = padding;
        addView(itemContainer, itemParams);
        LayoutParams logoParams = new LayoutParams(TimelineShareViews.dp(context, 32), TimelineShareViews.dp(context, 32));
        logoParams.gravity = Gravity.END;
        logoParams.topMargin = padding;
        logoView = TimelineShareViews.createLogo(context);
        addView(logoView, logoParams);
    }

    /**
     * The on-screen preview hides the logo; the picture that is shared keeps it.
     */
    public void setLogoVisible(boolean visible) {
        logoView.setVisibility(visible ? VISIBLE : GONE);
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
        TimelineShareViews.bindAvatar(avatarView, avatarUrl);
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
        nickNameView.setText(nickName);
    }

    public MessageInfo getUserTimelineVO() {
        return userTimelineVO;
    }

    public void setUserTimelineVO(MessageInfo userTimelineVO) {
        this.userTimelineVO = userTimelineVO;
        itemContainer.removeAllViews();
        if (userTimelineVO != null) {
            itemContainer.addView(TimelineShareViews.createItem(getContext(), userTimelineVO));
        }
    }
}
