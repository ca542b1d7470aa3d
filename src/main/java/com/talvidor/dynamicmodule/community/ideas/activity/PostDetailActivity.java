/*
 * Shows one community post (header, thumbs, rewards, group link and a paged comment list) with an
 * inline reply bar whose state follows a locally stored comment draft. The presenter loads the
 * post and calls back into showLoading, showPostDetail, hideLoading and the error methods.
 * showPostDetail then passes the resulting PostItemViewModel to the child views and to the
 * comments fragment. Comments are sent from the inline send button, from a CommentInputDialog, or
 * from a full-screen reply page, and each route starts behind a login check. EventBus events keep
 * touch handling, pull-to-refresh, drafts, follow state and the post's lifetime in step with other
 * screens, and the activity's own subscriptions are active only while it is resumed.
 */
package com.talvidor.dynamicmodule.community.ideas.activity;

import android.content.Context;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.talvidor.commonmodule.comment.LoginJumper;
import com.talvidor.commonmodule.comment.event.DeletePostEvent;
import com.talvidor.commonmodule.comment.event.DragTagChangeEvent;
import com.talvidor.commonmodule.comment.event.GroupIdentityChangeEvent;
import com.talvidor.commonmodule.comment.event.UserBlackEvent;
import com.talvidor.commonmodule.comment.ideas.dialog.CommentPopupMenu;
import com.talvidor.commonmodule.comment.ideas.dialog.CommentShareHelper;
import com.talvidor.commonmodule.comment.ideas.dialog.FeedDetailPopDialogLauncher;
import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemViewModel;
import com.talvidor.commonmodule.comment.CommentSettingsManager;
import com.talvidor.commonmodule.imageloader.ImageLoader;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.LinkGroupData;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.PostDetailBean;
import com.talvidor.commonmodule.ticker.DragState;
import com.talvidor.commonmodule.ticker.ScrollState;
import com.talvidor.commonmodule.ticker.TouchState;
import com.talvidor.commonmodule.ticker.chart.common.color.ChartDialogHelper;
import com.talvidor.commonmodule.ticker.chart.common.color.ChartTipHelper;
import com.talvidor.commonmodule.views.indicator.ViewPagerTitleAdapter;
import com.talvidor.commonmodule.views.scollable.ScrollableLayout;
import com.talvidor.commonmodule.views.scollable.ScrollableViews;
import com.talvidor.commonmodule.widget.richtext.SpXEditText;
import com.talvidor.commonmodule.widget.span.IconSpan;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.common.views.tablayout.CommonNavigator;
import com.talvidor.core.common.views.tablayout.StocksTabTitleView;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.activity.MvpActivity;
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.baseui.views.ExpandableTextView;
import com.talvidor.core.framework.baseui.views.LoadingLayout;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.gradient.GradientBackgroundDelegate;
import com.talvidor.core.framework.baseui.views.gradient.GradientTextView;
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.service.services.account.LoginService;
import com.talvidor.core.framework.service.services.session.StatusCallback;
import com.talvidor.core.ktx.app.activity.ActivityKt;
import com.talvidor.core.ktx.app.activity.ShowCloseHost;
import com.talvidor.core.ktx.app.service.ServiceKt;
import com.talvidor.core.ktx.click.ClickDebounceKt;
import com.talvidor.core.ktx.thread.ThreadUtils;
import com.talvidor.core.ktx.dimen.DisplayKt;
import com.talvidor.core.ktx.resource.OrientationKt;
import com.talvidor.core.ktx.ui.lifecycle.EventBusLifecycleKt;
import com.talvidor.core.statistics.webullreport.ReportParams;
import com.talvidor.core.utils.AccountUtils;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.dynamicmodule.R;
import com.talvidor.dynamicmodule.comment.draft.CommentDraft;
import com.talvidor.dynamicmodule.comment.draft.CommentStorage;
import com.talvidor.dynamicmodule.community.ideas.CommunityIdeasHelper;
import com.talvidor.dynamicmodule.community.ideas.adapter.BasePostDetailPagerAdapter;
import com.talvidor.dynamicmodule.community.ideas.comment.CommentEditCallback;
import com.talvidor.dynamicmodule.community.ideas.comment.CommentInputDialog;
import com.talvidor.dynamicmodule.community.ideas.comment.CommentPoster;
import com.talvidor.dynamicmodule.community.ideas.comment.utils.CommentEditHelper;
import com.talvidor.dynamicmodule.community.ideas.comment.utils.CommentUtils;
import com.talvidor.dynamicmodule.community.ideas.fragment.BasePostDetailFragment;
import com.talvidor.dynamicmodule.community.ideas.fragment.CommentsFragment;
import com.talvidor.dynamicmodule.community.ideas.presenter.PostDetailPresenter;
import com.talvidor.dynamicmodule.community.ideas.view.PostDetailHeaderView;
import com.talvidor.dynamicmodule.community.ideas.view.PostDetailUserView;
import com.talvidor.dynamicmodule.community.postedit.utils.PostEditSpanManager;
import com.talvidor.dynamicmodule.disclaimer.CommentPostGate;
import com.talvidor.dynamicmodule.disclaimer.DisclaimerHelper;
import com.talvidor.financechats.v3.listener.EventDispatcher;
import com.talvidor.group.actions.PostActions;
import com.talvidor.group.groupdetail.dialogs.PostOperateSelectDialog;
import com.talvidor.group.join.GroupJoinHelper;
import com.talvidor.group.router.GroupPostEventHandler;
import com.talvidor.group.views.GroupLinkView;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.JsonUtils;
import com.talvidor.postItem.view.FeedDetailItemThumbView;
import com.talvidor.postItem.view.FeedDetailRewardView;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the presenter's view, as the scroll provider that hands ScrollableLayout the current
 * fragment's list, and as the click and refresh listener. postDetail stays null until the first
 * successful load, so many handlers check it before use.
 */
