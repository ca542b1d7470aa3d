/*
 * Shows a JP broker account's details screen: profit header and chart, asset allocation, buying
 * power, cash balance, withdrawal, upcoming payments and margin risk status. initData reads the
 * account, currency and scroll position from the intent. loadData binds the account to each
 * section, shows the loading state and asks the presenter to load. The presenter calls
 * setAccountDetails and setRiskInfo in either order; both store their data in fields, and the risk
 * view is drawn only once both are present. Pull-to-refresh reloads through the presenter, and
 * scrolling can trigger a delayed refresh of the risk view.
 */
package com.talvidor.library.broker.wbjp.account;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.core.widget.NestedScrollView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.ktx.thread.ThreadUtils;
import com.talvidor.core.utils.CurrencyUtils;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.library.base.activity.TradeMvpActivity;
import com.talvidor.library.broker.common.home.view.state.active.overview.header.HeadProfitModel;
import com.talvidor.library.broker.common.home.view.state.active.overview.profit.ProfitTouchCallback;
import com.talvidor.library.broker.wbhk.account2.AccountDetailsViewModel;
import com.talvidor.library.broker.wbhk.account2.MarginRiskInfo;
import com.talvidor.library.broker.wbjp.account.views.JPCashBalanceAllocationView;
import com.talvidor.library.broker.wbjp.account.views.RiskStatusViewV7;
import com.talvidor.library.broker.wbjp.account.views.WBJPUpcomingView;
import com.talvidor.library.broker.wbjp.account.views.WBJPWithdrawViewV7;
import com.talvidor.library.broker.talvidor.account.detail.view.AccountProfitLayoutV7;
import com.talvidor.library.broker.talvidor.account.detail.view.AssetAllocationViewV7;
import com.talvidor.library.broker.talvidor.account.detail.view.BuyingPowerViewV7;
import com.talvidor.library.broker.talvidor.account.detail.view.JPHeadProfitViewV7;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.bean.AccountInfo;

