/*
 * Shows one account's details screen: header profit, profit chart, asset allocation, buying power,
 * cash balance, withdrawal and upcoming cards, plus a risk status card for non-cash accounts.
 * initData reads the launch extras and looks the account up again. loadData binds the account to
 * each card and asks the presenter to load in the chosen currency. The presenter then calls
 * showAccountDetails and showRiskDetails, in either order. Both callbacks keep their data in
 * fields, so the risk card can be completed by whichever result arrives second. Pull-to-refresh
 * and retry rerun the presenter load with the same currency.
 */
package com.talvidor.library.broker.wbsg.account;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.core.widget.NestedScrollView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.talvidor.commonmodule.trade.model.ProfitLossInfo;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.baseui.views.ActionBar;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.ktx.thread.ThreadUtils;
import com.talvidor.core.utils.CurrencyUtils;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.library.base.activity.TradeMvpActivity;
import com.talvidor.library.broker.common.home.view.state.active.overview.header.HeadProfitModel;
import com.talvidor.library.broker.common.home.view.state.active.overview.profit.ProfitTouchCallback;
import com.talvidor.library.broker.common.tradeshare.pl.AccountPositionPLShareActivity;
import com.talvidor.library.broker.wbhk.account2.AccountDetailsViewModel;
import com.talvidor.library.broker.wbhk.account2.MarginRiskInfo;
import com.talvidor.library.broker.wbsg.account.views.RiskStatusViewV7;
import com.talvidor.library.broker.wbsg.account.views.SGCashBalanceAllocationView;
import com.talvidor.library.broker.wbsg.account.views.WBSGUpcomingView;
import com.talvidor.library.broker.wbsg.account.views.WBSGWithdrawViewV7;
import com.talvidor.library.broker.talvidor.account.detail.view.AccountProfitLayoutV7;
import com.talvidor.library.broker.talvidor.account.detail.view.AssetAllocationViewV7;
import com.talvidor.library.broker.talvidor.account.detail.view.BuyingPowerViewV7;
import com.talvidor.library.broker.talvidor.account.detail.view.SGHeadProfitViewV7;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.bean.AccountInfo;

/**
 * 账户详细界面
 */
public class WBSGAccountDetailsActivity extends TradeMvpActivity implements WBSGAccountDetailsPresenter.DetailsView {

    private SGHeadProfitViewV7 headProfitView;
    private AccountProfitLayoutV7 accountProfitView;
    private AssetAllocationViewV7 assetAllocationView;
    private BuyingPowerViewV7 buyingPowerView;
    private SGCashBalanceAllocationView cashBalanceAllocationView;
    private WBSGWithdrawViewV7 withdrawView;
    private WBSGUpcomingView upcomingView;
    private RiskStatusViewV7 riskStatusView;
    private NestedScrollView scrollView;

    private WbSwipeRefreshLayout refreshLayout;

    /**
     * Account, currency and the latest results from the presenter; accountDetails and riskDetails
     * stay null until their callback delivers data.
     */
    private AccountInfo accountInfo;
    private String currency;
    private AccountDetailsViewModel accountDetails;
    private MarginRiskInfo riskDetails;

    /**
     * Card index requested at launch; after initData it holds the extra or -1, and it is set to
     * null once the scroll to the cash balance card has been scheduled.
     */
    private Integer position = null;

    /**
     * Currency and position are only added when given, so initData falls back to the default
     * currency and to -1 for a missing position.
     */
    public static void start(Context ctx, AccountInfo accountInfo, String currency, Integer position) {
        Intent intent = new Intent(ctx, WBSGAccountDetailsActivity.class);
        intent.putExtra("accountInfo", accountInfo);
        if (!TextUtils.isEmpty(currency)) {
            intent.putExtra("currency", currency);
        }
        if (position != null) {
            intent.putExtra("position", position);
        }
        ctx.startActivity(intent);
    }

    @Override
    protected void refreshActionBar() {
        super.refreshActionBar();
        setTitle(accountInfo.brokerName);   // 设置标题为券商名称
        getCustomActionBar().setSubTitleTextView(accountInfo.getAccountIdWithType(this));
    }

    @Override
    protected MvpPresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Builds the presenter with whatever accountInfo holds when this is called; subclasses may
     * override it, but other methods cast presenter to this type, so an override must return a
     * presenter of this type.
     */
    protected WBSGAccountDetailsPresenter newPresenter() {
        return new WBSGAccountDetailsPresenter(accountInfo);
    }

    @Override
    protected void initData() {
        accountInfo = (AccountInfo) getIntent().getSerializableExtra("accountInfo");
        // 根据 brokerId 重新获取账户信息
        if (accountInfo != null) {
            // The account is replaced by the one the data manager holds for the same brokerId; if
            // that lookup yields null, loadData closes the screen.
            accountInfo = TradeAccountDataManager.getInstance().getAccountByBrokerId(accountInfo.brokerId);
        }

        currency = getIntent().getStringExtra("currency");
        if (TextUtils.isEmpty(currency)) {
            // With no currency passed, the default currency id is turned into its code, and that
            // code is what the presenter and the upcoming card receive.
            currency = CurrencyUtils.getCurrencyCode(CurrencyUtils.DEFAULT_CURRENCY_ID.intValue());
        }
        // getIntExtra returns the -1 default when start got no position, so the field holds a
        // number, never null, right after this line.
        position = getIntent().getIntExtra("position", -1);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_wb_sg_account_details;
    }