public class PostDetailActivity extends MvpActivity
        implements View.OnClickListener,
                OnRefreshListener,
                ScrollableViews.Scrollable,
                ShowCloseHost,
                PostDetailPresenter.PostDetailView,
                PostDetailUserView.FollowStateListener,
                EventDispatcher.Listener {

    /**
     * Post id from the launch intent, used for reporting and for creating the presenter. Draft and
     * comment calls read the id back from the presenter instead.
     */
    private String postId;
    private LoadingLayout postLoadingLayout;
    private RoundedImageView avatarView;
    private TalvidorTextView userNameView;
    private GradientTextView followButton;
    private ImageView backView;
    private ImageView moreView;
    private ScrollableLayout scrollableLayout;
    private WbSwipeRefreshLayout swipeRefresh;
    private FeedDetailItemThumbView thumbView;
    private View forwardingView;
    private IconFontTextView shareButton;
    private FeedDetailRewardView rewardView;
    private ExpandableTextView disclaimerView;
    private TalvidorTextView commentsTitle;
    private MagicIndicator magicIndicator;
    public CommonNavigator navigator;
    private BasePostDetailPagerAdapter pagerAdapter;
    private ViewPagerTitleAdapter tabAdapter;
    private ViewPager viewPager;
    private PostDetailHeaderView headerView;
    private CommentsFragment commentsFragment;
    private SpXEditText commentEdit;

    private final EventDispatcher eventDispatcher = new EventDispatcher();
    private TalvidorTextView sendButton;
    private CommentDraft draftComment;
    private CommentEditHelper editHelper;
    /**
     * Taken from the launch intent; when true, hideLoading scrolls down to the comment pager
     * instead of revealing the page at the top.
     */
    private boolean showComment = false;
    private TraftChangeListener traftListener;
    private GroupIdentifyListener groupListener;
    /**
     * Makes headerView.onDismiss run once, from whichever happens first with data present:
     * showPostDetail or an onResume after the data has arrived.
     */
    private boolean headerLoaded;
    /**
     * Set in onPause and cleared at the start of onResume; getReportTag reads it to decide which
     * tag to return.
     */
    private boolean paused = false;
    /**
     * Lets onResume bind the saved draft only on the first resume; later draft changes arrive
     * through DragTagChangeEvent.
     */
    private boolean firstResume = true;
    private View jumpClickView;

    private GroupLinkView groupLinkView;
    private View replyJumpView;
    private PostItemViewModel postDetail;
    /**
     * Registered with CommunityIdeasHelper in initObservers. It makes the reply bar visible
     * whenever a post is reported shown and ignores hide reports.
     */
    private CommunityIdeasHelper.PostVisibilityListener ideasListener = new CommunityIdeasHelper.PostVisibilityListener() {
        @Override
        public void onShow(int position) {
            replyJumpView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onHide(int position) {}
    };

    @Override
    protected MvpPresenter createPresenter() {
        // newPostDetailPresenter is protected, so a subclass can return another presenter; the
        // presenter takes postId as it stands at this call.
        return newPostDetailPresenter();
    }

    @Override
    protected String getReportTag() {
        // Until onPause has set paused, a fixed tag is returned. After that the tag is built from
        // the post id plus the social uuid held by CommentSettingsManager.
        if (paused == false) return "pageReportPending";
        return ReportParams.from("postid", postId)
                .addKeyMap("C_socialUuid", CommentSettingsManager.Companion.getInstance().getSocialUuid2())
                .create();
    }

    @Override
    protected void initData() {
        // A missing source page leaves the inherited lastPageName unchanged; only a non-empty
        // value replaces it.
        postId = getIntentExtra("param_post_id");
        String sourcePage = getIntentExtra("param_post_source_page");
        if (!TextUtils.isEmpty(sourcePage)) {
            lastPageName = sourcePage;
        }
        // The extra is read as a string, and Boolean.parseBoolean gives true only for "true" in
        // any letter case, so a missing or malformed extra means false.
        showComment = Boolean.parseBoolean(getIntentExtra("param_is_show_comment"));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_post_detail;
    }

    @Override
    protected void initListeners() {
        // Both listeners are separate objects registered through the lifecycle helper, not through
        // the activity's own onResume/onPause registration. traftListener keeps a back reference
        // to the activity, which onDestroy clears.
        groupListener = new GroupIdentifyListener();
        traftListener = new TraftChangeListener();
        traftListener.activity = this;
        EventBusLifecycleKt.registerEventBus(this, groupListener);
        EventBusLifecycleKt.registerEventBus(this, traftListener);

        postLoadingLayout = findViewById(R.id.loading_layout_2);
        replyJumpView = findViewById(R.id.ll_reply_jump);
        avatarView = findViewById(R.id.userAvatar);
        userNameView = findViewById(R.id.userName);
        followButton = findViewById(R.id.followButtonTv);
        backView = findViewById(R.id.backButton);
        moreView = findViewById(R.id.moreOptionButton);
        // The compact header (avatar, name, follow) starts fully transparent, and the scroll
        // listener fades it in as the page scrolls.
        avatarView.setAlpha(0);
        userNameView.setAlpha(0);
        followButton.setAlpha(0);

        scrollableLayout = findViewById(R.id.scrollableLayout);
        scrollableLayout.setEnableOneDirectionTouch(true);
        swipeRefresh = findViewById(R.id.swipe_refresh);
        thumbView = findViewById(R.id.feedDetailItemThumbView);
        forwardingView = findViewById(R.id.ll_main_forwarding);
        jumpClickView = findViewById(R.id.ll_jump_click);
        shareButton = findViewById(R.id.tv_post_share);
        rewardView = findViewById(R.id.feedDetailRewardView);
        commentsTitle = findViewById(R.id.commentsTitleTv);
        groupLinkView = findViewById(R.id.post_link_group_view);
        magicIndicator = findViewById(R.id.tab);
        viewPager = findViewById(R.id.viewpager);
        headerView = findViewById(R.id.postDetailHeaderView);
        commentEdit = findViewById(R.id.edit_comment);
        disclaimerView = findViewById(R.id.tvDisclaimer);

        // Pull-to-refresh and load-more start disabled; the scroll listener turns refresh on only
        // when the layout sits at its top.
        swipeRefresh.setEnableRefresh(false);
        swipeRefresh.setEnableLoadMore(false);
        // Makes getScrollableView the source of the inner list that ScrollableLayout coordinates
        // with.
        scrollableLayout.getHelper().setCurrentScrollable(this);

        sendButton = findViewById(R.id.tvCommentSend);
        // The send button starts in the same disabled, faded state (background at 40% and text at
        // 60% of the theme colours) that the text watcher uses for an empty input.
        sendButton.setEnabled(false);
        sendButton.setBackground(
                DrawableUtils.createRoundDrawable(
                        ThemeUtils.resolveThemeColorAlphaRatio(
                                this, com.talvidor.resource.R.attr.cg006, 0.4f),
                        new float[] {8.0f}));
        sendButton.setTextColor(
                ThemeUtils.resolveThemeColorAlphaRatio(
                        this, com.talvidor.resource.R.attr.c312, 0.6f));

        commentEdit = findViewById(R.id.edit_comment);
        commentEdit.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(
                            CharSequence charSequence, int i, int i1, int i2) {}

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // The button is enabled when the trimmed text is non-empty, or when the
                        // loaded draft holds a local image even with empty text. For example, "
                        // " with no draft image disables it, while "hi" or an image draft enables
                        // it.
                        if (CollectionUtils.isEmpty(editable.toString().trim())
                                && (draftComment == null
                                        || TextUtils.isEmpty(draftComment.uploadLocalImageUrl))) {
                            sendButton.setEnabled(false);
                            sendButton.setBackground(
                                    DrawableUtils.createRoundDrawable(
                                            ThemeUtils.resolveThemeColorAlphaRatio(
                                                    PostDetailActivity.this,
                                                    com.talvidor.resource.R.attr.cg006,
                                                    0.4f),
                                            new float[] {8.0f}));
                            sendButton.setTextColor(
                                    ThemeUtils.resolveThemeColorAlphaRatio(
                                            PostDetailActivity.this,
                                            com.talvidor.resource.R.attr.c312,
                                            0.6f));
                        } else {
                            sendButton.setEnabled(true);
                            sendButton.setBackground(
                                    DrawableUtils.createRoundDrawable(
                                            ThemeUtils.resolveThemeColor(
                                                    PostDetailActivity.this,
                                                    com.talvidor.resource.R.attr.cg006),
                                            new float[] {8.0f}));
                            sendButton.setTextColor(
                                    ThemeUtils.resolveThemeColor(
                                            PostDetailActivity.this, com.talvidor.resource.R.attr.c312));
                        }
                    }
                });
        // The span limit callbacks are left empty, so topic, ticker and sector limits reported by
        // the span manager have no effect on this screen.
        editHelper =
                new CommentEditHelper(
                        commentEdit,
                        new PostEditSpanManager.SpanLimitListener() {
                            @Override
                            public void setTopicAllowed(boolean b) {}

                            @Override
                            public void setTickerAllowed(boolean b) {}

                            @Override
                            public void setSectorAllowed(boolean b) {}
                        },
                        true);
        ChartTipHelper.getInstance().register(0, this);
    }

    @Override
    protected void initObservers() {
        // The jump area and the send button use the debounced listener so a fast double tap does
        // not start two comment flows; the other views take every click.
        ClickDebounceKt.setOnClickNotDoubleListener(jumpClickView, this);
        forwardingView.setOnClickListener(this);
        backView.setOnClickListener(this);
        moreView.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        ClickDebounceKt.setOnClickNotDoubleListener(sendButton, this);
        followButton.setOnClickListener(this);
        // The header's user view reports follow toggles back through onFollowStateChanged, which
        // keeps the compact header's follow button in step.
        headerView.getUserView().setListener(this);
        commentEdit.setOnClickListener(this);

        swipeRefresh.setOnRefreshListener(this);
        // Called with the current scroll offset i. Refresh is switched on only at offset 0 with
        // the helper at its top; any other position tells the header it is being scrolled by its
        // parent and switches refresh off if it was on.
        scrollableLayout.setOnScrollListener(
                (i, i2) -> {
                    if (i == 0
                            && scrollableLayout.getHelper().isTop()
                            && !swipeRefresh.isEnabled()) {
                        swipeRefresh.setEnabled(true);
                    } else {
                        headerView.setParentScroll(true);
                        if (swipeRefresh.isEnabled()
                                && (i != 0 || !scrollableLayout.getHelper().isTop())) {
                            swipeRefresh.setEnabled(false);
                        }
                    }

                    // The fade grows with the offset divided by twice the user view's height. For
                    // example, with a height of 100, an offset of 100 gives alpha 0.5 and an
                    // offset of 200 or more gives 1.0; a negative offset leaves alpha at 1.0.
                    float alpha = 1.0f;
                    if (i >= 0) {
                        alpha =
                                Math.min(
                                        1.0f,
                                        (float) i / headerView.getUserView().getHeight() / 2.0f);
                    }
                    userNameView.setAlpha(alpha);
                    followButton.setAlpha(alpha);
                    avatarView.setAlpha(alpha);
                });
        CommunityIdeasHelper.register(this, ideasListener);
    }

    @Override
    protected void loadData() {
        // Wires the share button, hides the base activity's action and status bars, and creates
        // the comments fragment before showCommentCount, which dereferences it.
        showReplyBar();
        getCustomActionBar().setVisibility(View.GONE);
        getStatusBarView().setVisibility(View.GONE);
        commentsFragment = CommentsFragment.newInstance(postId);

        showCommentCount();

        final List<BasePostDetailFragment> fragments = new ArrayList<>();
        fragments.add(commentsFragment);
        pagerAdapter = new BasePostDetailPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // With a single fragment the offscreen limit is 1, so the comment page is never torn down
        // while the activity lives.
        viewPager.setOffscreenPageLimit(fragments.size());
        navigator = new CommonNavigator(this);

        // The tab adapter styles a lone tab differently: it gets the nc301 selected colour and no
        // italic style, and getIndicator returns null so no underline is drawn. With more than one
        // tab the default title and indicator are used.
        tabAdapter =
                new ViewPagerTitleAdapter(viewPager) {
                    @Override
                    public IPagerTitleView getTitleView(Context context, final int index) {
                        IPagerTitleView titleView = super.getTitleView(context, index);
                        if (titleView instanceof StocksTabTitleView && getCount() == 1) {
                            StocksTabTitleView tabTitleView = (StocksTabTitleView) titleView;
                            tabTitleView.setSelectedColorAttr(
                                    com.talvidor.resource.R.attr.nc301);
                            tabTitleView.setiTaliType(false);
                        }
                        return titleView;
                    }

                    @Override
                    public IPagerIndicator getIndicator(Context context) {
                        return getCount() == 1 ? null : super.getIndicator(context);
                    }
                };
        navigator.setAdapter(tabAdapter);
        magicIndicator.setNavigator(navigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);

        // The skeleton is shown first; the presenter's refresh later answers through
        // showPostDetail, hideLoading, showErrorPage, onSchemeNavigate or onUnload.
        showLoading();
        ((PostDetailPresenter) presenter).refresh();
    }

    @Override
    public void showCommentCount() {
        // A negative count is not pushed to the fragment, but the title is still refreshed from
        // whatever total the fragment already holds. This requires commentsFragment to exist,
        // which loadData ensures before its first call.
        if (postDetail != null && postDetail.commentCount >= 0) {
            commentsFragment.setTotalCount(postDetail.commentCount);
        }
        commentsTitle.setText(commentsFragment.getCommentTitle());
    }

    @Override
    protected void onResume() {

        // paused is cleared before super.onResume so any report tag requested during the resume
        // reflects the active state.
        paused = false;
        super.onResume();
        // The saved draft is bound once on the first resume if the presenter already has an id;
        // showPostDetail binds it again after each load.
        if (firstResume
                && presenter != null
                && ((PostDetailPresenter) presenter).getPostId() != null) {
            bindDraft(((PostDetailPresenter) presenter).getPostId());
        }
        firstResume = false;
        // The activity's own @Subscribe methods (scroll, drag, touch, block, delete, group and
        // draft events) receive events only between this registration and the unregister in
        // onPause.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Covers the case where data arrived while the activity was not resumed, so
        // headerView.onDismiss still runs exactly once.
        if (!headerLoaded && postDetail != null) {
            headerView.onDismiss();
            headerLoaded = true;
        }

        if (OrientationKt.isAppReady()) {
            // Posting to the header view defers the width read until after layout, so the chart
            // dialog width matches the measured header.
            headerView.post(
                    new Runnable() {
                        @Override
                        public void run() {
                            ChartDialogHelper.setDialogWidth(headerView.getWidth());
                        }
                    });
        }
    }

    @Override
    protected void onPause() {
        paused = true;
        super.onPause();
        // Unregistering here means events sent while paused are missed; the header is reset and
        // open chart detail dialogs are closed along with it.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        ChartDialogHelper.dismissDetailDialogs();
        headerView.onReset();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the back reference makes any DragTagChangeEvent that still reaches
        // traftListener after destruction a no-op.
        traftListener.activity = null;
    }

    @Override
    public void onClick(View v) {
        // Any click first closes open chart detail dialogs, so they never stay on top of the
        // dialog or page that the click opens.
        ChartDialogHelper.dismissDetailDialogs();
        // Taps on the reply area or on the edit field both start the comment flow: login, then a
        // group availability check, then CommentPostGate, and only then checkLoginThenComment. If
        // any step declines, nothing opens.
        if (v.getId() == R.id.ll_jump_click || v instanceof SpXEditText) {
            LoginJumper.jumpWithAuth(
                    this,
                    true,
                    true,
                    new Function0<Unit>() {
                        @Override
                        public Unit invoke() {
                            if (GroupJoinHelper.INSTANCE.isGroupAvailable(postDetail)
                                    && postDetail != null) {
                                new CommentPostGate()
                                        .postIfAllowed(
                                                PostDetailActivity.this,
                                                postDetail.groups,
                                                new Function0<Unit>() {
                                                    @Override
                                                    public Unit invoke() {
                                                        checkLoginThenComment(jumpClickView);
                                                        return null;
                                                    }
                                                });
                            }
                            return null;
                        }
                    });

        } else if (v.getId() == R.id.ll_main_forwarding) {
            onForwardClick();
        } else if (v == sendButton) {
            // bindDraft tags the button with the Integer 0 when the draft carries a local image,
            // and its toString is "0". Such drafts are sent through the reply flow by clicking the
            // jump area instead of posting inline.
            if (sendButton.getTag() != null && "0".equals(sendButton.getTag().toString())) {
                jumpClickView.performClick();
                return;
            }
            String comment = commentEdit.getText().toString();
            // An empty field does nothing; a draft with an image but no text was already
            // redirected above.
            if (!CollectionUtils.isEmpty(comment)) {
                // The draft is loaded before the login check, so the callback posts with the draft
                // that was stored at tap time.
                final CommentDraft draft = buildCommentDraft();
                LoginJumper.jumpWithAuth(
                        this,
                        true,
                        true,
                        new Function0<Unit>() {
                            @Override
                            public Unit invoke() {
                                LoadingDialogManager.showLoading(PostDetailActivity.this, "", false);

                                // The helper's rich text, which carries span markup, is preferred
                                // over the plain field text when it is non-empty; if reading it
                                // throws, the plain text is sent.
                                String text = comment;
                                try {
                                    if (editHelper != null
                                            && !TextUtils.isEmpty(editHelper.getRichText())) {
                                        text = editHelper.getRichText();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                CommentPoster.getInstance()
                                        .postWithOptions(
                                                text,
                                                ((PostDetailPresenter) presenter).getPostId(),
                                                draft,
                                                new StatusCallback() {
                                                    @Override
                                                    public void onFailure(String msg) {
                                                        ToastHelper.showToast(msg);
                                                        LoadingDialogManager.dismissLoading();
                                                    }

                                                    @Override
                                                    public void onSuccess(String response) {
                                                        // The field is cleared before the response is
                                                        // parsed. The draft is deleted only if parsing
                                                        // succeeds without an exception, and the loading
                                                        // dialog is dismissed on both outcomes.
                                                        commentEdit.setText("");

                                                        try {
                                                            PostDetailBean bean =
                                                                    JsonUtils.fromJson(
                                                                            response,
                                                                            PostDetailBean.class);
                                                            if (bean != null) {
                                                                commentsFragment.addComment(bean);
                                                            }
                                                            clearCommentDraft();
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                        LoadingDialogManager.dismissLoading();
                                                    }
                                                });

                                return null;
                            }
                        });
            }
        } else if (v == backView) {
            finish();
        } else if (v == moreView) {
            // Opening the post options requires login; the third argument differs from the comment
            // flows, which pass true.
            LoginJumper.jumpWithAuth(
                    v.getContext(),
                    true,
                    false,
                    new Function0<Unit>() {
                        @Override
                        public Unit invoke() {
                            showPostOptions();
                            return null;
                        }
                    });
        } else if (v == avatarView) {
            // Nothing happens without a post, a header or an author uuid, or when the header says
            // the current page type is "user".
            PostItemViewModel.HeaderContent headerContent =
                    postDetail != null ? postDetail.headerContent : null;
            if (headerContent != null && !CollectionUtils.isEmpty(headerContent.userUUId)) {
                if ("user".equalsIgnoreCase(headerContent.nowPageType)) {
                    return;
                }
                JumpRouter.jump(
                        this,
                        ActionCollection.userInfoUrl(
                                headerContent.getUserUUId(),
                                headerContent.name,
                                headerContent.headerUrl,
                                headerContent.showType,
                                headerContent.userSubType + "",
                                headerContent.showDesc));
            }
        } else if (v == followButton) {
            headerView.getUserView().onFollowClick(v);
        }
    }

    private void checkLoginThenComment(View v) {
        // A null presenter id makes the whole method a no-op, so the fallback to "" below never
        // actually applies. A finishing activity also skips opening anything.
        if (((PostDetailPresenter) presenter).getPostId() != null) {
            String finalPostId =
                    ((PostDetailPresenter) presenter).getPostId() == null
                            ? ""
                            : ((PostDetailPresenter) presenter).getPostId();

            if (!this.isFinishing()) {
                // CommentUtils picks one of the two callbacks for this post id: the inline
                // CommentInputDialog or the full-screen reply page with empty starting text.
                CommentUtils.Companion.branchOnLocalImage(
                        finalPostId,
                        new Function0<Unit>() {

                            @Override
                            public Unit invoke() {
                                openCommentDialog(finalPostId, v);
                                return null;
                            }
                        },
                        new Function0<Unit>() {
                            @Override
                            public Unit invoke() {
                                postCommentDelayed(v, "");
                                return null;
                            }
                        });
            }
        }
    }

    private void postCommentDelayed(View v, final String text) {
        // The inline field and the stored draft for this post are cleared before the full-screen
        // page opens, so the page starts from the text passed in.
        commentEdit.setText("");
        CommentPoster.getInstance().saveDraft(((PostDetailPresenter) presenter).getPostId(), "");

        // The reply page is launched 200 ms later, posted on the given view, which gives a
        // just-dismissed dialog time to close first.
        v.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        submitComment(text);
                    }
                },
                200);
    }

    private void submitComment(String comment) {
        // The reply page URL carries the post id, the whole post serialized to JSON and the
        // starting comment text; it opens with a slide-up animation. Any exception while building
        // or opening it is only printed.
        try {
            ((PostDetailPresenter) presenter).jumpToUrl(
                    this,
                    ActionCollection.replyPostUrl(
                            ((PostDetailPresenter) presenter).getPostId(),
                            JsonUtils.toJson(postDetail),
                            true,
                            comment,
                            ""));
            overridePendingTransition(com.talvidor.customviewmodule.R.anim.slide_down_to_up_in, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openCommentDialog(final String finalPostId, final View v) {
        // The dialog is seeded with the current inline text, and on success the new comment is
        // added to the list and the inline field cleared. On failure the dialog's callback does
        // nothing here.
        final CommentInputDialog dialog =
                new CommentInputDialog(
                        this, finalPostId, commentEdit.getText().toString(), "");
        dialog.setContentView2(commentEdit);
        dialog.setListener(
                new CommentEditCallback() {
                    @Override
                    public void onSuccess(String response) {
                        commentEdit.setText("");
                        try {
                            PostDetailBean bean =
                                    JsonUtils.fromJson(response, PostDetailBean.class);
                            if (bean != null) {
                                commentsFragment.addComment(bean);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFullScreenRequested(final String text) {
                        // Switching to full screen closes the dialog and carries its text into
                        // postCommentDelayed, which clears the inline field and draft before
                        // opening the reply page.
                        dialog.dismiss();
                        postCommentDelayed(v, text);
                    }

                    @Override
                    public void onFailure(String msg) {}
                });

        dialog.show();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Pull-to-refresh reloads the post through the presenter and separately reloads the
        // visible fragment's list, which has its own data.
        ChartDialogHelper.dismissDetailDialogs();
        ((PostDetailPresenter) presenter).refresh();
        BasePostDetailFragment fragment = pagerAdapter.getCurrentFragment();
        if (fragment != null) {
            fragment.reload();
        }
    }

    @Override
    public View getScrollableView() {
        // Returns null before the pager adapter has a current fragment; ScrollableLayout then has
        // no inner list to coordinate with.
        BasePostDetailFragment fragment = pagerAdapter.getCurrentFragment();
        if (fragment != null) {
            return fragment.getListView();
        }

        return null;
    }

    protected PostDetailPresenter newPostDetailPresenter() {
        return new PostDetailPresenter(postId);
    }

    @Override
    public void showPostDetail(PostItemViewModel data) {
        // Builds the page report before storing the data. Ticker ids come from keyList entries of
        // the form <A|id>, and the flag ifGroup is true when the post has at least one linked
        // group.
        String tickerValue = "";
        ReportParams reportParams = ReportParams.from("postid", postId);

        if (!CollectionUtils.isEmpty(data.keyList)) {
            StringBuilder stringBuilder = new StringBuilder();
            for (String item : data.keyList) {
                // Entries without "<A|" are skipped. For example, "<A|AAPL>" and "<A|TSLA>" become
                // "AAPL,TSLA,", and the trailing comma is cut to give "AAPL,TSLA"; if no entry
                // matches, no tickerid is reported.
                if (item.contains("<A|")) {
                    stringBuilder.append(item.replace("<A|", "").replace(">", ","));
                }
            }
            if (stringBuilder.length() > 0) {
                tickerValue =
                        stringBuilder.substring(0, stringBuilder.length() - 1);
                reportParams.addKeyMap("tickerid", tickerValue);
            }
        }
        reportParams.addKeyMap("ifGroup", data.groups == null || data.groups.isEmpty() ? false : true);
        reportPage(reportParams.create());

        postDetail = data;
        // Rebinds the saved draft on each load, so a refreshed post shows the stored reply text
        // and send button state.
        if (presenter != null && ((PostDetailPresenter) presenter).getPostId() != null) {
            bindDraft(((PostDetailPresenter) presenter).getPostId());
        }
        // Shares the loaded post with the group listener, whose events otherwise dispatch against
        // a null post.
        groupListener.postDetail = postDetail;
        if (data.commentCount >= 0) {
            commentsFragment.setTotalCount(data.commentCount);
        }
        // Forwarded posts leave the group link view untouched, so it keeps whatever it showed
        // before.
        if (!postDetail.isForward) {
            groupLinkView.setData(postDetail);
        }
        thumbView.setData(data);
        rewardView.setData(data);
        commentsFragment.setCommentData(data);
        navigator.notifyDataSetChanged();
        DisclaimerHelper.INSTANCE.setupDisclaimer(disclaimerView);
        headerView.setData(data);
        bindFollowState(data);
        // Avatar and name of the compact header come from headerContent and are left unchanged
        // when it is null; the login icon doubles as placeholder and error image.
        if (data.headerContent != null) {
            int placeholderId = com.talvidor.resource.R.drawable.ic_person_login;
            ImageLoader.withContext(this)
                    .load(data.headerContent.headerUrl)
                    .placeholder(placeholderId)
                    .error(placeholderId)
                    .into(avatarView);
            userNameView.setText(data.headerContent.name);
        }
        if (!headerLoaded) {
            headerView.onDismiss();
            headerLoaded = true;
        }
    }

    @Override
    public void finishRefresh() {

        // Ends the refresh animation with no extra delay.
        swipeRefresh.finishRefresh(0);
    }

    @Override
    public void openUrl(String url) {
        // Presenter-requested URLs open for a result with request code 100, the same code the
        // forward flow uses.
        JumpRouter.jumpForResult(this, url, 100);
    }

    /**
     * Forwarded to the presenter, which owns the post's comment count.
     */
    public void increaseCommentCount() {
        ((PostDetailPresenter) presenter).increaseCommentCount();
    }

    public void decreaseCommentCount() {
        ((PostDetailPresenter) presenter).decreaseCommentCount();
    }

    @Override
    protected String getPageName() {
        return "CommunityWebullpost";
    }

    private void showReplyBar() {
        // Sharing requires login and uses the post plus the header's rendered content, closing
        // chart dialogs first.
        shareButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LoginJumper.jumpWithAuth(
                                v.getContext(),
                                true,
                                false,
                                new Function0<Unit>() {
                                    @Override
                                    public Unit invoke() {
                                        ChartDialogHelper.dismissDetailDialogs();
                                        CommentShareHelper.shareComment(
                                                postDetail,
                                                headerView.getPostContent(),
                                                PostDetailActivity.this);
                                        return null;
                                    }
                                });
                    }
                });
    }

    @Override
    public void showLoading() {
        // The content is made INVISIBLE rather than GONE, so it keeps its layout while the
        // skeleton shimmer covers it, and the reply bar is hidden until content is revealed.
        swipeRefresh.setVisibility(View.INVISIBLE);
        postLoadingLayout.setVisibility(View.VISIBLE);
        postLoadingLayout.setShimmerImageResId(
                com.talvidor.resource.R.drawable.bg_post_details_skeleton);
        postLoadingLayout.showShimmer();
        replyJumpView.setVisibility(View.GONE);
    }

    @Override
    public void hideLoading() {
        // The 200 ms delay lets the pager get laid out before its top offset is read. The skeleton
        // stays visible until the scroll is done.
        if (showComment) {
            ThreadUtils.postOnMain(
                    200L,
                    new Runnable() {
                        @Override
                        public void run() {
                            scrollToComments();
                        }
                    });
        } else {

            revealContent();
        }
    }

    private void scrollToComments() {
        // Scrolling the outer layout to the pager's top edge brings the comment list to the top of
        // the screen.
        int pagerTop = viewPager.getTop();
        scrollableLayout.scrollTo(0, pagerTop);
        revealContent();
    }

    private void revealContent() {
        // Undoes showLoading: content visible, skeleton hidden with its animation stopped, reply
        // bar shown.
        swipeRefresh.setVisibility(View.VISIBLE);
        postLoadingLayout.setVisibility(View.GONE);
        postLoadingLayout.stopAnimation();
        replyJumpView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showErrorPage(String msg) {
        // An error page with its retry button hidden, so only leaving the screen ends this state.
        swipeRefresh.setVisibility(View.GONE);
        replyJumpView.setVisibility(View.GONE);
        postLoadingLayout.showErrorMessage(msg);
        postLoadingLayout.findViewById(R.id.state_retry).setVisibility(View.GONE);
        replyJumpView.setVisibility(View.GONE);
    }

    @Override
    public void onSchemeNavigate(String msg) {
        // Unlike showErrorPage, this state keeps a retry button, restyles it and wires it to
        // onRetry.
        swipeRefresh.setVisibility(View.GONE);
        postLoadingLayout.showErrorMessage(msg);
        setRetryButtonBackground(postLoadingLayout.findViewById(com.talvidor.core.R.id.state_retry));
        postLoadingLayout.setRetryClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onRetry();
                    }
                });
        replyJumpView.setVisibility(View.GONE);
    }

    @Override
    public void onUnload() {
        // Shows the loading layout's empty state with the content and reply bar hidden.
        swipeRefresh.setVisibility(View.GONE);
        postLoadingLayout.showEmpty();
        replyJumpView.setVisibility(View.GONE);
    }

    @Override
    protected void onRetry() {
        // Puts back the skeleton before refreshing, mirroring the first load.
        showLoading();
        ((PostDetailPresenter) presenter).refresh();
    }

    private void onForwardClick() {
        // Forwarding requires login and opens the relay page for the current post with request
        // code 100.
        LoginJumper.jumpWithAuth(
                this,
                true,
                true,
                new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        JumpRouter.jumpForResult(
                                PostDetailActivity.this,
                                ActionCollection.relayCommentUrl(postDetail),
                                100);
                        return null;
                    }
                });
    }

    @Override
    public EventDispatcher getEventDispatcher() {
        // Always the same dispatcher, created with the activity.
        return eventDispatcher;
    }

    @Subscribe
    public void onEvent(ScrollState scrollState) {
        // While a nested view (for example a chart) reports an active scroll, the outer layout
        // ignores touches that start on it and pull-to-refresh is disabled; both are restored when
        // the state turns off.
        if (scrollState == null) return;
        if (scrollableLayout != null) {
            scrollableLayout.setIgnoreTouchWhenUserTouchNestedView(scrollState.enabled);
        }
        if (swipeRefresh != null) {
            swipeRefresh.setEnableRefresh(!scrollState.enabled);
        }
    }

    @Subscribe
    public void onEvent(DragState dragState) {
        if (dragState == null) return;
        if (scrollableLayout != null) {
            scrollableLayout.setIgnoreTouchWhenUserTouchNestedView(dragState.enabled);
        }
        if (swipeRefresh != null) {
            swipeRefresh.setEnableRefresh(!dragState.enabled);
        }
        // Besides the touch and refresh handling used for ScrollState, the end of a drag also
        // closes any open chart detail dialogs.
        if (dragState.enabled == false) {
            ChartDialogHelper.dismissDetailDialogs();
        }
    }

    @Subscribe
    public void onEvent(TouchState touchState) {
        // Same touch and refresh handling as the scroll and drag events, driven by the reported
        // touch state.
        if (scrollableLayout != null) {
            scrollableLayout.setIgnoreTouchWhenUserTouchNestedView(touchState.enabled);
        }
        if (swipeRefresh != null) {
            swipeRefresh.setEnableRefresh(!touchState.enabled);
        }
    }

    @Subscribe
    public void blackUserEvent(UserBlackEvent userBlackEvent) {
        // Only a block action (isBlack true) aimed at this post's author closes the screen;
        // unblocks and other users are ignored.
        if (userBlackEvent.isBlack()
                && postDetail != null
                && postDetail.headerContent != null) {
            if (TextUtils.equals(userBlackEvent.getUuid(), postDetail.headerContent.getUserUUId())) {
                finish();
            }
        }
    }

    @Subscribe
    public void deletePostEvent(DeletePostEvent deletePostEvent) {
        // An empty id is ignored. Otherwise the screen closes only when the deleted post is the
        // one on display.
        if (deletePostEvent.getPostId().isEmpty()) {
            return;
        }
        if (postDetail != null
                && TextUtils.equals(deletePostEvent.getPostId(), postDetail.getPostId())) {
            finish();
        }
    }

    private void showPostDialog() {
        // The legacy flag chooses between an anchored popup menu on the more button and a bottom
        // dialog fragment; both get the post and its rendered content.
        if (BaseApplication.instance.isCnLegacy()) {
            CommentPopupMenu commentPopupMenu =
                    new CommentPopupMenu(moreView, this, postDetail, headerView.getPostContent());

            commentPopupMenu.registerWithModel();
        } else {
            FeedDetailPopDialogLauncher.newInstance(postDetail, headerView.getPostContent())
                    .show(getSupportFragmentManager());
        }
    }

    private void showGroupIdentityDialog(String uuid) {
        // Reads the first linked group without checking, so it relies on showPostOptions only
        // calling it with a non-empty group list.
        LinkGroupData linkGroupData = postDetail.groups.get(0);
        // The action list is built from the viewer's uuid, the viewer's identity in that group and
        // the author's identity, so the options differ by role.
        PostOperateSelectDialog.Companion.show(
                this,
                linkGroupData.getGroupUuid(),
                PostActions.INSTANCE.buildPostActions(
                        uuid,
                        linkGroupData.getObserver().getGroupIdentity(),
                        postDetail.headerContent.groupIdentity,
                        postDetail));
    }

    private Unit showPostOptions() {
        // Does nothing before the post has loaded. A group post viewed by a logged-in user
        // (non-empty username) gets the group identity dialog; other posts get the generic
        // options.
        if (postDetail != null) {
            LoginService loginService = ServiceKt.getService(LoginService.class);
            String uuid = loginService != null ? loginService.getUsername() : "";
            if (postDetail.groups != null
                    && !postDetail.groups.isEmpty()
                    && !TextUtils.isEmpty(uuid)) {
                showGroupIdentityDialog(uuid);
            } else {
                showPostDialog();
            }
        }

        // Returns Unit for the Kotlin lambda that calls this; null is acceptable to that caller.
        return null;
    }

    private CommentDraft buildCommentDraft() {
        // Drafts are keyed by the post id's hash, used for both key arguments. For example, a post
        // id "p1" gives "p1".hashCode() for both, and a null or empty id uses 0.
        String finalPostId =
                ((PostDetailPresenter) presenter).getPostId() == null
                        ? ""
                        : ((PostDetailPresenter) presenter).getPostId();
        int hashCode = 0;
        if (!TextUtils.isEmpty(finalPostId)) {
            hashCode = finalPostId.hashCode();
        }
        return CommentStorage.loadDraft(hashCode, hashCode);
    }

    private void clearCommentDraft() {
        // Uses the same hash key as buildCommentDraft, so it deletes exactly the draft that was
        // loaded for sending.
        String finalPostId =
                ((PostDetailPresenter) presenter).getPostId() == null
                        ? ""
                        : ((PostDetailPresenter) presenter).getPostId();
        int hashCode = 0;
        if (!TextUtils.isEmpty(finalPostId)) {
            hashCode = finalPostId.hashCode();
        }
        CommentStorage.deleteDraft(hashCode, hashCode, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGroupIdentifyChange(GroupIdentityChangeEvent event) {
        // While groupListener exists (set in initListeners), this method does nothing and the
        // listener does the dispatch instead, so the event is handled once.
        if (groupListener == null) {
            GroupPostEventHandler.INSTANCE.dispatchGroupEvent(postDetail, event);
        }
    }

    @Override
    public void onFollowStateChanged(boolean isFollowed) {
        // Called by the header's user view after a follow toggle, keeping the compact header
        // button in step.
        setFollowState(isFollowed);
    }

    @Override
    public boolean isShowClose() {
        // Sets the theme-dependent back icon once the app is ready, and always returns false so no
        // close button is requested.
        ImageView backButton = findViewById(R.id.backButton);
        if (backButton != null) {
            if (OrientationKt.isAppReady()) {
                backButton.setImageResource(ActivityKt.getBackIconRes(this));
            }
        }
        return false;
    }

    private void bindFollowState(PostItemViewModel item) {
        PostItemViewModel.HeaderContent headerContent = item.headerContent;
        if (headerContent == null) {
            return;
        }
        // The follow button is hidden on the viewer's own posts; a post without header content
        // leaves it untouched.
        if (AccountUtils.isCurrentAccount(headerContent.userUUId)) {
            followButton.setVisibility(View.GONE);
        } else {
            setFollowState(headerContent.isFollowed);
        }
    }

    public void setFollowState(boolean isFollowed) {
        int color;
        // The followed state uses plain text with the zx003 text colour and the zx006 stroke. The
        // unfollowed state uses cg006 for both and an icon.
        if (isFollowed) {
            followButton.setText(
                    com.talvidor.dynamicmodule.R.string
                            .GGXQ_Comments_HD_1015);
            followButton.setTextColor(
                    ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.zx003));
            color = ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.zx006);
        } else {
            SpannableString text =
                    new SpannableString(
                            getString(
                                    com.talvidor.dynamicmodule.R.string
                                            .GGXQ_Comments_HD_1014));
            // The IconSpan, 20 dp wide, replaces the first character of the unfollowed label, so
            // that string is expected to begin with an icon placeholder.
            text.setSpan(
                    new IconSpan(DisplayKt.dpToPx(20)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            followButton.setText(text);
            followButton.setTextColor(
                    ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.cg006));
            color = ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.cg006);
        }
        // The stroke colour chosen above is pushed into the gradient background, and
        // applyBackground redraws it.
        GradientBackgroundDelegate background = followButton.getDelegate();
        background.setStrokeStartColor(color);
        background.applyBackground();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTraftChange(DragTagChangeEvent event) {
        // A draft change event matches this post when its drag id equals the presenter id's hash,
        // the same key CommentStorage uses. While resumed, both this method and
        // TraftChangeListener may rebind the draft for one event.
        if (presenter != null && ((PostDetailPresenter) presenter).getPostId() != null) {
            if (event.getDragId() == ((PostDetailPresenter) presenter).getPostId().hashCode()) {
                bindDraft(((PostDetailPresenter) presenter).getPostId());
            }
        }
    }

    private void bindDraft(String postId) {
        // With no stored record, the field, hint and send button are left as they are.
        draftComment = CommentUtils.Companion.lookupRecord(postId);
        if (draftComment != null) {
            if (!TextUtils.isEmpty(draftComment.uploadLocalImageUrl)) {
                sendButton.setText(
                        com.talvidor.dynamicmodule.R.string.GGXQ_News_1101_1006);
                // The tag (0 for an image draft, 1 otherwise) tells the send click whether to post
                // inline or redirect to the reply flow.
                sendButton.setTag(0);
            } else {
                sendButton.setText(
                        com.talvidor.dynamicmodule.R.string.GGXQ_Comments_21010_1012);
                sendButton.setTag(1);
            }
            // Restores the draft text, or clears the field and shows a hint when the draft has no
            // text; span models are then reapplied so mentions and tickers come back as spans.
            if (draftComment.content != null && !draftComment.content.isEmpty()) {
                commentEdit.setText(draftComment.content);
            } else {
                commentEdit.setText("");
                commentEdit.setHint(com.talvidor.dynamicmodule.R.string.Community_Task_Point_1302);
            }
            if (draftComment.spanModels != null) {
                editHelper.applySpanModels(draftComment.spanModels);
            }
        }
    }

    @Override
    protected boolean isActionBarDividerVisible() {
        return true;
    }

    @Override
    protected boolean isLegacyReport() {
        return true;
    }

    /**
     * Registered in initListeners and fed postDetail by showPostDetail. Before the first load it
     * dispatches group identity events with a null post.
     */
    static class GroupIdentifyListener {
        PostItemViewModel postDetail;

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onGroupIdentifyChange(GroupIdentityChangeEvent event) {
            GroupPostEventHandler.INSTANCE.dispatchGroupEvent(postDetail, event);
        }
    }

    /**
     * Holds the activity only until onDestroy, so draft events refresh the reply bar through
     * bindDraft only while the activity is alive and has a presenter id.
     */
    static class TraftChangeListener {
        PostDetailActivity activity;

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onTraftChange(DragTagChangeEvent event) {
            if (activity != null
                    && activity.presenter != null
                    && ((PostDetailPresenter) activity.presenter).getPostId() != null) {
                if (event.getDragId()
                        == ((PostDetailPresenter) activity.presenter).getPostId().hashCode()) {
                    activity.bindDraft(((PostDetailPresenter) activity.presenter).getPostId());
                }
            }
        }
    }
}
