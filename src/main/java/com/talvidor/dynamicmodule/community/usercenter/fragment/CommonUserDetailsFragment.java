/*
 * Shows a community user's profile page: a header with avatar, nickname, badge text and post,
 * follower and following counts, above a tab pager of that user's content, with pull-to-refresh
 * and load-more gestures. Arguments are parsed first and drawn as a placeholder header;
 * UserDetailsPresenter then loads the real data and calls back into showUserDetail,
 * showUserDetailUpdate and showTradeNoteCheck. Those callbacks fill the header and build the tab
 * list once, rebuilding it only when the trade-note check changes it. Scroll position, refresh
 * state and the current page's has-more flag are kept in step across ScrollableLayout, the two
 * refresh layouts and the ViewPager. EventBus follow, block, nickname and scroll events are
 * received only between onResume and onPause.
 */
package com.talvidor.dynamicmodule.community.usercenter.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.talvidor.commonmodule.comment.CommentSettingsManager;
import com.talvidor.commonmodule.comment.event.UserBlackEvent;
import com.talvidor.commonmodule.comment.event.UserFollowEvent;
import com.talvidor.commonmodule.comment.report.ReportData;
import com.talvidor.commonmodule.comment.report.ReportDialogHelper;
import com.talvidor.commonmodule.dialog.DropdownPopup;
import com.talvidor.commonmodule.event.UuidEvent;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.livemqtt.LiveUserVo;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.GetUserInfoResponse;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.TradeNoteCheckResponse;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.live.CountVo;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.live.FeedUserDetail;
import com.talvidor.commonmodule.ticker.ScrollState;
import com.talvidor.commonmodule.ticker.chart.common.color.ChartTipEvent;
import com.talvidor.commonmodule.ticker.chart.common.color.ChartTipHelper;
import com.talvidor.commonmodule.ticker.chart.common.widget.TickerInterceptRelativeLayout;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.views.FollowButtonV8;
import com.talvidor.commonmodule.views.indicator.TitleTabAdapter;
import com.talvidor.commonmodule.views.scollable.ScrollableLayout;
import com.talvidor.commonmodule.views.scollable.ScrollableViews;
import com.talvidor.commonmodule.webview.analytics.WebViewConfig;
import com.talvidor.commonmodule.webview.url.AccountWebUrl;
import com.talvidor.commonmodule.widget.ChildScrollableViewPager;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.common.views.tablayout.CommonNavigator;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager;
import com.talvidor.core.framework.baseui.fragment.MvpFragment;
import com.talvidor.core.framework.baseui.callback.ActivityResultListener;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.core.framework.baseui.views.CircleImageView;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.state.StateLinearLayout;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.account.LoginListener;
import com.talvidor.core.framework.service.services.account.LoginService;
import com.talvidor.core.framework.service.services.account.UserInfo;
import com.talvidor.core.framework.task.TaskExecutor;
import com.talvidor.core.ktx.app.activity.ActivityKt;
import com.talvidor.core.ktx.app.activity.ShowCloseHost;
import com.talvidor.core.ktx.collection.ListKt;
import com.talvidor.core.ktx.dimen.DisplayKt;
import com.talvidor.core.ktx.permission.ActivityResultKt;
import com.talvidor.core.ktx.permission.ContextKt;
import com.talvidor.core.ktx.resource.OrientationKt;
import com.talvidor.core.ktx.ui.dialog.AlertDialogKt;
import com.talvidor.core.ktx.ui.lifecycle.ShowCloseObserver;
import com.talvidor.core.statistics.webullreport.ReportParams;
import com.talvidor.core.utils.AccountUtils;
import com.talvidor.core.utils.ContextUtils;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.StatusBarUtils;
import com.talvidor.core.utils.StringUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.dynamicmodule.R;
import com.talvidor.dynamicmodule.community.usercenter.OfficeNoticeDialog;
import com.talvidor.dynamicmodule.community.usercenter.OfficeNoticeDialogLauncher;
import com.talvidor.dynamicmodule.community.usercenter.UserDetailsPresenter;
import com.talvidor.dynamicmodule.community.usercenter.UserHomePageHost;
import com.talvidor.dynamicmodule.community.usercenter.UserOwnerGroupsView;
import com.talvidor.dynamicmodule.community.usercenter.UserPageRefreshListener;
import com.talvidor.dynamicmodule.community.usercenter.activity.UserDetailSettingActivityLauncher;
import com.talvidor.dynamicmodule.community.usercenter.adapter.UserTabsAdapter;
import com.talvidor.dynamicmodule.community.usercenter.controller.ProfileHeaderController;
import com.talvidor.dynamicmodule.databinding.PopWindowFeedDetailViewBinding;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger;
import com.talvidor.postItem.video.player.VideoPlayerManager;
import com.talvidor.postItem.view.CommunityUserView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * description：个人主页
 */
public class CommonUserDetailsFragment extends MvpFragment implements View.OnClickListener, OnRefreshLoadmoreListener, ScrollableLayout.OnScrollListener, ScrollableViews.Scrollable, ActivityResultListener, ShowCloseHost, UserDetailsPresenter.UserDetailsView, UserHomePageHost {
    private static final String TAG = "CommonUserDetailsFragment";

    private String nickname;
    /**
     * Uuid of the profile's owner, read in parseArguments. Comparing it with the logged-in account
     * through AccountUtils.isCurrentAccount switches the own-page behaviour: edit and settings
     * icons, a hidden follow button, and a different tab list.
     */
    public String userUuid;
    /**
     * Starts as the argument value and is later overwritten in bindUserInfo with the show type
     * from the loaded data. openOfficeNotice passes its current value to
     * OfficeNoticeDialogLauncher.
     */
    private String userType;

    private CommunityUserView avatarView;
    private LinearLayout headLayout;
    private TalvidorTextView nickNameView;
    private IconFontTextView nickNameWarnIcon;
    private TextView userSignView;
    private View userSignLayout;
    private FollowButtonV8 followButton;
    private IconFontTextView moreIcon;

    private View topView, favoriteLayout, postTotalLayout, followersLayout, followingLayout;
    private IconFontTextView backIcon, editIcon;
    private WbSwipeRefreshLayout swipeRefreshLayout;
    private DropdownPopup popupDialog;
    private TalvidorTextView headerTitleView;
    private ImageView topicImage;
    private ScrollableLayout scrollableLayout;
    private TickerInterceptRelativeLayout mainBodyView;

    private TextView postTotalView, followersView, favoriteView, followingView;
    /**
     * A value of -1 marks a count that has not loaded yet. loadUserData resets both counts to -1,
     * and bindUserInfoResponse and showUserDetail fill them in. They are passed unchanged into the
     * follower and following list URLs in onClick.
     */
    private long followingTotal = -1, followerTotal = -1;
    private int themeColor;
    private AppCompatImageView vIcon;
    private CircleImageView topCircleHeader;
    private MagicIndicator magicIndicator;
    private View indicatorDivider;
    /**
     * Badge description entries from the comma-separated "key_show_desc" argument. It stays null
     * when that argument is absent.
     */
    private List<String> showDescList;
    private String avatarUrl;
    /**
     * Live-status value last passed to loadAvatar. updateUserInfo reuses it so that changing the
     * avatar keeps the same ring state.
     */
    private int avatarFlag;
    /**
     * Status last applied by onBlackStateChanged. UserBlackEvent maps a blocked user to -1 and an
     * unblocked one to 0. showReportDialog offers "unblock" for -1, hides the block item for -2
     * and offers "block" for anything else.
     */
    private int blackStatus;
    private ChildScrollableViewPager viewPager;
    private UserTabsAdapter pagerAdapter;

