/*
 * Drives a comment-reply screen with three models that all report to onLoadFinish, which branches
 * on the model's type. headModel loads the head comment, replyModel loads pages of replies, and
 * submitModel posts a new reply. Head and replies load independently, and the loading indicator is
 * hidden by whichever finishes second, because each branch checks the other's data first.
 * replyList gathers loaded pages and locally created replies and is always handed to the view
 * whole. submitReply records the item being answered, so the submit result can fill in the
 * replied-to user. replyWithAuth checks login and treaty state before asking the view to retry the
 * reply.
 */
package com.talvidor.dynamicmodule.community.ideas.presenter;

import android.text.TextUtils;

import com.talvidor.commonmodule.comment.TreatyAuthManager;
import com.talvidor.commonmodule.comment.ideas.PostViewMapper;
import com.talvidor.commonmodule.comment.ideas.model.ThumbUpDownModel;
import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemViewModel;
import com.talvidor.commonmodule.comment.postedit.PostSubmitModel;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.ReplayBean;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.PostDetailBean;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.activity.ActivityCallbacks;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.account.LoginService;
import com.talvidor.core.framework.service.services.account.UserInfo;
import com.talvidor.core.utils.AccountUtils;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.dynamicmodule.R;
import com.talvidor.dynamicmodule.disclaimer.IdeaCardConverter;
import com.talvidor.dynamicmodule.community.ideas.comment.utils.CommentTagParser;
import com.talvidor.dynamicmodule.community.ideas.model.PostDetailReplayModel;
import com.talvidor.dynamicmodule.community.ideas.model.PostReplayHeadModel;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.http.NetworkError;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Comment Reply 页面
 */
@SuppressWarnings("rawtypes")
public class CommentReplyPresenter extends BasePresenter<CommentReplyPresenter.CommentReplyView> implements BaseModel.ModelListener {

    private PostReplayHeadModel headModel;
    private PostItemViewModel headReply;
    /**
     * Passed into reply mapping and copied onto each locally created reply.
     */
    private String commentHeadUserUuid;
    private PostDetailReplayModel replyModel;
    /**
     * Reply view models in display order. Loaded pages are appended and new local replies are
     * inserted at the front; only refresh clears the list.
     */
    private List<PostItemViewModel> replyList = new ArrayList<>();
    private final String postId;
    private ThumbUpDownModel thumbModel;

    private PostSubmitModel submitModel;
    /**
     * Set by submitReply and read when the submit result arrives. When it is the head item, the
     * new reply gets no replied-to user.
     */
    private PostItemViewModel replyTarget;

    /**
     * msgId serves as the post id and as the key for both the head and the reply models.
     */
    public CommentReplyPresenter(String msgId, String commentHeadUserUuid) {
        this.commentHeadUserUuid = commentHeadUserUuid;
        this.postId = msgId;

        headModel = new PostReplayHeadModel(msgId);
        replyModel = new PostDetailReplayModel(msgId);

        headModel.register(this);
        replyModel.register(this);

        thumbModel = new ThumbUpDownModel();

        submitModel = new PostSubmitModel();
        submitModel.register(this);
    }

    public void refresh() {
        // Clearing headReply stops the reply branch from hiding the loading indicator until the
        // head has been loaded again.
        headReply = null;
        replyList.clear();
        headModel.refresh();
        // The cursor is reset before refreshing, so the first page is fetched from the start
        // rather than after the last loaded id.
        replyModel.resetLastId();
        replyModel.refresh();
    }

    public void removeReply(PostItemViewModel deletedReply) {
        // Only the local list changes here; nothing is pushed to the view.
        replyList.remove(deletedReply);
    }

    public void loadMoreReplies(String lastId) {
        // lastId comes from the caller and is used as the paging cursor.
        replyModel.loadFromLastId(lastId);
    }

    public void submitReply(String text, String parentUUID, String rankId, String replyUserId, PostItemViewModel holder) {
        this.replyTarget = holder;
        // Text and reply fields must be set before refresh, because refresh sends the request
        // using them.
        submitModel.setText(text);
        submitModel.setReply(parentUUID, rankId, replyUserId);
        submitModel.refresh();
    }

