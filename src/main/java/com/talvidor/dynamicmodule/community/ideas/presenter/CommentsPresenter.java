/*
 * Loads and maintains the paged comment list for one post through PostDetailCommentModel. A
 * LoginListener registered in the constructor keeps the list in step with login state. The
 * constructor also starts the first load at once. onLoadFinish replaces the list on the first page
 * and appends on later pages, but unloads the screen when the user is logged out or has not agreed
 * to the treaty. addComment and removeComment edit the local list and redraw it.
 */
package com.talvidor.dynamicmodule.community.ideas.presenter;

import android.text.TextUtils;

import com.talvidor.commonmodule.comment.CommentConfig;
import com.talvidor.commonmodule.comment.ideas.PostViewMapper;
import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemViewModel;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.PostDetailCommentBean;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.activity.ActivityCallbacks;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.core.framework.service.services.account.LoginListener;
import com.talvidor.core.framework.service.services.account.LoginService;
import com.talvidor.core.ktx.app.service.ServiceKt;
import com.talvidor.core.utils.AccountUtils;
import com.talvidor.dynamicmodule.R;
import com.talvidor.dynamicmodule.community.ideas.model.PostDetailCommentModel;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("rawtypes")
public class CommentsPresenter extends BasePresenter<CommentsPresenter.CommentsView> implements BaseModel.ModelListener {
    private String postId;
    /**
     * Comments in display order. Later pages are appended and added comments go to the front.
     */
    private List<PostItemViewModel> comments = new ArrayList<>();

    private PostDetailCommentModel commentModel;

    /**
     * Login, register and logout each reload the list from the first page. Cancelling a login does
     * nothing.
     */
    private LoginListener loginListener = new LoginListener() {
        @Override
        public void onLogin() {
            reloadAfterLogin();
        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onRegister() {
            reloadAfterLogin();
        }

        @Override
        public void onLogout() {
            reloadAfterLogin();
        }
    };

    public CommentsPresenter(String postId) {
        this.postId = postId;

        commentModel = new PostDetailCommentModel(postId);
        commentModel.register(this);

        // Registered at construction, so login state changes reach this presenter from then on.
        ServiceKt.getService(LoginService.class).addLoginListener(loginListener);

        // The first request goes out during construction, possibly before a view is attached.
        // onLoadFinish returns early while there is no view.
        refreshComments();
    }

    public void loadMore() {
        // The cursor is the rankId of the last shown comment, for example the tenth of ten. With
        // no comments shown, no request is made.
        if (!CollectionUtils.isEmpty(comments)) {
            //load more
            commentModel.loadFromLastId(comments.get(comments.size() - 1).rankId);
        }
    }

    public void refreshComments() {
        // Both reload paths reset the cursor first, so they start from the first page.
        commentModel.resetLastId();
        commentModel.refresh();
    }

    public void reloadAfterLogin() {
        commentModel.resetLastId();
        commentModel.load();
    }

    //添加评论
    public void addComment(PostItemViewModel comment) {
        CommentsView view = getView();
        if (view == null) return;
        // The comment goes to the front and the whole list is redrawn.
        comments.add(0, comment);
        view.showComments(comments);
        if (CollectionUtils.isEmpty(comments)) {
            getView().onUnload();
        }
    }

    //删除评论
    public void removeComment(String commentId) {
        CommentsView view = getView();
        if (view == null) return;
        // Scans from the end and removes only the first match found there, then stops. If nothing
        // matches, the list and view stay unchanged.
        for (int i = comments.size() - 1; i >= 0; i--) {
            if (TextUtils.equals(commentId, comments.get(i).getPostId())) {
                comments.remove(i);
                view.showComments(comments);
                if (CollectionUtils.isEmpty(comments)) {
                    getView().onUnload();
                }
                break;
            }
        }
    }

    @Override
    public void onLoadFinish(BaseModel m, int rspCode, String msg, boolean isEmpty,
                             boolean isFirstPage, boolean hasNextPage) {
        CommentsView view = getView();
        if (view == null) return;
        if (m instanceof PostDetailCommentModel) {
            if (rspCode == 1) {
                // Even on success, a logged-out user or a user without treaty agreement gets the
                // screen unloaded, and the list is not updated.
                if (!AccountUtils.checkLoggedIn(false)  || !CommentConfig.getInstance().isAgreedTreaty(AccountUtils.getCurrentUuid())) {
                    view.onUnload();
                    return;
                }
                List<PostItemViewModel> datas = convertComments(commentModel.getComments());
                // The first page replaces the list and redraws everything. Later pages append, and
                // only the new page is sent to appendComments.
                if (isFirstPage) {
                    comments.clear();
                    comments.addAll(datas);
                    view.showComments(comments);
                    if (CollectionUtils.isEmpty(comments)) {
                        getView().onUnload();
                    }
                } else {
                    comments.addAll(datas);
                    view.appendComments(datas);
                }
                if (hasNextPage) {
                    view.enableLoadMore();
                } else {
                    view.hideLoadMore();
                }
            } else {
                // On failure of the first page, an empty list shows the retry text and an existing
                // list shows an empty message. A failed later page shows a load error.
                if (isFirstPage) {
                    if (comments.isEmpty()) {
                        getView().onSchemeNavigate(BaseApplication.getFormattedString(R.string.Android_failure_retry));
                    } else {
                        view.onMessage("");
                    }
                } else {
                    view.showLoadError();
                }
            }
        }
    }

    /**
     * Maps beans one to one, keeping their order. A null list would throw when iterated.
     */
    private List<PostItemViewModel> convertComments(List<PostDetailCommentBean> beans) {
        List<PostItemViewModel> commentVmList = new ArrayList<>();
        for (PostDetailCommentBean bean : beans) {
            commentVmList.add(PostViewMapper.toCommentViewModel(bean));
        }

        return commentVmList;
    }



    //评论页面的view
    public interface CommentsView extends ActivityCallbacks {
        //显示评论列表
        void showComments(List<PostItemViewModel> dataList);

        //追加评论列表
        void appendComments(List<PostItemViewModel> dataList);

        /**
         * Called when the last page has been reached.
         */
        void hideLoadMore();

        //显示加载出错
        void showLoadError();

        //Clears the no-more-data state and turns load-more on
        void enableLoadMore();
    }

}
