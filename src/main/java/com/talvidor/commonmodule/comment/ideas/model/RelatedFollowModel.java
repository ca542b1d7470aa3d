/*
 * Sends follow, unfollow, block and unblock requests about a user and broadcasts the outcome.
 * Callers fill relatedType, relationAction and relatedUserId through a constructor or the setters,
 * then load. sendNetworkRequest passes all three to relatedUser. On result code 1 with type
 * "user", handleRelationResult posts a UserFollowEvent for follow or unfollow, or a UserBlackEvent
 * for black or unblack. Any other action or type only notifies the UI.
 */
package com.talvidor.commonmodule.comment.ideas.model;

import android.text.TextUtils;

import com.talvidor.commonmodule.comment.event.UserBlackEvent;
import com.talvidor.commonmodule.comment.event.UserFollowEvent;
import com.talvidor.commonmodule.networkinterface.socialapi.SocialApiInterface;
import com.talvidor.core.framework.baseui.model.SinglePageModel;

import org.greenrobot.eventbus.EventBus;

/**
 * Description: 关注和黑名单请求 发送
 */
@Deprecated
public class RelatedFollowModel extends SinglePageModel {
    private String relationAction;
    private String relatedType;
    private String relatedUserId;

    @Override
    protected void onDataLoadFinish(int resultCode, String errorMsg, Object data) {
        handleRelationResult(resultCode, errorMsg, (Void) data);
    }

    public RelatedFollowModel() {
    }


    /**
     * This constructor leaves relationAction null until setRelationAction is called.
     */
    public RelatedFollowModel(String relatedType, String relatedUserId) {
        this.relatedType = relatedType;
        this.relatedUserId = relatedUserId;
    }

    /**
     * 设置关注，拉黑请求
     */
    public void setUserRelation(String relatedUserId, String relationAction) {
        // Forces the type to "user", which is what allows the success events to fire.
        this.relatedType = "user";
        this.relationAction = relationAction;
        this.relatedUserId = relatedUserId;
    }

    public boolean isBlack() {
        // Only the exact value "black" counts; "unblack" gives false.
        return "black".equals(relationAction);
    }

    public String getRelatedUserId() {
        return relatedUserId;
    }

    public void setRelationAction(String relationAction) {
        this.relationAction = relationAction;
    }

    public String getRelationAction() {
        return relationAction;
    }

    protected void handleRelationResult(int resultCode, String errorMsg, Void data) {
        sendMessageToUI(resultCode, errorMsg, isDataEmpty());
        if (resultCode == 1 && TextUtils.equals(relatedType, "user")) {
            // For example, action "unfollow" with result code 1 posts a UserFollowEvent whose flag
            // is false.
            if (TextUtils.equals("follow", relationAction) || TextUtils.equals("unfollow", relationAction)) {
                mUiHandler.post(this::publishFollowEvent);
            } else if (TextUtils.equals("black", relationAction) || TextUtils.equals("unblack", relationAction)) {
                mUiHandler.post(this::publishBlackEvent);
            }
        }
    }

    private void publishFollowEvent() {
        // The flag is true only for "follow".
        UserFollowEvent event = new UserFollowEvent(relatedUserId, TextUtils.equals("follow", relationAction));
        EventBus.getDefault().post(event);
    }

    private void publishBlackEvent() {
        // The flag is true for "black" and false for "unblack".
        UserBlackEvent event = new UserBlackEvent(relatedUserId, TextUtils.equals("black", relationAction));
        EventBus.getDefault().post(event);
    }

    @Override
    protected void sendNetworkRequest() {
        ((SocialApiInterface) mApiService).relatedUser(this.relatedType, this.relationAction, this.relatedUserId);
    }
}
