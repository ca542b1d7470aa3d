/*
 * Shows one account's details in scrolling sections, driven by the extras that start puts in the
 * Intent. initData resolves the account, currency and scroll position, and initListeners looks up
 * the section views. initObservers wires the pull-to-refresh, scroll and chart-touch callbacks.
 * loadData hands the account to each section and asks the presenter for details. Refresh and retry
 * ask the presenter again with the same currency, and scrolling the risk section into half view
 * schedules a risk refresh.
 */
package com.talvidor.library.broker.wbau.account;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.core.widget.NestedScrollView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.ktx.thread.ThreadUtils;
import com.talvidor.core.utils.CurrencyUtils;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.library.base.activity.TradeMvpActivity;
import com.talvidor.library.broker.common.home.view.state.active.overview.header.HeadProfitModel;
import com.talvidor.library.broker.common.home.view.state.active.overview.profit.ProfitTouchCallback;
import com.talvidor.library.broker.wbau.account.views.AUCashBalanceAllocationView;
import com.talvidor.library.broker.wbau.account.views.RiskStatusViewV7;
import com.talvidor.library.broker.wbau.account.views.WBAUUpcomingView;
import com.talvidor.library.broker.wbau.account.views.WBAUWithdrawViewV7;
import com.talvidor.library.broker.talvidor.account.detail.view.AUHeadProfitViewV7;
import com.talvidor.library.broker.talvidor.account.detail.view.AccountProfitLayoutV7;
import com.talvidor.library.broker.talvidor.account.detail.view.AssetAllocationViewV7;
import com.talvidor.library.broker.talvidor.account.detail.view.BuyingPowerViewV7;
import com.talvidor.library.broker.wbhk.account2.AccountDetailsViewModel;
import com.talvidor.library.broker.wbhk.account2.MarginRiskInfo;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.bean.AccountInfo;

/**
 * Account details screen. Its sections are bound in showAccountDetails when the presenter delivers
 * the details.
 */
public class WBAUAccountDetailsActivity extends TradeMvpActivity implements WBAUAccountDetailsPresenter.AccountDetailsView {
    private AUHeadProfitViewV7 headProfitView;
    private AccountProfitLayoutV7 accountProfitView;
    private AssetAllocationViewV7 assetAllocationView;
    private BuyingPowerViewV7 buyingPowerView;
    private AUCashBalanceAllocationView cashBalanceView;
    private WBAUWithdrawViewV7 withdrawView;
    private WBAUUpcomingView upcomingView;
    private RiskStatusViewV7 riskStatusView;
    private AccountInfo accountInfo;
    private WbSwipeRefreshLayout refreshLayout;
    private NestedScrollView scrollView;
    private AccountDetailsViewModel accountDetailData;
    private MarginRiskInfo riskData;
    /**
     * Filled from the position extra in initData, where a missing extra becomes -1.
     * showAccountDetails clears it after the first scroll.
     */
    private Integer position = null;
    private String currency;

    /**
     * Delegates to createPresenter, whose presenter keeps whatever accountInfo holds at that
     * moment, including null.
     */
    protected MvpPresenter onNoHardware() {
        return createPresenter();
    }

    public static void start(Context context, AccountInfo accountInfo, String currency, Integer position) {
        // A null account returns before any Intent is built. An empty currency or a null position
        // is simply left out, and initData then falls back to the default currency and -1.
        if (accountInfo == null) return;
        Intent intent = new Intent(context, WBAUAccountDetailsActivity.class);
        intent.putExtra("accountInfo", accountInfo);
        if (!TextUtils.isEmpty(currency)) {
            intent.putExtra("currency", currency);
        }
        if (position != null) {
            intent.putExtra("position", position);
        }
        context.startActivity(intent);
    }

    @Override
    protected void refreshActionBar() {
        super.refreshActionBar();
        if (accountInfo != null) {
            setTitle(accountInfo.brokerName);
            getCustomActionBar().setSubTitleTextView(accountInfo.getAccountIdWithType(this));
        }
    }

    protected WBAUAccountDetailsPresenter createPresenter() {
        return new WBAUAccountDetailsPresenter(accountInfo);
    }

