/*
 * Fetches the header data of one reply thread by post id, using getPostCommentHead. The result is
 * stored only when the code is 1, so a failed load keeps the earlier header; every result is
 * reported to the UI.
 */
package com.talvidor.dynamicmodule.community.ideas.model;

import com.talvidor.commonmodule.networkinterface.socialapi.SocialApiInterface;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.PostDetailBean;
import com.talvidor.core.framework.baseui.model.SinglePageModel;

/**
 * 回复详情的头部数据
 */
public class PostReplayHeadModel extends SinglePageModel {
    private PostDetailBean head;
    private String postId;

    public PostReplayHeadModel(String postId) {
        this.postId = postId;
    }

    protected void onHeadLoaded(int code, String msg, PostDetailBean responseData) {
        // A failed response leaves head as it was.
        if (code == 1) {
            head = responseData;
        }
        sendMessageToUI(code, msg, isDataEmpty());
    }

    @Override
    protected void sendNetworkRequest() {
        ((SocialApiInterface) mApiService).getPostCommentHead(postId);
    }

    public PostDetailBean getHead() {
        return head;
    }

    @Override
    protected void onDataLoadFinish(int code, String msg, Object responseData) {
        onHeadLoaded(code, msg,(PostDetailBean) responseData);
    }
}
