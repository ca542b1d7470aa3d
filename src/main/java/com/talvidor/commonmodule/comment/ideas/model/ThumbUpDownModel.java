/*
 * Sends a thumb-up or thumb-down action for a post or comment. requestThumbUpDown stores the
 * action, id and type, then calls load. sendNetworkRequest passes them to thumbUpDown, and the
 * result is only forwarded to the UI.
 */
package com.talvidor.commonmodule.comment.ideas.model;

import com.talvidor.commonmodule.networkinterface.socialapi.SocialApiInterface;
import com.talvidor.core.framework.baseui.model.SinglePageModel;

/**
 * Description:post/comment 点赞或者踩的数据发送
 */
public class ThumbUpDownModel extends SinglePageModel {
    private String relatedId;
    private String thumbAction;
    private String relatedType;

    @Override
    protected void onDataLoadFinish(int resultCode, String errorMsg, Object results) {
        handleThumbResult(resultCode, errorMsg, (Void) results);
    }

    /**
     * The arguments arrive in the order action, id, type, but thumbUpDown receives them as id,
     * type, action.
     */
    public void requestThumbUpDown(String thumbAction, String relatedId, String relatedType) {
        this.thumbAction = thumbAction;
        this.relatedId = relatedId;
        this.relatedType = relatedType;
        // load runs after the fields are assigned because the request reads them.
        load();
    }

    protected void handleThumbResult(int resultCode, String errorMsg, Void data) {
        sendMessageToUI(resultCode, errorMsg, isDataEmpty());
    }

    @Override
    protected void sendNetworkRequest() {
        ((SocialApiInterface) mApiService).thumbUpDown(this.relatedId, this.relatedType, this.thumbAction);
    }
}