    @Override
    protected void initData() {
        accountInfo = (AccountInfo) getIntent().getSerializableExtra("accountInfo");
        if (accountInfo != null) {
            // The serialized extra is used only for its brokerId, and the account record is
            // fetched again from TradeAccountDataManager. If that lookup gives null, loadData
            // closes the screen.
            accountInfo = TradeAccountDataManager.getInstance().getAccountByBrokerId(accountInfo.brokerId);
        }

        currency = getIntent().getStringExtra("currency");
        if (TextUtils.isEmpty(currency)) {
            currency = CurrencyUtils.getCurrencyCode(CurrencyUtils.DEFAULT_CURRENCY_ID.intValue());
        }

        // The int is autoboxed into position, so position is never null after this line. Both -1
        // and 0 mean no scroll.
        position = getIntent().getIntExtra("position", -1);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_wb_au_account_details;
    }

    @Override
    protected void initListeners() {
        // The other methods use these fields without null checks, so they rely on these lookups
        // having run first.
        refreshLayout = findViewById(R.id.refresh_layout);
        headProfitView = findViewById(R.id.head_profit_view);
        headProfitView.hideExpandIcon();
        accountProfitView = findViewById(R.id.account_profit_view);
        assetAllocationView = findViewById(R.id.asset_allocation_view);
        buyingPowerView = findViewById(R.id.margin_buying_power_view);
        cashBalanceView = findViewById(R.id.cashBalanceAllocation);
        withdrawView = findViewById(R.id.withdraw_view);
        upcomingView = findViewById(R.id.upcomingView);
        riskStatusView = findViewById(R.id.risk_status_view);
        scrollView = findViewById(R.id.scroll_view);
    }

    @Override
    protected void initObservers() {
        super.initObservers();

        // A pull calls onRefresh. The spinner is stopped through finishRefresh, a method of the
        // view interface.
        refreshLayout.setOnRefreshListener((OnRefreshListener) refreshLayout -> {
            onRefresh(refreshLayout);
        });

        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> onScrollChanged(v, scrollX, scrollY, oldScrollX, oldScrollY));

