package com.talvidor.commonmodule.timeline.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.market.UserHomeTimelineServerData;
import com.talvidor.commonmodule.share.image.ImageSaver;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.service.services.session.MessageInfo;

import java.util.List;

/**
 * 多条时间轴分享长图：用户头像、昵称、所选的时间轴记录和 logo。set 之后调用 refreshContent 生效
 */
public class TimelineMultiShareView extends LinearLayout {

    private final ImageView avatarView;
    private final TextView nickNameView;
    private final LinearLayout itemList;
    private final ImageView logoView;
    private String userUuid;
    private String userAvatarUrl;
    private String userNickname;
    private UserHomeTimelineServerData serverData;

    public TimelineMultiShareView(Context context) {
        this(context, null);
    }

    public TimelineMultiShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int padding = TimelineShareViews.dp(context, 16);
        setPadding(padding, padding, padding, padding);
        avatarView = new ImageView(context);
        nickNameView = new TextView(context);
        addView(TimelineShareViews.createHeader(context, avatarView, nickNameView));
        itemList = new LinearLayout(context);
        itemList.setOrientation(VERTICAL);
        LayoutParams listParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        listParams.topMargin = padding;
        addView(itemList, listParams);
        logoView = TimelineShareViews.createLogo(context);
        LayoutParams logoParams = new LayoutParams(TimelineShareViews.dp(context, 32), TimelineShareViews.dp(context, 32));
        logoParams.gravity = Gravity.END;
        logoParams.topMargin = padding;
        addView(logoView, logoParams);
    }

    public String getUserUuid() {
        return userUuid;
    }

    public void setUserUuid(String userUuid) {
        this.userUuid = userUuid;
    }

    public String getUserAvatarUrl() {
        return userAvatarUrl;
    }

    public void setUserAvatarUrl(String userAvatarUrl) {
        this.userAvatarUrl = userAvatarUrl;
    }

    public String getUserNickname() {
        return userNickname;
    }

    public void setUserNickname(String userNickname) {
        this.userNickname = userNickname;
    }

    public UserHomeTimelineServerData getServerData() {
        return serverData;
    }

    public void setServerData(UserHomeTimelineServerData serverData) {
        this.serverData = serverData;
    }

    /**
     * The on-screen preview hides the logo; the picture that is shared keeps it.
     */
    public void setLogoVisible(boolean visible) {
        logoView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the header and the entries of serverData as they are now.
     */
    public void refreshContent() {
        TimelineShareViews.bindAvatar(avatarView, userAvatarUrl);
        nickNameView.setText(userNickname);
        itemList.removeAllViews();
        List<MessageInfo> list = serverData != null ? serverData.getTimelineList() : null;
        if (list != null) {
            for (MessageInfo info : list) {
                itemList.addView(TimelineShareViews.createItem(getContext(), info));
            }
        }
    }

    /**
     * Saves this view as one long picture and opens the share page with it.
     */
    public void shareLongPicture(String groupType) {
        String path = ImageSaver.saveViewToFile(this, hashCode() + "timeline_long.jpg");
        JumpRouter.jump(getContext(), ActionCollection.buildTimelineImageShareUrl(path, groupType));
    }
}
