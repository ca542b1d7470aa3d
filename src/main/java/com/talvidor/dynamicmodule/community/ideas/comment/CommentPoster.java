/*
 * Submits topic replies, comments with attached tickers, users, topics and sectors, plain comments
 * and replies to comments, and keeps comment drafts per post id. Every submit method builds a
 * fresh PostSubmitModel, files a SubmitCallback for it in the one shared PostSubmitListener,
 * registers that listener on the model and then calls load(). When the model finishes, the
 * listener takes the callback out and calls onError or onSuccess. The success handlers turn the
 * send result into JSON for the caller's StatusCallback, which may be null. Filing must come
 * before load(), since a finish with no filed callback is dropped.
 */
package com.talvidor.dynamicmodule.community.ideas.comment;

import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemViewModel;
import com.talvidor.commonmodule.comment.postedit.PostEntrance;
import com.talvidor.commonmodule.comment.postedit.PostSubmitModel;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.LinkSectorBean;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.FollowBeanResponse;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.SendPostResponse;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.PostDetailBean;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.TopicDetailBean;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.account.LoginService;
import com.talvidor.core.framework.service.services.account.UserInfo;
import com.talvidor.core.framework.service.services.session.StatusCallback;
import com.talvidor.dynamicmodule.comment.draft.CommentDraft;
import com.talvidor.dynamicmodule.comment.draft.CommentStorage;
import com.talvidor.dynamicmodule.community.postedit.model.PostExtraData;
import com.talvidor.dynamicmodule.community.postedit.model.PostRequestKt;
import com.talvidor.dynamicmodule.community.postedit.utils.PostDetailUtils;
import com.talvidor.networkapi.http.NetworkError;
import com.talvidor.networkapi.logging.JsonUtils;
import com.talvidor.networkapi.logging.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 评论帖子封装
 */

public class CommentPoster {

    /**
     * Lazily created in getInstance; with the constructor private, this is the only instance, so
     * every caller shares one listener map.
     */
    private static CommentPoster instance;

    /**
     * Shared by every post method. Each submission's callback is kept under its own model, so
     * every result reaches the callback of that submission.
     */
    private final PostSubmitListener listener = new PostSubmitListener();

    /**
     * Synchronized so two threads making the first call together cannot build two instances, each
     * with its own listener.
     */
    public static synchronized CommentPoster getInstance() {
        if (instance == null) {
            instance = new CommentPoster();
        }
        return instance;
    }

    private CommentPoster() {
    }

    // 回复话题
    public void postTopicComment(String sourceId, TopicDetailBean topicDetailBean, StatusCallback callback) {
        // Requires a non-null topicDetailBean; its uuid becomes the only topic of the post.
        PostSubmitModel model = new PostSubmitModel();
        ArrayList<String> topics = new ArrayList<>();
        topics.add(topicDetailBean.uuid);
        model.setTopics(topics);
        model.setEntrance(PostEntrance.Topic.getEntrance());
        // The text is a topic marker, two spaces and then the source text: for uuid "abc" and
        // sourceId "hi" it becomes "<C|abc>  hi".
        model.setText("<C|" + topicDetailBean.uuid + ">  " + sourceId);
        listener.setCallback(model, new SubmitCallback() {
            @Override
            public void onError(String error) {
                if (callback != null) {
                    callback.onFailure(error);
                }
            }

            @Override
            public void onSuccess(PostSubmitModel model) {
                SendPostResponse res = model.getSendResponse();
                ArrayList<TopicDetailBean> topicList = new ArrayList<>();
                topicList.add(topicDetailBean);
                // The returned detail is built from the new post uuid, the sent text and the
                // single topic; every other list is left null.
                PostDetailBean postDetailBean = PostDetailUtils.createPostDetail(res.uuid,
                        2, model.getText(), null,
                        null, topicList, null, null, null);
                if (callback != null) {
                    callback.onSuccess(JsonUtils.toJson(postDetailBean));
                }
                // Runs after the caller has been told of the success, removing a stored draft
                // through CommentStorage.deleteDraft.
                CommentStorage.deleteDraft(110546223, 0L, true);
            }
        });
        // Registering after the callback is filed, and calling load() last, means the finish
        // always finds its callback.
        model.register(listener);
        model.load();
    }

    // 带选项的发帖
    public void postWithOptions(String sourceId, String parentId, CommentDraft draft, StatusCallback callback) {
        PostSubmitModel model = new PostSubmitModel();
        model.setPostId(parentId);
        model.setText(sourceId);
        // The draft is optional; with no draft, or nothing converted from it, only the text is
        // sent and the success detail has null lists.
        PostExtraData postExtraData = null;
        if (draft != null) {
            postExtraData = PostRequestKt.toPostBean(draft);
        }
        if (postExtraData != null) {
            // The model sends the id lists, while the matching bean lists are kept for building
            // the detail on success.
            model.setTickers(postExtraData.tickerIdList);
            model.setUsers(postExtraData.linkIdUser);
            model.setTopics(postExtraData.topicIdList);
            model.setSectors(postExtraData.linkSectorIdList);
        }
        // Copied into an effectively final local so the anonymous callback can capture it;
        // postExtraData itself is reassigned above.
        PostExtraData finalPostExtraData = postExtraData;
        listener.setCallback(model, new SubmitCallback() {
            @Override
            public void onError(String error) {
                if (callback != null) {
                    callback.onFailure(error);
                }
            }

            @Override
            public void onSuccess(PostSubmitModel model) {
                SendPostResponse res = model.getSendResponse();
                ArrayList<TickerBase> tickerList = null;
                ArrayList<TopicDetailBean> topicList = null;
                ArrayList<FollowBeanResponse> linkUser = null;
                ArrayList<LinkSectorBean> linkSectors = null;
                if (finalPostExtraData != null) {
                    tickerList = finalPostExtraData.mTickerList;
                    topicList = finalPostExtraData.mTopicList;
                    linkUser = finalPostExtraData.mLinkUser;
                    linkSectors = finalPostExtraData.mLinkSectors;
                }

                PostDetailBean postDetailBean = PostDetailUtils.createPostDetail(res.uuid,
                        2, model.getText(), null,
                        tickerList, topicList, null, linkUser, linkSectors);
                if (callback != null) {
                    callback.onSuccess(JsonUtils.toJson(postDetailBean));
                }
                // Writes an empty string as the draft for this post id, clearing the saved text
                // once the send succeeds.
                saveDraft(model.getPostId(), "");
            }
        });
        model.register(listener);
        model.load();
    }

