/*
 * Pages through the comments of one post, 20 at a time, using the id of the last comment as the
 * cursor. loadFromLastId stores the cursor and asks for the next page unless a request is already
 * in flight. Each successful page replaces comments rather than adding to it, so callers must
 * gather the pages themselves. switchPost points the model at another post and clears all paging
 * state.
 */
package com.talvidor.dynamicmodule.community.ideas.model;

import com.talvidor.commonmodule.networkinterface.socialapi.SocialApiInterface;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.PostDetailCommentBean;
import com.talvidor.core.framework.baseui.model.MultiPageModel;
import com.talvidor.networkapi.logging.Logger2;

import java.util.HashMap;
import java.util.List;

/*
帖子的评论
 */
public class PostDetailCommentModel extends MultiPageModel<SocialApiInterface, List<PostDetailCommentBean>> {
    //当前的帖子uuid
    private String postId;
    /**
     * Cursor sent as "lastId"; null means the first page.
     */
    private String lastId;
    //顶层数据
    private List<PostDetailCommentBean> comments;
    /**
     * True until a page says otherwise, so that a caller starting from comments it already holds
     * (CommentListDialog) can load the page after them.
     */
    private boolean hasMore = true;

    @Override
    protected String getCacheFileName() {
        return null;
    }

    public PostDetailCommentModel(String postId) {
        this.postId = postId;
    }

    public void loadFromLastId(String lastId) {
        this.lastId = lastId;
        // If a request is already running, the cursor is still updated, but no second request
        // starts.
        if (!isRequesting()) {
            loadNextPage();
        }
    }

    public void resetLastId() {
        this.lastId = null;
    }

    @Override
    protected boolean isDataEmpty() {
        return comments == null || comments.isEmpty();
    }

    @Override
    protected boolean hasNextPage() {
        return hasMore;
    }

    @Override
    protected void onDataLoadFinish(boolean isRefresh, int code, String msg, List<PostDetailCommentBean> responseData) {
        // A page counts as full at 20 items, the same size as requested; 19 means the end. A
        // failure also ends paging.
        hasMore = false;
        if (code == 1) {
            this.comments = responseData;
            if (null != responseData) {
                hasMore = responseData.size() >= 20;
            }
            Logger2.debug("PostDetailCommentModel", "onDataLoadFinish: " + hasMore + "  responseData.size():" + (null != responseData ? responseData.size() : 0));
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
            mApiService.getPostDetailComments(postId, param);
    }


    public void switchPost(String uuid) {
        this.postId = uuid;
        // hasMore is set to false here, unlike the starting value of true, so the new post has to
        // be loaded with a refresh before load-more can go on.
        this.lastId = null;
        this.hasMore = false;
        this.comments = null;
    }

    public String getPostId() {
        return postId;
    }

    public List<PostDetailCommentBean> getComments() {
        return comments;
    }

}
