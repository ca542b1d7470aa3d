/*
 * Drives the paper-trading home screen: it lays out a profit header, a member summary, a trade
 * menu and a two-page pager of position and open-order lists, and fills them from the presenter's
 * view callbacks. loadData binds the pager and tabs first and then asks the presenter for the
 * account. showAccount builds the AccountInfo that the lists, the trade menu and the push filter
 * depend on. showAssetsSummary fills the lists, stores the tab counts and rebuilds the tabs.
 * Pull-to-refresh, position pushes for the same secAccountId and every show after the first ask
 * the presenter to reload, and the reset flow runs from an amount dialog through a confirm dialog
 * to presenter.resetAccount.
 */
package com.talvidor.trade.simulated.home;

import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.PagerAdapter;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.talvidor.commonmodule.ticker.chart.common.widget.ChartTabLayout;
import com.talvidor.commonmodule.trade.model.AccountHolder;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.views.scollable.ScrollableLayout;
import com.talvidor.commonmodule.views.scollable.ScrollableViews;
import com.talvidor.core.common.views.tablayout.TabLayoutBinder;
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager;
import com.talvidor.core.framework.baseui.fragment.PadBaseFragment;
import com.talvidor.core.framework.baseui.views.ActionBar;
import com.talvidor.core.framework.baseui.views.PadActionBar;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.statistics.FacebookEventReporter;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
import com.talvidor.core.utils.DeviceUtils;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.library.base.push.AccountStateEvent;
import com.talvidor.library.base.push.PositionInfo;
import com.talvidor.library.base.push.PushListener;
import com.talvidor.library.base.push.TradeSubscriptionManager;
import com.talvidor.library.broker.common.home.page.fragment.orders.recurring.model.RecurringHint;
import com.talvidor.library.broker.common.home.page.fragment.orders.recurring.view.DepositTradeGuideView;
import com.talvidor.library.broker.common.home.view.state.active.overview.AccountType;
import com.talvidor.library.broker.common.home.view.state.active.overview.header.AssetVisibility;
import com.talvidor.library.broker.common.home.view.state.active.overview.header.EyeToggleCallback;
import com.talvidor.library.broker.common.home.view.state.active.overview.header.HeadProfitModel;
import com.talvidor.library.broker.common.home.view.state.active.overview.header.HeadProfitView;
import com.talvidor.library.broker.common.home.view.state.active.overview.position.model.PositionItem;
import com.talvidor.library.broker.common.order.converter.PositionMapper;
import com.talvidor.library.broker.common.order.list.format.OrderGroupItem;
import com.talvidor.library.broker.common.order.openorder.model.BaseGetOpenOrderAndPositionModel;
import com.talvidor.library.trade.views.ChildViewPager;
import com.talvidor.library.trade.views.ExpandLayout;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.account.WbSimulatedAssetsSummaryInfo;
import com.talvidor.networkapi.logging.AppSettings;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger2;
import com.talvidor.trade.simulated.home.view.SimulatedMemberView;
import com.talvidor.trade.simulated.home.view.SimulatedTradeNewOpenOrderListView;
import com.talvidor.trade.simulated.home.view.SimulatedTradeNewPositionListView;
import com.talvidor.trade.simulated.manager.SimulatedTradeAccount;
import com.talvidor.trade.simulated.request.OrderRequestBuilder;
import com.talvidor.trademodule.R;

import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * 模拟交易首页
 */
