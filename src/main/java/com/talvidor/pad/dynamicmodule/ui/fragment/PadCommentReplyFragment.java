/*
 * Shows one head comment with its replies, plus a reply box. The presenter is built from the post
 * id and head uuid read in initParameters. It loads the data and calls back through the
 * CommentReplyView methods: showHeadReply fills the header and the count in the title, showReplies
 * and appendReplies fill the adapter, and the loading, error and load-more methods switch the
 * loading layouts and the refresh control. A reply starts from the header reply bar or from a list
 * item and goes through replyWithAuth. Only retryReply opens the input and stores the reply
 * target, which the post button then submits. EventBus events for blocked users and deleted posts
 * prune the list and lower the count.
 */
package com.talvidor.pad.dynamicmodule.ui.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.talvidor.commonmodule.comment.TreatyAuthManager;
import com.talvidor.commonmodule.comment.event.DeletePostEvent;
import com.talvidor.commonmodule.comment.event.UserBlackEvent;
import com.talvidor.commonmodule.comment.ideas.FeedActionListener;
import com.talvidor.commonmodule.comment.ideas.dialog.CommentPopupMenu;
import com.talvidor.commonmodule.comment.ideas.dialog.FeedDetailPopDialogLauncher;
import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemHolder;
import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemViewModel;
import com.talvidor.commonmodule.views.TouchLinearLayout;
import com.talvidor.commonmodule.views.scollable.ScrollableLayout;
import com.talvidor.commonmodule.views.scollable.ScrollableViews;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager;
import com.talvidor.core.framework.baseui.fragment.PadBaseFragment;
import com.talvidor.core.framework.baseui.views.ActionBar;
import com.talvidor.core.framework.baseui.views.LoadingLayout;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.ktx.ui.lifecycle.EventBusLifecycleKt;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.dynamicmodule.comment.input.KeyboardUtils;
import com.talvidor.dynamicmodule.community.ideas.CommunityIdeasHelper;
import com.talvidor.dynamicmodule.community.ideas.adapter.ReplayCommentAdapter;
import com.talvidor.dynamicmodule.community.ideas.presenter.CommentReplyPresenter;
import com.talvidor.dynamicmodule.community.ideas.view.CommentClickLayout;
import com.talvidor.dynamicmodule.community.ideas.view.CommentReplyHeaderView;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.pad.dynamicmodule.R;
import com.talvidor.postItem.player.CommentActionListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.List;