    // 评论
    public void postComment(String sourceId, String parentId, StatusCallback callback) {
        // Same flow as postWithOptions with no attachments: parentId is the post being commented
        // on and sourceId the text.
        PostSubmitModel model = new PostSubmitModel();
        model.setPostId(parentId);
        model.setText(sourceId);
        listener.setCallback(model, new SubmitCallback() {
            @Override
            public void onError(String error) {
                if (callback != null) {
                    callback.onFailure(error);
                }
            }

            @Override
            public void onSuccess(PostSubmitModel model) {
                SendPostResponse res = model.getSendResponse();
                PostDetailBean postDetailBean = PostDetailUtils.createPostDetail(res.uuid,
                        2, model.getText(), null
                        , null, null, null, null, null);
                if (callback != null) {
                    callback.onSuccess(JsonUtils.toJson(postDetailBean));
                }
                saveDraft(model.getPostId(), "");
            }
        });
        model.register(listener);
        model.load();
    }

    // 回复
    public void postReply(String sourceId, String parentId, String content, String id, String name, StatusCallback callback) {
        // Unlike the other methods, no post id is set; parentId, content and id go to setReply,
        // and name is used only when building the result.
        PostSubmitModel model = new PostSubmitModel();
        model.setText(sourceId);
        model.setReply(parentId, content, id);
        listener.setCallback(model, new SubmitCallback() {
            @Override
            public void onError(String error) {
                if (callback != null) {
                    callback.onFailure(error);
                }
            }

            @Override
            public void onSuccess(PostSubmitModel model) {
                // The reply handed to the caller is built locally from the signed-in session, plus
                // the reply uuid and content the model holds.
                LoginService service = ServiceRegistry.getInstance().getService(LoginService.class);
                if (service != null && service.getSession() != null) {
                    UserInfo userInfo = service.getSession();
                    PostItemViewModel.ReplyContent comment = new PostItemViewModel.ReplyContent();
                    PostItemViewModel.HeaderContent headerContent = new PostItemViewModel.HeaderContent(
                            service.getUsername());
                    headerContent.name = userInfo.getNickname();
                    headerContent.headerUrl = userInfo.getHeadUrl();
                    headerContent.date = new Date();
                    comment.commentHeaderContent = headerContent;
                    comment.replayId = model.getRelayUuid();
                    comment.commentContent = model.getContent();
                    // The reply target is filled in only when id is non-empty, so a reply without
                    // a target user gives JSON with no reply user.
                    if (!StringUtils.isEmpty(id)) {
                        comment.replyUserId = id;
                        comment.replayAuthorName = name;
                    }
                    if (callback != null) {
                        callback.onSuccess(JsonUtils.toJson(comment));
                    }
                } else if (callback != null){
                    callback.onSuccess("");
                }
            }
        });
        model.register(listener);
        model.load();
    }

    /**
     * Drafts live in CommentStorage under the post id; the success handlers pass "" here to clear
     * one.
     */
    public void saveDraft(String postId, String draft) {
        CommentStorage.putSpValue(postId, draft);
    }

    /**
     * Reads back whatever CommentStorage holds for the post id, using the same key as saveDraft.
     */
    public String loadDraft(String postId) {
        return CommentStorage.getSpValue(postId);
    }

    /**
     * Routes a PostSubmitModel result to the callback set for that model. It is only registered on
     * PostSubmitModel, so the casts hold.
     */
    private class PostSubmitListener implements BaseModel.ModelListener {

        /**
         * One entry per submission in flight, keyed by its model; an entry leaves only when that
         * model finishes.
         */
        private final Map<PostSubmitModel, SubmitCallback> callbacks = new HashMap<>();

        public void setCallback(PostSubmitModel model, SubmitCallback callback) {
            callbacks.put(model, callback);
        }

        @Override
        public void onLoadFinish(BaseModel baseModel, int statusCode, String msg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
            // Remove rather than get, so a callback fires at most once and a later finish for the
            // same model is ignored.
            SubmitCallback callback = callbacks.remove(baseModel);
            if (callback == null) {
                return;
            }
            // Status 1 is success; any other code is an error, carrying the server message if the
            // model holds one and "Send failed" otherwise.
            if (statusCode != 1) {
                NetworkError errorResponse = ((PostSubmitModel) baseModel).getErrorResponse();
                callback.onError(errorResponse == null ? "Send failed" : errorResponse.msg);
            } else {
                PostSubmitModel model = (PostSubmitModel) baseModel;
                callback.onSuccess(model);
            }
        }
    }

    /**
     * Per-submission result hook; onSuccess gets the finished model so handlers can read its send
     * response and text.
     */
    public interface SubmitCallback {
        void onSuccess(PostSubmitModel model);

        void onError(String msg);
    }
}
