/*
 * Shows the detail screen for a single community post. It has a scrolling header with the post, a
 * one-page pager holding the comments list, and a bottom bar for writing and sending comments.
 * Loading goes through PostDetailPresenter: initViewPager shows the loading state and calls
 * refresh, and the presenter answers through showPostDetail, hideLoading, showErrorPage, onUnload
 * and finishRefresh. postId, read from the arguments in initParameters, keys the presenter, the
 * comments fragment and both draft stores. Pull-to-refresh, event-bus notices about the post's
 * author and the retry button all end in another presenter refresh, while scroll position decides
 * whether pull-to-refresh is enabled and how visible the action-bar avatar and name are.
 */
package com.talvidor.pad.dynamicmodule.ui.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.talvidor.commonmodule.comment.LoginJumper;
import com.talvidor.commonmodule.comment.event.DeletePostEvent;
import com.talvidor.commonmodule.comment.event.UserBlackEvent;
import com.talvidor.commonmodule.comment.ideas.PostViewMapper;
import com.talvidor.commonmodule.comment.ideas.dialog.CommentPopupMenu;
import com.talvidor.commonmodule.comment.ideas.dialog.CommentShareHelper;
import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemViewModel;
import com.talvidor.commonmodule.imageloader.ImageLoader;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.PostDetailBean;
import com.talvidor.commonmodule.views.indicator.ViewPagerTitleAdapter;
import com.talvidor.commonmodule.views.scollable.ScrollableLayout;
import com.talvidor.commonmodule.views.scollable.ScrollableViews;
import com.talvidor.commonmodule.widget.richtext.SpXEditText;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.common.views.tablayout.CommonNavigator;
import com.talvidor.core.common.views.tablayout.StocksTabTitleView;
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager;
import com.talvidor.core.framework.baseui.fragment.PadBaseFragment;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.core.framework.baseui.views.LoadingLayout;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.service.services.session.StatusCallback;
import com.talvidor.core.ktx.thread.ThreadUtils;
import com.talvidor.core.utils.StatusBarUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.dynamicmodule.comment.draft.CommentDraft;
import com.talvidor.dynamicmodule.comment.draft.CommentStorage;
import com.talvidor.dynamicmodule.community.ideas.CommunityIdeasHelper;
import com.talvidor.dynamicmodule.community.ideas.adapter.BasePostDetailPagerAdapter;
import com.talvidor.dynamicmodule.community.ideas.comment.CommentEditCallback;
import com.talvidor.dynamicmodule.community.ideas.comment.CommentInputDialog;
import com.talvidor.dynamicmodule.community.ideas.comment.CommentPoster;
import com.talvidor.dynamicmodule.community.ideas.comment.utils.CommentUtils;
import com.talvidor.dynamicmodule.community.ideas.fragment.BasePostDetailFragment;
import com.talvidor.dynamicmodule.community.ideas.presenter.PostDetailPresenter;
import com.talvidor.dynamicmodule.community.ideas.view.PostDetailHeaderView;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.JsonUtils;
import com.talvidor.pad.dynamicmodule.R;
import com.talvidor.postItem.view.FeedDetailItemThumbView;
import com.talvidor.postItem.view.FeedDetailMoreView;
import com.talvidor.postItem.view.FeedDetailRewardView;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import kotlin.Unit;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the click handler for its buttons, the refresh listener for swipeRefresh, the scrollable
 * container that hands ScrollableLayout the current page's list, and the view side of
 * PostDetailPresenter.
 */