public class PadCommentReplyFragment extends PadBaseFragment
        implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener,
        OnLoadmoreListener, FeedActionListener,
        ScrollableViews.Scrollable, CommentReplyPresenter.CommentReplyView, CommentActionListener {
    private EditText replyEditText;
    private TalvidorTextView replyTitle;
    private CommentReplyHeaderView headerView;
    private RecyclerView recyclerView;

    private ActionBar actionBar;
    private WbSwipeRefreshLayout swipeRefreshLayout;
    private LoadingLayout loadingLayout, listLoadingLayout;
    private CommentClickLayout commentClickLayout;
    private TalvidorTextView postButton;
    private ScrollableLayout scrollableLayout;
    private ReplayCommentAdapter adapter;
    /**
     * Holds the head comment last delivered by showHeadReply. It stays null until then, and while
     * it is null the more menu and the header reply bar do nothing.
     */
    private PostItemViewModel commentData;
    private LinearLayout replyLayout,replyClickLayout;
    /**
     * Target of the reply being written. Only retryReply sets these fields, and the post button
     * sends them as they are.
     */
    private String replyPostId, replyCommentId, replyUserUuid;

    private String headUuid, postId;
    private PostItemViewModel replyTarget;

    /**
     * Reply count shown in the title. It starts from the argument, is replaced by the head
     * comment's replysCount, goes up by one for each submitted reply and down by one for each
     * removed reply.
     */
    private long commentCount;

    /**
     * Reads postId and headUuid as they are at the moment of the call, and initParameters is where
     * those fields are set.
     */
    protected CommentReplyPresenter newPresenter() {
        return new CommentReplyPresenter(postId, headUuid);
    }

    @Override
    protected com.talvidor.core.framework.baseui.presenter.MvpPresenter createPresenter() {
        return newPresenter();
    }

    protected boolean needTrackPage() {
        return true;
    }

    @Override
    protected String getPageName() {
        return "CommunityWebullpostReplies";
    }


    @Override
    protected void initParameters() {
        headUuid = getStringArgument("param_head_uuid");
        postId = getStringArgument("param_post_id");
        // If the count is missing or not a number, the parse throws, the exception is caught and
        // commentCount keeps its default of 0.
        String commentCountStr = getStringArgument("param_comment_count");
        try {
            commentCount = Long.parseLong(commentCountStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBusLifecycleKt.registerEventBus(getViewLifecycleOwner(), this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pad_comment_reply;
    }

    @Override
    protected void initView() {
        loadingLayout = (LoadingLayout) findView(R.id.loading_layout_2);
        actionBar = (ActionBar) findView(R.id.my_action_bar);
        actionBar.setSkinBackground(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.zx009), "zx009");
        replyLayout = (LinearLayout) findView(R.id.ll_comment_reply);
        replyTitle = (TalvidorTextView) findView(R.id.tv_reply_title);
        replyClickLayout = (LinearLayout) findView(R.id.ll_reply_click_layout);
        commentClickLayout = (CommentClickLayout) findView(R.id.commentClickLayout);
        commentClickLayout.setTextHint(com.talvidor.dynamicmodule.R.string.GGXQ_Comments_21010_1134);
        replyClickLayout.findViewById(R.id.tvCommentSend)
                .setBackground(DrawableUtils.createRoundDrawable(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.cg006), new float[]{8f}));

        replyEditText = (EditText) findView(R.id.et_reply);
        // The box starts on one line, and afterTextChanged lets it grow to five lines once it
        // holds text.
        replyEditText.setMaxLines(1);

        replyEditText.setBackground(DrawableUtils.createRoundDrawable(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.zx015),
                new float[]{12f}));
        headerView = (CommentReplyHeaderView) findView(R.id.commentReplyHeaderView);
        swipeRefreshLayout = (WbSwipeRefreshLayout) findView(R.id.swipe_refresh);
        recyclerView = (RecyclerView) findView(R.id.rv_comment_reply_list);
        scrollableLayout = (ScrollableLayout) findView(R.id.scrollableLayout);
        listLoadingLayout = (LoadingLayout) findView(R.id.list_load_layout);
        postButton = (TalvidorTextView) findView(R.id.tv_post);
        postButton.setOnClickListener(this);

        postButton.setBackground(DrawableUtils.createRoundDrawable(ThemeUtils.resolveThemeColor(getContext(),
                com.talvidor.resource.R.attr.cg006), new float[]{8f}));
        // The fragment itself gives the scrollable layout its scrollable view, which is the reply
        // list returned by getScrollableView.
        scrollableLayout.getHelper().setScrollableContainer(this);
        replyClickLayout.setOnClickListener(this);

        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setOnLoadmoreListener(this);
        // Load more runs only when the user pulls at the bottom, not automatically when the end of
        // the list comes into view.
        swipeRefreshLayout.setEnableLoadMore(true);
        swipeRefreshLayout.setEnableOverScrollBounce(false);
        swipeRefreshLayout.setEnableAutoLoadMore(false);

    }

    @Override
    protected void addListener() {
        super.addListener();
        scrollableLayout.setOnScrollListener(new ScrollableLayout.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {
                // pull-to-refresh is only allowed while the list is scrolled to the top
                if (currentY == 0 && scrollableLayout.getHelper().isTop() && !swipeRefreshLayout.isEnabled()) {
                    swipeRefreshLayout.setEnabled(true);
                } else if (swipeRefreshLayout.isEnabled() && (currentY != 0 || !scrollableLayout.getHelper().isTop())) {
                    swipeRefreshLayout.setEnabled(false);
                }
            }
        });

        replyEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // replies are limited to 500 characters
                if (charSequence.length() > 500) {
                    // Trimming calls this watcher again with exactly 500 characters, which passes
                    // the check, so it does not loop. For example, a 520-character paste is cut to
                    // its first 500 characters and the cursor moves to the end.
                    replyEditText.setText(charSequence.toString().substring(0, 500));
                    replyEditText.setSelection(500);
                    ToastHelper.showToast(getString(com.talvidor.dynamicmodule.R.string.Android_comment_input_text_max_hint, String.valueOf(500)));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The box goes back to one line once it is empty, for example after appendReplies
                // clears it.
                if (CollectionUtils.isEmpty(editable.toString())) {
                    replyEditText.setMaxLines(1);
                } else {
                    replyEditText.setMaxLines(5);
                }
            }
        });

        // replyListener hides the reply box and brings back the reply bar when
        // CommunityIdeasHelper reports a hide.
        CommunityIdeasHelper.addListener(contentView, replyListener);
        ((TouchLinearLayout) findView(R.id.touch_layout)).setTouchUpListener(() -> dismissReplyIfShown());

        EventBus.getDefault().register(this);
    }

    /**
     * Returns whether the reply box was open. It only hides the keyboard and does not change the
     * box's visibility.
     */
    private boolean dismissReplyIfShown() {
        if (replyLayout.getVisibility() == View.VISIBLE) {
            KeyboardUtils.hideSoftInput(getActivity());
            return true;
        }
        return false;
    }

    @Override
    protected void initData() {
        super.initData();
        // The base page bars are hidden, and this layout's own actionBar is used in their place.
        getActionBar().setVisibility(View.GONE);
        getFooterBar().setVisibility(View.GONE);
        actionBar.setHasActionBarDiv(true);
        ActionBar.ClickCallback clickCallback = new ActionBar.ClickCallback() {
            @Override
            public void click() {
                // While a reply is open, back only closes the keyboard. Back leaves the page only
                // when the reply box is hidden.
                if(replyLayout.getVisibility()==View.VISIBLE){
                    KeyboardUtils.hideSoftInput(getActivity());
                }else {
                    goBack();
                }

            }
        };
        actionBar.setLeftItem(new ActionBar.CallbackMenuItem(-1, clickCallback));

        ActionBar.ClickCallback moreBtnCallback = new ActionBar.ClickCallback() {
            @Override
            public void click() {
                if (commentData != null) {
                    // The isCnLegacy flag picks the menu style: either a popup anchored to the
                    // right item, or a dialog shown through the child fragment manager.
                    if (BaseApplication.instance.isCnLegacy()) {
                        new CommentPopupMenu(actionBar.getR2View(), PadCommentReplyFragment.this.getContext(),
                                commentData, headerView.getPostContent()).registerWithModel();
                    } else {
                        FeedDetailPopDialogLauncher.newInstance(commentData, headerView.getPostContent())
                                .show(getChildFragmentManager());
                    }
                }
            }
        };
        actionBar.setR2Item(new ActionBar.CallbackMenuItem(com.talvidor.resource.R.drawable.ic_more_new, moreBtnCallback));

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ReplayCommentAdapter(getContext());
        adapter.setContentClickListener(this);
        recyclerView.setAdapter(adapter);
        // The shimmer stays until the presenter calls hideLoading or one of the error methods.
        showLoading();
        ((CommentReplyPresenter) presenter).refresh();
    }

    @Override
    public void onRefresh() {
        ((CommentReplyPresenter) presenter).refresh();
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        ((CommentReplyPresenter) presenter).loadMoreReplies(adapter.getLastRankId());
    }

    @Override
    public void showHeadReply(PostItemViewModel data) {
        commentData = data;
        headerView.setData(data);
        commentCount = data.replysCount;
        // For example, with a replysCount of 12 the title shows the label followed by "(12)".
        replyTitle.setText(String.format("%s(%s)", getString(com.talvidor.dynamicmodule.R.string.GGXQ_Comments_21010_1008), String.valueOf(commentCount)));
    }

    @Override
    public void showReplies(List<PostItemViewModel> list) {
        // The adapter items are replaced, not added to. An empty list shows the empty state in the
        // list loading layout instead.
        adapter.setItems(list);
        if (CollectionUtils.isEmpty(list)) {
            listLoadingLayout.setVisibility(View.VISIBLE);
            listLoadingLayout.showEmptyWithIcon(getString(com.talvidor.dynamicmodule.R.string.GGXQ_Comments_HD_1035), false, com.talvidor.resource.R.attr.community_empty_logo);
        } else {
            listLoadingLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void endRefresh() {
        // A delay of zero closes the refresh header at once.
        swipeRefreshLayout.finishRefresh(0);
    }

    @Override
    public boolean hasNoReplies() {
        return adapter.getItemCount() == 0;
    }

    @Override
    public void setLoadMoreEnabled(boolean enable) {
        // Passing false marks that there is no more data, which turns the footer into its no-more
        // state.
        swipeRefreshLayout.setNoMoreData(!enable);
    }

    @Override
    public void setLoadMoreFinished(boolean finish) {
        // true ends a normal page load and keeps load more on. false ends the load and marks the
        // list as complete.
        if (finish) {
            swipeRefreshLayout.finishLoadMore();
            swipeRefreshLayout.setEnableLoadMore(true);
        } else {
            swipeRefreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    protected void onRetry() {
        showLoading();
        ((CommentReplyPresenter) presenter).refresh();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_post) {
            String comment = replyEditText.getText().toString();
            // Empty or whitespace-only input shows a toast and sends nothing.
            if (CollectionUtils.isEmpty(comment) || CollectionUtils.isEmpty(comment.trim())) {
                ToastHelper.showToast(getString(com.talvidor.dynamicmodule.R.string.GGXQ_Comments_21010_1066));
            } else {
                // This loading dialog is closed by appendReplies on success or by
                // dismissSubmitProgress.
                LoadingDialogManager.showLoading(getContext(), "");
                ((CommentReplyPresenter) presenter).submitReply(comment, replyPostId, replyCommentId, replyUserUuid, replyTarget);
            }
        } else if (view == replyClickLayout) {
            // The reply bar can answer only a loaded head comment that has header content and
            // supports replies.
            if (commentData != null && commentData.headerContent != null && commentData.isSupportReply)
                onFeedOperated(commentData.headerContent.name, commentData.getPostId(), null, commentData.userUUiD,
                        commentData);
        }
    }

    @Override
    public void onFeedOperated(String replyUserUuid, String replyPostId, String replyCommentId, String replyUserName,
                               PostItemViewModel replyData) {
        ((CommentReplyPresenter) presenter).replyWithAuth(replyUserUuid, replyPostId, replyCommentId, replyUserName, replyData);
    }


    @Override
    public void onCommentAction(PostItemViewModel replyData) {
        // A reply without header content gets an empty user name.
        String userName = replyData.headerContent == null ? "" : replyData.headerContent.name;
        // The post id comes from the header, and the reply's own post id is passed in the comment
        // id position.
        String replyPostId = headerView.getPostId();

        ((CommentReplyPresenter) presenter).replyWithAuth(userName, replyPostId, replyData.getPostId(), replyData.userUUiD, replyData);
    }


    @Override
    public void showLoginRequired() {
        TreatyAuthManager.getInstance().showVerificationDialog(getContext(), "NEED_AUTH", null);
    }

    @Override
    public void showAgreementDialog(String list, String treaty, TreatyAuthManager.AgreeTreatyCallback callback) {
        TreatyAuthManager.getInstance().showAgreeTreatyDialog(getContext(), list, treaty, callback);
    }

    @Override
    public void retryReply(String replyUnuid, String replyPostId, String replyCommentId, String replyUserUuid, PostItemViewModel replyTarget) {
        this.replyPostId = replyPostId;
        this.replyCommentId = replyCommentId;
        this.replyUserUuid = replyUserUuid;
        this.replyTarget = replyTarget;
        replyLayout.setVisibility(View.VISIBLE);
        replyClickLayout.setVisibility(View.GONE);

        // With a name, the hint is the label followed by "@" and the name. Without one, the plain
        // hint resource is used.
        if (!CollectionUtils.isEmpty(replyUnuid)) {
            replyEditText.setHint(getString(com.talvidor.dynamicmodule.R.string.GGXQ_Comments_21010_1002) + "@" + replyUnuid);
        } else {
            replyEditText.setHint(com.talvidor.dynamicmodule.R.string.GGXQ_Comments_21010_1134);
        }
        replyEditText.requestFocus();
        KeyboardUtils.showSoftInput(getActivity(), replyEditText);
    }

    @Override
    public void appendReplies(List<PostItemViewModel> data) {
        LoadingDialogManager.dismissLoading();
        // The data replaces the adapter items instead of being added to them.
        adapter.setItems(data);
        adapter.notifyDataSetChanged();
        listLoadingLayout.setVisibility(View.GONE);
        replyEditText.setText("");
        replyLayout.setVisibility(View.GONE);
        replyClickLayout.setVisibility(View.VISIBLE);
        KeyboardUtils.hideSoftInput(getActivity());
        // The pre-increment shows the new count, so 12 becomes "(13)".
        replyTitle.setText(String.format("%s(%s)", getString(com.talvidor.dynamicmodule.R.string.GGXQ_Comments_21010_1008), String.valueOf(++commentCount)));
    }

    @Override
    public void dismissSubmitProgress() {
        LoadingDialogManager.dismissLoading();
    }

    /**
     * onHide collapses the reply input back to the reply bar, and onShow does nothing.
     */
    private CommunityIdeasHelper.PostVisibilityListener replyListener = new CommunityIdeasHelper.PostVisibilityListener() {
        @Override
        public void onShow(int type) {
        }

        @Override
        public void onHide(int type) {
            replyLayout.setVisibility(View.GONE);
            replyClickLayout.setVisibility(View.VISIBLE);
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call made in addListener.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(PostItemHolder holder) {
    }

    @Subscribe
    public void onEvent(UserBlackEvent event) {
        if (event.isBlack()) {
            int removeCount = 0;
            // Walking from the end keeps the indexes of the items not yet visited valid while
            // items are removed.
            int size = adapter.items.size();
            // drop every reply written by the blocked user
            for (int i = size - 1; i >= 0; i--) {
                PostItemViewModel mData = adapter.items.get(i);
                // Matching is by the author's user uuid, and items without header content are
                // kept.
                if (mData != null && mData.headerContent != null && TextUtils.equals(event.getUuid(), mData.headerContent.getUserUUId())) {
                    adapter.items.remove(mData);
                    // Each removal lowers the title count and tells the presenter. The adapter is
                    // refreshed once, after the loop.
                    onCommentRemoved(mData);
                    removeCount++;
                }
            }
            if (removeCount != 0) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Subscribe
    public void onEvent(DeletePostEvent event) {
        // the head comment itself was deleted: leave the page
        if (!TextUtils.isEmpty(event.getPostId()) && TextUtils.equals(postId, event.getPostId())) {
            goBack();
        } else {
            int removeCount = 0;
            int size = adapter.items.size();
            // In this case, every reply whose post id equals the event's post id is removed, the
            // same way as for a blocked user.
            for (int i = size - 1; i >= 0; i--) {
                PostItemViewModel mData = adapter.items.get(i);
                if (mData != null) {
                    if (TextUtils.equals(event.getPostId(), mData.getPostId())) {
                        adapter.items.remove(mData);
                        onCommentRemoved(mData);
                        removeCount++;
                    }
                }
            }
            if (removeCount != 0) {
                adapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * Each call lowers the count by one and rewrites the title, but the caller has to refresh the
     * adapter.
     */
    public void onCommentRemoved(PostItemViewModel data) {
        commentCount--;
        replyTitle.setText(String.format("%s(%s)", getString(com.talvidor.dynamicmodule.R.string.GGXQ_Comments_21010_1008), String.valueOf(commentCount)));
        ((CommentReplyPresenter) presenter).removeReply(data);
    }

    @Override
    public void showLoading() {
        // The list and its empty state are hidden so that only the shimmer skeleton shows.
        listLoadingLayout.setVisibility(View.GONE);
        swipeRefreshLayout.setVisibility(View.GONE);
        loadingLayout.setShimmerImageResId(com.talvidor.resource.R.drawable.bg_post_details_skeleton);
        loadingLayout.showShimmer();
    }

    @Override
    public void hideLoading() {
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        loadingLayout.stopAnimation();
    }

    @Override
    public void onSchemeNavigate(String msg) {
        swipeRefreshLayout.setVisibility(View.GONE);
        loadingLayout.showErrorMessage(msg);
        // Unlike showErrorMessage, this keeps a retry button, and tapping it reloads through
        // onRetry.
        bindRetryView(loadingLayout.findViewById(com.talvidor.dynamicmodule.R.id.state_retry));
        loadingLayout.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRetry();
            }
        });
    }

    @Override
    public void showErrorMessage(String msg) {
        swipeRefreshLayout.setVisibility(View.GONE);
        loadingLayout.showErrorMessage(msg);
        // The retry button is hidden, so the page offers no retry for this error.
        loadingLayout.findViewById(com.talvidor.dynamicmodule.R.id.state_retry).setVisibility(View.GONE);
    }

    @Override
    public void onUnload() {
        swipeRefreshLayout.setVisibility(View.GONE);
        loadingLayout.showEmpty();
    }


    @Override
    public View getScrollableView() {
        // The scrollable layout tracks this view to tell whether the list is at the top.
        return recyclerView;
    }
}