        // While the profit chart is long-pressed, each selected point is mirrored into the header
        // chart. Releasing takes the header out of chart mode. The long press itself needs no
        // action.
        accountProfitView.setLongPressCallback(new ProfitTouchCallback() {
            @Override
            public void onPointSelected(HeadProfitModel model) {
                headProfitView.setChartData(model);
            }

            @Override
            public void onTouchReleased() {
                headProfitView.exitChartMode();
            }

            @Override
            public void onLongPress(View p0) {
            }
        });

    }

    private void onRefresh(RefreshLayout refreshLayout) {
        // Reloads with the currency fixed in initData.
        if (presenter != null) {
            ((WBAUAccountDetailsPresenter) presenter).refreshDetails(currency);
        }
    }

    private void onScrollChanged(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        Rect rect = new Rect();
        riskStatusView.getLocalVisibleRect(rect);
        int riskHeight = riskStatusView.getHeight();
        // getLocalVisibleRect fills the visible part in the view's own coordinates, so the test
        // passes while the view is cut off below but at least half shown. With a height of 400, a
        // visible bottom of 250 passes, 150 fails, and 400 (fully visible) fails. Each scroll
        // event in that range posts its own refresh 200 ms later.
        if (riskHeight > rect.bottom && rect.bottom >= riskHeight / 2) {
            // 当滚动到风险状态组件的二分之一高度时，刷新风险状态
            ThreadUtils.postAction(200L, true, ()->refreshRiskStatus());
        }
    }

    private void refreshRiskStatus() {
        // The check runs when the delayed action fires, so a refresh queued just before the screen
        // closes is dropped.
        if (isFinishing()) {
            return;
        }

        riskStatusView.refreshRisk();
    }


    @Override
    protected void loadData() {
        super.loadData();
        // A null account ends the screen before any section is touched. This covers both an absent
        // extra and a failed lookup in initData.
        if (accountInfo == null) {
            this.finish();
            return;
        }

        headProfitView.setAccountDetailsVisible(false);
        headProfitView.setStatus(false);
        accountProfitView.setAccountInfo(accountInfo);
        assetAllocationView.setAccountInfo(accountInfo);
        buyingPowerView.setAccountInfo(accountInfo);
        cashBalanceView.setAccountInfo(accountInfo);
        withdrawView.setAccountInfo(accountInfo);
        upcomingView.setAccountInfoAndCurrency(accountInfo, currency);
        // 加载详情
        showLoading();
        ((WBAUAccountDetailsPresenter) presenter).loadDetails(currency);

        // The asset allocation section gets its own four-radius call, while the other three
        // sections share a single 4f radius.
        int bgColor = ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.nc102);
        // Set Background
        assetAllocationView.setBackground(DrawableUtils.createRoundDrawable(bgColor, 0f, 0f, 4f, 4f));
        buyingPowerView.setBackground(DrawableUtils.createRoundDrawable(bgColor, new float[]{4f}));
        withdrawView.setBackground(DrawableUtils.createRoundDrawable(bgColor, new float[]{4f}));
        riskStatusView.setBackground(DrawableUtils.createRoundDrawable(bgColor, new float[]{4f}));

        // 展示风险状态组件
        if (TradeHelper.isCashAccount(accountInfo)) {
            // For cash accounts the risk section and its split line are GONE, freeing their space;
            // every other account type shows both.
            findViewById(R.id.risk_status_split).setVisibility(View.GONE);
            riskStatusView.setVisibility(View.GONE);
        } else {
            findViewById(R.id.risk_status_split).setVisibility(View.VISIBLE);
            riskStatusView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void showAccountDetails(AccountDetailsViewModel model) {
        // 重绑数据
        this.accountDetailData = model;
        // A null model is still stored before returning, so accountDetailData becomes null and the
        // sections keep their previous content.
        if (this.accountDetailData == null) return;
        this.headProfitView.setData(this.accountDetailData.headProfitViewModel);
        this.assetAllocationView.renderLegendByType(this.accountDetailData.assetRatioList, this.accountDetailData.currencyId, this.accountDetailData.currencyCapitalMap);
        // Cash accounts feed buying power from the per-currency capital map, and other accounts
        // from the buying power summary.
        if (TradeHelper.isCashAccount(accountInfo)) {
            this.buyingPowerView.setWbAuData(this.accountDetailData.currencyCapitalMap);
        } else {
            this.buyingPowerView.setWbAuData(this.accountDetailData.buyingPowerSummary);
        }
        // The cash balance uses the screen's own currency, converted to an id, while the other
        // sections use the model's currencyId.
        cashBalanceView.updateCurrencyCapital(CurrencyUtils.getCurrencyId(currency), accountDetailData.headProfitViewModel.cashBalance, accountDetailData.currencyCapitalMap);
        withdrawView.setData(accountDetailData.currencyCapitalMap);

        // 需要滚动到指定位置
        if (position != null && position > 0) {
            // Clearing position first means the scroll happens only on the first delivery with a
            // positive position, not on later refreshes.
            position = null;
            scrollView.postDelayed(() -> scrollToCashBalance(), 100);
        }
        upcomingView.updateInterestPayable(accountDetailData.toPayInterest, accountDetailData.currencyId);

        // 更新风险状态数据
        if (riskData == null) riskData = new MarginRiskInfo();
        // riskData is created once and reused. Each delivery overwrites its six fields and then
        // rebinds the risk view.
        if (accountDetailData != null) {
            riskData.mmRequirement = accountDetailData.mmRequirement;
            riskData.imRequirement = accountDetailData.imRequirement;
            riskData.url = accountDetailData.riskUrl;
            riskData.gearingRatio = accountDetailData.gearingRatio;
            riskData.level = accountDetailData.riskLevel;
            riskData.marginCalls = accountDetailData.marginCalls;

            riskStatusView.bindData(riskData, accountDetailData.currencyId);
        }
    }

    private void scrollToCashBalance() {
        // getTop is read when the posted action runs and is relative to the section's parent.
        scrollView.smoothScrollTo(0, cashBalanceView.getTop());
    }

    @Override
    public void finishRefresh() {
        refreshLayout.finishRefresh();
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        if (presenter != null) {
            // Retry repeats the initial load with the spinner, and is skipped when no presenter
            // exists.
            showLoading();
            ((WBAUAccountDetailsPresenter) presenter).loadDetails(currency);
        }
    }

    @Override
    protected String getPageName() {
        return "WtradeAccount";
    }
}
