/*
 * Shows the detail page of one trading account: a header profit view, a profit chart, asset
 * allocation, buying power, withdrawable balances, upcoming amounts, company actions and risk
 * status, stacked in a scroll view with pull-to-refresh. The account comes from the launching
 * intent and is swapped for the manager's stored copy with the same broker id. Each section view
 * gets that account in loadData. The presenter is asked to load on every resume, on retry and on
 * pull-to-refresh, always with the page's currency. Risk status is drawn only once both the
 * details and the risk info have arrived, in either order, and is refreshed again when scrolling
 * brings it partly into view; the share button builds its figures from the last details received.
 */
package com.talvidor.library.broker.wbhk;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.core.widget.NestedScrollView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.talvidor.commonmodule.abtest.user.UserFeatures;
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
import com.talvidor.library.broker.wbhk.account.views.CompanyActionViewHk;
import com.talvidor.library.broker.wbhk.account.views.HKUpcomingView;
import com.talvidor.library.broker.wbhk.account.views.RiskStatusViewV7;
import com.talvidor.library.broker.wbhk.account.views.WithdrawViewV7;
import com.talvidor.library.broker.wbhk.account2.AccountDetailsViewModel;
import com.talvidor.library.broker.wbhk.account2.MarginRiskInfo;
import com.talvidor.library.broker.wbhk.presenter.WbHkAccountDetailsPresenter;
import com.talvidor.library.broker.talvidor.account.detail.view.AccountProfitLayoutV7;
import com.talvidor.library.broker.talvidor.account.detail.view.AssetAllocationViewV7;
import com.talvidor.library.broker.talvidor.account.detail.view.BuyingPowerViewV7;
import com.talvidor.library.broker.talvidor.account.detail.view.HeadProfitViewV7;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.bean.AccountInfo;

/**
 * Account details screen for one account. The presenter fills it through setAccountDetails for the
 * account details and setRiskInfo for the risk status.
 */
public class WbHKAccountDetailsActivity extends TradeMvpActivity implements WbHkAccountDetailsPresenter.WbHkAccountDetailsView {

    /**
     * Starts as the intent's account and is replaced in initData by the manager's copy for the
     * same broker id when one exists; every section view and the share action read it.
     */
    private AccountInfo accountInfo;
    private WbSwipeRefreshLayout refreshLayout;
    private HeadProfitViewV7 headProfitView;
    private AccountProfitLayoutV7 accountProfitLayout;
    private AssetAllocationViewV7 assetAllocationView;
    private BuyingPowerViewV7 buyingPowerView;
    private WithdrawViewV7 withdrawView;
    private HKUpcomingView upcomingView;
    private RiskStatusViewV7 riskStatusView;
    private NestedScrollView scrollView;
    private CompanyActionViewHk companyActionView;
    /**
     * Last risk info from the presenter; setRiskInfo and setAccountDetails each bind the risk view
     * only when the other's data is already stored, so arrival order does not matter.
     */
    private MarginRiskInfo riskStatusData;
    private AccountDetailsViewModel accountDetails;

    /**
     * Currency code passed to every presenter load and refresh; it comes from the intent or, when
     * that is empty, from the default currency id.
     */
    private String currency;

    public static void start(Context context, AccountInfo accountInfo, String currency) {
        // A null account launches nothing; a null or empty currency is left out of the intent, so
        // initData falls back to the default code.
        if (accountInfo == null) return;

        Intent intent = new Intent(context, WbHKAccountDetailsActivity.class);
        intent.putExtra("accountInfo", accountInfo);

        if (!TextUtils.isEmpty(currency)) {
            intent.putExtra("currency", currency);
        }

        context.startActivity(intent);
    }

    @Override
    protected void refreshActionBar() {
        super.refreshActionBar();

        // The title falls back to an empty string when there is no account or broker name;
        // setAccountDetails can later replace the subtitle set here once an account type name
        // arrives.
        String accountName = "";

        if (accountInfo != null && accountInfo.brokerName != null) {
            accountName = accountInfo.brokerName;
        }

        setTitle(accountName);

        if (accountInfo != null) {
            getCustomActionBar().setSubTitleTextView(accountInfo.getAccountIdWithType(this));
        }
    }