    //官方公告弹窗
    OfficeNoticeDialog officeNoticeDialog = null;
    /**
     * Second refresh layout whose refresh gesture is disabled, so it serves only load-more. Child
     * pages get it through getRefreshLayout to finish their own loads.
     */
    private WbSwipeRefreshLayout loadMoreLayout;

    //是否存在交易笔记
    private boolean tradeNoteChecked = false;
    /**
     * Null until showUserDetail receives data. Editing, settings, the nickname dialog and the
     * live-avatar jump all do nothing while it is null.
     */
    private FeedUserDetail userDetail;
    private ProfileHeaderController dataPresenter;

    private UserOwnerGroupsView ownerGroupsView;
    /**
     * Set from userType "30" in parseArguments and replaced by the server's flag in
     * showUserDetail. When true, the tab list collapses to the single type 0 and the tab indicator
     * is hidden.
     */
    private boolean isTalvidorWiki;

    private boolean loginPending = false;
    /**
     * Copied verbatim from the arguments "title", "image", "follow", "comments" and "views"; this
     * class does not transform them.
     */
    public String title;
    public String imageUrl;
    public String follow;
    public String commentCount;
    public String viewCount;


    /**
     * Delegates to the lazy factory, so repeated calls share one presenter instance.
     */
    @Override
    protected BasePresenter createPresenter() {
        return newUserDetailsPresenter();
    }

    @Override
    public String getPageParams() {
        // Reporting parameters pair the profile uuid as "posterId" with the viewer's social uuid
        // from CommentSettingsManager as "C_socialUuid".
        return ReportParams.from("posterId", userUuid).addKeyMap("C_socialUuid", CommentSettingsManager.Companion.getInstance().getSocialUuid2()).create();
    }

