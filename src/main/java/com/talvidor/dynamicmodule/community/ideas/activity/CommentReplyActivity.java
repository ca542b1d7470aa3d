/*
 * Shows one comment's reply thread: a header with the parent comment, a paged reply list, and an
 * input row for posting replies. initData reads ids, a reply count and group JSON from the intent,
 * and newPresenter builds a CommentReplyPresenter from those ids. loadData wires the list and asks
 * the presenter to refresh, and the presenter answers through the CommentReplyView methods
 * (showHeadReply, showReplies, appendReplies and the loading, error and empty states). Replying
 * goes through the presenter's replyWithAuth; retryReply stores the reply target in fields that
 * sendReply and the post button later pass to submitReply. EventBus events for blocked users and
 * deleted posts prune the adapter's list and the shown reply count.
 */
package com.talvidor.dynamicmodule.community.ideas.activity;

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

import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.talvidor.commonmodule.comment.CommentSettingsManager;
import com.talvidor.commonmodule.comment.TreatyAuthManager;
import com.talvidor.commonmodule.comment.event.DeletePostEvent;
import com.talvidor.commonmodule.comment.event.GroupIdentityChangeEvent;
import com.talvidor.commonmodule.comment.event.UserBlackEvent;
import com.talvidor.commonmodule.comment.ideas.FeedActionListener;
import com.talvidor.commonmodule.comment.ideas.dialog.CommentPopupMenu;
import com.talvidor.commonmodule.comment.ideas.dialog.FeedDetailPopDialogLauncher;
import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemViewModel;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.LinkGroupData;
import com.talvidor.commonmodule.views.TouchLinearLayout;
import com.talvidor.commonmodule.views.scollable.ScrollableLayout;
import com.talvidor.commonmodule.views.scollable.ScrollableViews;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.activity.MvpActivity;
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.baseui.views.ActionBar;
import com.talvidor.core.framework.baseui.views.ExpandableTextView;
import com.talvidor.core.framework.baseui.views.LoadingLayout;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.ktx.ui.lifecycle.EventBusLifecycleKt;
import com.talvidor.core.statistics.webullreport.ReportParams;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.dynamicmodule.R;
import com.talvidor.dynamicmodule.comment.input.KeyboardUtils;
import com.talvidor.dynamicmodule.community.ideas.CommunityIdeasHelper;
import com.talvidor.dynamicmodule.community.ideas.adapter.ReplayCommentAdapter;
import com.talvidor.dynamicmodule.community.ideas.comment.CommentEditCallback;
import com.talvidor.dynamicmodule.community.ideas.comment.CommentReplyDialog;
import com.talvidor.dynamicmodule.community.ideas.presenter.CommentReplyPresenter;
import com.talvidor.dynamicmodule.community.ideas.view.CommentClickLayout;
import com.talvidor.dynamicmodule.community.ideas.view.CommentReplyHeaderView;
import com.talvidor.dynamicmodule.disclaimer.CommentPostGate;
import com.talvidor.dynamicmodule.disclaimer.DisclaimerHelper;
import com.talvidor.group.join.GroupJoinHelper;
import com.talvidor.group.router.GroupPostEventHandler;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.JsonUtils;
import com.talvidor.postItem.player.CommentActionListener;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Introduction:二级回复详情页
 */