    @Override
    public void onLoadFinish(BaseModel p, int statusCode, String statusMsg, boolean isEmpty,
                             boolean isFirstPage, boolean hasNextPage) {
        CommentReplyView view = getView();
        if (view == null) return;
        // Runs for every model result with a live view, including submit results.
        view.endRefresh();
        if (p instanceof PostReplayHeadModel) {
            if (statusCode == 1) {
                PostDetailBean headData = headModel.getHead();
                if (headData != null) {
                    headReply = IdeaCardConverter.toPostItem(headData);
                    headReply.isShowBottomThumbs = true;
                    headReply.isSupportReply = true;
                    headReply.isViewClickJumpPostDetail = false;
                    headReply.targetType = "comment";
                    headReply.viewType = 1;
                    headReply.isLimitLines = false;
                    view.showHeadReply(headReply);
                    // The indicator is hidden only if replies have already arrived; otherwise the
                    // reply branch hides it later.
                    if (replyModel.getReplies() != null) {
                        view.hideLoading();
                    }
                } else {
                    // A successful response without head data unloads the screen.
                    view.onUnload();
                }
            } else if (statusCode == -400) {
                view.showErrorMessage(statusMsg);
            } else {
                view.onSchemeNavigate(BaseApplication.getFormattedString(R.string.Android_failure_retry));
            }
        } else if (p instanceof PostDetailReplayModel) {
            if (statusCode == 1) {
                List<ReplayBean> datas = replyModel.getReplies();
                if (!CollectionUtils.isEmpty(datas)) {
                    List<PostItemViewModel> viewList = PostViewMapper.toReplyViewModels(datas, commentHeadUserUuid, postId);
                    // Pages accumulate, so page two is added after page one.
                    replyList.addAll(viewList);
                }
                view.showReplies(replyList);
                // Load-more is enabled only for results that are not empty.
                if (!isEmpty) {
                    view.setLoadMoreEnabled(true);
                }
                if (headReply != null) {
                    view.hideLoading();
                }
                // hasNextPage is forwarded as-is, so the view can tell whether further pages can
                // be loaded.
                view.setLoadMoreFinished(hasNextPage);
            } else {
                // A failed empty result may show the retry text, depending on the view. Any other
                // failed load turns load-more off.
                if (isEmpty) {
                    // After a failed load with an empty result, the retry text appears only if the
                    // view is showing no replies.
                    if (view.hasNoReplies()) {
                        view.onSchemeNavigate(BaseApplication.getFormattedString(R.string.Android_failure_retry));
                    }
                } else {
                    view.setLoadMoreEnabled(false);
                }
            }
        } else if (p instanceof PostSubmitModel && getView() != null) {
            // The reply is shown only when status is 1 and the submit returned a post uuid for it.
            if (statusCode == 1 && !CollectionUtils.isEmpty(submitModel.getPostUuid())) {
                LoginService loginService =  ServiceRegistry.getInstance().getService(LoginService.class);
                if (loginService != null && loginService.getSession() != null) {
                    String contentText = submitModel.getText();
                    UserInfo userInfo = loginService.getSession();
                    // The new reply is built locally from the submitted text and the session user
                    // instead of reloading the list.
                    PostItemViewModel newReply = new PostItemViewModel(submitModel.getPostUuid());
                    newReply.content = contentText;
                    newReply.userUUiD = userInfo.getUuid();

                    newReply.headerContent = new PostItemViewModel.HeaderContent();
                    newReply.headerContent.userUUId = userInfo.getUuid();
                    newReply.headerContent.name = userInfo.getNickname();
                    newReply.headerContent.date = new Date();
                    newReply.headerContent.headerUrl = userInfo.getHeadUrl();
                    newReply.isLimitLines = false;
                    newReply.viewType = 2;
                    newReply.isShowBottomThumbs = false;
                    newReply.targetType = "reply";
                    newReply.subjectType = 8;
                    newReply.isViewClickJumpPostDetail = false;
                    // The replied-to user is filled in only for answers to another reply. A target
                    // without header content gives empty name and url, and null show fields.
                    if (replyTarget != null && replyTarget != headReply) {
                        newReply.replayUser = new PostItemViewModel.HeaderContent();
                        newReply.replayUser.userUUId = replyTarget.userUUiD;
                        newReply.replayUser.name = replyTarget.headerContent == null ? "" : replyTarget.headerContent.name;
                        newReply.replayUser.headerUrl = replyTarget.headerContent == null ? "" : replyTarget.headerContent.headerUrl;
                        newReply.replayUser.showType = replyTarget.headerContent == null ? null : replyTarget.headerContent.showType;
                        newReply.replayUser.showDesc = replyTarget.headerContent == null ? null : replyTarget.headerContent.showDesc;
                    }
                    newReply.commentHeadUserUUID = commentHeadUserUuid;
                    // The new reply's parent is set to the post id, not to replyTarget.
                    newReply.setParentUUID(postId);
                    // Key tags in the content are parsed before the reply is displayed.
                    CommentTagParser.parseKeyTags(newReply);
                    // Inserted at index 0, so the newest local reply is shown first.
                    replyList.add(0, newReply);
                    getView().appendReplies(replyList);
                }
            } else {
                // On failure the submit progress is dismissed and a toast shows the server
                // message, or the fallback string when none is present.
                getView().dismissSubmitProgress();
                NetworkError errorResponse = ((PostSubmitModel) p).getErrorResponse();
                if (errorResponse != null && !TextUtils.isEmpty(errorResponse.msg)) {
                    ToastHelper.showToast(errorResponse.msg);
                } else {
                    ToastHelper.showToast(R.string.GGXQ_Comments_21010_1064);
                }

            }
        }
    }