    protected UserDetailsPresenter newUserDetailsPresenter() {
        // Created once. The uuid is captured at this moment, so userUuid must already be parsed
        // when the base class asks for the presenter.
        if (presenter == null) {
            presenter = new UserDetailsPresenter(userUuid);
        }
        return (UserDetailsPresenter) presenter;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Except in the legacy mode, the status bar becomes transparent so the blurred header can
        // draw beneath it; setupTopViewHeight then pads topView by the status bar height. The
        // isAdded guard keeps requireActivity from throwing.
        if (!BaseApplication.instance.isCnLegacy() && isAdded()) {
            StatusBarUtils.setTransparentStatusBar(requireActivity().getWindow());
        }
        // Pushes the base fragment's content view 60dp down, but only when its layout params carry
        // margins.
        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).topMargin = DensityUtils.dpToPx(getContext(), 60.0F);
        }
        // bindListeners dereferences the views looked up in initView, and loadUserData starts the
        // network load; listeners are attached before any callback can arrive.
        bindListeners();
        loadUserData();
    }


    @Override
    public void onPause() {
        super.onPause();
        // Events are received only while resumed. The sticky subscriptions replay the latest
        // follow, nickname and block events on the next register in onResume.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (this.scrollableLayout != null) {
            // Clears any lock a ScrollState event applied. Once unregistered, this fragment would
            // not receive the event that releases the lock.
            this.scrollableLayout.setLocked(false);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Registering again delivers any sticky UserFollowEvent, UuidEvent or UserBlackEvent
        // posted while the fragment was paused.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Re-syncs pull-to-refresh with the scroll position: enabled and reset when the header is
        // scrolled to the top, disabled otherwise, because the position may have changed while
        // paused.
        if (this.scrollableLayout != null && swipeRefreshLayout != null) {
            if (this.scrollableLayout.getHelper().isTop()
                    && !swipeRefreshLayout.isEnabled()) {
                swipeRefreshLayout.setEnabled(true);
                swipeRefreshLayout.finishRefresh();
            } else if (swipeRefreshLayout.isEnabled()
                    && !this.scrollableLayout.getHelper().isTop()) {
                swipeRefreshLayout.setEnabled(false);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the shared video player for this context, since child pages may have used it.
        VideoPlayerManager.getInstance().release(this.getContext());
        LoginService loginService = ServiceRegistry.getInstance().getService(LoginService.class);
        if (loginService != null) {
            // Balances the addLoginListener in loadUserData.
            loginService.removeLoginListener(loginListener);
        }
    }

    @Override
    public void parseArguments() {
        userUuid = getStringArgument("key_comment_uuid_id");
        nickname = getStringArgument("key_comment_nickname");
        avatarUrl = getStringArgument("key_comment_avatarUrl");
        // Without a uuid the host activity is finished and parsing stops early, so userType,
        // showDescList and the public text fields stay null.
        if (CollectionUtils.isEmpty(userUuid)) {
            Logger.e("缺少关键参数uuid");
            if (getActivity() != null) {
                getActivity().finish();
            }
            return;
        }
        userType = getStringArgument("key_comment_utype");
        String showDesc = getStringArgument("key_show_desc");
        // Entries are split on commas with no trimming, so "A, B" yields "A" and " B".
        if (showDesc != null) {
            showDescList = new ArrayList<>();
            showDescList.addAll(Arrays.asList(showDesc.split(",")));
        }
        isTalvidorWiki = "30".equals(userType);
        title = getStringArgument("title");
        imageUrl = getStringArgument("image");
        follow = getStringArgument("follow");
        commentCount = getStringArgument("comments");
        viewCount = getStringArgument("views");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_details_layout;
    }

    @Override
    public boolean isShowClose() {
        // Only updates the back icon's glyph, to a close icon when this activity is the last in
        // the stack and an arrow otherwise. It returns false on every path, and any exception,
        // such as a host that is not a SuperBaseActivity, is printed and ignored.
        try {
            if (backIcon == null) {
                return false;
            }
            if (OrientationKt.isAppReady()) {
                boolean islast = ActivityKt.isLastInStack((SuperBaseActivity) getActivity());
                backIcon.setText(islast ? com.talvidor.core.R.string.icon_close_24 : com.talvidor.core.R.string.icon_back_arrow);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected void initView() {
        // Header controller built over the whole content view, with its own listeners bound
        // immediately.
        dataPresenter = new ProfileHeaderController(contentView);
        dataPresenter.bindListeners();
        mainBodyView = findViewById(R.id.mainBodyView);
        scrollableLayout = findViewById(R.id.scrollableLayout);
        scrollableLayout.setEnableOneDirectionTouch(true);
        userSignLayout = findViewById(R.id.ll_user_sign);
        userSignLayout.setOnClickListener(this);
        vIcon = findViewById(R.id.icVIcon);
        userSignView = findViewById(R.id.tv_user_sign);
        avatarView = findViewById(R.id.avatar_image);
        headLayout = findViewById(R.id.ll_head_layout);
        topView = findViewById(R.id.top_view);
        backIcon = findViewById(R.id.iv_header_back);
        headerTitleView = findViewById(R.id.tv_header_topic_title);
        editIcon = findViewById(R.id.iv_header_edit);
        // The edit icon appears only on the viewer's own page. On other pages the user data block
        // loses its left, right and bottom margins; a failed cast of its params is printed and
        // ignored.
        if (AccountUtils.isCurrentAccount(userUuid)) {
            editIcon.setVisibility(View.VISIBLE);
        } else {
            editIcon.setVisibility(View.GONE);
            // 非本人主页时去掉左右和底部边距
            try {
                ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) findViewById(R.id.userDataLayout).getLayoutParams();
                lp.setMargins(0, lp.topMargin, 0, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        swipeRefreshLayout = findViewById(R.id.wbSwipeRefreshLayout);
        topicImage = findViewById(R.id.ivTopicImage);
        // Starting scale 1.5 is the base that scaleTopicImage enlarges from while the header is
        // pulled, so both places must agree.
        topicImage.setScaleX(1.5f);
        topicImage.setScaleY(1.5f);
        nickNameView = findViewById(R.id.tv_nick_name);
        nickNameWarnIcon = findViewById(R.id.nick_name_warn_icon);
        followButton = findViewById(R.id.btn_follow);
        themeColor = ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.zx009);

        // 顶部标题和头像初始透明
        topCircleHeader = findViewById(R.id.iv_top_circle_header);
        // Hidden at first; onScroll fades these two in as the header scrolls away.
        headerTitleView.setAlpha(0);
        topCircleHeader.setAlpha(0);

        favoriteView = findViewById(R.id.tv_favorite);
        postTotalView = findViewById(R.id.tx_post_total);
        followersView = findViewById(R.id.tx_followers);
        followingView = findViewById(R.id.tx_following);
        // The counters and their titles use the fixed resource color zx001_dark instead of a theme
        // attribute, and the titles are dimmed to 0.8 alpha.
        int textColor = getResources().getColor(com.talvidor.resource.R.color.zx001_dark);
        postTotalView.setTextColor(textColor);
        followersView.setTextColor(textColor);
        followingView.setTextColor(textColor);
        favoriteView.setTextColor(textColor);
        ((TextView) findViewById(R.id.tv_favorite_title)).setTextColor(textColor);
        ((TextView) findViewById(R.id.tx_post_total_title)).setTextColor(textColor);
        ((TextView) findViewById(R.id.tx_followers_title)).setTextColor(textColor);
        ((TextView) findViewById(R.id.tx_following_title)).setTextColor(textColor);
        ((TextView) findViewById(R.id.tv_favorite_title)).setAlpha(0.8f);
        ((TextView) findViewById(R.id.tx_post_total_title)).setAlpha(0.8f);
        ((TextView) findViewById(R.id.tx_followers_title)).setAlpha(0.8f);
        ((TextView) findViewById(R.id.tx_following_title)).setAlpha(0.8f);

        favoriteLayout = findViewById(R.id.ll_favorite);
        postTotalLayout = findViewById(R.id.posttotal_ll);
        followersLayout = findViewById(R.id.followers_ll);
        followingLayout = findViewById(R.id.following_ll);
        moreIcon = findViewById(R.id.iv_header_more);
        // Users cannot follow themselves, so the button is hidden on the own page; loginListener
        // repeats this after a later login.
        if (AccountUtils.isCurrentAccount(userUuid)) {
            followButton.setVisibility(View.GONE);
        }
        setupTopViewHeight();
        magicIndicator = findViewById(R.id.magicIndicator);
        indicatorDivider = findViewById(R.id.div_magic_indicator);
        viewPager = findViewById(R.id.viewpager);
        // buildTabList yields at most five tab types, so a limit of 5 keeps every page alive when
        // switching tabs.
        viewPager.setOffscreenPageLimit(5);
        // The favorites counter appears only on the own page and only when the point entry is
        // enabled in CommentSettingsManager.
        if (!AccountUtils.isCurrentAccount(userUuid) || !(CommentSettingsManager.Companion.getInstance().isPointPersonEnter())) {
            favoriteLayout.setVisibility(View.GONE);
        }
        loadMoreLayout = findViewById(R.id.loadMoreLayout);
        loadMoreLayout.setEnableRefresh(false);
        loadMoreLayout.setEnableLoadmore(true);
        // The cast selects the load-more callback interface that this fragment already implements
        // through OnRefreshLoadmoreListener.
        loadMoreLayout.setOnLoadmoreListener((com.scwang.smartrefresh.layout.listener.OnLoadmoreListener) this);

        ownerGroupsView = findViewById(R.id.userGroupLayout);

        initViewPager();

        StateLinearLayout tabContainer = findViewById(R.id.tabContainer);
        // The groups block loads only when group entry is enabled; otherwise the block and its
        // divider are removed from layout.
        if (CommentSettingsManager.Companion.getInstance().isGroupPersonEnter()) {
            ownerGroupsView.loadUserGroups(userUuid, nickname, tabContainer);
        } else {
            findViewById(R.id.userGroupLayoutFather).setVisibility(View.GONE);
            findViewById(R.id.magicIndicatorDivider).setVisibility(View.GONE);
        }
        if (isAdded()) {
            ChartTipHelper.getInstance().showTip(0, requireContext());
        }
    }

    /**
     * Wires the ViewPager to the MagicIndicator title bar and keeps the two refresh layouts in
     * step with the selected page.
     */
    private void initViewPager() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Load-more follows the newly selected page's hasMoreData, or stays off when that
                // page does not implement UserPageRefreshListener.
                boolean loadMoreEnabled = false;
                UserPageRefreshListener refreshListener = getCurrentPageListener();
                if (refreshListener != null) {
                    loadMoreEnabled = refreshListener.hasMoreData();
                }
                loadMoreLayout.setEnableLoadmore(loadMoreEnabled);

                swipeRefreshLayout.finishRefresh();
                // Any running refresh is ended. Pull-to-refresh is re-enabled only when the outer
                // layout is at the top with zero scroll.
                swipeRefreshLayout.setEnabled(scrollableLayout.getHelper().isTop() && scrollableLayout.getScrollY() == 0);
            }
        });
        CommonNavigator mSSCTabNavigator = new CommonNavigator(getContext());
        mSSCTabNavigator.setAdapter(new TitleTabAdapter(viewPager)
                .setNormalColorId(com.talvidor.resource.R.attr.zx001)
                .setSelectedColorId(com.talvidor.resource.R.attr.zx001)
                .setSelectedTextSize(DisplayKt.dpToPx(18)));

        LinearLayout titleContainer = mSSCTabNavigator.getTitleContainer();
        if (titleContainer != null) {
            // Turning off clipping lets a title drawn beyond its cell, such as the selected one at
            // 18dp, show in full.
            titleContainer.setClipChildren(false);
            titleContainer.setClipToPadding(false);
        }
        magicIndicator.setNavigator(mSSCTabNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    /**
     * Called with the trade-note result. It builds the tab list from the loaded tab sets and swaps
     * the adapter's tabs, re-attaching the adapter and notifying the indicator only when the list
     * differs. The flag is stored even when userDetail is not loaded yet, so a later initAdapter
     * uses it.
     */
    private void updateTabs(boolean tradeNoteExists) {

        Bundle bundle = getArguments();
        if (userDetail != null && isAdded()) {
            List<Integer> tabs = buildTabList(false, isTalvidorWiki, userDetail.getTabSets(), tradeNoteExists);
            // Creates the adapter here when the check result arrives before showUserDetail has run
            // initAdapter.
            if (pagerAdapter == null) {

                pagerAdapter = new UserTabsAdapter(requireContext(), bundle,getChildFragmentManager());
                Logger.d(TAG, "updateTradeNoteTab mViewPager setAdapter");
                viewPager.setAdapter(pagerAdapter);
            }
            List<Integer> oldTabTypes = pagerAdapter.getTabTypes();
            Logger.d(TAG, "updateTradeNoteTab before userShowTabs:" + Arrays.toString(oldTabTypes.toArray()));
            pagerAdapter.setTabTypes(tabs);
            Logger.d(TAG, "updateTradeNoteTab after userShowTabs:" + Arrays.toString(tabs.toArray()));
            // List equality is by value and order, so [0,1,3] to [0,1,2,3] triggers a rebuild,
            // while an identical list leaves the current pages and position alone.
            if (!oldTabTypes.equals(tabs)) {
                viewPager.setAdapter(pagerAdapter);
                if (magicIndicator != null && magicIndicator.getNavigator() != null) {
                    magicIndicator.getNavigator().notifyDataSetChanged();
                }
                pagerAdapter.notifyDataSetChanged();
            }
        }
        tradeNoteChecked = tradeNoteExists;
    }

    /**
     * Creates and attaches the adapter only the first time. Later showUserDetail calls leave
     * existing tabs untouched; later tab changes come through updateTabs.
     */
    private void initAdapter(boolean leader, boolean isTalvidorWiki, List<String> tabSets) {
        Bundle bundle = getArguments();
        List<Integer> tabs = buildTabList(leader, isTalvidorWiki, tabSets, tradeNoteChecked);
        if (pagerAdapter == null && isAdded()) {
            pagerAdapter = new UserTabsAdapter(requireContext(), bundle
                    , getChildFragmentManager());
            pagerAdapter.setTabTypes(tabs);
            Logger.d(TAG, "updateAdapterByData mViewPager setAdapter");
            viewPager.setAdapter(pagerAdapter);
            if (magicIndicator != null && magicIndicator.getNavigator() != null) {
                magicIndicator.getNavigator().notifyDataSetChanged();
            }
            pagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns the ordered tab type codes for the pager. Each optional tab needs its
     * CommentSettingsManager entry flag, and type 2 also needs tradeNoteExists. Example: another
     * user whose tabSets contain "preTab", with every flag on and a trade note present, gets
     * [0,1,2,4].
     */
    private List<Integer> buildTabList(boolean leader, boolean isTalvidorWiki, List<String> tabSets, boolean tradeNoteExists) {
        List<Integer> initUserTabs;
        // Wiki accounts get a single fixed tab, whatever the flags or tabSets say.
        if (isTalvidorWiki) {
            initUserTabs = Arrays.asList(0);
        } else if (AccountUtils.isCurrentAccount(userUuid)) {
            initUserTabs = new ArrayList<>();
            initUserTabs.add(0);
            if (CommentSettingsManager.Companion.getInstance().isWefolioPersonEnter()) {
                initUserTabs.add(1);
            }
            if (tradeNoteExists && CommentSettingsManager.Companion.getInstance().isSimulationTabEnter()) {
                initUserTabs.add(2);
            }
            if (CommentSettingsManager.Companion.getInstance().isForecastTabEnter()) {
                initUserTabs.add(3);
            }
            if (CommentSettingsManager.Companion.getInstance().isTimelineTabEnter()) {
                initUserTabs.add(4);
            }
        } else if (leader) {
            initUserTabs = new ArrayList<>();
            initUserTabs.add(0);
            if (tradeNoteExists && CommentSettingsManager.Companion.getInstance().isSimulationTabEnter()) {
                initUserTabs.add(2);
            }
            if (CommentSettingsManager.Companion.getInstance().isForecastTabEnter()) {
                initUserTabs.add(3);
            }
        } else {
            initUserTabs = new ArrayList<>();
            initUserTabs.add(0);
            // For other users, names in tabSets remove tabs: "wefolioTab" hides 1, "preTab" hides
            // 3, "markerTab" hides 4. Type 2 depends only on the trade note and its flag.
            if (!tabSets.contains("wefolioTab") && CommentSettingsManager.Companion.getInstance().isWefolioPersonEnter()) {
                initUserTabs.add(1);
            }
            if (tradeNoteExists && CommentSettingsManager.Companion.getInstance().isSimulationTabEnter()) {
                initUserTabs.add(2);
            }
            if (!tabSets.contains("preTab") && CommentSettingsManager.Companion.getInstance().isForecastTabEnter()) {
                initUserTabs.add(3);
            }
            if (!tabSets.contains("markerTab") && CommentSettingsManager.Companion.getInstance().isTimelineTabEnter()) {
                initUserTabs.add(4);
            }
        }
        return initUserTabs;
    }


    /**
     * Requires the host to be a SuperBaseActivity, and that initView has already looked up every
     * view used here.
     */
    public void bindListeners() {
        ((SuperBaseActivity) requireActivity()).addActivityResultListener((ActivityResultListener) this);
        backIcon.setOnClickListener(this);
        editIcon.setOnClickListener(this);
        // The main refresh layout reports refresh to onRefresh and header drag offsets to
        // refreshListener, which scales the blurred background.
        swipeRefreshLayout.setOnRefreshLoadmoreListener(this);
        swipeRefreshLayout.setOnMultiPurposeListener(refreshListener);
        // Registers this fragment as the scroll source, so ScrollableLayout asks getScrollableView
        // for the current page's list.
        scrollableLayout.getHelper().setCurrentScrollableContainer(this);
        scrollableLayout.setOnScrollListener(this);
        moreIcon.setOnClickListener(this);
        followButton.setOnClickListener(this);
        favoriteLayout.setOnClickListener(this);
        postTotalLayout.setOnClickListener(this);
        followersLayout.setOnClickListener(this);
        followingLayout.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        nickNameWarnIcon.setOnClickListener(this);
        nickNameView.setOnClickListener(this);
    }

    /**
     * Dispatches every header click. The back icon is matched by reference, the rest by view id.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (v == backIcon) {
            requireActivity().finish();
        } else if (id == R.id.iv_header_edit) {
            // A launcher is registered on each click. The editor opens only once userDetail has
            // loaded, and its result goes to onAccountResult.
            ActivityResultLauncher activityResultLauncher = ActivityResultKt.activityResultRegistry(requireActivity(),
                    new ActivityResultContracts.StartActivityForResult(), this::onAccountResult);
            if (activityResultLauncher != null && userDetail != null) {
                Intent intent = JumpRouter.buildIntent("account_detail_info", requireContext(), -1);
                activityResultLauncher.launch(intent);
            }
        } else if (id == moreIcon.getId()) {
            showMorePopup(v);
        } else if (id == R.id.btn_follow) {
            ((UserDetailsPresenter) presenter).onFollowButtonClick();
        } else if (id == R.id.posttotal_ll) {
            // 帖子数不跳转
        } else if (id == R.id.followers_ll) {
            // Type 1 opens followers and type 0 opens following. Each carries its cached total,
            // which is -1 before the detail loads.
            JumpRouter.jump(v, requireContext(), ActionCollection.userFollowUrl(1, this.userUuid, this.followerTotal), "");
        } else if (id == R.id.following_ll) {
            JumpRouter.jump(v, requireContext(), ActionCollection.userFollowUrl(0, this.userUuid, this.followingTotal), "");
        } else if (v.getId() == R.id.avatar_image) {
            // Does nothing until an avatar URL is known. If the loaded user has a uuid and a live
            // status of 0 or more, their profile URL opens; otherwise the avatar preview opens.
            boolean hasLive = false;
            if (this.avatarUrl != null) {
                if (userDetail != null) {
                    LiveUserVo userVo = userDetail.getUserVo();
                    // This local shadows the userUuid field and holds the uuid from the loaded
                    // LiveUserVo.
                    String userUuid = userVo.getUserUuid();
                    if (!TextUtils.isEmpty(userUuid) && userVo.getLiveStatus() >= 0) {
                        hasLive = true;
                        JumpRouter.jump(v, ContextUtils.getActivity(requireContext()), ActionCollection.userProfileUrl(userUuid, "", userVo.getAvatarUrl()));
                    }
                }
                if (!hasLive) {
                    JumpRouter.jump(requireContext(), ActionCollection.avatarPreviewUrl(avatarUrl));
                }
            }
        } else if (id == R.id.ll_favorite) {
            // The favorites page opens only for logged-in viewers, in a web view with silent
            // style, hidden navigation bar and theme support.
            if (AccountUtils.isLoggedIn()) {
                String url = CommentSettingsManager.Companion.getInstance().appendEntryFlags(AccountWebUrl.COIN_TASK_H5.toWbAppUrl());
                if (!TextUtils.isEmpty(url)) {
                    WebViewConfig config = new WebViewConfig();
                    config.isSilentStyle = true;
                    config.isHideNav = true;
                    config.supportTheme = true;
                    JumpRouter.jump(v, requireContext(), ActionCollection.webViewUrlWithConfig(url, config));
                }
            }
        } else if (v == userSignLayout) {
            openOfficeNotice();
        } else if (id == R.id.tv_nick_name || id == R.id.nick_name_warn_icon) {
            if (userDetail != null && userDetail.getUserVo().getNickStatus() > 0) {
                // Shown only when the loaded nickname status is above 0. Status 2 picks message
                // SQ_UN_NN_001, and any other positive status picks SQ_UN_NN_002. The confirm
                // action opens account details.
                int res = (userDetail.getUserVo().getNickStatus() == 2) ? R.string.SQ_UN_NN_001 : R.string.SQ_UN_NN_002;
                AlertDialogKt.showAlertDialogWithCallbacks(requireContext(), getString(R.string.SQ_UN_NN_005), getString(res),
                        getString(R.string.SQ_UN_NN_008), getString(R.string.SQ_UN_NN_009), true, true,
                        () -> emptyCallback(),
                        (DialogInterface di) -> emptyDialogCallback(di),
                        (DialogInterface di) -> openAccountDetail(di));
            }
        }

    }

    /**
     * Kotlin callback returning Unit; null is returned in place of the Unit instance.
     */
    private static Unit emptyCallback() {
        return null;
    }

    private static Unit emptyDialogCallback(DialogInterface di) {
        return null;
    }

    /**
     * Opens account details with request code 9 when still attached to a context.
     */
    private Unit openAccountDetail(DialogInterface dialog) {
        if (getContext() != null) {
            JumpRouter.jumpForResult(getContext(), "account_detail_info", 9);
        }
        return null;
    }

    /**
     * Only RESULT_OK is handled. The fresh session's nickname and avatar are redrawn at once
     * instead of waiting for a reload.
     */
    private Unit onAccountResult(ActivityResult activityResult) {
        if (activityResult.getResultCode() == Activity.RESULT_OK) {
            LoginService service = ServiceRegistry.getInstance().getService(LoginService.class);
            if (service != null) {
                UserInfo session = service.getSession();
                if (session != null) {
                    setNickName(session.getNickname());
                    updateUserInfo(session);
                }
            }
        }
        return null;
    }

    /**
     * Acts only on login, and only on the viewer's own page. It reloads the detail if it is
     * missing or the nickname is flagged, hides the follow button, switches the more icon to
     * settings, and closes the report popup that was built for the logged-out state.
     */
    private LoginListener loginListener = new LoginListener() {
        @Override
        public void onLogin() {
            if (AccountUtils.isCurrentAccount(userUuid)) {
                if (userDetail == null || userDetail.getUserVo().getNickStatus() != 0) {
                    ((UserDetailsPresenter) presenter).refreshDetail();
                }
                followButton.setVisibility(View.GONE);
                updateSettingIcon();
                try {
                    if (popupDialog != null && popupDialog.isShowing()) {
                        popupDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onLogout() {

        }

        @Override
        public void onRegister() {

        }
    };

    /**
     * Fades the top title and circle avatar as the header scrolls. Opacity stays 0 until
     * scrollBase passes 20% of scroll and reaches 1 at 40%. Example: scroll 1000 and scrollBase
     * 300 give 300/200 = 1.5, so alpha is 0.5.
     */
    @Override
    public void onScroll(int scrollBase, int scroll) {
        float pro = ((scrollBase * 1.0f) / (scroll * 0.2f));
        float alpha = pro - 1.0f;
        if (alpha > 1.0f) {
            alpha = 1.0f;
        }
        if (alpha < 0) {
            alpha = 0.0f;
        }

        headerTitleView.setAlpha(alpha);
        topCircleHeader.setAlpha(alpha);

        // Pull-to-refresh is allowed only at offset 0 with the inner list at its top, and any
        // refresh left running is finished when it turns back on.
        if (scrollBase == 0 && scrollableLayout.getHelper().isTop() && !swipeRefreshLayout.isEnableRefresh()) {
            swipeRefreshLayout.setEnableRefresh(true);
            swipeRefreshLayout.finishRefresh();
        } else if (swipeRefreshLayout.isEnableRefresh() && (scrollBase != 0 || !scrollableLayout.getHelper().isTop())) {
            swipeRefreshLayout.setEnableRefresh(false);
        }
    }

    /**
     * Draws the argument values at once as a placeholder header, then asks the presenter for the
     * full data and starts the login listener that onDestroy removes.
     */
    protected void loadUserData() {
        GetUserInfoResponse extraInfo = new GetUserInfoResponse();
        extraInfo.avatarUrl = avatarUrl;
        extraInfo.nickName = nickname;
        extraInfo.userUuid = userUuid;
        extraInfo.utype = userType;
        extraInfo.showDesc = showDescList;
        extraInfo.showType = userType;
        bindUserInfoResponse(extraInfo);

        // Reset after the placeholder bind, so the follow-list links carry -1 until real counts
        // arrive.
        followingTotal = -1;
        followerTotal = -1;
        showLoading();

        ((UserDetailsPresenter) presenter).loadAll();

        LoginService loginService = ServiceRegistry.getInstance().getService(LoginService.class);
        if (loginService != null) {
            loginService.addLoginListener(loginListener);
        }
        updateSettingIcon();
        // Hooks this fragment's isShowClose into its lifecycle through ShowCloseObserver.
        ShowCloseObserver.attach(this, this);
    }

    /**
     * The more icon shows a settings glyph on the own page and a dots glyph elsewhere, matching
     * what showMorePopup opens.
     */
    private void updateSettingIcon() {
        if (AccountUtils.isCurrentAccount(userUuid)) {
            moreIcon.setText(com.talvidor.core.R.string.icon_setting_menu);
        } else {
            moreIcon.setText(com.talvidor.core.R.string.icon_diandian_20);
        }
    }

    /**
     * Only the first tab reloads through the presenter. For other tabs the loading state is simply
     * cleared after 3000 ms.
     */
    @Override
    protected void onReload() {
        super.showLoading();
        if (viewPager.getCurrentItem() == 0) {
            ((UserDetailsPresenter) presenter).refresh();
        } else {
            TaskExecutor.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideLoading();
                }
            }, 3000L);
        }
    }

    /**
     * Sticky, so the latest follow change for this uuid also applies on resume. The current block
     * status is kept, and only the follow flag changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void refreshFollowState(UserFollowEvent event) {
        if (TextUtils.equals(userUuid, event.getUuid())) {
            this.onBlackStateChanged(blackStatus, event.isFollow());
        }
    }

    /**
     * Load-more is forwarded to the current page; it is ignored when that page does not implement
     * UserPageRefreshListener.
     */
    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        UserPageRefreshListener refreshListener = getCurrentPageListener();
        if (refreshListener != null) {
            refreshListener.onLoadMore(refreshLayout);
        }
    }

    private void finishRefresh() {
        swipeRefreshLayout.finishRefresh();
    }

    /**
     * Refreshes the header through the presenter and the current page. The spinner is closed after
     * 2000 ms whether or not either reload has finished.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        TaskExecutor.postDelayed(() -> finishRefresh(), 2000L);
        ((UserDetailsPresenter) presenter).refresh();

        UserPageRefreshListener refreshListener = getCurrentPageListener();
        if (refreshListener != null) {
            refreshListener.onRefresh(refreshLayout);
        }
    }

    /**
     * Looks up the fragment for the current position in UserTabsAdapter. Returns null when no such
     * adapter is attached yet or the page lacks the listener interface.
     */
    private UserPageRefreshListener getCurrentPageListener() {
        int currentItem = viewPager.getCurrentItem();
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter instanceof UserTabsAdapter) {
            Fragment fragment = ((UserTabsAdapter) adapter).getItem(currentItem);
            if (fragment instanceof UserPageRefreshListener) {
                UserPageRefreshListener refreshListener = (UserPageRefreshListener) fragment;
                return refreshListener;
            }
        }
        return null;
    }

    /**
     * The header background is the avatar blurred with radius 50 and sampling 15. A blurred themed
     * person square serves as the thumbnail while it loads. Nothing loads once the fragment is
     * detached.
     */
    private void loadTopicImage(String imageUrl) {
        if (isAdded()) {
            RequestBuilder<Drawable> placeholderRequest = Glide.with(this)
                    .load(ThemeUtils.resolveThemeDrawable(requireContext(), com.talvidor.resource.R.attr.ic_person_square))
                    .transform(new jp.wasabeef.glide.transformations.BlurTransformation(50, 15));
            Glide.with(this).load(imageUrl)
                    .transform(new jp.wasabeef.glide.transformations.BlurTransformation(50, 15))
                    .thumbnail(placeholderRequest)
                    .into(topicImage);
        }
    }

    /**
     * Ignores null. The nickname also fills the title slot, and the live status is fixed at -2 for
     * this path.
     */
    public void bindUserInfoResponse(GetUserInfoResponse result) {
        if (result == null) return;
        followingTotal = result.followingTotal;
        followerTotal = result.followerTotal;
        bindUserInfo(result.postTotal, result.followingTotal, result.followerTotal,
                result.nickName, null,
                result.nickName, result.avatarUrl,
                result.meFollow > 0, result.meBlack,
                result.showType,
                result.showDesc, -2);
    }


    /**
     * Only reacts when both the page and the event belong to the logged-in account. Clearing the
     * nickname status and redrawing hides the warning icon.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void nickStateChanged(UuidEvent uuidEvent) {
        if (AccountUtils.isCurrentAccount(userUuid) && AccountUtils.isCurrentAccount(uuidEvent.getUuid())) {
            if (userDetail != null && userDetail.getUserVo().getNickStatus() != 0) {
                userDetail.getUserVo().setNickStatus(0);
                showUserDetail(userDetail);
            }
        }
    }

    /**
     * The field is assigned before the null check, so a null result clears the stored detail and
     * ends loading without touching the views.
     */
    @Override
    public void showUserDetail(FeedUserDetail obj) {
        this.userDetail = obj;

        hideLoading();
        if (obj == null) return;
        FeedUserDetail userDetail = obj;
        LiveUserVo userVo = userDetail.getUserVo();
        CountVo countVo = userDetail.getCountVo();

        // Cached for the follower and following links in onClick.
        this.followingTotal = countVo.getFollowingTotal();
        this.followerTotal = countVo.getFollowerTotal();
        bindUserInfo(countVo.getPostTotal(), countVo.getFollowingTotal(), countVo.getFollowerTotal(),
                userVo.getNickName(), null,
                userVo.getNickName(), userVo.getAvatarUrl(),
                userDetail.getMeFollow() > 0, userDetail.getMeBlack(),
                String.valueOf(userVo.getShowType()),
                userVo.getShowDesc(), obj.getUserVo().getLiveStatus());

        setFavoriteCount("" + NumberUtils.formatCount(countVo.getPointNum()));

        LoginService service = ServiceRegistry.getInstance().getService(LoginService.class);
        // The warning icon needs the nickname flagged and the loaded user to be the session user;
        // viewing another flagged user shows nothing.
        boolean myAccount = service != null && service.getSession() != null && TextUtils.equals(service.getSession().getUuid(), userVo.getUserUuid());
        nickNameWarnIcon.setVisibility(userVo.getNickStatus() > 0 && myAccount ? View.VISIBLE : View.GONE);

        // The server's wiki flag overrides the one derived from arguments before the tab list is
        // built.
        if (userVo != null && isTalvidorWiki != userVo.isTalvidorWiki()) {
            isTalvidorWiki = userVo.isTalvidorWiki();
        }

        if (isTalvidorWiki) {
            magicIndicator.setVisibility(View.GONE);
            indicatorDivider.setVisibility(View.GONE);
        } else {
            magicIndicator.setVisibility(View.VISIBLE);
            indicatorDivider.setVisibility(View.VISIBLE);
        }

        // Builds the tab list only on the first load; the leader flag is passed as false.
        initAdapter(false, isTalvidorWiki, userDetail.getTabSets());

        //认证信息显示
        if (userVo != null && !CollectionUtils.isEmpty(userVo.getShowDesc())) {

            userSignLayout.setVisibility(View.VISIBLE);
            StringBuilder sb = new StringBuilder();
            List<String> showDescs = userVo.getShowDesc();
            for (int j = 0; j < showDescs.size(); ++j) {
                sb.append(showDescs.get(j));
                if (j != showDescs.size() - 1) {
                    sb.append(" ");
                }
            }

            userSignView.setText(sb.toString());
            // Repeats the badge logic of bindUserInfo, using the loaded show type. Only types "10"
            // and "15" get an icon; other types hide the badge row even when descriptions exist.
            if ("10".equals(String.valueOf(userVo.getShowType()))) {
                vIcon.setImageResource(com.talvidor.resource.R.drawable.talvidor_office);
            } else if ("15".equals(String.valueOf(userVo.getShowType()))) {
                vIcon.setImageResource(com.talvidor.resource.R.drawable.institutional);
            } else {
                userSignLayout.setVisibility(View.GONE);
            }
        } else {
            userSignLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Shared header binder for both the placeholder and the loaded data. It sets the nickname,
     * avatar, block and follow state, and the three counts. The titleColor and nickname parameters
     * are not read here.
     */
    private void bindUserInfo(int postTotal, int followingTotal, int followerTotal, String title,
                              String titleColor, String nickname, String avatarUrl, boolean follow,
                              int meBlack, String utpye, List<String> showDescs, int liveStatus) {
        setNickName(title);
        loadAvatar(avatarUrl, liveStatus);
        this.userType = utpye;
        onBlackStateChanged(meBlack, follow);
        postTotalView.setText(String.valueOf(NumberUtils.formatCount(postTotal)));
        onFollowerCountChanged(followerTotal);
        followingView.setText(String.valueOf(NumberUtils.formatCount(followingTotal)));

        if (!CollectionUtils.isEmpty(showDescs)) {

            userSignLayout.setVisibility(View.VISIBLE);
            // Descriptions are joined by single spaces, so ["A","B"] becomes "A B".
            StringBuilder sb = new StringBuilder();
            for (int j = 0; j < showDescs.size(); ++j) {
                sb.append(showDescs.get(j));
                if (j != showDescs.size() - 1) {
                    sb.append(" ");
                }
            }

            userSignView.setText(sb.toString());
            // utpye, a string such as "10", also replaces the userType field above.
            if ("10".equals(utpye)) {
                vIcon.setImageResource(com.talvidor.resource.R.drawable.talvidor_office);
            } else if ("15".equals(utpye)) {
                vIcon.setImageResource(com.talvidor.resource.R.drawable.institutional);
            } else {
                userSignLayout.setVisibility(View.GONE);
            }
        } else {
            userSignLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Ends the base loading state by showing content.
     */
    @Override
    public void hideLoading() {
        super.showContent();
    }

    /**
     * Ends the pull-to-refresh as failed; the message is not shown.
     */
    public void showLoadFailed(String message) {
        swipeRefreshLayout.finishRefresh(false);
    }

    @Override
    public void showLoading() {
        super.showLoading();
    }

    @Override
    public void showEmpty() {
    }

    @Override
    public void showError() {

    }

    @Override
    protected int getSkeletonResId() {
        return R.drawable.bg_user_home_skeleton;
    }

    /**
     * Once the first layout pass has given topView params, its height is set to the status bar
     * height so header content clears the transparent status bar.
     */
    private void setupTopViewHeight() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            topView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // The listener removes itself first, so the height is applied a single
                            // time.
                            topView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) topView.getLayoutParams();
                            layoutParams.height = DisplayKt.statusBarHeight();
                            topView.setLayoutParams(layoutParams);
                        }
                    });
        }
    }

    /**
     * Lets ScrollableLayout hand scrolling to the current page's view, or to nothing when the page
     * is not ScrollableViews.Scrollable.
     */
    @Override
    public View getScrollableView() {
        int currentItem = viewPager.getCurrentItem();
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter instanceof UserTabsAdapter) {
            Fragment fragment = ((UserTabsAdapter) adapter).getItem(currentItem);
            if (fragment instanceof ScrollableViews.Scrollable) {
                return ((ScrollableViews.Scrollable) fragment).getScrollableView();
            }
        }
        return null;
    }

    /**
     * On the own page the tab settings screen opens, only once userDetail has loaded; elsewhere
     * the report and block popup appears.
     */
    private void showMorePopup(View view) {
        //我的主页
        if (AccountUtils.isCurrentAccount(userUuid)) {
            ActivityResultLauncher activityResultLauncher = ActivityResultKt.activityResultRegistry(requireActivity(),
                    new ActivityResultContracts.StartActivityForResult(), this::onTabsResult);
            if (activityResultLauncher != null && userDetail != null) {
                Intent intent = UserDetailSettingActivityLauncher.getIntentFrom(requireContext(), userUuid, ListKt.toArrayList(userDetail.getTabSets()));
                activityResultLauncher.launch(intent);
            }

        } else {
            showReportDialog();
        }
    }

    /**
     * Stores the edited tab names from the "user_community_tabs" extra on userDetail. They are
     * sent back the next time the settings screen opens and are read by buildTabList for other
     * users.
     */
    private Unit onTabsResult(ActivityResult activityResult) {
        if (activityResult.getData() != null && userDetail != null) {
            ArrayList<String> tabSets = activityResult.getData().getStringArrayListExtra("user_community_tabs");
            if (tabSets != null) {
                userDetail.setTabSets(tabSets);
            }
        }
        return null;
    }

    private void showReportDialog() {

        PopWindowFeedDetailViewBinding popBinding = PopWindowFeedDetailViewBinding.inflate(getLayoutInflater(), null, false);
        // A new popup is built on each open and anchored to the more icon. Its reference is kept
        // so that loginListener can dismiss it.
        this.popupDialog = new DropdownPopup(requireContext(), moreIcon, popBinding.getRoot());

        popBinding.tvShare.setVisibility(View.GONE);
        popBinding.tvReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-out taps leave the popup open, since the report types need an account.
                if (AccountUtils.isLoggedIn()) {
                    showReportTypes();
                    popupDialog.dismiss();
                }
            }
        });

        popBinding.tvDefriend.setVisibility(View.VISIBLE);
        popBinding.tvDefriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AccountUtils.isLoggedIn()) {
                    // For -1 the user is unblocked directly. For -2 nothing happens. Other values
                    // ask for confirmation first. The popup closes in every case.
                    if (blackStatus == -1) {
                        ((UserDetailsPresenter) presenter).unblackUser();
                    } else if (blackStatus != -2) {
                        showBlacklistDialog();
                    }
                }
                popupDialog.dismiss();
            }
        });

        if (blackStatus == -1) {
            popBinding.tvDefriend.setText(R.string.GGXQ_Comments_21010_1139);
        } else if (blackStatus == -2) {
            popBinding.tvDefriend.setVisibility(View.GONE);
        } else {
            popBinding.tvDefriend.setText(R.string.GGXQ_Comments_21010_1026);
        }
        // The block item's label and visibility are set from blackStatus at build time, so a
        // status change takes effect on the next open.
        popupDialog.registerWithModel();
    }

    private void showReportTypes() {
        if (getContext() == null || !isAdded()) {
            return;
        }
        // The report targets a "user" with this profile's uuid and nickname. The chosen type
        // arrives in onReportResult.
        ReportData data = new ReportData("user", userUuid, nickname);
        ReportDialogHelper.showReportDialog(getContext(), data, this::onReportResult);
    }

    /**
     * Shows a global loading dialog before sending the report; onFollowActionDone hides it.
     */
    private Unit onReportResult(Integer type) {
        if (isAdded()) {
            LoadingDialogManager.showLoading(getContext(), "");
            ((UserDetailsPresenter) presenter).reportUser(userUuid, type.intValue());
        }
        return null;
    }

    /**
     * On confirm, a loading dialog is shown and the block request is sent as a "black"
     * related-follow action. A failure to show the dialog is printed and ignored, and the request
     * is still sent.
     */
    private void showBlacklistDialog() {
        DialogHelper.showDialogWithResult(requireContext(),
                null,
                getString(R.string.Android_comment_blacklist_dialog_content),
                getString(R.string.Operate_Button_Prs_1007),
                getString(R.string.Operate_Button_Prs_1003),
                new DialogHelper.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        try {
                            LoadingDialogManager.showLoading(requireContext(), "");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        ((UserDetailsPresenter) presenter).loadRelatedFollow(userUuid, "black");
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * Closes the loading dialog shown by the report and block flows.
     */
    @Override
    public void onFollowActionDone() {
        LoadingDialogManager.hideLoading();
    }


    public void setFavoriteCount(String count) {
        favoriteView.setText(count);
    }

    /**
     * Built from the current userType each time. It is kept in officeNoticeDialog so that
     * onConfigurationChanged can dismiss it.
     */
    private void openOfficeNotice() {
        if (isAdded() && getContext() != null) {
            officeNoticeDialog = OfficeNoticeDialogLauncher.newInstance(userType);
            FragmentActivity activity = ContextKt.findFragmentActivity(getContext());
            if (activity != null && officeNoticeDialog != null) {
                officeNoticeDialog.show(activity.getSupportFragmentManager());
            }
        }
    }

    /**
     * An open notice dialog is dismissed on any configuration change, such as rotation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (officeNoticeDialog != null) {
            officeNoticeDialog.dismiss();
        }
    }

    /**
     * Only header pull and release offsets are used, to enlarge the blurred background; the other
     * callbacks are intentionally empty.
     */
    private com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener refreshListener = new com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener() {
        @Override
        public void onHeaderPulling(RefreshHeader srl, float percent, int offset, int footerHeight, int extendHeight) {
            scaleTopicImage(offset);
        }

        @Override
        public void onHeaderReleasing(RefreshHeader srl, float percent, int offset, int footerHeight, int extendHeight) {
            scaleTopicImage(offset);
        }

        @Override
        public void onFooterPulling(com.scwang.smartrefresh.layout.api.RefreshFooter footer, float percent, int offset, int footerHeight, int extendHeight) {
        }

        @Override
        public void onFooterReleased(com.scwang.smartrefresh.layout.api.RefreshFooter footer, int footerHeight, int extendHeight) {
        }

        @Override
        public void onFooterFinish(com.scwang.smartrefresh.layout.api.RefreshFooter footer, boolean success) {
        }

        @Override
        public void onHeaderReleased(RefreshHeader header, int headerHeight, int extendHeight) {
        }

        @Override
        public void onHeaderFinish(RefreshHeader header, boolean success) {
        }

        @Override
        public void onStateChanged(RefreshLayout refreshLayout, com.scwang.smartrefresh.layout.constant.RefreshState oldState, com.scwang.smartrefresh.layout.constant.RefreshState newState) {
        }

        @Override
        public void onFooterReleasing(com.scwang.smartrefresh.layout.api.RefreshFooter footer, float percent, int offset, int footerHeight, int extendHeight) {
        }

        @Override
        public void onFooterStartAnimator(com.scwang.smartrefresh.layout.api.RefreshFooter footer, int footerHeight, int extendHeight) {
        }

        @Override
        public void onHeaderStartAnimator(RefreshHeader header, int headerHeight, int extendHeight) {
        }

        @Override
        public void onLoadmore(RefreshLayout refreshLayout) {
        }

        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
        }
    };

    @Override
    public void onResult(int requestCode, int resultCode, Intent data) {

    }


    /**
     * Also makes the follow button clickable again. The status is stored for the report menu.
     */
    @Override
    public void onBlackStateChanged(int status, boolean follow) {
        followButton.setClickable(true);
        followButton.updateStatus(status, follow);
        updateBlackStatus(status);
    }

    /**
     * Keeps blackStatus and the follow button's block state identical.
     */
    public void updateBlackStatus(int meBlack) {
        blackStatus = meBlack;
        followButton.setBlackStatus(meBlack);
    }

    /**
     * Partial refresh after an action: it updates only follow and block state and, when counts are
     * present, the follower count.
     */
    @Override
    public void showUserDetailUpdate(FeedUserDetail obj) {
        if (obj == null) return;
        onBlackStateChanged(obj.getMeBlack(), obj.getMeFollow() > 0);

        CountVo countVo = obj.getCountVo();
        if (countVo != null) {
            onFollowerCountChanged(countVo.getFollowerTotal());
        }
    }

    @Override
    public void onFollowerCountChanged(int followerCount) {
        followersView.setText(NumberUtils.formatCount(followerCount));
    }

    /**
     * A null response leaves the tabs unchanged.
     */
    @Override
    public void showTradeNoteCheck(TradeNoteCheckResponse tradeNoteCheckResponse) {
        if (tradeNoteCheckResponse != null) {
            updateTabs(tradeNoteCheckResponse.getExist());
        }
    }

    /**
     * Negative offsets are ignored. The scale grows from the 1.5 base by three times the offset
     * over the image height. Example: height 300 and offset 50 give 1.5 + 150/300 = 2.0.
     */
    private void scaleTopicImage(int offset) {
        if (offset < 0) return;
        try {
            float pro = (offset * 3.0f) / topicImage.getHeight();
            float scale = 1.5f + pro;
            topicImage.setScaleX(scale);
            topicImage.setScaleY(scale);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getPageName() {
        return "MenuPosts";
    }

    @Override
    public void showMessage(String message) {
    }

    @Override
    public void onFollowSuccess() {
    }

    /**
     * True only for the fragment that is the current pager page.
     */
    @Override
    public boolean isFragmentAttached(Fragment fragment) {
        return getCurrentFragment() == fragment;
    }

    private Fragment getCurrentFragment() {
        int currentItem = viewPager.getCurrentItem();
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter instanceof UserTabsAdapter) {
            Fragment fragment = ((UserTabsAdapter) adapter).getItem(currentItem);
            return fragment;
        }
        return null;
    }

    /**
     * Pages receive the load-more layout, not the pull-to-refresh one.
     */
    @Override
    public WbSwipeRefreshLayout getRefreshLayout() {
        return loadMoreLayout;
    }

    @Override
    public FeedUserDetail getUserDetail() {
        return userDetail;
    }

    @Override
    public void reloadUserDetail() {
        if (presenter != null) {
            ((UserDetailsPresenter) presenter).refresh();
        }
    }

    /**
     * Sent by pages that need exclusive touch. When enabled, it stops pager swiping and
     * pull-to-refresh and locks the outer scroll; when disabled, it restores them, allowing
     * refresh only at zero scroll.
     */
    @Subscribe
    public void onEvent(ScrollState enableState) {
        if (viewPager != null) {
            viewPager.setNoScroll(enableState.enabled);
        }
        if (swipeRefreshLayout != null && scrollableLayout != null) {
            swipeRefreshLayout.setEnabled(!enableState.enabled && scrollableLayout.getScrollY() == 0);
            scrollableLayout.setLocked(enableState.enabled);
        }
    }

    /**
     * Places the event's tip view inside the main body at the given x and y, then registers it as
     * the body's current tips view.
     */
    @Subscribe
    public void onEvent(ChartTipEvent event) {
        if (event != null) {
            if (mainBodyView != null) {
                final View view = event.view;
                mainBodyView.addView(view);
                view.requestLayout();
                view.setX(event.x);
                view.setY(event.y);
                mainBodyView.onTipsAdded();
                mainBodyView.setTipsView(event.view);
            }
        }
    }

    /**
     * Sticky; only events for the loaded user apply. A blocked user maps to -1 and an unblocked
     * one to 0, and the follow flag comes from the loaded LiveUserVo.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(UserBlackEvent event) {
        if (userDetail != null && TextUtils.equals(event.getUuid(), userDetail.getUserVo().getUserUuid())) {
            onBlackStateChanged(event.isBlack() ? -1 : 0, userDetail.getUserVo().getMeFollow() > 0);
        }
    }

    /**
     * A blank name leaves the main nickname as it was, but the scrolled header title takes the
     * value as given.
     */
    private void setNickName(String nickname) {
        if (!StringUtils.isBlank(nickname)) {
            nickNameView.setText(nickname);
        }
        headerTitleView.setText(nickname);
    }

    /**
     * A pending audit avatar takes priority over the current head URL, so the user sees the image
     * they just uploaded.
     */
    private void updateUserInfo(UserInfo userInfo) {
        if (userInfo.getExtInfo() != null && !TextUtils.isEmpty(userInfo.getExtInfo().auditAvatar)) {
            loadAvatar(userInfo.getExtInfo().auditAvatar, avatarFlag);
        } else {
            loadAvatar(userInfo.getHeadUrl(), avatarFlag);
        }
    }

    /**
     * Stores the URL and flag for later clicks and updateUserInfo. Images load only for a non-null
     * URL while attached; the small header falls back to the themed person icon.
     */
    private void loadAvatar(String avatarUrl, int avatarFlag) {
        this.avatarUrl = avatarUrl;
        this.avatarFlag = avatarFlag;
        avatarView.updateHeader(true, "", avatarUrl, avatarFlag);
        if (avatarUrl != null && isAdded()) {
            loadTopicImage(avatarUrl);
            Glide.with(this).load(this.avatarUrl).error(ThemeUtils.resolveThemeDrawable(requireContext(), com.talvidor.resource.R.attr.ic_person)).into(topCircleHeader);
        }
    }

}
