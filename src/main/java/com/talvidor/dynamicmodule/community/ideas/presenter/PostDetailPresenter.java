/*
 * Loads one post's detail through PostDetailHeadModel and shows it. It also keeps a local comment
 * count in step with comments added or removed elsewhere, and routes URL opens through
 * TreatyAuthManager. onLoadFinish stores the converted head in postDetail. Both count methods and
 * getPostId depend on it: until the first successful load, they do nothing or return null.
 */
package com.talvidor.dynamicmodule.community.ideas.presenter;

import android.content.Context;

import com.talvidor.commonmodule.comment.LoginTreatyCallback;
import com.talvidor.commonmodule.comment.TreatyAuthManager;
import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemViewModel;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.PostDetailBean;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.activity.ActivityCallbacks;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.dynamicmodule.R;
import com.talvidor.dynamicmodule.disclaimer.IdeaCardConverter;
import com.talvidor.dynamicmodule.community.ideas.model.PostDetailHeadModel;

/**
 * 帖子详情页
 */
@SuppressWarnings("rawtypes")
public class PostDetailPresenter extends BasePresenter<PostDetailPresenter.PostDetailView> implements BaseModel.ModelListener {

    /**
     * Null until a successful load. It is kept after later failures, so the page already shown
     * stays up.
     */
    private PostItemViewModel postDetail;
    private PostDetailHeadModel headModel;

    /**
     * Opens the URL passed back once the treaty is agreed during jumpToUrl.
     */
    private LoginTreatyCallback commentActionListener = new LoginTreatyCallback() {
        @Override
        public void onTreatyAgreed(String url) {
            PostDetailPresenter.PostDetailView view = PostDetailPresenter.this.getView();
            if (view == null) return;
            view.openUrl(url);
        }
    };

    /**
     * The post id goes only to the model; getPostId reads the id from the loaded detail.
     */
    public PostDetailPresenter(String postId) {
        headModel = new PostDetailHeadModel(postId);
        headModel.register(this);
    }

    public void refresh() {
        headModel.refresh();
    }

    public void increaseCommentCount() {
        if (postDetail == null || getView() == null) return;
        // The count changes only locally, without a request, and the view is told to redraw it.
        postDetail.commentCount++;
        getView().showCommentCount();
    }

    public void decreaseCommentCount() {
        if (postDetail == null || getView() == null) return;
        postDetail.commentCount--;
        getView().showCommentCount();
    }

    @Override
    public void onLoadFinish(BaseModel m, int rspCode, String msg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
        PostDetailView view = getView();
        if (view == null) return;
        // Called before the model type is checked, so every result ends the refresh state.
        view.finishRefresh();
        if (m instanceof PostDetailHeadModel) {
            if (rspCode == 1) {
                PostDetailBean headData = headModel.getHead();
                if (headData != null) {
                    postDetail = IdeaCardConverter.toPostItem(headData);
                    postDetail.isShowBottomThumbs = false;
                    postDetail.isViewClickJumpPostDetail = false;
                    postDetail.isLimitLines = false;
                    view.showPostDetail(postDetail);
                    view.hideLoading();
                } else {
                    view.onUnload();
                }
            } else if (rspCode == -400) {
                // Status -400 shows the server message on an error page.
                view.showErrorPage(msg);
            } else {
                // Other failures show the retry text only when nothing has been loaded yet.
                // Otherwise the existing detail stays and loading is hidden.
                if (postDetail == null) {
                    view.onSchemeNavigate(BaseApplication.getFormattedString(R.string.Android_failure_retry));
                } else {
                    view.hideLoading();
                }
            }
        }
    }

    public String getPostId() {
        return postDetail == null ? null : postDetail.getPostId();
    }

    public void jumpToUrl(Context context, String url) {
        // When the treaty is agreed during this flow, commentActionListener opens the returned URL
        // through the view.
        TreatyAuthManager.getInstance().jumUrlNeedAuthOrLogin(context, url, commentActionListener, true);
    }


    public interface PostDetailView extends ActivityCallbacks {

        void showPostDetail(PostItemViewModel details);

        void showErrorPage(String errorMsg);

        void finishRefresh();

        void openUrl(String url);

        void showCommentCount();

    }

}