    @Override
    protected void initListeners() {
        refreshLayout = findViewById(R.id.refresh_layout);
        headProfitView = findViewById(R.id.head_profit_view);
        headProfitView.hideExpandIcon();            // 隐藏右侧的详情折叠按钮

        accountProfitView = findViewById(R.id.account_profit_view);
        assetAllocationView = findViewById(R.id.asset_allocation_view);
        buyingPowerView = findViewById(R.id.margin_buying_power_view);
        cashBalanceAllocationView = findViewById(R.id.cashBalanceAllocation);
        withdrawView = findViewById(R.id.withdraw_view);
        upcomingView = findViewById(R.id.upcomingView);
        riskStatusView = findViewById(R.id.risk_status_view);
        scrollView = findViewById(R.id.scroll_view);

        // Share button: builds a profit and loss summary from the header model and opens the share
        // page; it does nothing while no details with a header model are stored.
        getCustomActionBar().setR2Item(new ActionBar.TextResItem() {
            @Override
            public int getTextRes() {
                return com.talvidor.core.R.string.icon_fenxiang_24;
            }

            @Override
            public void performAction(View v) {
                // Any exception raised while reading the stored details, formatting or launching
                // is caught and only printed, so the tap then has no visible effect.
                try {
                    if (accountDetails.headProfitViewModel != null) {
                        ProfitLossInfo profitLossInfo = new ProfitLossInfo(
                                NumberUtils.formatSignedNumber(accountDetails.headProfitViewModel.unrealizedProfitLoss),
                                NumberUtils.formatSignedPercent(accountDetails.headProfitViewModel.unrealizedProfitLossRate),
                                NumberUtils.formatWithCurrency(accountDetails.headProfitViewModel.getDayProfitValue(), accountDetails.headProfitViewModel.currencyId, true),
                                NumberUtils.formatSignedPercent(accountDetails.headProfitViewModel.dayProfitRatio),
                                null,
                                null
                        );
                        AccountPositionPLShareActivity.LAUNCHER.launch(WBSGAccountDetailsActivity.this, accountInfo, profitLossInfo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void initObservers() {
        super.initObservers();
        // Pull-to-refresh reloads through the presenter, and scroll changes drive the delayed risk
        // card refresh.
        refreshLayout.setOnRefreshListener((OnRefreshListener) this::onRefresh);
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) this::onScrollChanged);

        // While the profit chart is touched, the selected point's values are pushed into the
        // header, and releasing the touch makes the header leave chart mode.
        accountProfitView.setLongPressCallback(new ProfitTouchCallback() {
            @Override
            public void onLongPress(View v) {
            }

            @Override
            public void onPointSelected(HeadProfitModel headProfitModel) {
                headProfitView.setChartData(headProfitModel);
            }

            @Override
            public void onTouchReleased() {
                headProfitView.exitChartMode();
            }
        });
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        // Reloads with the currency chosen at launch; the spinner is ended by the presenter's
        // finishRefresh callback.
        if (presenter != null) {
            ((WBSGAccountDetailsPresenter) presenter).refreshData(currency);
        }
    }

    private void onScrollChanged(NestedScrollView view, int x, int y, int oldX, int oldy) {
        Rect scrollRect = new Rect();
        // getLocalVisibleRect fills the rect with the part of the card that is on screen, in the
        // card's own coordinates, so when its lower part is cut off, bottom is how far down it is
        // visible.
        riskStatusView.getLocalVisibleRect(scrollRect);
        int height = riskStatusView.getHeight();
        // 风险状态视图露出一半以上但未完全显示时, 延迟刷新
        if (height > scrollRect.bottom && scrollRect.bottom >= height / 2) {
            // For a 400 px card with bottom 250, 400 > 250 and 250 >= 200, so a refresh is posted
            // 200 ms later; a fully shown card with bottom 400 posts nothing, and each qualifying
            // scroll event posts its own action.
            ThreadUtils.postAction(200, true, this::refreshRiskStatus);
        }
    }

    /**
     * 刷新风险状态视图
     */
    private void refreshRiskStatus() {
        // A delayed action can fire after the screen has started closing, so the refresh is
        // skipped then.
        if (isFinishing()) return;
        riskStatusView.refresh();
    }

    @Override
    protected void loadData() {
        super.loadData();
        // initData leaves accountInfo null when the extra is missing or the broker lookup finds
        // nothing; the screen then closes before any card is bound.
        if (accountInfo == null) {
            finish();
            return;
        }

        // 隐藏账户详情
        headProfitView.setAccountDetailsVisible(false);
        headProfitView.setStatus(false);

        // Each card gets the account before the load starts, ahead of the results that
        // showAccountDetails pushes to them.
        accountProfitView.setAccountInfo(accountInfo);
        assetAllocationView.setAccountInfo(accountInfo);
        buyingPowerView.setAccountInfo(accountInfo);
        cashBalanceAllocationView.setAccountInfo(accountInfo);
        withdrawView.setAccountInfo(accountInfo);
        upcomingView.setAccountAndCurrency(accountInfo, currency);
        // The presenter hides the loading state on success, or shows the error view if no load has
        // succeeded yet.
        showLoading();
        ((WBSGAccountDetailsPresenter) presenter).loadData(currency);

        // All cards use the nc102 theme colour; the asset allocation card passes zero for its
        // first two radius values and 4 for the last two, while the other cards use a single
        // radius of 4.
        int color = ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.nc102);
        assetAllocationView.setBackground(DrawableUtils.createRoundDrawable(color, 0f, 0f, 4f, 4f));
        buyingPowerView.setBackground(DrawableUtils.createRoundDrawable(color, 4f));
        withdrawView.setBackground(DrawableUtils.createRoundDrawable(color, 4f));
        riskStatusView.setBackground(DrawableUtils.createRoundDrawable(color, 4f));

        // Cash accounts hide the risk card and its divider; the presenter loads no risk data for
        // them.
        if (TradeHelper.isCashAccount(accountInfo)) {
            findViewById(R.id.risk_status_split).setVisibility(View.GONE);
            riskStatusView.setVisibility(View.GONE);
        } else {
            findViewById(R.id.risk_status_split).setVisibility(View.VISIBLE);
            riskStatusView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showAccountDetails(AccountDetailsViewModel accountDetails) {
        // The field is set before the null check, so a null result also clears the details that
        // the share button and showRiskDetails read.
        this.accountDetails = accountDetails;
        if (accountDetails == null) return;
        headProfitView.setData(accountDetails.headProfitViewModel);
        assetAllocationView.renderLegendByType(accountDetails.assetRatioList, accountDetails.currencyId, accountDetails.currencyCapitalMap);
        // Cash accounts take buying power from the per-currency capital map; margin accounts use
        // the buying power summary.
        if (TradeHelper.isCashAccount(accountInfo)) {
            buyingPowerView.setWbSGData(accountDetails.currencyCapitalMap);
        } else {
            buyingPowerView.setWbSGData(accountDetails.buyingPowerSummary);
        }
        cashBalanceAllocationView.updateBalances(accountDetails.headProfitViewModel.cashBalance, accountDetails.headProfitViewModel.currencyId, accountDetails.currencyCapitalMap);
        withdrawView.setData(accountDetails.currencyCapitalMap);

        if (position != null && position > 0) {
            // position 必须要大于0
            position = null;                    // 重置onHotTopicClick有可能多次调用
            // Posting with a 100 ms delay lets the cards bound above lay out before the cash
            // card's top is read.
            scrollView.postDelayed(this::scrollToCashBalance, 100);
        }

        upcomingView.updateInterestPayable(accountDetails.toPayInterest, accountDetails.currencyId);

        // Risk data that arrived earlier gets its missing maintenance requirement, initial
        // requirement and link filled from the account details, while values already present in
        // the risk response are kept.
        if (riskDetails != null && accountDetails != null) {
            if (riskDetails.mmRequirement == null) {
                riskDetails.mmRequirement = accountDetails.mmRequirement;
            }
            if (riskDetails.imRequirement == null) {
                riskDetails.imRequirement = accountDetails.imRequirement;
            }
            if (riskDetails.url == null) {
                riskDetails.url = accountDetails.riskUrl;
            }
            riskStatusView.bindRiskData(riskDetails, accountDetails.currencyId);
        }
    }

    /**
     * 将滚动对象定位到现金余额
     */
    private void scrollToCashBalance() {
        // 将位置定位到卡片的位置
        scrollView.smoothScrollTo(0, cashBalanceAllocationView.getTop());
    }

    @Override
    public void finishRefresh() {
        refreshLayout.finishRefresh();
    }

    @Override
    public void showRiskDetails(MarginRiskInfo riskDetails) {
        // As in showAccountDetails, the data is stored first so the merge can still happen if account
        // details arrive later.
        this.riskDetails = riskDetails;
        if (riskDetails != null && accountDetails != null) {
            if (riskDetails.mmRequirement == null) {
                riskDetails.mmRequirement = accountDetails.mmRequirement;
            }
            if (riskDetails.imRequirement == null) {
                riskDetails.imRequirement = accountDetails.imRequirement;
            }
            if (riskDetails.url == null) {
                riskDetails.url = accountDetails.riskUrl;
            }
            riskStatusView.bindRiskData(riskDetails, accountDetails.currencyId);
        }
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        // The base retry handling runs first; then the loading state is shown again and the
        // initial load repeats in the same currency.
        if (presenter != null) {
            showLoading();
            ((WBSGAccountDetailsPresenter) presenter).loadData(currency);
        }
    }

    @Override
    protected String getPageName() {
        return "WtradeAccount";
    }
}