public class CommentReplyActivity extends MvpActivity implements
        View.OnClickListener, SwipeRefreshLayout.OnRefreshListener,
        com.scwang.smartrefresh.layout.listener.OnLoadmoreListener, FeedActionListener, ScrollableViews.Scrollable,
        CommentReplyPresenter.CommentReplyView, CommentActionListener {
    /**
     * 父评论id
     */
    private String headUuid;
    /**
     * 评论id
     */
    private String postId;

    /**
     * Count shown in the reply title. It is seeded from the intent, replaced by the head comment's
     * replysCount in showHeadReply, raised by one in appendReplies and lowered by one in
     * removeComment. It stays 0 if the intent value cannot be parsed.
     */
    private long replyCount;
    private ScrollableLayout scrollableLayout;
    private WbSwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView replyListView;
    private CommentReplyHeaderView headerView;
    private TalvidorTextView replyTitleView;
    private TalvidorTextView postButton;
    private LoadingLayout replyLoadingLayout;
    private ActionBar pageActionBar;
    private ExpandableTextView disclaimerView;
    private ReplayCommentAdapter replyAdapter;
    private EditText replyInput;
    private LoadingLayout listLoadLayout;
    private LinearLayout commentReplyLayout;
    private LinearLayout replyClickLayout;
    private CommentClickLayout commentClickLayout;
    /**
     * Parsed from the intent JSON, and null when the extra is absent or malformed. It is handed to
     * CommentPostGate before a reply dialog opens.
     */
    private List<LinkGroupData> groupInfoList;
    /**
     * Head comment from showHeadReply. It is null until the presenter delivers it, and while it is
     * null the more menu and the tap-to-reply row do nothing and retryReply returns early.
     */
    private PostItemViewModel comment;

    /**
     * 创建Presenter
     */
    @Override
    protected MvpPresenter createPresenter() {
        // The presenter takes postId and headUuid at construction, so initData must have set them
        // before this runs; otherwise it receives nulls.
        return newPresenter();
    }

    protected CommentReplyPresenter newPresenter() {
        return new CommentReplyPresenter(postId, headUuid);
    }

    @Override
    protected String getReportTag() {
        // The report tag pairs this comment id with the social uuid from CommentSettingsManager.
        return ReportParams.from("comment_id", postId).addKeyMap("C_socialUuid", CommentSettingsManager.Companion.getInstance().getSocialUuid2()).create();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this activity for the @Subscribe handlers below through the lifecycle-aware
        // helper.
        EventBusLifecycleKt.registerEventBus(this, this);
    }

    @Override
    protected void initData() {
        headUuid = getIntentExtra("param_head_uuid");
        postId = getIntentExtra("param_post_id");
        // The count arrives as a string and is parsed below. This local shadows the field, which
        // is why the assignment uses this.replyCount.
        String replyCount = getIntentExtra("param_comment_count");
        // A JSON parse failure is only logged and leaves groupInfoList null, so the page still
        // opens.
        try {
            String groupInfoJson = getIntentExtra("param_group_info");
            if (groupInfoJson != null) {
                groupInfoList = JsonUtils.fromJson(groupInfoJson, new TypeToken<List<LinkGroupData>>() {
                }.getType());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // A missing or non-numeric value throws and leaves the field at 0; showHeadReply later
            // overwrites it with the server count.
            this.replyCount = Long.parseLong(replyCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_comment_reply;
    }

    @Override
    protected void initListeners() {
        // Looks up every view and applies the themed backgrounds. loadData and the observers use
        // these fields, so this lookup has to happen first.
        replyLoadingLayout = findViewById(R.id.loading_layout_2);
        pageActionBar = findViewById(R.id.my_action_bar);
        pageActionBar.setSkinBackground(getDefaultBarColor(), getSkinTag());
        disclaimerView = findViewById(R.id.tvDisclaimer);
        commentReplyLayout = findViewById(R.id.ll_comment_reply);
        replyTitleView = findViewById(R.id.tv_reply_title);
        replyClickLayout = findViewById(R.id.ll_reply_click_layout);
        commentClickLayout = findViewById(R.id.commentClickLayout);
        commentClickLayout.setTextHint(R.string.GGXQ_Comments_21010_1134);
        TalvidorTextView replyButtonText = replyClickLayout.findViewById(R.id.tvCommentSend);
        // The send button starts in its disabled look: accent colour at 40% alpha, text at 60%
        // alpha and corners with radius 8. This matches the blank-input branch of
        // afterTextChanged.
        replyButtonText.setBackground(DrawableUtils.createRoundDrawable(ThemeUtils.resolveThemeColorAlphaRatio(this, com.talvidor.resource.R.attr.cg006, 0.4f),
                new float[]{8f}));
        replyButtonText.setTextColor(ThemeUtils.resolveThemeColorAlphaRatio(this, com.talvidor.resource.R.attr.c312, 0.6f));
        replyInput = findViewById(R.id.et_reply);
        // The input is a single line while empty, and afterTextChanged allows five lines once text
        // is typed.
        replyInput.setMaxLines(1);
        replyInput.setBackground(DrawableUtils.createRoundDrawable(ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.zx015),
                new float[]{12f}));
        headerView = findViewById(R.id.commentReplyHeaderView);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh);
        replyListView = findViewById(R.id.rv_comment_reply_list);
        scrollableLayout = findViewById(R.id.scrollableLayout);
        listLoadLayout = findViewById(R.id.list_load_layout);
        postButton = findViewById(R.id.tv_post);
        postButton.setOnClickListener(this);
        // The post button stays disabled until the input holds non-blank text.
        postButton.setEnabled(false);
        postButton.setBackground(DrawableUtils.createRoundDrawable(ThemeUtils.resolveThemeColorAlphaRatio(this, com.talvidor.resource.R.attr.cg006, 0.4f),
                new float[]{8f}));
        postButton.setTextColor(ThemeUtils.resolveThemeColorAlphaRatio(this, com.talvidor.resource.R.attr.c312, 0.6f));

        // Registers this activity as the scrollable container, so ScrollableLayout gets the list
        // to track from getScrollableView.
        scrollableLayout.getHelper().setCurrentScrollableContainer(this);
        replyClickLayout.setOnClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setOnLoadmoreListener(this);
        // Pulling down calls onRefresh and pulling up at the end calls onLoadmore. Over-scroll
        // drag and bounce are turned off.
        swipeRefreshLayout.setEnableLoadmore(true);
        swipeRefreshLayout.setEnableOverScrollDrag(false);
        swipeRefreshLayout.setEnableOverScrollBounce(false);

        DisclaimerHelper.INSTANCE.setupFullDisclaimer(disclaimerView);
    }

    @Override
    protected void initObservers() {
        super.initObservers();
        // Pull-to-refresh is allowed only while the outer layout sits at its very top; see
        // updateRefreshState.
        scrollableLayout.setOnScrollListener((y, oldY) -> {
            updateRefreshState(y, oldY);
        });
        replyInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Caps the input at 500 characters. Longer text is cut back to its first 500, the
                // cursor is moved to the end and a toast shows the limit. The setText call
                // re-enters this watcher with exactly 500 characters, which passes the check, so
                // it does not loop.
                if (s.length() > 500) {
                    replyInput.setText(s.toString().substring(0, 500));
                    replyInput.setSelection(500);
                    ToastHelper.showToast(getResources().getString(R.string.Android_comment_input_text_max_hint, String.valueOf(500)));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Blank or whitespace-only text restores the one-line, disabled-button look. Any
                // other text allows five lines and shows the button in full colour.
                if (CollectionUtils.isEmptyText(s.toString().trim())) {
                    replyInput.setMaxLines(1);
                    postButton.setEnabled(false);
                    postButton.setBackground(DrawableUtils.createRoundDrawable(ThemeUtils.resolveThemeColorAlphaRatio(CommentReplyActivity.this, com.talvidor.resource.R.attr.cg006, 0.4f),
                            new float[]{8f}));
                    postButton.setTextColor(ThemeUtils.resolveThemeColorAlphaRatio(CommentReplyActivity.this, com.talvidor.resource.R.attr.c312, 0.6f));
                } else {
                    replyInput.setMaxLines(5);
                    postButton.setEnabled(true);
                    postButton.setBackground(DrawableUtils.createRoundDrawable(ThemeUtils.resolveThemeColor(CommentReplyActivity.this, com.talvidor.resource.R.attr.cg006),
                            new float[]{8f}));
                    postButton.setTextColor(ThemeUtils.resolveThemeColor(CommentReplyActivity.this, com.talvidor.resource.R.attr.c312));
                }
            }
        });
        // When the input panel hides, the inline input row is swapped back for the tap-to-reply
        // row.
        CommunityIdeasHelper.register(this, inputPanelListener);
        TouchLinearLayout touchLinearLayout = findViewById(R.id.touch_layout);
        // Lifting a finger on the outer layout hides the keyboard while the input row is visible;
        // the boolean result is not used here.
        touchLinearLayout.setTouchUpListener(() -> handleBackPress());

    }

    /**
     * Only onHide acts: it collapses the input row and shows the tap-to-reply row again. onShow
     * does nothing.
     */
    private CommunityIdeasHelper.PostVisibilityListener inputPanelListener = new CommunityIdeasHelper.PostVisibilityListener() {
        @Override
        public void onShow(int height) {

        }

        @Override
        public void onHide(int height) {
            commentReplyLayout.setVisibility(View.GONE);
            replyClickLayout.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Enables refresh only when scrollY is 0 and the helper reports the top, and disables it at
     * any other position. Each branch checks the current state first, so setEnabled is called only
     * when the state changes. For example, scrolling from 0 to 120 disables refresh, and returning
     * to 0 at the top enables it again.
     */
    private void updateRefreshState(int scrollY, int oldScrollY) {
        if (scrollY == 0 && scrollableLayout.getHelper().isTop()) {
            if (!swipeRefreshLayout.isEnabled()) {
                swipeRefreshLayout.setEnabled(true);
            }
        } else if (swipeRefreshLayout.isEnabled() && (scrollY != 0 || !scrollableLayout.getHelper().isTop())) {
            swipeRefreshLayout.setEnabled(false);
        }
    }

    /**
     * Returns true after hiding the keyboard while the input row is visible, and false otherwise
     * so the caller can carry on with the touch.
     */
    private boolean handleBackPress() {
        if (commentReplyLayout.getVisibility() == View.VISIBLE) {
            KeyboardUtils.hideSoftInput(this);
            return true;
        }
        return false;
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Hides the base class's action bar and status bar view, because this layout supplies its
        // own pageActionBar.
        getCustomActionBar().setVisibility(View.GONE);
        getStatusBarView().setVisibility(View.GONE);
        EventBusLifecycleKt.registerEventBus(this, this);
        pageActionBar.setHasActionBarDiv(true);
        // Back first hides the keyboard while the input row is visible, and only finishes the page
        // when the row is already collapsed.
        ActionBar.CallbackMenuItem backItem = new ActionBar.CallbackMenuItem(-1, new ActionBar.ClickCallback() {
            @Override
            public void click() {
                if (commentReplyLayout.getVisibility() == View.VISIBLE) {
                    KeyboardUtils.hideSoftInput(CommentReplyActivity.this);
                } else {
                    finish();
                }
            }
        });
        pageActionBar.setLeftItem(backItem);
        ActionBar.CallbackMenuItem moreItem = new ActionBar.CallbackMenuItem(com.talvidor.resource.R.drawable.ic_more_new, new ActionBar.ClickCallback() {
            @Override
            public void click() {
                // The more menu does nothing until the head comment has loaded. When
                // BaseApplication reports isCnLegacy, it anchors a popup menu to the right action
                // bar item; otherwise it shows a dialog fragment. Both receive the header's post
                // content.
                if (comment != null) {
                    if (BaseApplication.instance.isCnLegacy()) {
                        new CommentPopupMenu(pageActionBar.getR2View(), CommentReplyActivity.this, comment, headerView.getPostContent()).registerWithModel();
                    } else {
                        FeedDetailPopDialogLauncher.newInstance(comment, headerView.getPostContent()).showByClassName(getSupportFragmentManager());
                    }
                }
            }
        });
        pageActionBar.setR2Item(moreItem);


        replyListView.setLayoutManager(new LinearLayoutManager(this));
        replyAdapter = new ReplayCommentAdapter(this);
        replyAdapter.setContentClickListener(this);
        replyListView.setAdapter(replyAdapter);
        // The skeleton shimmer covers the page until hideLoading, an error state or the empty
        // state replaces it.
        showLoading();
        ((CommentReplyPresenter) presenter).refresh();

    }

    @Override
    public void onRefresh() {
        ((CommentReplyPresenter) presenter).refresh();
    }

    /**
     * Passes the adapter's last rank id to the presenter as the cursor for the next page of
     * replies.
     */
    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        ((CommentReplyPresenter) presenter).loadMoreReplies(replyAdapter.getLastRankId());
    }


    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    public void showHeadReply(PostItemViewModel item) {
        // Keeps the head comment for the menu, the tap-to-reply row and group events. It resets
        // replyCount from replysCount, so the title becomes the label followed by the count in
        // parentheses, such as label(7).
        comment = item;
        headerView.setData(item);
        replyCount = item.replysCount;
        replyTitleView.setText(String.format("%s(%s)", getString(R.string.GGXQ_Comments_21010_1008), String.valueOf(replyCount)));

    }

    /**
     * 展示回复
     *
     * @param items
     */
    @Override
    public void showReplies(List<PostItemViewModel> items) {
        // Replaces the whole list. An empty result shows the small empty-state view with an icon
        // in place of rows.
        replyAdapter.setItems(items);
        if (CollectionUtils.isEmpty(items)) {
            listLoadLayout.setVisibility(View.VISIBLE);
            listLoadLayout.applySmallStyle();
            listLoadLayout.showEmptyWithIcon(getString(R.string.GGXQ_Comments_HD_1035), false, com.talvidor.resource.R.attr.community_empty_logo);
        } else {
            listLoadLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void endRefresh() {
        // Ends the pull-down animation with no delay.
        swipeRefreshLayout.finishRefresh(0);
    }

    @Override
    public boolean hasNoReplies() {
        // Lets the presenter tell whether any reply rows are loaded.
        return replyAdapter.getItemCount() == 0;
    }

    @Override
    public void setLoadMoreEnabled(boolean enabled) {
        // Ends the current load-more, passing the flag to finishLoadmore as its success argument.
        swipeRefreshLayout.finishLoadmore(enabled);
    }

    @Override
    public void setLoadMoreFinished(boolean finished) {
        // When finished is true, the no-more-data footer is cleared and load-more is enabled
        // again; when it is false, the footer is set to no more data.
        if (finished) {
            swipeRefreshLayout.resetNoMoreData();
            swipeRefreshLayout.setEnableLoadmore(true);
        } else {
            swipeRefreshLayout.finishLoadmoreWithNoMoreData();
        }
    }

    @Override
    protected void onRetry() {
        // Retry shows the skeleton again and reloads from the first page.
        showLoading();
        ((CommentReplyPresenter) presenter).refresh();
    }

    @Override
    public void onClick(View v) {
        // Blank or whitespace-only text is refused with a toast. Otherwise a blocking loading
        // dialog opens and the text is submitted to the reply target that retryReply stored. Those
        // fields are still null if no target was ever chosen.
        if (v.getId() == R.id.tv_post) {
            String postContent = replyInput.getText().toString();
            if (CollectionUtils.isEmptyText(postContent) || CollectionUtils.isEmptyText(postContent.trim())) {
                ToastHelper.showToast(getString(R.string.GGXQ_Comments_21010_1066));
                return;
            }
            LoadingDialogManager.showLoading(this, "");
            ((CommentReplyPresenter) presenter).submitReply(postContent, replyToName, replyPostId, replyUserUuid, targetComment);
        } else if (v == replyClickLayout) {
            // The tap-to-reply row replies to the head comment itself. It does so only once the
            // comment has loaded, has header data and allows replies.
            if (comment == null || comment.headerContent == null || !comment.isSupportReply) return;
            // The arguments follow onFeedOperated's order: the nickname, then the head post id in
            // the replyToName slot, no reply post id, and the head author's uuid.
            onFeedOperated(comment.headerContent.name, comment.getPostId(), null, comment.userUUiD, comment);
        }
    }

    /**
     * 回复入口
     *
     * @param replyNickName
     * @param replyToName
     * @param replyPostId
     * @param replyUserUuid
     * @param item
     */
    @Override
    public void onFeedOperated(String replyNickName, String replyToName, String replyPostId, String replyUserUuid,
                               PostItemViewModel item) {
        //评论／回复的行为校验
        ((CommentReplyPresenter) presenter).replyWithAuth(replyNickName, replyToName, replyPostId, replyUserUuid, item);
    }

    /**
     * Handles a reply to a reply. It passes the tapped reply's author name, the header's top post
     * id, and the tapped reply's post id and author uuid to the presenter's auth check. A null
     * item is ignored, and a missing header leaves the name empty.
     */
    @Override
    public void onCommentAction(PostItemViewModel item) {
        if (item != null) {
            String userName = "";
            if (item.headerContent != null) {
                userName = item.headerContent.name;
            }
            // 回复类型的评论 需要传回复人名字 回复对象id 回复对象用户id
            String topCommentPostId = headerView.getPostId();
            String replyToPostId = item.getPostId();
            String replyToUserId = item.userUUiD;
            ((CommentReplyPresenter) presenter).replyWithAuth(userName, topCommentPostId, replyToPostId, replyToUserId, item);
        }

    }

    @Override
    public void showLoginRequired() {
        // Opens TreatyAuthManager's verification dialog with the "NEED_AUTH" tag.
        TreatyAuthManager.getInstance().showVerificationDialog(CommentReplyActivity.this, "NEED_AUTH", null);
    }

    @Override
    public void showAgreementDialog(String userName, String userId, TreatyAuthManager.AgreeTreatyCallback callback) {
        // Shows the agreement dialog; the callback supplied by the presenter decides what follows
        // once the user agrees.
        TreatyAuthManager.getInstance().showAgreeTreatyDialog(CommentReplyActivity.this, userName, userId, callback);
    }

    /**
     * Reply target stored by retryReply and read by sendReply and the post button. It keeps the
     * last target until a later retryReply passes the gate and replaces it.
     */
    private String replyToName;
    private String replyPostId;
    private String replyUserUuid;
    private PostItemViewModel targetComment;

    /**
     * Opens the reply dialog for the given target. It returns early if GroupJoinHelper reports the
     * group unavailable for the head comment or the head comment is not loaded, and otherwise lets
     * CommentPostGate decide with groupInfoList. The target fields are stored only inside the
     * gate's callback, so a refused post leaves the previous target in place.
     */
    @Override
    public void retryReply(String replyNickName, String replyToName, String replyPostId, String replyUserUuid,
                           PostItemViewModel item) {
        if (!GroupJoinHelper.INSTANCE.isGroupAvailable(comment)) return;
        if (comment == null) return;
        new CommentPostGate().postIfAllowed(CommentReplyActivity.this, groupInfoList, () -> {
            this.replyToName = replyToName;
            this.replyPostId = replyPostId;
            this.replyUserUuid = replyUserUuid;
            this.targetComment = item;
            // Avoids showing a dialog on an activity that is already closing.
            if (!isFinishing()) {
                CommentReplyDialog commentReplyDialog = new CommentReplyDialog(CommentReplyActivity.this, replyToName, replyPostId, replyUserUuid, replyNickName);
                // Submitted text goes through sendReply. Returning null satisfies the
                // Unit-returning Kotlin function type expected by setSubmitListener.
                commentReplyDialog.setSubmitListener(content -> {
                    sendReply(content);
                    return null;
                });
                // The edit callbacks are left empty; only submit is acted on.
                commentReplyDialog.setListener(new CommentEditCallback() {
                    @Override
                    public void onSuccess(String image) {

                    }

                    @Override
                    public void onFailure(String image) {

                    }

                    @Override
                    public void onFullScreenRequested(String content) {

                    }
                });
                commentReplyDialog.show();
            }
            // This null return also satisfies the Kotlin Unit-returning callback type.
            return null;
        });

    }

    /**
     * 回复成功后刷新列表
     *
     * @param items
     */
    @Override
    public void appendReplies(List<PostItemViewModel> items) {
        // After a successful post, this closes the loading dialog and replaces the list with the
        // presenter's items. It also clears and collapses the input, hides the keyboard and adds
        // one to the title count, so 7 becomes 8.
        LoadingDialogManager.dismissLoading();
        replyAdapter.setItems(items);
        replyAdapter.notifyDataSetChanged();
        listLoadLayout.setVisibility(View.GONE);
        replyInput.setText("");
        commentReplyLayout.setVisibility(View.GONE);
        replyClickLayout.setVisibility(View.VISIBLE);
        KeyboardUtils.hideSoftInput(this);
        replyCount += 1;
        replyTitleView.setText(String.format("%s(%s)", getString(R.string.GGXQ_Comments_21010_1008), String.valueOf(replyCount)));
    }

    @Override
    public void dismissSubmitProgress() {
        // Closes the blocking dialog opened by the post button or sendReply, leaving the list
        // untouched.
        LoadingDialogManager.dismissLoading();
    }

    @Override
    public void showLoading() {
        // Hides the list and the empty-state view so that only the skeleton shimmer shows.
        listLoadLayout.setVisibility(View.GONE);
        swipeRefreshLayout.setVisibility(View.GONE);
        replyLoadingLayout.setShimmerImageResId(com.talvidor.resource.R.drawable.bg_post_details_skeleton);
        replyLoadingLayout.showShimmer();
    }

    @Override
    public void hideLoading() {
        // Reveals the list and stops the shimmer animation.
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        replyLoadingLayout.setVisibility(View.GONE);
        replyLoadingLayout.stopAnimation();
    }

    @Override
    public void onSchemeNavigate(String msg) {
        // Shows an error state whose retry button reruns onRetry. showErrorMessage below shows the
        // same state with the retry button hidden.
        swipeRefreshLayout.setVisibility(View.GONE);
        replyLoadingLayout.showErrorMessage(msg);
        setRetryButtonBackground(replyLoadingLayout.findViewById(R.id.state_retry));
        replyLoadingLayout.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRetry();
            }
        });
    }

    @Override
    public void showErrorMessage(String msg) {
        swipeRefreshLayout.setVisibility(View.GONE);
        replyLoadingLayout.showErrorMessage(msg);
        View retryView = replyLoadingLayout.findViewById(R.id.state_retry);
        retryView.setVisibility(View.GONE);
    }

    @Override
    public void onUnload() {
        swipeRefreshLayout.setVisibility(View.GONE);
        // Shows the full-page empty state in place of the list.
        replyLoadingLayout.showEmpty();
    }

    /**
     * 返回可滑动的View
     */
    @Override
    public View getScrollableView() {
        // ScrollableLayout tracks this list's scroll position.
        return replyListView;
    }

    /**
     * Called from the reply dialog. It submits the same way as the post button but skips that
     * button's blank-text check.
     */
    public void sendReply(String postContent) {
        LoadingDialogManager.showLoading(CommentReplyActivity.this, "");
        ((CommentReplyPresenter) presenter).submitReply(postContent, replyToName, replyPostId, replyUserUuid, targetComment);
    }

    /**
     * When a user is blocked, this removes every reply whose header user uuid matches and lowers
     * the count once for each. It walks backwards so removals do not shift indices still to be
     * visited, and notifies the adapter only if something was removed. For example, 5 rows with
     * two from the blocked user leave 3 rows and lower replyCount by 2.
     */
    @Subscribe
    public void onEvent(UserBlackEvent event) {
        // Unblock events change nothing here.
        if (event.isBlack()) {
            int size = replyAdapter.items.size();
            for (int i = size - 1; i >= 0; --i) {
                PostItemViewModel postItemViewModel = replyAdapter.items.get(i);
                if (postItemViewModel == null || postItemViewModel.headerContent == null || !TextUtils.equals(event.getUuid(), postItemViewModel.headerContent.getUserUUId())) {
                    continue;
                }
                replyAdapter.items.remove(postItemViewModel);
                removeComment(postItemViewModel);

            }
            if (replyAdapter.items.size() != size) {
                replyAdapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * Deleting the head comment itself closes the page. Any other id removes the matching replies
     * with the same backward scan and count decrement.
     */
    @Subscribe
    public void onEvent(DeletePostEvent event) {
        // 回复删除评论，退出页面
        if (!TextUtils.isEmpty(event.getPostId()) && TextUtils.equals(postId, event.getPostId())) {
            finish();
        } else {
            // 回复列表中删除评论
            int size = replyAdapter.items.size();
            for (int i = size - 1; i >= 0; --i) {
                PostItemViewModel postItemViewModel = replyAdapter.items.get(i);
                if (postItemViewModel == null || !TextUtils.equals(event.getPostId(), postItemViewModel.getPostId())) {
                    continue;
                }
                replyAdapter.items.remove(postItemViewModel);
                removeComment(postItemViewModel);

            }
            if (replyAdapter.items.size() != size) {
                replyAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Lowers the shown count by one and passes the reply to the presenter's removeReply. Callers
     * have already taken it out of the adapter's items.
     */
    public void removeComment(PostItemViewModel comment) {
        replyCount -= 1;
        replyTitleView.setText(String.format("%s(%s)", getString(R.string.GGXQ_Comments_21010_1008), String.valueOf(replyCount)));
        ((CommentReplyPresenter) presenter).removeReply(comment);
    }

    /**
     * Delivered on the main thread. It forwards the event together with the head comment, which is
     * still null if the head comment has not loaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGroupIdentifyChange(GroupIdentityChangeEvent event) {
        GroupPostEventHandler.INSTANCE.dispatchGroupEvent(comment, event);
    }

    @Override
    protected boolean isActionBarDividerVisible() {
        return true;
    }

    @Override
    protected String getPageName() {
        return "CommunityWebullpostReplies";
    }

    @Override
    protected boolean isLegacyReport() {
        return true;
    }
}
