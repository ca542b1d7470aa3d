/*
 * Drives the topic details screen by owning three models and merging their results into view calls
 * in onLoadFinish. The models load the topic detail, the paged post list and follow/unfollow
 * actions, and each is registered with this presenter as its listener. The presenter keeps its own
 * postList, which builds up across pages and is edited locally by addPost and removePost. Follow
 * state is a string where "1" means followed; it is flipped before the follow request is sent and
 * flipped back if the request fails. A topicType of "512" switches every request and the share
 * link from topic to discuss.
 */
package com.talvidor.dynamicmodule.community.topic.details;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.comment.LoginTreatyCallback;
import com.talvidor.commonmodule.comment.TreatyAuthManager;
import com.talvidor.commonmodule.comment.ideas.model.RelatedFollowModel;
import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemViewModel;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.PostDetailBean;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.TopicDetailBean;
import com.talvidor.commonmodule.share.core.shareparam.ShareImage;
import com.talvidor.commonmodule.share.core.shareparam.ShareParamWebPage;
import com.talvidor.commonmodule.share.core.shareparam.ShareType;
import com.talvidor.commonmodule.share.selector.ShareDialogFragment;
import com.talvidor.commonmodule.utils.DateUtils2;
import com.talvidor.commonmodule.webview.url.AccountWebUrl;
import com.talvidor.commonmodule.webview.analytics.WebViewUrlUtils;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.activity.ActivityCallbacks;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.framework.service.services.account.LoginListener;
import com.talvidor.core.framework.service.services.account.LoginService;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.dynamicmodule.disclaimer.IdeaCardConverter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class TopicDetailsPresenter extends BasePresenter<TopicDetailsPresenter.TopicDetailsView>
        implements BaseModel.ModelListener {

    private GetTopicDetailModel detailModel;
    private GetTopicPostListModel postListModel;

    private String topicId;
    private String topicType;
    /**
     * Only "1" means followed; "0", null or any other value is treated as not followed.
     */
    private String followState;

    /**
     * Grows across pages, whereas postListModel only ever holds its latest page.
     */
    private List<PostItemViewModel> postList = new ArrayList<>();
    private TopicDetailBean topicDetail;
    private RelatedFollowModel relatedFollowModel;
    private LoginService loginService;
    private PreferenceService userService;
    /**
     * Logging in or registering reloads both the detail and the posts; logging out and cancelling
     * do nothing.
     */
    private LoginListener loginListener = new LoginListener() {
        @Override
        public void onLogin() {
            refreshData();
        }

        @Override
        public void onLogout() {

        }

        @Override
        public void onRegister() {
            refreshData();
        }

        @Override
        public void onCancel() {

        }
    };

    public TopicDetailsPresenter(final String topicId, final String topicType) {
        super();
        this.topicId = topicId;
        this.topicType = topicType;
        // Compared with the text "512": topicType "512" gives "discuss", while any other value,
        // including null, gives "topic". The same choice is used for the post list and the follow
        // model below.
        this.detailModel = new GetTopicDetailModel(String.valueOf(512).equals(topicType)
                ? "discuss" : "topic", topicId);
        this.detailModel.register(this);

        this.postListModel = new GetTopicPostListModel(topicId);
        this.postListModel.setType(String.valueOf(512).equals(topicType)
                ? "discuss" : "topic");
        this.postListModel.register(this);

        this.relatedFollowModel = new RelatedFollowModel(String.valueOf(512).equals(topicType)
                ? "discuss" : "topic", topicId);
        this.relatedFollowModel.register(this);

        loginService = ServiceRegistry.getInstance().getService(LoginService.class);
        loginService.addLoginListener(loginListener);
        this.userService = ServiceRegistry.getInstance().getService(PreferenceService.class);
    }

    /**
     * Also called by toggleFollowState; the view is only updated while one is attached.
     */
    public void updateFollowState(String followState) {
        this.followState = followState;
        TopicDetailsView view = getView();
        if (view != null) {
            view.setFollowed("1".equals(this.followState));
        }
    }

    private LoginTreatyCallback loginCallback = new LoginTreatyCallback() {
        @Override
        public void onTreatyAgreed(String url) {
            // Once the treaty is agreed, the url is shown to the view as a success message.
            TopicDetailsView view = TopicDetailsPresenter.this.getView();
            if (view != null) {
                view.showMessage(url, true);
            }
        }
    };

    public void jumpUrl(Context context, String url) {
        TreatyAuthManager.getInstance().jumUrlNeedAuthOrLogin(context, url,
                loginCallback, true);
    }

    public void onFollowClicked() {
        // A logged-out user only triggers an account refresh; the state is not flipped and no
        // request is sent.
        if(!loginService.isLoggedIn()) {
            loginService.refreshAccount();
            return;
        }

        TopicDetailsView view = getView();
        if (view == null) {
            return;
        }

        // Flipped before the action is chosen, so the action follows the new state: from "0" the
        // state becomes "1" and the action sent is "follow".
        toggleFollowState();
        relatedFollowModel.setRelationAction("1".equals(this.followState) ? "follow" : "unfollow");
        relatedFollowModel.refresh();
    }

    private void toggleFollowState() {
        // Null or any value other than "1" becomes "1".
        if ("1".equals(this.followState)) {
            followState = "0";
        } else {
            followState = "1";
        }
        this.updateFollowState(followState);
    }

    public void addPost(PostDetailBean postDetailBean) {
        TopicDetailsView view = getView();
        if (view == null) {
            return;
        }
        // A null conversion is ignored; otherwise the post goes to the top of the local list and
        // the whole list is pushed to the view again. Nothing is added while no view is attached.
        PostItemViewModel model = IdeaCardConverter.toPostItem(postDetailBean);
        if (model != null) {
            postList.add(0, model);
            view.setPosts(postList);
        }
    }

    public void share(String title, FragmentManager fm) {
        String content = "";
        // The topic id is formatted into the discuss or topic web URL, and a language parameter is
        // then appended.
        String url = String.valueOf(512).equals(topicType)
                ? String.format(AccountWebUrl.COMMUNITY_DISCUSS.toWbAppUrl(), topicId)
                : String.format(AccountWebUrl.COMMUNITY_TOPIC.toWbAppUrl(), topicId);
        url = WebViewUrlUtils.appendLanguageParam(url);
        // Once the detail has loaded, its title replaces the passed-in title and the content
        // becomes "nickname formatted-create-time". Before that, the passed title is used and the
        // content stays empty.
        if (topicDetail != null) {
            if (topicDetail.content != null) {
                title = topicDetail.content.title;
            }
            if (topicDetail.publisher != null) {
                content += topicDetail.publisher.nickName + " ";
            }
            content += DateUtils2.formatDateTime(new Date(topicDetail.createTime), TimeZone.getDefault());
        }
        ShareParamWebPage shareParamWebPage = new ShareParamWebPage(title, content, url);
        shareParamWebPage.setShareImage(new ShareImage(R.drawable.icon_share));
        shareParamWebPage.setShareFrom("ShareComment");
        shareParamWebPage.setShareType(ShareType.TOPICS.getType());
        shareParamWebPage.setEnabled(true);
        ShareDialogFragment.newInstance(shareParamWebPage).show(fm, "shareDialogFragment");
    }

    public void removePost(PostItemViewModel post) {
        // indexOf matches by equals; only the local list changes, and the view is not told here.
        int index = postList.indexOf(post);
        if (index > -1) {
            postList.remove(index);
        }
    }

    /**
     * Both models load independently, so their results can reach onLoadFinish in either order.
     */
    public void loadData() {
        detailModel.load();
        postListModel.load();
    }

    public void refreshData() {
        detailModel.refresh();
        postListModel.refresh();
    }

    public void loadMore() {
        postListModel.loadNextPage();
    }

    @Override
    public void onLoadFinish(BaseModel model, int errCode, String msg, boolean isEmpty, boolean isFirstPage, boolean
            hasMore) {
        TopicDetailsView view = getView();
        // Results that arrive while no view is attached are dropped, including the detail, so
        // topicDetail stays at its old value.
        if (view == null) {
            return;
        }
        if (model instanceof GetTopicDetailModel) {
            // The detail is stored and shown only when the load succeeded and returned data.
            if (errCode == 1 && !isEmpty) {
                topicDetail = detailModel.getTopicDetail2();
                view.showTopicDetail(topicDetail);
            }
        }
        if (model instanceof GetTopicPostListModel) {
            if (errCode == 1) {
                // When isFirstPage is true the whole list is replaced; otherwise the new page is
                // appended to the list and to the view.
                if (isFirstPage) {
                    postList.clear();
                    postList.addAll(postListModel.getPostList());
                    view.setPosts(postList);
                } else {
                    postList.addAll(postListModel.getPostList());
                    view.addPosts(postListModel.getPostList());
                }
                if (hasMore) {
                    view.showHasMoreData();
                } else {
                    view.showNoMoreData();
                }
            } else {
                // A failed first page shows the retry navigation only when nothing has been loaded
                // yet; otherwise onMessage is sent an empty message. A failed later page just
                // marks load-more as failed.
                if (isFirstPage) {
                    if (postList.isEmpty()) {
                        view.onSchemeNavigate(BaseApplication.getFormattedString(com.talvidor.dynamicmodule.R.string.Android_failure_retry));
                    } else {
                        view.onMessage("");
                    }
                } else {
                    view.showLoadMoreFailed();
                }
            }
        }

        if (model instanceof RelatedFollowModel) {
            // A failed follow request flips the state back, and the toast is chosen from the
            // restored state. For example, "0" became "1" on click; after a failure it is "0"
            // again, and the GGXQ_Comments_HD_1023 text is shown.
            if (errCode != 1) {
                toggleFollowState();
                ToastHelper.showToast(
                        "1".equals(this.followState) ? com.talvidor.dynamicmodule.R.string.GGXQ_Comments_HD_1024 :
                                com.talvidor.dynamicmodule.R.string.GGXQ_Comments_HD_1023);
            }
        }
    }

    /**
     * Screen contract that this presenter drives; the view may be absent, which is why each caller
     * checks getView for null.
     */
    public interface TopicDetailsView extends ActivityCallbacks {
        void showLoadMoreFailed();

        void showTopicDetail(TopicDetailBean detail);

        void setPosts(List<PostItemViewModel> posts);

        void addPosts(List<PostItemViewModel> posts);

        void showHasMoreData();

        void showNoMoreData();

        void showMessage(String message, boolean isSuccess);

        void setFollowed(boolean isFollowed);
    }
}