    /**
     * Returns without any view call when no user is logged in. Otherwise the treaty check decides
     * between a login prompt, an agreement dialog followed by a retry, or a direct retry.
     * isReplyed is passed to retryReply in its replyUserId slot.
     */
    public void replyWithAuth(String text, String parentUUID, String rankId, String isReplyed, PostItemViewModel holder) {
        if (!AccountUtils.isLoggedIn()) return;
        TreatyAuthManager.getInstance().checkUserAuthAndAgreeTreaty(new TreatyAuthManager.AuthStatusCallback() {
            @Override
            public void onAuthResult(boolean needLogin, boolean isApproveTreaty, String getNewTreatyVersion) {
                // The view is read when the callback fires, since the screen may have been
                // detached by then.
                CommentReplyView view = CommentReplyPresenter.this.getView();
                if (view == null) return;
                if (needLogin) {
                    // 需要先登录
                    view.showLoginRequired();
                } else if (isApproveTreaty) {
                    // With isApproveTreaty true, the dialog for the new treaty version is shown,
                    // and the reply is retried only after agreement succeeds.
                    view.showAgreementDialog(getNewTreatyVersion, null,
                            new TreatyAuthManager.AgreeTreatyCallback() {
                                @Override
                                public void onSuccess() {
                                    view.retryReply(text, parentUUID, rankId, isReplyed, holder);
                                }
                            });
                } else {
                    // This path retries directly and keeps the rankId.
                    view.retryReply(text, parentUUID, rankId, isReplyed, holder);
                }
            }

            @Override
            public void onAuthError() {

            }
        });
    }

    /**
     * Screen contract driven by this presenter's load, submit and auth flows.
     */
    public interface CommentReplyView extends ActivityCallbacks {
        void showHeadReply(PostItemViewModel head);

        void showReplies(List<PostItemViewModel> dataList);

        void setLoadMoreEnabled(boolean enabled);

        void appendReplies(List<PostItemViewModel> dataList);

        void setLoadMoreFinished(boolean loadMoreFinished);

        void showAgreementDialog(String newVersion, String content, TreatyAuthManager.AgreeTreatyCallback callback);

        void showLoginRequired();

        /**
         * Receives the same arguments that were given to replyWithAuth.
         */
        void retryReply(String content, String parentUUID, String rankId, String replyUserId, PostItemViewModel holder);

        void dismissSubmitProgress();

        void showErrorMessage(String errorMsg);

        /**
         * Asked only after a failed reply load with an empty result, to decide whether to show the
         * retry text.
         */
        boolean hasNoReplies();

        void endRefresh();
    }

}
