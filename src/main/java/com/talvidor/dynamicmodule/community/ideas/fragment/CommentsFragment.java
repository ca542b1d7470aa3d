/*
 * Shows a post's comments as a load-more list driven by CommentsPresenter, which is built once
 * from the post id in the arguments. The presenter pushes full lists to showComments and further
 * pages to appendComments; showComments feeds the list size into the count logic and asks
 * PostDetailActivity to show its count again. Comments posted from the editor come back through
 * onResult, while event bus events refresh the list, remove deleted, reported or blocked users'
 * comments, and adjust the activity's count. The activity result listener and the event bus
 * subscription are added in onCreate and removed in onDestroy.
 */
package com.talvidor.dynamicmodule.community.ideas.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.talvidor.commonmodule.comment.CommentConfig;
import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemViewModel;
import com.talvidor.commonmodule.comment.event.CommentCountEvent;
import com.talvidor.commonmodule.comment.event.CommentRefreshEvent;
import com.talvidor.commonmodule.comment.event.DeletePostEvent;
import com.talvidor.commonmodule.comment.event.PostReportEvent;
import com.talvidor.commonmodule.comment.event.UserBlackEvent;
import com.talvidor.commonmodule.comment.LoginJumper;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.PostDetailBean;
import com.talvidor.commonmodule.utils.googleGuide.GoogleGuideHelper;
import com.talvidor.core.framework.baseui.activity.BaseActivity;
import com.talvidor.core.framework.baseui.callback.ActivityResultListener;
import com.talvidor.core.framework.baseui.model.ListItem;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.ktx.resource.ResourceKt;
import com.talvidor.core.utils.AccountUtils;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.dynamicmodule.R;
import com.talvidor.dynamicmodule.community.ideas.adapter.CommentDetailAdapter;
import com.talvidor.dynamicmodule.community.ideas.activity.PostDetailActivity;
import com.talvidor.dynamicmodule.community.ideas.presenter.CommentsPresenter;
import com.talvidor.dynamicmodule.disclaimer.IdeaCardConverter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CommentsFragment extends BasePostDetailFragment implements OnLoadmoreListener, ActivityResultListener, CommentsPresenter.CommentsView {
    protected CommentDetailAdapter adapter;
    private WbSwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private String postId;
    private PostItemViewModel commentData;
    /**
     * Main-thread handler, used only to delay the guide after a new comment is posted.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    protected MvpPresenter createPresenter() {
        return getPresenter();
    }

    public static CommentsFragment newInstance(String postId) {
        CommentsFragment fragment = new CommentsFragment();
        Bundle bundle = new Bundle();
        // Must match the key read in initArguments().
        bundle.putString("bundle_key_post_id", postId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with onDestroy, which removes both this result listener and the event bus
        // subscription, so neither reaches a destroyed fragment.
        if (getActivity() != null && getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).addActivityResultListener(this);
        }
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getActivity() != null && getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).removeActivityResultListener(this);
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_comments_layout;
    }

    @Override
    protected void initArguments() {
        if (getArguments() != null) {
            postId = getArguments().getString("bundle_key_post_id");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (loadingLayout != null) {
            loadingLayout.relayout();
        }
    }

    /**
     * Built on the first call with whatever postId holds then; a later change to postId does not
     * reach an existing presenter.
     */
    protected CommentsPresenter getPresenter() {
        if (presenter == null) {
            presenter = new CommentsPresenter(postId);
        }
        return (CommentsPresenter) presenter;
    }

    @Override
    protected void initView() {
        refreshLayout = findViewById(R.id.loadMoreLayout);
        // Pull-to-refresh is off; only load-more at the bottom is enabled, each trigger going to
        // onLoadmore.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.setOnLoadmoreListener(this);

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        adapter = new CommentDetailAdapter();
        if (commentData != null) {
            adapter.setCommentModel(commentData);
        }
        adapter.setParentId(postId);
        adapter.setContentType(1);
        recyclerView.setAdapter(adapter);

        // The loading, empty and error states all use loadingLayout, so each gets this fixed 268dp
        // height.
        ViewGroup.LayoutParams params = loadingLayout.getLayoutParams();
        params.height = ScreenUtils.dpToPx(getContext(), 268f);
        loadingLayout.setLayoutParams(params);

        showLoading();
    }

    @Override
    protected void onReload() {
        // Retry path: the loading view and refresh run inside the block given to
        // LoginJumper.jumpWithAuth, and the block returns null because its type requires a return
        // value.
        LoginJumper.jumpWithAuth(getContext(), true, false, () -> {
            showLoading();
            ((CommentsPresenter) presenter).refreshComments();
            return null;
        });
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        ((CommentsPresenter) presenter).loadMore();
    }

    @Override
    public void showComments(List<PostItemViewModel> comments) {
        // Copied into a ListItem list because the adapter takes ListItem, not PostItemViewModel.
        List<ListItem> list = new ArrayList<>();
        list.addAll(comments);
        adapter.setItems(list);
        adapter.notifyDataSetChanged();

        onContentUpdated();
        showContent();

        // The count is derived after the list is shown: 12 comments give a count of 12, while 20
        // or more with a known total show the total.
        setDisplayCount(list.size());
        notifyActivityUpdated();
    }

    @Override
    public String getCommentTitle() {
        // Reading the title also posts a CommentCountEvent whenever the post id and a count are
        // known, so every call sends one.
        if (postId != null && getCount() >= 0) {
            EventBus.getDefault().post(new CommentCountEvent(postId, getCount()));
        }
        return super.getCommentTitle();
    }

    protected void notifyActivityUpdated() {
        if (getActivity() instanceof PostDetailActivity) {
            ((PostDetailActivity) getActivity()).showCommentCount();
        }
    }

    @Override
    public void appendComments(List<PostItemViewModel> comments) {
        // Taken before adding, so with 20 rows and 10 new ones, rows 20 to 29 are reported as
        // inserted.
        int pos = adapter.getItemCount();
        List<ListItem> list = new ArrayList<>();
        list.addAll(comments);
        adapter.addItems(list);
        adapter.notifyItemRangeInserted(pos, comments.size());
        refreshLayout.finishLoadmore(true);
    }

    @Override
    public void enableLoadMore() {
        // Clears the no-more-data state left by an earlier end of list before turning load-more
        // back on.
        refreshLayout.resetNoMoreData();
        refreshLayout.setEnableLoadmore(true);
    }

    @Override
    public void hideLoadMore() {
        // Ends the pending load-more before disabling it, so the footer is not left in its loading
        // state.
        refreshLayout.finishLoadmore();
        refreshLayout.setEnableLoadmore(false);
    }

    @Override
    public void showLoadError() {
        // false marks the pending load-more as failed while leaving load-more enabled for another
        // try.
        refreshLayout.finishLoadmore(false);
    }

    @Override
    public void onResult(int requestCode, int resultCode, Intent data) {
        // Only request code 100 with RESULT_OK is handled, and data must then be non-null; the
        // guide is shown even if the extra is missing or not a PostDetailBean.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            Serializable item = data.getSerializableExtra("key_forward_item");
            if (item instanceof PostDetailBean) {
                addComment((PostDetailBean) item);
            }
            // 延时弹出框
            showGoogleGuideDelayed();
        }
    }

    public void addComment(PostDetailBean detailBean) {
        // The new comment is shaped like a listed one: a click opens the comment detail rather
        // than the post detail, and it can be replied to; the presenter inserts it and the
        // activity's count goes up by one.
        PostItemViewModel model = IdeaCardConverter.toPostItem(detailBean);
        model.targetType = "comment";
        model.isViewClickJumpPostDetail = false;
        model.isViewClickJumpCommentDetail = true;
        model.isSupportReply = true;
        ((CommentsPresenter) presenter).addComment(model);
        if (getActivity() instanceof PostDetailActivity) {
            ((PostDetailActivity) getActivity()).increaseCommentCount();
        }
    }

    /**
     * 收到刷新事件，重新加载评论
     */
    @Subscribe
    public void onEvent(CommentRefreshEvent event) {
        if (presenter != null) {
            ((CommentsPresenter) presenter).refreshComments();
        }
    }

    @Subscribe
    public void onEvent(UserBlackEvent blackEvent) {
        // Only a block, not an unblock, removes anything.
        if (blackEvent.isBlack() && adapter != null) {
            // Walks backwards so removing an item does not shift the ones still to be checked.
            for (int i = adapter.getItems().size() - 1; i >= 0; i--) {
                ListItem listItem = adapter.getItems().get(i);
                if (listItem instanceof PostItemViewModel && ((PostItemViewModel) listItem).headerContent != null
                        && TextUtils.equals(blackEvent.getUuid(), ((PostItemViewModel) listItem).headerContent.getUserUUId())) {
                    adapter.removeItem(listItem);
                }
            }
            // If the blocked user wrote every comment, the empty view replaces the list.
            if (adapter.getItemCount() == 0) {
                showEmpty();
            }
        }
    }

    /**
     * Asks the presenter to drop the comment by id, then lowers the activity's count by one.
     */
    @Subscribe
    public void onEvent(DeletePostEvent event) {
        ((CommentsPresenter) presenter).removeComment(event.getPostId());
        if (getActivity() instanceof PostDetailActivity) {
            ((PostDetailActivity) getActivity()).decreaseCommentCount();
        }
    }

    /**
     * Reported posts are handled like deleted ones: removed from the list and taken off the
     * activity's count.
     */
    @Subscribe
    public void onReportEvent(PostReportEvent event) {
        ((CommentsPresenter) presenter).removeComment(event.getPostId());
        if (getActivity() instanceof PostDetailActivity) {
            ((PostDetailActivity) getActivity()).decreaseCommentCount();
        }
    }


    @Override
    public void showEmpty() {
        // Does nothing until both views exist.
        if (contentView == null || loadingLayout == null) {
            return;
        }
        contentView.setVisibility(View.VISIBLE);
        loadingLayout.hideAll();
        // The plain empty view is only for users who are logged in and have agreed per
        // isAgreedTreaty for their uuid; others get the prompt from showErrorMessage.
        if (AccountUtils.checkLoggedIn(false)
                && CommentConfig.getInstance().isAgreedTreaty(AccountUtils.getCurrentUuid())) {
            loadingLayout.showEmptyWithIcon(getString(R.string.GGXQ_Comments_HD_1035), false,
                    com.talvidor.resource.R.attr.community_empty_logo);
        } else {
            showErrorMessage("");
        }
    }

    @Override
    public void showErrorMessage(String msg) {
        // Only logged-in users who have agreed see the base error view; for others the message and
        // retry label depend on whether they are logged in, and msg is not shown.
        if (AccountUtils.checkLoggedIn(false)
                && CommentConfig.getInstance().isAgreedTreaty(AccountUtils.getCurrentUuid())
        ) {
            super.showErrorMessage(msg);
        } else if (loadingLayout != null) {
            String desc = AccountUtils.checkLoggedIn(false)
                    ? getString(R.string.Community_Home_Nvgt_1028)
                    : getString(R.string.Community_Home_Nvgt_1027);
            loadingLayout.showErrorMessage(desc);

            TextView retry = loadingLayout.findViewById(R.id.state_retry);
            if (retry != null) {
                retry.setText(getString(AccountUtils.checkLoggedIn(false) ?
                        R.string.Community_Home_Nvgt_1029 : R.string.Community_Home_Nvgt_1022));
                // Retry goes through onReload(), and so through the login check.
                loadingLayout.setRetryClickListener(this::onRetryClicked);
            }

        }
    }

    private void onRetryClicked(View v) {
        onReload();
    }

    /**
     * Unlike onReload, refreshes straight away, with no login step and no loading view.
     */
    @Override
    public void reload() {
        if (presenter != null) {
            ((CommentsPresenter) presenter).refreshComments();
        }
    }

    /**
     * The Activity check runs when the task fires one second later, since the activity may be
     * finishing by then.
     */
    protected void showGoogleGuideDelayed() {
        GoogleGuideHelper helper = GoogleGuideHelper.getInstance();
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getContext() instanceof Activity && !((Activity) getContext()).isFinishing()) {
                    helper.showGuide(getContext());
                }
            }
        }, 1000);
    }


    @Override
    protected String getDefaultTitle() {
        // Used when getCount is negative, so a post with no known count is titled with a count of
        // "0".
        return ResourceKt.getFormattedString(R.string.GGXQ_Comments_21010_1128, "0");
    }

    public void setCommentData(PostItemViewModel data) {
        // Stored so initView can hand it to an adapter created later; an adapter that already
        // exists gets it now.
        commentData = data;
        if (adapter != null) {
            adapter.setCommentModel(data);
        }
    }

    @Override
    public View getListView() {
        return recyclerView;
    }

    @Override
    protected int getSkeletonResId() {
        return com.talvidor.resource.R.drawable.bg_comment_list_skeleton;
    }

}