public class WBJPAccountDetailsActivity extends TradeMvpActivity<WBJPAccountDetailsPresenter>
        implements WBJPAccountDetailsPresenter.WBJPAccountDetailsView {
    private WbSwipeRefreshLayout refreshLayout;
    private JPHeadProfitViewV7 headProfitView;
    private AccountProfitLayoutV7 accountProfitView;
    private AssetAllocationViewV7 assetAllocationView;
    private BuyingPowerViewV7 buyingPowerView;
    private JPCashBalanceAllocationView cashBalanceView;
    private WBJPWithdrawViewV7 withdrawView;
    private WBJPUpcomingView upcomingView;
    private RiskStatusViewV7 riskStatusView;
    private NestedScrollView scrollView;

    /**
     * Currency code passed to every presenter load and refresh; defaults to the code of the
     * default currency id.
     */
    private String currency;
    /**
     * Latest account details and risk info; each setter checks the other field to decide whether
     * the risk view can be drawn.
     */
    private AccountDetailsViewModel accountData;
    private MarginRiskInfo riskData;
    private AccountInfo account;
    /**
     * After initData this holds the intent value or -1 and is never null; setting it to null after
     * the first scroll makes the jump to the cash balance happen only once.
     */
    private Integer position = null;


    /**
     * The extras are left out for an empty currency or a null position, so initData falls back to
     * its defaults.
     */
    public static void start(Context context, AccountInfo accountInfo, String currency, Integer position) {
        Intent intent = new Intent(context, WBJPAccountDetailsActivity.class);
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
        setTitle(account.brokerName);
        getCustomActionBar().setSubTitleTextView(account.getAccountIdWithType(this));
    }

    @Override
    protected WBJPAccountDetailsPresenter createPresenter() {
        return new WBJPAccountDetailsPresenter(account);
    }

    @Override
    protected void initData() {
        // The intent copy is used only for its brokerId; the account manager's instance replaces
        // it and may be null, in which case loadData finishes the activity.
        account = (AccountInfo) getIntent().getSerializableExtra("accountInfo");
        if (account != null) {
            account = TradeAccountDataManager.getInstance().getAccountByBrokerId(account.brokerId);
        }
        currency = getIntent().getStringExtra("currency");
        if (TextUtils.isEmpty(currency)) {
            currency = CurrencyUtils.getCurrencyCode(CurrencyUtils.DEFAULT_CURRENCY_ID.intValue());
        }
        // A missing position becomes -1, which the position > 0 test in setAccountDetails ignores.
        position = getIntent().getIntExtra("position", -1);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_wb_jp_account_details;
    }

    @Override
    protected void initListeners() {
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
        // Pull-to-refresh asks the presenter to refresh with the current currency.
        refreshLayout.setOnRefreshListener((OnRefreshListener) layout -> onRefresh(layout));
        scrollView.setOnScrollChangeListener(
                (NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> onScrollChanged(v, scrollX, scrollY, oldScrollX,
                        oldScrollY));
        // While the profit chart is touched, the selected point is shown in the header, and the
        // header leaves chart mode on release; a long press does nothing here.
        accountProfitView.setLongPressCallback(new ProfitTouchCallback() {
            @Override
            public void onLongPress(View view) {

            }

            @Override
            public void onPointSelected(HeadProfitModel pointValue) {
                headProfitView.setChartData(pointValue);
            }

            @Override
            public void onTouchReleased() {
                headProfitView.exitChartMode();
            }
        });
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        if (presenter != null) {
            presenter.refresh(currency);
        }
    }


    private void onScrollChanged(NestedScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // getLocalVisibleRect fills rect with the risk view's visible part in the view's own
        // coordinates, so rect.bottom measures how far down the view is visible.
        Rect rect = new Rect();
        riskStatusView.getLocalVisibleRect(rect);
        int height = riskStatusView.getHeight();
        // 风险状态视图至少一半可见但未完全显示时刷新
        if (height > rect.bottom && rect.bottom >= height / 2) {
            // With a height of 400, a visible bottom from 200 to 399 posts the refresh, while 400
            // or 199 does not; each qualifying scroll event posts its own delayed refresh.
            ThreadUtils.postAction(200L, true, () -> refreshRiskStatus());
        }
    }

    private void refreshRiskStatus() {
        // The refresh runs 200 ms after the scroll, by which time the activity may be finishing.
        if (isFinishing()) {
            return;
        }
        riskStatusView.refresh();
    }


    @Override
    protected void loadData() {
        super.loadData();
        // A missing account ends the screen before any section is bound or any load is started.
        if (account == null) {
            finish();
            return;
        }
        headProfitView.setAccountDetailsVisible(false);
        headProfitView.setStatus(false);
        accountProfitView.setAccountInfo(account);
        assetAllocationView.setAccountInfo(account);
        buyingPowerView.setAccountInfo(account);
        cashBalanceView.setAccountInfo(account);
        withdrawView.setAccountInfo(account);
        upcomingView.updateAccount(account, currency);
        // The loading state stays up until the presenter reports a successful account result or
        // shows the error view.
        showLoading();
        presenter.load(currency);
        int color = ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.nc102);
        assetAllocationView.setBackground(DrawableUtils.createRoundDrawable(color, 0, 0, 4, 4));
        buyingPowerView.setBackground(DrawableUtils.createRoundDrawable(color, new float[]{4}));
        withdrawView.setBackground(DrawableUtils.createRoundDrawable(color, new float[]{4}));
        riskStatusView.setBackground(DrawableUtils.createRoundDrawable(color, new float[]{4}));

        // Cash accounts hide the risk section and its divider; for them, the presenter's refresh
        // also skips the risk model.
        if (TradeHelper.isCashAccount(account)) {
            findViewById(R.id.risk_status_split).setVisibility(View.GONE);
            riskStatusView.setVisibility(View.GONE);
        } else {
            findViewById(R.id.risk_status_split).setVisibility(View.VISIBLE);
            riskStatusView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setAccountDetails(AccountDetailsViewModel data) {
        // The field is stored before the null check, so a null result also clears the data that
        // the risk merge depends on.
        this.accountData = data;

        if (data == null) {
            return;
        }

        headProfitView.setData(data.headProfitViewModel);
        assetAllocationView.renderLegendByType(data.assetRatioList, data.currencyId, data.currencyCapitalMap);

        buyingPowerView.setWbJPData(data.currencyCapitalMap);
        cashBalanceView.updateBalances(data.headProfitViewModel.cashBalance, data.currencyCapitalMap);
        withdrawView.setData(data.currencyCapitalMap);
        // Only a positive position scrolls, and clearing it keeps later refreshes from scrolling
        // again; the 100 ms delay reads cashBalanceView's top after the updates above have been
        // applied.
        if (position != null && position > 0) {
            position = null;
            scrollView.postDelayed(() -> scrollToCashBalance(), 100);
        }

        upcomingView.setInterestPayable(data.toPayInterest, data.currencyId);

        // Risk fields the risk response left null are filled from the account details, which
        // changes riskData in place; the risk view then draws in the account's currency.
        if (riskData != null && accountData != null) {
            if (riskData.mmRequirement == null) {
                riskData.mmRequirement = accountData.mmRequirement;
            }
            if (riskData.imRequirement == null) {
                riskData.imRequirement = accountData.imRequirement;
            }
            if (riskData.url == null) {
                riskData.url = accountData.riskUrl;
            }
            riskStatusView.setData(riskData, accountData.currencyId);
        }
    }

    private void scrollToCashBalance() {
        scrollView.smoothScrollTo(0, cashBalanceView.getTop());
    }

    @Override
    public void finishRefresh() {
        refreshLayout.finishRefresh();
    }

    @Override
    public void setRiskInfo(MarginRiskInfo model) {
        this.riskData = model;
        // This is the same merge as in setAccountDetails and covers risk info that arrives after
        // the account details; if risk info arrives first, setAccountDetails draws it later.
        if (riskData != null && accountData != null) {
            if (riskData.mmRequirement == null) {
                riskData.mmRequirement = accountData.mmRequirement;
            }
            if (riskData.imRequirement == null) {
                riskData.imRequirement = accountData.imRequirement;
            }
            if (riskData.url == null) {
                riskData.url = accountData.riskUrl;
            }
            riskStatusView.setData(riskData, accountData.currencyId);
        }
    }


    @Override
    protected void onRetry() {
        super.onRetry();
        if (presenter != null) {
            showLoading();
            presenter.load(currency);
        }
    }

    @Override
    protected String getPageName() {
        return "WtradeAccount";
    }
}