public class PadPostDetailFragment extends PadBaseFragment implements
        View.OnClickListener,
        OnRefreshListener,
        ScrollableViews.Scrollable,
        PostDetailPresenter.PostDetailView {

    private LinearLayout replyJumpLayout;
    private ImageView backButton;
    private ImageView moreButton;
    private TalvidorTextView userNameView;
    private RoundedImageView avatarView;
    private ConstraintLayout actionBarContainer;

    private MagicIndicator tabIndicator;
    private ViewPager viewPager;
    private LoadingLayout loadingLayout;
    private WbSwipeRefreshLayout swipeRefresh;
    private ScrollableLayout scrollableLayout;
    private FeedDetailItemThumbView thumbView;
    private PostDetailHeaderView headerView;
    /**
     * Re-rendered by showPostDetail and showCommentCount so the tab titles pick up new data.
     */
    public CommonNavigator navigator;
    private ViewPagerTitleAdapter tabAdapter;
    /**
     * Holds only commentsFragment; onRefresh and getScrollableView reach the page through
     * getCurrentFragment.
     */
    private BasePostDetailPagerAdapter pagerAdapter;
    private PadCommentsFragment commentsFragment;
    /**
     * Every use below is wrapped in a null check.
     */
    @Nullable
    private FeedDetailMoreView moreView;
    private IconFontTextView shareView;
    // bottom layout
    private FeedDetailRewardView rewardView;
    private SpXEditText commentEdit;
    private TalvidorTextView sendView;
    private TalvidorTextView disclaimerView;
    private String postId;
    /**
     * When true, hideLoading scrolls the comments pager to the top before revealing the content.
     */
    private boolean showCommentOnOpen = false;
    /**
     * The last model passed to showPostDetail; it stays null until the first load, which is why
     * the event handlers, avatar click and more menu check it first.
     */
    private PostItemViewModel postViewModel;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy so the subscription lives exactly as long as the
        // fragment; without it EventBus would keep delivering to a destroyed fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reloads the page when a post by this post's author is deleted; TextUtils.equals treats two
     * nulls as equal, so a null author id also matches an event carrying a null id.
     */
    @Subscribe
    public void onEvent(DeletePostEvent event) {
        if (postViewModel != null && postViewModel.headerContent != null) {
            String uuid = postViewModel.headerContent.userUUId;
            if (TextUtils.equals(uuid, event.getUserUuid())) {
                onRefresh(swipeRefresh);
            }
        }
    }

    /**
     * Same reload rule as above, triggered when a user is blocked and that user is this post's
     * author.
     */
    @Subscribe
    public void onEvent(UserBlackEvent event) {
        if (postViewModel != null && postViewModel.headerContent != null) {
            String uuid = postViewModel.headerContent.userUUId;
            if (TextUtils.equals(uuid, event.getUuid())) {
                onRefresh(swipeRefresh);
            }
        }
    }

    @Override
    protected void initParameters() {
        postId = getStringArgument("param_post_id");
        // Arguments arrive as strings; parseBoolean gives true only for "true" in any letter case,
        // so a missing argument means false.
        showCommentOnOpen = Boolean.parseBoolean(getStringArgument("param_is_show_comment"));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pad_post_detail;
    }

    @Override
    protected void initView() {
        LinearLayout ll = (LinearLayout) findView(R.id.root_layout);

        // The screen is full screen with no default status bar, so the root is pushed down by the
        // status-bar height to keep content out from under it.
        ll.setPadding(ll.getPaddingLeft(), StatusBarUtils.getStatusBarHeightPx(getContext()), ll.getPaddingRight(), ll.getPaddingBottom());

        loadingLayout = (LoadingLayout) findView(R.id.loading_layout_2);
        replyJumpLayout = (LinearLayout) findView(R.id.ll_reply_jump);
        avatarView = (RoundedImageView) findView(R.id.userAvatar);
        userNameView = (TalvidorTextView) findView(R.id.userName);
        backButton = (ImageView) findView(R.id.backButton);
        moreButton = (ImageView) findView(R.id.moreOptionButton);
        actionBarContainer = (ConstraintLayout) findView(R.id.actionBarContainer);
        // Avatar and name start invisible; the scroll listener in addListener fades them in as the
        // header scrolls away.
        avatarView.setAlpha(0f);
        userNameView.setAlpha(0f);
        scrollableLayout = (ScrollableLayout) findView(R.id.scrollableLayout);
        scrollableLayout.setEnableOneDirectionTouch(true);
        swipeRefresh = (WbSwipeRefreshLayout) findView(R.id.swipe_refresh);
        thumbView = (FeedDetailItemThumbView) findView(R.id.feedDetailItemThumbView);
        tabIndicator = (MagicIndicator) findView(R.id.tab);
        viewPager = (ViewPager) findView(R.id.viewpager);
        headerView = (PostDetailHeaderView) findView(R.id.postDetailHeaderView);
        if (moreView != null) {
            moreView.setText(com.talvidor.core.R.string.icon_gengduo_24);
            moreView.setVisibility(View.VISIBLE);
        }
        shareView = (IconFontTextView) findView(R.id.tv_post_share);
        rewardView = (FeedDetailRewardView) findView(R.id.feedDetailRewardView);
        // With overscroll drag and bounce off, only the real refresh gesture moves the swipe
        // layout.
        swipeRefresh.setEnableOverScrollDrag(false);
        swipeRefresh.setEnableOverScrollBounce(false);
        // Makes ScrollableLayout ask getScrollableView for the inner list, so header and list
        // scroll as one.
        scrollableLayout.getHelper().setScrollableContainer(this);

        sendView = (TalvidorTextView) findView(R.id.tvCommentSend);
        // Gives the send button a round-cornered background in the theme colour, radius 8.
        sendView.setBackground(DrawableUtils.createRoundDrawable(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.cg006), new float[]{8f}));
        commentEdit = (SpXEditText) findView(com.talvidor.dynamicmodule.R.id.edit_comment);
        disclaimerView = (TalvidorTextView) findView(R.id.tvDisclaimer);

        // initViewPager already reads commentEdit and shareView, so every findView above must run
        // before it.
        initViewPager();
        addListener();

        // In action-bar style the custom bar with back and more buttons is shown and the floating
        // more view hidden; otherwise the bar is hidden and the floating view shown.
        if (isActionBarStyle()) {
            actionBarContainer.setVisibility(View.VISIBLE);
            backButton.setOnClickListener(this);
            moreButton.setOnClickListener(this);
            if (moreView != null) {
                moreView.setVisibility(View.GONE);
            }
        } else {
            actionBarContainer.setVisibility(View.GONE);
            if (moreView != null) {
                moreView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void addListener() {
        findView(R.id.ll_jump_click).setOnClickListener(this);
        findView(R.id.ll_main_forwarding).setOnClickListener(this);
        sendView.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        swipeRefresh.setOnRefreshListener(this);
        // y is the outer scroll offset. Refresh is enabled only when y is 0 and the inner list is
        // at its top; any other position disables it, so pulling down mid-page scrolls instead of
        // refreshing.
        scrollableLayout.setOnScrollListener(new ScrollableLayout.OnScrollListener() {
            @Override
            public void onScroll(int y, int h) {
                // When already enabled at the top, control falls into the else branch, but its
                // inner check is false, so refresh stays enabled.
                if (y == 0 && scrollableLayout.getHelper().isTop() && !swipeRefresh.isEnabled()) {
                    swipeRefresh.setEnabled(true);
                } else {
                    headerView.setParentScroll(true);
                    if (swipeRefresh.isEnabled() && (y != 0 || !scrollableLayout.getHelper().isTop())) {
                        swipeRefresh.setEnabled(false);
                    }
                }

                if (actionBarContainer.getVisibility() == View.VISIBLE) {
                    float alpha = 1F;
                    // Alpha is y over twice the user view's height, capped at 1: with a 100 px
                    // user view, y = 50 gives 0.25 and y = 200 gives 1. A negative y keeps full
                    // alpha.
                    if (y >= 0) {
                        alpha = Math.min(1f, y / (float) headerView.getUserView().getHeight() / 2f);
                    }
                    userNameView.setAlpha(alpha);
                    avatarView.setAlpha(alpha);
                }
            }
        });
        // When the header post scrolls out of sight, onHide in headerListener reveals the reply
        // shortcut bar.
        CommunityIdeasHelper.register(getActivity(), headerListener);
    }


    @Override
    protected void setupFooter() {
        super.setupFooter();
        // The footer is shown only in action-bar style, and its divider is always hidden.
        if (isActionBarStyle()) {
            getFooterView().setVisibility(View.VISIBLE);
        } else {
            getFooterView().setVisibility(View.GONE);
        }
        footerDivider.setVisibility(View.GONE);
    }

    /**
     * Builds the single comments page and its tab strip, then starts the first load. Share
     * handling and the saved draft are wired here because both depend on postId.
     */
    protected void initViewPager() {
        bindShareClick();
        commentsFragment = PadCommentsFragment.newInstance9(postId);
        // Restores any unsent text saved for this post; sendReply saves an empty draft so sent
        // text is not restored.
        commentEdit.setText(CommentPoster.getInstance().loadDraft(postId));
        List<BasePostDetailFragment> fragmentList = new ArrayList<>();
        fragmentList.add(commentsFragment);
        pagerAdapter = new BasePostDetailPagerAdapter(getChildFragmentManager(), fragmentList);
        viewPager.setAdapter(pagerAdapter);
        // The limit equals the page count, so every page stays alive off screen.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        navigator = new CommonNavigator(getContext());
        tabAdapter = new ViewPagerTitleAdapter(viewPager) {

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                IPagerTitleView titleView = super.getTitleView(context, index);
                if (titleView instanceof StocksTabTitleView) {
                    // With a single tab, the lone title gets a fixed selected colour and a text
                    // size of dd16.
                    if (getCount() == 1) {
                        StocksTabTitleView nTitleView = (StocksTabTitleView) titleView;
                        nTitleView.setSelectedColorAttr(com.talvidor.resource.R.attr.nc301);
                        nTitleView.setiTaliType(false);
                        nTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd16));
                    }
                }
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // A single tab gets no indicator at all, as there is nothing to switch between.
                if (getCount() == 1) {
                    return null;
                }
                return super.getIndicator(context);
            }
        };
        navigator.setAdapter(tabAdapter);
        tabIndicator.setNavigator(navigator);
        ViewPagerHelper.bind(tabIndicator, viewPager);
        // Shows the loader before the request so the pager is hidden until hideLoading or an error
        // view replaces it.
        showLoading();
        ((PostDetailPresenter) presenter).refresh();
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_jump_click) {
            // Acts only when the presenter has a post id and the activity is alive; CommentUtils
            // then picks either the inline input dialog or the full reply page with empty text.
            if (((PostDetailPresenter) presenter).getPostId() != null && getActivity() != null && !getActivity().isFinishing()) {
                CommentUtils.Companion.branchOnLocalImage(postId, this::showCommentInput, this::sendEmptyComment);
            }
        } else if (v.getId() == R.id.ll_main_forwarding) {
            jumpToForward();
        } else if (v == sendView) {
            String content = commentEdit.getText().toString();
            // Empty input sends nothing.
            if (!CollectionUtils.isEmpty(content) && getActivity() != null) {
                CommentDraft draft = buildPendingComment();
                String publishContent = content;
                // If the stored draft holds exactly the typed text, its displayContent is
                // published instead; any edit made since the draft was saved means the raw text
                // goes out.
                if (draft != null && draft.content != null
                        && content != null && content.equals(draft.content)) {
                    publishContent = draft.displayContent;
                }
                String finalContent = publishContent;
                // Sending waits for login; sendComment runs only once the auth check passes.
                LoginJumper.jumpWithAuth(getActivity(), true, true, () -> {
                    return sendComment(finalContent, draft);
                });
            }
        } else if (v == backButton) {
            requireActivity().onBackPressed();
        } else if (v == moreButton) {
            LoginJumper.jumpWithAuth(v.getContext(), true, false, this::showMoreOptions);
        } else if (v == avatarView) {
            // Opens the author's user centre, but does nothing without an author id or when
            // nowPageType is "user".
            PostItemViewModel.HeaderContent headerContent = postViewModel != null ? postViewModel.headerContent : null;
            if (headerContent != null) {
                if (CollectionUtils.isEmpty(headerContent.userUUId))
                    return;
                if ("user".equalsIgnoreCase(headerContent.nowPageType)) {
                    return;
                }
                // userSubType is appended to an empty string to turn it into text for the URL
                // builder.
                JumpRouter.jump(v, v.getContext(), ActionCollection.getUserCenterUrl(headerContent.getUserUUId(), headerContent.name, headerContent.headerUrl, headerContent.showType,
                        headerContent.userSubType + "", headerContent.showDesc));
            }
        }
    }

    /**
     * Returns Unit so it can be passed as a Kotlin function reference to CommentUtils.
     */
    private Unit showCommentInput() {
        showCommentDialog();
        return null;
    }

    private Unit sendEmptyComment() {
        sendReply("");
        return null;
    }

    private Unit showMoreOptions() {
        if (postViewModel != null) {
            PostItemViewModel viewModel = postViewModel;
            // The popup gets both the view model and the header's post content so its actions can
            // act on this post.
            CommentPopupMenu popupMenu = new CommentPopupMenu(moreButton, getContext(), viewModel, headerView.getPostContent());
            popupMenu.registerWithModel();
        }
        return null;
    }

    private void showCommentDialog() {
        // Seeds the dialog with whatever is in the bottom edit field, which setContentView2 then
        // ties to the dialog.
        final CommentInputDialog dialog = new CommentInputDialog(getActivity(), postId, commentEdit.getText().toString(), "");
        dialog.setContentView2(commentEdit);
        dialog.setListener(new CommentEditCallback() {
            @Override
            public void onSuccess(String content) {
                // The field is cleared before parsing, so text is gone even if the reply JSON
                // fails to parse and no comment is inserted.
                commentEdit.setText("");
                try {
                    PostDetailBean detailBean = JsonUtils.fromJson(content, PostDetailBean.class);
                    if (detailBean != null) {
                        commentsFragment.addComment(detailBean);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(String comment) {

            }

            @Override
            public void onFullScreenRequested(String userInput) {
                // Switching to full screen closes the dialog and carries the typed text to the
                // reply page.
                dialog.dismiss();
                sendReply(userInput);
            }
        });
        dialog.show();
    }

    /**
     * Opens the full reply page with the post id, the view model as JSON and the user's text,
     * sliding up from the bottom. The field and its stored draft are then emptied so the text is
     * not restored later.
     */
    private void sendReply(String userInput) {
        ((PostDetailPresenter) presenter).jumpToUrl(getActivity(),
                ActionCollection.getPostReplyUrl(((PostDetailPresenter) presenter).getPostId(), JsonUtils.toJson(postViewModel),
                        true, userInput, ""));
        getActivity().overridePendingTransition(com.talvidor.customviewmodule.R.anim.slide_down_to_up_in, 0);
        commentEdit.setText("");
        CommentPoster.getInstance().saveDraft(((PostDetailPresenter) presenter).getPostId(), "");
    }


    private Unit sendComment(String content, CommentDraft draft) {
        // Shows a loading dialog that both callbacks below dismiss.
        LoadingDialogManager.showLoading(getActivity(), "", false);
        CommentPoster.getInstance().postWithOptions(content, ((PostDetailPresenter) presenter).getPostId(), draft, new StatusCallback() {
            @Override
            public void onSuccess(String data) {
                commentEdit.setText("");
                // A parse failure is caught and only printed, so dismissLoading below still runs.
                try {
                    PostDetailBean detailBean = JsonUtils.fromJson(data, PostDetailBean.class);
                    if (detailBean != null) {
                        commentsFragment.addComment(detailBean);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                LoadingDialogManager.dismissLoading();
            }

            @Override
            public void onFailure(String msg) {
                // The server message is shown as is, and the typed text stays in the field for
                // another try.
                ToastHelper.showToast(msg);
                LoadingDialogManager.dismissLoading();
            }
        });

        return null;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        ((PostDetailPresenter) presenter).refresh();
        BasePostDetailFragment fragment = pagerAdapter.getCurrentFragment();
        if (fragment != null) {
            fragment.reload();
        }
    }

    @Override
    public View getScrollableView() {
        // Hands ScrollableLayout the current page's list, or null when no page exists yet.
        BasePostDetailFragment fragment = pagerAdapter.getCurrentFragment();
        if (fragment != null) {
            return fragment.getListView();
        }
        return null;
    }

    protected PostDetailPresenter createPresenter() {
        // Reads postId, which initParameters fills from the arguments.
        return new PostDetailPresenter(postId);
    }

    @Override
    public void showPostDetail(PostItemViewModel dataViewModel) {
        postViewModel = dataViewModel;
        // A negative count is skipped, leaving the comments fragment's previous total in place.
        if (dataViewModel.commentCount >= 0) {
            commentsFragment.setTotalCount(dataViewModel.commentCount);
        }
        thumbView.setData(dataViewModel);
        rewardView.setData(dataViewModel);
        commentsFragment.setCommentData(dataViewModel);
        // Refreshes the tab titles after the comments fragment received new data.
        navigator.notifyDataSetChanged();
        headerView.setData(dataViewModel);
        if (dataViewModel.headerContent != null) {
            ImageLoader.withFragment(this).load(dataViewModel.headerContent.headerUrl).into(avatarView);
            userNameView.setText(dataViewModel.headerContent.name);
        }
        if (moreView != null) {
            moreView.setData(dataViewModel);
        }
        // showType values "40" and "10" select disclaimer 1002; every other case, including
        // missing header content, shows 1001.
        if (dataViewModel.headerContent != null && ("40".equals(dataViewModel.headerContent.showType) || "10".equals(dataViewModel.headerContent.showType))) {
            disclaimerView.setText(R.string.Community_Interact_State_1002);
        } else {
            disclaimerView.setText(R.string.Community_Interact_State_1001);
        }
    }

    @Override
    public void finishRefresh() {
        // A delay of 0 ends the refresh animation at once.
        swipeRefresh.finishRefresh(0);
    }

    @Override
    public void openUrl(String url) {
        // Request code 100, the same one jumpToForward uses.
        JumpRouter.jumpForResult(getActivity(), url, 100);
    }

    public void increaseCommentCount() {
        ((PostDetailPresenter) presenter).increaseCommentCount();
    }

    /**
     * Ensures headerView.onDismiss runs once per visible period; onUserInvisible resets it and
     * calls onReset.
     */
    private boolean headerShown = false;

    private void notifyHeaderVisible() {
        if (!headerShown) {
            headerView.onDismiss();
            headerShown = true;
        }
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        notifyHeaderVisible();
    }

    @Override
    public void onUserInvisible() {
        super.onUserInvisible();
        headerView.onReset();
        headerShown = false;
    }

    /**
     * Share also sits behind the login check; it shares the current view model together with the
     * header's post content.
     */
    protected void bindShareClick() {
        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginJumper.jumpWithAuth(v.getContext(), true, false, this::share);
            }

            private Unit share() {
                CommentShareHelper.shareComment(postViewModel, headerView.getPostContent(), getContext());
                return null;
            }
        });
    }

    @Override
    public void showLoading() {
        // INVISIBLE keeps the refresh layout's space, unlike the GONE used by the error and empty
        // states.
        swipeRefresh.setVisibility(View.INVISIBLE);
        loadingLayout.setVisibility(View.VISIBLE);
        loadingLayout.showLoading();
    }

    @Override
    public void hideLoading() {
        if (showCommentOnOpen) {
            // Waits 200 ms on the main thread before scrolling and revealing the content.
            ThreadUtils.postOnMain(200L, this::scrollToTopAndShow);
        } else {
            showContent();
        }
    }

    private void scrollToTopAndShow() {
        // Scrolling to the pager's top offset moves the header out of view, so the comments fill
        // the screen.
        scrollableLayout.scrollTo(0, viewPager.getTop());
        showContent();
    }

    public void showContent() {
        swipeRefresh.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        loadingLayout.stopAnimation();
    }

    @Override
    public void showErrorPage(String err) {
        // This error view hides both the retry button and the reply shortcut, unlike
        // onSchemeNavigate, which keeps retry and wires it to onRetry.
        swipeRefresh.setVisibility(View.GONE);
        replyJumpLayout.setVisibility(View.GONE);
        loadingLayout.showErrorMessage(err);
        loadingLayout.findViewById(com.talvidor.dynamicmodule.R.id.state_retry).setVisibility(View.GONE);
    }

    @Override
    public void onSchemeNavigate(String msg) {
        swipeRefresh.setVisibility(View.GONE);
        loadingLayout.showErrorMessage(msg);
        View view = loadingLayout.findViewById(com.talvidor.dynamicmodule.R.id.state_retry);
        bindRetryView(view);
        loadingLayout.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRetry();
            }
        });
    }

    @Override
    protected void bindRetryView(View view) {
        // Null-safe, as the retry view is looked up by id and may be missing.
        if (view != null) {
            view.setBackground(createRetryBackground());
        }
    }

    private Drawable createRetryBackground() {
        // A 1 px outline in theme colour c609 with the theme's rectangle corner radius.
        return DrawableUtils.createStrokeDrawable(1, ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.c609),
                new float[]{ThemeUtils.resolveThemeDimenPixelSize(getContext(), com.talvidor.resource.R.attr.rectangle_bg_radius)});
    }

    @Override
    public void onUnload() {
        swipeRefresh.setVisibility(View.GONE);
        // Shows the empty state in place of the content.
        loadingLayout.showEmpty();
    }

    @Override
    protected void onRetry() {
        // Repeats the initial load sequence from initViewPager.
        showLoading();
        ((PostDetailPresenter) presenter).refresh();
    }

    private void jumpToForward() {
        JumpRouter.jumpForResult(getActivity(), ActionCollection.getForwardUrl(postViewModel), 100);
    }

    @Override
    public void showCommentCount() {
        navigator.notifyDataSetChanged();
    }

    private CommentDraft buildPendingComment() {
        // The draft key is the post id's hash: for "abc" it is 96354, and a null or empty id gives
        // 0. The same key fills both arguments.
        String targetId = ((PostDetailPresenter) presenter).getPostId() != null ? ((PostDetailPresenter) presenter).getPostId() : "";
        int hashCode = !TextUtils.isEmpty(targetId) ? targetId.hashCode() : 0;
        return CommentStorage.loadDraft(hashCode, hashCode);
    }


    /**
     * No default status bar here, because initView pads the root by the status-bar height itself.
     */
    protected boolean useDefaultStatusBar() {
        return false;
    }

    public boolean isFullScreen() {
        return true;
    }

    protected boolean isPageTrackEnabled() {
        return true;
    }

    @Override
    protected String getPageName() {
        // Page name reported while page tracking is enabled.
        return "CommunityTopicdetail";
    }

    private CommunityIdeasHelper.PostVisibilityListener headerListener = new CommunityIdeasHelper.PostVisibilityListener() {
        @Override
        public void onShow(int height) {

        }

        @Override
        public void onHide(int height) {
            // Reveals the reply shortcut bar when the header post is hidden; onShow leaves it as
            // is, so only showErrorPage hides it again.
            replyJumpLayout.setVisibility(View.VISIBLE);
        }
    };


}
