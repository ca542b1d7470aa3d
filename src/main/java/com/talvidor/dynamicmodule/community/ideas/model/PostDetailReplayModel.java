/*
 * Pages through the replies of one post, 20 per request, using a lastId cursor. Each successful
 * page replaces replies, and hasMore is true only for a full page of 20. loadFromLastId does not
 * start a second request while one is in flight, and resetLastId goes back to the first page.
 */
package com.talvidor.dynamicmodule.community.ideas.model;

import com.talvidor.commonmodule.networkinterface.socialapi.SocialApiInterface;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.ReplayBean;
import com.talvidor.core.framework.baseui.model.MultiPageModel;

import java.util.HashMap;
import java.util.List;

/**
 * 帖子的评论
 */
public class PostDetailReplayModel extends MultiPageModel<SocialApiInterface, List<ReplayBean>> {
    //当前的帖子uuid
    private String postId;
    private String lastId;
    //顶层数据
    private List<ReplayBean> replies;
    /**
     * Starts as false, so nothing pages forward until a full first page has loaded.
     */
    private boolean hasMore;

    @Override
    protected String getCacheFileName() {
        return null;
    }

    public PostDetailReplayModel(String postId) {
        this.postId = postId;
    }

    public void loadFromLastId(String lastId) {
        this.lastId = lastId;
        // The cursor is stored even when the request is skipped.
        if (!isRequesting()) {
            loadNextPage();
        }
    }

    public void resetLastId() {
        this.lastId = null;
    }

    @Override
    protected boolean isDataEmpty() {
        return replies == null || replies.isEmpty();
    }

    @Override
    protected boolean hasNextPage() {
        return hasMore;
    }

    @Override
    protected void onDataLoadFinish(boolean isRefresh, int code, String msg, List<ReplayBean> responseData) {
        // Reset first, so a failed load stops further paging. A full page of 20 allows the next
        // page; 19 does not.
        hasMore = false;
        if (code == 1) {
            this.replies = responseData;
            if (null != responseData) {
                hasMore = responseData.size() >= 20;
            }
        }

        sendMessageToUI(code, msg, isDataEmpty(), isFirstPage(), hasMore);
    }

    @Override
    protected void sendNetworkRequest() {
            HashMap<String, String> param = new HashMap<>();
            param.put("size", String.valueOf(20));
            if (lastId != null) {
                param.put("lastId", lastId);
            }
            mApiService.getPostDetailReplys(postId, param);
    }

    public List<ReplayBean> getReplies() {
        return replies;
    }
}