public class SimulatedTradeHomeFragment extends PadBaseFragment<SimulatedTradeHomePresenter> implements ScrollableViews.Scrollable,
        SimulatedTradeHomePresenter.SimulatedTradeHomeView {


    private HeadProfitView headProfitView;
    private ExpandLayout expandLayout;
    private SimulatedMemberView memberView;
    private SimulateTradeMenuLayout tradeMenuLayout;
    private MagicIndicator magicIndicator;
    private ChildViewPager bottomViewPager;
    private SimulatedTradeNewPositionListView positionListView;
    private SimulatedTradeNewOpenOrderListView openOrderListView;
    private ScrollableLayout scrollableLayout;
    private WbSwipeRefreshLayout refreshLayout;

    /**
     * Stays null until showAccount runs. Until then the push listener ignores every position push,
     * because it needs this secAccountId to match.
     */
    private AccountInfo accountInfo;
    /**
     * Shown in the tab titles through getPageTitle. Both counts start at 0 and change only in
     * showAssetsSummary, so the first tabs read "(0)".
     */
    private int positionCount = 0;
    private int openOrderCount = 0;

    /**
     * Serves exactly two fixed pages. Index 0 is the position list and index 1 is the open-order
     * list, both built once in initView and owned by the fragment. The adapter only attaches and
     * detaches these same instances, so destroyItem never frees them.
     */
    private PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if (position == 0) {
                container.addView(positionListView);
                return positionListView;
            } else {
                container.addView(openOrderListView);
                return openOrderListView;
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // Each page object is the view itself, so identity comparison is enough to match a
            // page to its view.
            return view == obj;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 0) {
                // The title count comes from the fields at call time. Titles only change on screen
                // when setupTabLayout reads them again.
                return formatTabTitle(getString(R.string.Paper_Contest_14_1009), positionCount);
            } else if (position == 1) {
                return formatTabTitle(getString(com.talvidor.library.trade.R.string.JY_ZHZB_SY_1027), openOrderCount);
            } else {
                return "";
            }
        }

        @Override
        public int getCount() {
            return 2;
        }
    };

    /**
     * Lets onShow tell the first show, which loadData and onLazyLoad already cover, from later
     * returns to the screen.
     */
    private boolean isFirstResume = true;

    @Override
    protected SimulatedTradeHomePresenter createPresenter() {
        // Delegates to the overridable createHomePresenter, so a subclass can supply a different
        // presenter without touching the base-class hook.
        return createHomePresenter();
    }

    @Override
    protected String getPageName() {
        return "MenuPapertrading";
    }


    private void setupActionBar(SimulatedTradeAccount account) {
        // Only paperType 0 gets the reset action in the right slot. Any other type clears the
        // right items, so a reused action bar does not keep a stale reset button.
        if (account.paperType == 0) {
            getActionBar().setR2Item(new ActionBar.TextItem() {
                @Override
                public String getText() {
                    return getString(R.string.JY_Paper_Trade_1024);
                }

                @Override
                public void performAction(View view) {
                    showResetDialog();
                }
            });
        } else {
            getActionBar().clearRightItems();
        }
    }

    private void showResetDialog() {
        // Reports the reset tap before any dialog opens, so the event is counted even if the user
        // backs out.
        TalvidorReportManager.reportShareDefault(getPageName(), SuperBaseActivity.lastPageName, "reset");
        // First step of the reset flow: the entered amount is passed on unchanged to the confirm
        // dialog, which formats it only for display.
        ResetAccountDialogV2.Companion.show(getActivity(), new AmountInputDialog.OnAmountConfirmListener() {
            @Override
            public void onConfirm(String amount) {
                showResetConfirmDialog(amount);
            }
        });
    }

    private void showResetConfirmDialog(String amount) {
        DialogHelper.showActivityDialog(getActivity(),
                getString(R.string.JY_Paper_Trade_1024),
                getString(R.string.JY_Paper_Trade_1025, NumberUtils.format((Object) amount)),
                getString(R.string.JY_Paper_Trade_1027),
                getString(R.string.JY_Paper_Trade_1026),
                new DialogHelper.ConfirmListener() {
                    @Override
                    public void onCancel() {
                        // The reset request is sent from the onCancel callback, and onConfirm does
                        // nothing. A non-cancelable loading dialog is shown first and stays up
                        // until onResetSuccess or showError hides it.
                        LoadingDialogManager.showLoadingNotCancelable(getActivity(), "");
                        presenter.resetAccount(amount);
                    }

                    @Override
                    public void onConfirm() {
                    }
                });
    }

    protected SimulatedTradeHomePresenter createHomePresenter() {
        // Reads the paper and account ids from the fragment arguments "paper_id" and "account_id",
        // which must be set before the presenter is created.
        return new SimulatedTradeHomePresenter(getStringArgument("paper_id"), getStringArgument("account_id"));
    }

    protected int getBackgroundColor() {
        // Picks the background colour attribute from the active theme. getSkinName below makes the
        // same black-theme choice, so the two always agree.
        return ThemeUtils.resolveThemeColor(getContext(), ThemeUtils.isBlackThemeActive() ? com.talvidor.resource.R.attr.zx009 : com.talvidor.resource.R.attr.zx008);
    }

    protected String getSkinName() {
        return ThemeUtils.isBlackThemeActive() ? "zx009" : "zx008";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_simulated_trade_home;
    }

    protected void onPreLoad() {
    }

    @Override
    protected void initView() {
        LinearLayout container = findViewById(R.id.ll_simulate_trade_home_layout);
        // Only the black theme overrides the container background. Otherwise the layout's own
        // background stays.
        if (ThemeUtils.isBlackThemeActive()) {
            container.setBackgroundColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.zx009));
        }

        refreshLayout = findViewById(R.id.refreshLayout);
        scrollableLayout = findViewById(R.id.scrollview);

        LinearLayout mainLayout = findViewById(R.id.ll_simulate_trade_layout);
        // Gives the main card a rounded background with a 16 radius, coloured by theme.
        mainLayout.setBackground(DrawableUtils.createRoundDrawable(ThemeUtils.resolveThemeColor(getContext(),
                        ThemeUtils.isBlackThemeActive() ? com.talvidor.resource.R.attr.zx015 : com.talvidor.resource.R.attr.nc104),
                new float[]{16.0F}));
        // 初始化 HeadProfitView
        headProfitView = findViewById(R.id.head_profit_view);
        // The header hides its expand and open icons here. Expansion is driven by the eye toggle
        // through expandLayout instead.
        headProfitView.hideExpandIcon();
        headProfitView.setOpenIconVisible(false);

        expandLayout = findViewById(R.id.expand_layout);
        memberView = findViewById(R.id.member_view);
        tradeMenuLayout = findViewById(R.id.tradeMenuViewStub);

        magicIndicator = findViewById(R.id.magic_indicator);
        bottomViewPager = findViewById(R.id.bottom_viewpager);

        // Both list views are created in code, not inflated, and the pager adapter adds them to
        // the pager.
        positionListView = new SimulatedTradeNewPositionListView(getActivity());

        openOrderListView = new SimulatedTradeNewOpenOrderListView(getActivity());

        // 需要提示重置时，弹出重置弹窗
        if (AppSettings.getInstance().isResetPromptNeeded()) {
            showResetDialog();
            AppSettings.getInstance().markResetPromptShown();
        }
        ((PadActionBar) actionBar).updateDivider();
    }

    @Override
    protected void addListener() {
        super.addListener();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                presenter.refresh();
            }
        });
        scrollableLayout.setOnScrollListener(new ScrollableLayout.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {
                // Enables pull-to-refresh only when the scroll offset is 0 and the inner
                // scrollable is at its top, and resets any stuck refreshing state. Any other
                // position disables it, so a downward drag scrolls content instead of refreshing.
                // For example, currentY 0 at the top enables it, and currentY 40 disables it.
                if (currentY == 0 && scrollableLayout.getHelper().isTop() && !refreshLayout.isEnabled()) {
                    refreshLayout.setEnabled(true);
                    refreshLayout.setRefreshing(false);
                } else if (refreshLayout.isEnabled() && (currentY != 0 || !scrollableLayout.getHelper().isTop())) {
                    refreshLayout.setEnabled(false);
                }
            }
        });
        headProfitView.setCallback(new EyeToggleCallback() {
            @Override
            public void onVisibilityChanged(boolean show) {
                // Saves the asset visibility under the shared account key and flips the expand
                // layout, so the next loadData restores the same eye state.
                AssetVisibility.setAssetShown(getAccountKey(), show);
                if (expandLayout != null) expandLayout.toggle();
            }

            @Override
            public void onEyeToggle(boolean open) {
            }

            @Override
            public void onHeaderClick() {
            }
        });
    }

    @Override
    protected void loadData() {
        super.loadData();
        headProfitView.setAccountDetailsVisible(false);
        headProfitView.applyVisibility(true, false);
        // Reads the saved visibility once and uses it for both the eye icon and the expand
        // layout's initial state, keeping them in step.
        boolean isShown = AssetVisibility.isAssetShown(getAccountKey());
        headProfitView.setEyeStatus(isShown);
        memberView.bindOverview(AccountType.SIMULATED, getAccountKey());
        expandLayout.initExpandState(isShown);
        // The adapter and tabs are set up before loadAccount, so showAssetsSummary always finds a
        // bound pager to refresh.
        setupViewPager();

        // Asks for account data after the pager is bound. onLazyLoad calls loadAccount again as
        // well.
        presenter.loadAccount();

        FacebookEventReporter.logContentView("01_papertrading", "Papertrading");
    }

    /**
     * Setup ViewPager and magic indicator.
     */
    public void setupViewPager() {
        // Horizontal swiping is turned off, so pages change only through tab clicks.
        bottomViewPager.setCanScrollHorizontally(false);
        bottomViewPager.setAdapter(pagerAdapter);
        // A limit of 3 is above the two pages, so both list views stay attached once created.
        bottomViewPager.setOffscreenPageLimit(3);

        setupTabLayout();

        // 将当前页面设置为ScrollableLayout的滚动容器
        scrollableLayout.getHelper().setCurrentScrollable(this);
    }

    private String formatTabTitle(String title, int count) {
        String res;
        // Pads get no space before the count. For a title "A" and a count of 3 this gives "A(3)"
        // on a pad and "A (3)" elsewhere.
        if (DeviceUtils.isPad()) {
            res = title + "(" + count + ")";
        } else {
            res = title + " (" + count + ")";
        }
        return res;
    }

    /**
     * 通用的 TabLayout 配置
     */
    private void setupTabLayout() {
        // Builds a new tab binder on every call, so calling this again after the counts change
        // redraws the tabs with fresh titles.
        ChartTabLayout binder = new ChartTabLayout(magicIndicator, false);
        binder.getNavigator().setReselectWhenLayout(true);

        magicIndicator.setBackground(DrawableUtils.createGradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{
                ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc101),
                ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.zx009)}));
        binder.withAutoSwitch(false);
        binder.setWideSpacing(false);
        binder.setFitToContent(false);
        binder.withAdjustMode(false);
        binder.setPadMode(false);

        binder.setCustomTextSize(true);
        binder.setTextSizeRes(com.talvidor.resource.R.dimen.td02);

        // 创建Tab时保存其索引
        binder.setTabCreateListener(new TabLayoutBinder.OnTabCreateListener() {
            @Override
            public void onCreateTab(View tabView, int index) {
                // Stores the tab index as the view tag. The click listener below reads it back to
                // choose the page, so both must use an Integer tag.
                tabView.setTag(index);
            }
        });
        magicIndicator.setPadding(DensityUtils.dpToPx(getContext(), 6.0F), 0, DensityUtils.dpToPx(getContext(), 6.0F), 0);

        // 设置Tab标题
        binder.setItalicTitles(new String[]{
                String.valueOf(pagerAdapter.getPageTitle(0)),
                String.valueOf(pagerAdapter.getPageTitle(1))
        });

        binder.setTabClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int currentIndex = (int) v.getTag();
                bottomViewPager.setCurrentItem(currentIndex);
            }
        });
        // Keeps the selected page valid after the tabs are rebuilt. An index at or past the page
        // count falls back to 0, and otherwise the indicator is re-synced to the current page.
        if (bottomViewPager.getCurrentItem() >= pagerAdapter.getCount()) {
            magicIndicator.onPageSelected(0);
            bottomViewPager.setCurrentItem(0);
        } else {
            magicIndicator.onPageSelected(bottomViewPager.getCurrentItem());
            bottomViewPager.setCurrentItem(bottomViewPager.getCurrentItem());
        }
    }

    @Override
    public void showAccount(SimulatedTradeAccount account) {
        setupActionBar(account);
        // This AccountInfo is shared by the trade menu, both lists and the push filter, so it must
        // be set before any of them act on account data.
        accountInfo = OrderRequestBuilder.build(getActivity(), account);
        tradeMenuLayout.setAccountInfo(accountInfo);
        // 更新 position 和 orders view 的账户信息
        positionListView.setAccountInfo(accountInfo);
        openOrderListView.bind("open_order", accountInfo, false);
        // The rank tip shows only for paperType 1 and is hidden for every other type.
        findView(R.id.tv_rank_tips).setVisibility(account.paperType == 1 ? View.VISIBLE : View.GONE);
    }


    @Override
    public void showAssetsSummary(WbSimulatedAssetsSummaryInfo summaryInfo, HeadProfitModel profitModel) {
        // The header is updated even when summaryInfo is null, so the profit model is applied
        // first.
        headProfitView.setData(profitModel);
        if (summaryInfo != null) {
            memberView.setData(summaryInfo);
            tradeMenuLayout.setData(summaryInfo);
            // Positions are grouped for the list, but the tab count uses the raw position list
            // size, and the order count comes from getOpenOrderQty rather than the built order
            // items.
            List<PositionItem> positionList = PositionMapper.groupPositions(summaryInfo.getPositions(), true);
            positionListView.setData(positionList);
            List<OrderGroupItem> orderItems = BaseGetOpenOrderAndPositionModel.buildOrderItems(summaryInfo.getOpenOrders(), true);
            openOrderListView.setOrders(orderItems, true);
            // The counts must be set before setupTabLayout runs, because it reads them through
            // getPageTitle. A null summary leaves the earlier counts and lists in place.
            positionCount = CollectionUtils.isEmpty(summaryInfo.getPositions()) ? 0 : summaryInfo.getPositions().size();
            openOrderCount = summaryInfo.getOpenOrderQty();
        }
        setupTabLayout();
    }

    @Override
    public void showNotice(AccountHolder account) {
        // Updates the day profit and loss only when the nested account exists and its value is
        // non-empty; otherwise the member view keeps its last value. The account argument itself
        // must not be null.
        if (account.account != null && !TextUtils.isEmpty(account.account.dayProfitLoss)) {
            memberView.setDayProfitLoss(account.account.dayProfitLoss);
        }
    }

    @Override
    public void onResetSuccess() {
        // 关闭加载对话框
        LoadingDialogManager.hideLoading();
    }

    @Override
    public void showError(String errorMsg) {
        // 关闭加载对话框
        LoadingDialogManager.hideLoading();
        // Falls back to the generic network-error text when the message is null or empty.
        String msg = TextUtils.isEmpty(errorMsg) ? getString(com.talvidor.core.R.string.Android_error_code_network_error) : errorMsg;
        AlertDialog dialog = DialogHelper.createBuilder(getActivity())
                .setTitle(com.talvidor.library.trade.R.string.Account_Amt_Chck_1069)
                .setMessage(msg)
                .setPositiveButton(R.string.Operate_Button_Prs_1007, null)
                .show();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Closing the error dialog clears the presenter's account. The null check covers a
                // presenter already released when the dialog is dismissed late.
                if (presenter != null) {
                    presenter.clearAccount();
                }
            }
        });
        DialogHelper.adjustTextSizes(dialog);
        DialogHelper.applyDialogSize(dialog, getActivity());
        DialogHelper.tintTitle(getActivity(), dialog);
    }

    @Override
    public void showOrdersSummary(AccountInfo account, RecurringHint hint) {
        DepositTradeGuideView depositTradeGuideView = findViewById(R.id.depositTradeView);
        // The guide view is bound only when the hint's display flag is set, and is left as it is
        // otherwise. The hint must not be null.
        if (hint.getDisplayFlag()) {
            depositTradeGuideView.bind(hint, "DepositTradeGuideView3x", account.brokerId);
        }
    }

    @Override
    public void showLoadError(String error) {
        ToastHelper.showToast(error);
    }

    @Override
    public void showOverview() {
        // Ends the pull-to-refresh animation once the overview has arrived.
        refreshLayout.finishRefresh();
    }

    @Override
    public View getScrollableView() {
        if (bottomViewPager != null) {
            // Uses the current page index as the child position in the pager. It returns null when
            // the pager is not yet bound or that child does not implement Scrollable.
            View child = bottomViewPager.getChildAt(bottomViewPager.getCurrentItem());
            if (child instanceof ScrollableViews.Scrollable) {
                return ((ScrollableViews.Scrollable) child).getScrollableView();
            }
        }
        return null;
    }

    @Override
    protected void onShow() {
        super.onShow();
        // The first show is skipped because loadData and onLazyLoad already request data. Only
        // later shows trigger refreshOrLoad.
        if (isFirstResume) {
            isFirstResume = false;
        } else {
            if (presenter != null) {
                // Each return to the screen after the first lets the presenter refresh or load,
                // depending on its own state.
                presenter.refreshOrLoad();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (tradeMenuLayout != null) {
            tradeMenuLayout.refresh();
        }
        // Subscribes in onResume and unsubscribes in onPause with the same id and listener, so
        // pushes are handled only while the fragment is resumed.
        TradeSubscriptionManager.getInstance().subscribe(100001, pushListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        TradeSubscriptionManager.getInstance().unsubscribe(100001, pushListener);
    }

    PushListener pushListener = new PushListener() {
        @Override
        public void onOrderPush(AccountStateEvent msg) {

        }

        @Override
        public void onPositionPush(PositionInfo msg) {
            Logger2.debug("SimulatedOrderPushManager", "SimulatedTradeHomeFragment onReceivedPositionMsg, position secAccountId = " + msg.secAccountId);
            // Position pushes refresh the screen only when their secAccountId equals the shown
            // account's. Order pushes are handled by the empty onOrderPush and do nothing here.
            if (accountInfo != null && msg.secAccountId == accountInfo.secAccountId) {
                if (presenter != null) {
                    Logger2.debug("SimulatedOrderPushManager", "SimulatedTradeHomeFragment push refresh");
                    presenter.refresh();
                }
            } else {
                Logger2.debug("SimulatedOrderPushManager", "mAccountInfo is null or  mAccountInfo.secAccountId not matched");
            }
        }
    };

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        // The loading view is shown before loadAccount, so it covers the request started here.
        showLoading();
        if (presenter != null) {
            presenter.loadAccount();
        }
    }

    protected int getPageType() {
        return 8;
    }

    public static SimulatedTradeHomeFragment newInstance() {
        return new SimulatedTradeHomeFragment();
    }

    public String getAccountKey() {
        // A fixed key shared by AssetVisibility and the member view, so the saved eye state and
        // the member overview refer to the same account.
        return "simulated_account";
    }
}