    /**
     * createPresenter delegates here, so overriding this swaps in another presenter; it captures
     * whichever accountInfo the field holds at the moment it is called.
     */
    protected WbHkAccountDetailsPresenter newPresenter() {
        return new WbHkAccountDetailsPresenter(accountInfo);
    }

    @Override
    protected MvpPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void initData() {
        accountInfo = (AccountInfo)getIntent().getSerializableExtra("accountInfo");
        // The stored account for the same broker id wins over the serialized intent copy; with no
        // intent account the lookup uses broker id 9, and a failed lookup keeps the intent copy.
        AccountInfo wbHkAccount = TradeAccountDataManager.getInstance().getAccountByBrokerId(accountInfo != null ? accountInfo.brokerId : 9);
        if (wbHkAccount != null) {
            accountInfo = wbHkAccount;
        }
        currency = getIntent().getStringExtra("currency");
        if (TextUtils.isEmpty(currency)) {
            currency = CurrencyUtils.getCurrencyCode(CurrencyUtils.DEFAULT_CURRENCY_ID.intValue());
        }

        // With no account from either source the screen closes; loadData repeats the check and
        // returns before touching any view.
        if (accountInfo == null) {
            finish();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_wb_hk_account_details;
    }

    @Override
    protected void initListeners() {
        // Binds all views; initObservers and loadData dereference these fields, so this must run
        // before both.
        refreshLayout = findViewById(R.id.refresh_layout);
        headProfitView = findViewById(R.id.head_profit_view);
        headProfitView.hideExpandIcon();

        accountProfitLayout = findViewById(R.id.account_profit_view);
        assetAllocationView = findViewById(R.id.asset_allocation_view);
        buyingPowerView = findViewById(R.id.margin_buying_power_view);
        withdrawView = findViewById(R.id.withdraw_view);
        upcomingView = findViewById(R.id.upcoming_view);
        riskStatusView = findViewById(R.id.risk_status_view);
        scrollView = findViewById(R.id.scroll_view);
        companyActionView = findViewById(R.id.company_aciton);
    }

    @Override
    protected void initObservers() {
        super.initObservers();
        // Pull-to-refresh asks the presenter to refresh with the page currency; the spinner stops
        // only when the presenter calls finishRefresh.
        refreshLayout.setOnRefreshListener(layout -> {
            onRefresh(layout);
        });

        //风险状态滑动检测
        final Rect scrollBounds = new Rect();
        // The single Rect created above is reused by every scroll event, and each check overwrites
        // the bounds left by the last one.
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                WbHKAccountDetailsActivity.this.handleScroll(scrollBounds, v, scrollX, scrollY, oldScrollX, oldScrollY);
            }
        });

        // While the chart is long-pressed, each selected point is shown in the header, and
        // releasing takes the header out of chart mode; the plain long-press event is ignored.
        accountProfitLayout.setLongPressCallback(new ProfitTouchCallback() {
            @Override
            public void onPointSelected(HeadProfitModel headProfitModel) {
                headProfitView.setChartData(headProfitModel);
            }

            @Override
            public void onTouchReleased() {
                headProfitView.exitChartMode();
            }

            @Override
            public void onLongPress(View v) {
            }
        });
    }

    private void onRefresh(RefreshLayout refreshlayout) {
        if (this.presenter != null) {
            ((WbHkAccountDetailsPresenter) this.presenter).refresh(currency);
        }
    }

    private void handleScroll(Rect scrollBounds, NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // getLocalVisibleRect stores the visible part of the risk view in the view's own
        // coordinates, so bottom equals the height when its lower edge is on screen. The refresh
        // is posted only when the view is cut off below but at least its upper half shows: with
        // height 400, bottom 250 passes (400 > 250, 250 >= 200), bottom 150 fails, and bottom 400
        // (fully shown) fails.
        riskStatusView.getLocalVisibleRect(scrollBounds);
        int risViewHeight = riskStatusView.getHeight();
        if (risViewHeight > scrollBounds.bottom && scrollBounds.bottom >= risViewHeight / 2) {
            // Each scroll event that meets the condition posts its own call to refreshRiskStatus
            // through ThreadUtils.
            ThreadUtils.postAction(200, true, this::refreshRiskStatus);
        }
    }

    private void refreshRiskStatus() {
        // The posted action can run after the screen has started closing, so it returns before
        // touching the view.
        if (isFinishing()) return;

        riskStatusView.refresh();
    }

    @Override
    protected void loadData() {
        super.loadData();

        // finish does not stop the rest of this method, so this return keeps the setup below from
        // working with a null account.
        if (accountInfo == null) {
            finish();
            return;
        }

        // Every section gets the account before the first presenter load, and the page shows its
        // loading state until data arrives.
        headProfitView.setAccountDetailsVisible(false);
        headProfitView.updateAccount(false, accountInfo);
        accountProfitLayout.setAccountInfo(accountInfo);
        assetAllocationView.setAccountInfo(accountInfo);
        buyingPowerView.setAccountInfo(accountInfo);
        withdrawView.setAccountInfo(accountInfo);
        upcomingView.setAccountInfo(accountInfo);
        companyActionView.setAccountInfo(accountInfo);
        showLoading();

        int bgColor = ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.nc102);
        // Asset allocation passes 0, 0, 4, 4 to createRoundDrawable while the other cards pass the
        // single value 4; all use the theme's nc102 colour.
        assetAllocationView.setBackground(DrawableUtils.createRoundDrawable(bgColor, 0, 0, 4, 4));
        buyingPowerView.setBackground(DrawableUtils.createRoundDrawable(bgColor, 4));
        withdrawView.setBackground(DrawableUtils.createRoundDrawable(bgColor, 4));
        upcomingView.setBackground(DrawableUtils.createRoundDrawable(bgColor, 4));
        riskStatusView.setBackground(DrawableUtils.createRoundDrawable(bgColor, 4));
        companyActionView.setBackground(DrawableUtils.createRoundDrawable(bgColor, 4));

        // Company actions stay visible when either the full or the preview feature flag is on; the
        // view and its divider are hidden only when both flags are off.
        if (!UserFeatures.getInstance().isCompanyActionEnabled() && !UserFeatures.getInstance().isCompanyActionPreviewEnabled()) {
            companyActionView.setVisibility(View.GONE);
            findViewById(R.id.company_aciton_splite).setVisibility(View.GONE);
        }

        // Visibility is set both ways, so a repeated loadData also brings the risk section back
        // when the helper no longer hides it.
        if (TradeHelper.isRiskStatusHidden(accountInfo)) {
            findViewById(R.id.risk_status_split).setVisibility(View.GONE);
            riskStatusView.setVisibility(View.GONE);
        } else {
            findViewById(R.id.risk_status_split).setVisibility(View.VISIBLE);
            riskStatusView.setVisibility(View.VISIBLE);
        }

        // Share button in the action bar; the figures it sends are read from accountDetails when
        // it is tapped, not when it is installed.
        getCustomActionBar().setR2Item(new ActionBar.TextResItem() {
            @Override
            public int getTextRes() {
                return com.talvidor.core.R.string.icon_fenxiang_24;
            }

            @Override
            public void performAction(View view) {
                try {
                    // Sharing needs the header model from the last setAccountDetails. Without it the
                    // tap does nothing.
                    if (accountDetails.headProfitViewModel != null) {
                        // Total and day profit values are formatted as currency in the header
                        // model's currency id, and their ratios as percentages; the last two
                        // arguments are null. Any exception is printed and the tap ends without
                        // launching.
                        ProfitLossInfo i = new ProfitLossInfo(
                                NumberUtils.formatCurrency(
                                        accountDetails.headProfitViewModel.getTotalProfitValue(),
                                        accountDetails.headProfitViewModel.currencyId,
                                        true
                                ),
                                NumberUtils.formatPercent(
                                        accountDetails.headProfitViewModel.getTotalProfitRatio())
                                ,
                                NumberUtils.formatCurrency(
                                        accountDetails.headProfitViewModel.getDayProfitValue(),
                                        accountDetails.headProfitViewModel.currencyId,
                                        true
                                ),
                                NumberUtils.formatPercent(
                                        accountDetails.headProfitViewModel.dayProfitRatio
                                ),
                                null,
                                null
                        );
                        AccountPositionPLShareActivity.LAUNCHER.launch(WbHKAccountDetailsActivity.this, accountInfo, i);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, including the first one after creation, so returning from
        // another screen refreshes all sections.
        if (this.presenter != null) {
            ((WbHkAccountDetailsPresenter) this.presenter).load(currency);
        }
    }

    @Override
    public void setAccountDetails(AccountDetailsViewModel accountDetails) {
        // Stored before the null check, so a null payload also clears the details used by sharing
        // and setRiskInfo.
        this.accountDetails = accountDetails;
        if (accountDetails == null) return;

        // Each section gets its own slice of the model; assetRatioList and currencyId drive the
        // allocation chart.
        headProfitView.setData(accountDetails.headProfitViewModel);
        assetAllocationView.showAllocation(accountDetails.assetRatioList, accountDetails.currencyId);

        // Buying power always receives values, all three null when the currency map is missing,
        // while the withdraw view below is updated only when the map exists and otherwise keeps
        // its previous balances.
        if (accountDetails.currencyCapitalMap != null) {
            buyingPowerView.updateAccountBuyingPower(accountDetails.currencyCapitalMap.HKD,
                    accountDetails.currencyCapitalMap.CNY,
                    accountDetails.currencyCapitalMap.USD);

        } else {
            buyingPowerView.updateAccountBuyingPower(null, null, null);
        }

        if (accountDetails.currencyCapitalMap != null) {
            withdrawView.updateBalances(accountDetails.currencyCapitalMap.HKD,
                    accountDetails.currencyCapitalMap.CNY,
                    accountDetails.currencyCapitalMap.USD);
        }

        upcomingView.updateAmounts(accountDetails.inTransit, accountDetails.toPayInterest, accountDetails.currencyId);

        // With a type name, the subtitle becomes that name followed by the broker account id, e.g.
        // type Cash and id 12345 give "Cash (12345)"; otherwise the subtitle from refreshActionBar
        // stays.
        if (!TextUtils.isEmpty(accountDetails.accountTypeName)) {
            String accountNumber = accountInfo.brokerAccountId;
            String accountName = String.format("%s (%s)", accountDetails.accountTypeName, accountNumber);
            getCustomActionBar().setSubTitleTextView(accountName);
        }

        // Covers the case where the risk info arrived first; the second half of the check always
        // holds here, since a null payload returned above.
        if (riskStatusData != null && this.accountDetails != null) {
            riskStatusView.bindData(riskStatusData, this.accountDetails.currencyId);
        }
    }

    @Override
    public void setRiskInfo(MarginRiskInfo riskStatus) {
        this.riskStatusData = riskStatus;
        // Same pairing as in setAccountDetails: the risk view is drawn only once both pieces are
        // present.
        if (riskStatus != null && accountDetails != null) {
            riskStatusView.bindData(riskStatusData, accountDetails.currencyId);
        }
    }

    @Override
    public void finishRefresh() {
        // Part of the presenter's view interface; stops the pull-to-refresh spinner that onRefresh
        // started.
        refreshLayout.finishRefresh();
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        // Unlike onResume, retry shows the loading state before reloading, and it does nothing
        // when there is no presenter.
        if (this.presenter != null) {
            showLoading();
            ((WbHkAccountDetailsPresenter) this.presenter).load(currency);
        }
    }

    @Override
    protected int getShimmerImageResId() {
        return R.drawable.ic_accountdetail_skeleteon;
    }

    @Override
    protected String getPageName() {
        return "WtradeAccount";
    }
}
