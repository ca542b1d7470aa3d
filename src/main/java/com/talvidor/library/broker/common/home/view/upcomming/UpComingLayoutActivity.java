/*
 * Shows the upcoming account amounts for one trading account, using one of five broker-specific
 * views that all sit in the same layout. The account arrives as an intent extra, is read in
 * initData and is handed to the presenter, which picks and loads the matching account-details
 * model. initListeners shows the view for the same broker category that the presenter chose. The
 * presenter later calls one of the show methods, which hides the loading state, or onLoadFailed,
 * which shows the error. Both classes run the broker checks in the same order, so an account maps
 * to one view and one model.
 */
package com.talvidor.library.broker.common.home.view.upcomming;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.library.broker.wbau.account.views.WBAUUpcomingView;
import com.talvidor.library.broker.wbhk.account.views.HKUpcomingView;
import com.talvidor.library.broker.wbhk.account2.AccountDetailsViewModel;
import com.talvidor.library.broker.wbjp.account.views.WBJPUpcomingView;
import com.talvidor.library.broker.wbsg.account.views.WBSGUpcomingView;
import com.talvidor.library.broker.talvidor.account.views.UpcomingView;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.bean.AccountInfo;

public class UpComingLayoutActivity extends com.talvidor.library.base.activity.TradeMvpActivity implements UpComingLayoutPresenter.UpComingLayoutView {

    /**
     * Filled from the intent in initData. The presenter constructor and initListeners both read it
     * to choose the broker branch.
     */
    private AccountInfo accountInfo;

    /**
     * Holds one field per broker-specific view in the layout. Only the view chosen in
     * initListeners is made visible and given data.
     */
    private UpcomingView talvidorUpcomingView;
    private HKUpcomingView hkUpcomingView;
    private WBSGUpcomingView sgUpcomingView;
    private WBJPUpcomingView jpUpcomingView;
    private WBAUUpcomingView auUpcomingView;
    @Override
    protected MvpPresenter createPresenter() {
        // Delegates so that the presenter is created once and then reused.
        return getOrCreatePresenter();
    }

    @Override
    protected int getLayoutResId() {
        return com.talvidor.library.padtrade.R.layout.layout_trade_upcomming_activity;
    }
    @Override
    public boolean isLandscape() {
        // isLandscape and isTablet read the same flag with opposite results, so exactly one of
        // them is true.
        return BaseApplication.instance.isCnLegacy();
    }

    @Override
    public boolean isTablet() {
        return !BaseApplication.instance.isCnLegacy();
    }

    @Override
    protected void refreshActionBar() {
        super.refreshActionBar();
        setTitle(com.talvidor.library.trade.R.string.JY_ZHZB_ZH_1223);
    }

    @Override
    public int getSlideWidth() {
        // The slide panel width is fixed at 500 dp, converted to pixels for this context's display
        // density.
        return DensityUtils.dpToPx(this, 500.0F);
    }
    /**
     * Builds the presenter lazily from the current accountInfo. The presenter picks its model from
     * that account in its constructor and keeps it, so accountInfo should already have been read
     * in initData when this first runs.
     */
    protected UpComingLayoutPresenter getOrCreatePresenter(){
        if (presenter == null) {
            presenter = new UpComingLayoutPresenter(accountInfo);
        }
        return (UpComingLayoutPresenter) presenter;
    }

    public static void start(Context context, AccountInfo accountInfo) {
        Intent it = new Intent(context,UpComingLayoutActivity.class);
        // The extra key must match the one read back in initData.
        it.putExtra("intent_key_account_info", accountInfo);
        context.startActivity(it);
    }

    @Override
    protected void initData() {
        // getSerializableExtra returns null when the extra is absent, and that null is passed on
        // unchanged to the broker checks and the presenter.
        this.accountInfo = (AccountInfo)getIntent().getSerializableExtra("intent_key_account_info");
    }

    @Override
    protected void initListeners() {
        talvidorUpcomingView = findViewById(com.talvidor.library.padtrade.R.id.upcoming_view_trade);
        hkUpcomingView = findViewById(com.talvidor.library.padtrade.R.id.hk_upcoming_view_trade);
        sgUpcomingView = findViewById(com.talvidor.library.padtrade.R.id.sg_upcoming_view_trade);
        jpUpcomingView = findViewById(com.talvidor.library.padtrade.R.id.jp_upcoming_view_trade);
        auUpcomingView = findViewById(com.talvidor.library.padtrade.R.id.au_upcoming_view_trade);
        // The first matching broker check makes its view visible and hides the other four. The
        // order of the checks matches the presenter's, so the visible view is the one that will
        // receive data. When no check matches, visibility stays as the layout declares it.
        if (TradeHelper.isArmsBroker(accountInfo)) {
            talvidorUpcomingView.setAccountInfo(accountInfo);
            talvidorUpcomingView.setVisibility(View.VISIBLE);
            hkUpcomingView.setVisibility(View.GONE);
            sgUpcomingView.setVisibility(View.GONE);
            jpUpcomingView.setVisibility(View.GONE);
            auUpcomingView.setVisibility(View.GONE);
        } else if(TradeHelper.isBroker9(accountInfo)) {
            hkUpcomingView.setAccountInfo(accountInfo);
            hkUpcomingView.setVisibility(View.VISIBLE);
            talvidorUpcomingView.setVisibility(View.GONE);
            sgUpcomingView.setVisibility(View.GONE);
            jpUpcomingView.setVisibility(View.GONE);
            auUpcomingView.setVisibility(View.GONE);
        } else if (TradeHelper.isSingaporeBroker(accountInfo)) {
            // The Singapore, JP and AU views get an empty currency string here. The currency id
            // arrives later with the loaded details.
            sgUpcomingView.setAccountAndCurrency(accountInfo, "");
            hkUpcomingView.setVisibility(View.GONE);
            talvidorUpcomingView.setVisibility(View.GONE);
            jpUpcomingView.setVisibility(View.GONE);
            auUpcomingView.setVisibility(View.GONE);
            sgUpcomingView.setVisibility(View.VISIBLE);
        } else if (TradeHelper.isBrokerGroup13(accountInfo)) {
            hkUpcomingView.setVisibility(View.GONE);
            talvidorUpcomingView.setVisibility(View.GONE);
            sgUpcomingView.setVisibility(View.GONE);
            auUpcomingView.setVisibility(View.GONE);
            jpUpcomingView.setVisibility(View.VISIBLE);
            jpUpcomingView.updateAccount(accountInfo, "");
        } else if (TradeHelper.isAuBroker(accountInfo)) {
            hkUpcomingView.setVisibility(View.GONE);
            talvidorUpcomingView.setVisibility(View.GONE);
            sgUpcomingView.setVisibility(View.GONE);
            jpUpcomingView.setVisibility(View.GONE);
            auUpcomingView.setVisibility(View.VISIBLE);
            auUpcomingView.setAccountInfoAndCurrency(accountInfo,"");
        }
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Starts the fetch for the chosen broker. The result comes back through the presenter's
        // onLoadFinish to one of the show methods below or to onLoadFailed.
        if (presenter != null) {
            ((UpComingLayoutPresenter) presenter).loadAccountDetails();
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean b) {}
    
    @Override
    public void showUsData(com.talvidor.library.broker.talvidor.account.viewmodel.AccountDetailsViewModel accountDetailsViewModel) {
        hideLoading();
        // Each show method ends the loading state first and then writes amounts into the single
        // visible view. The US view gets five amounts plus a currency symbol; the HK view gets
        // in-transit and payable interest; the others get only payable interest, each with a
        // currency id.
        talvidorUpcomingView.setExtraTexts(accountDetailsViewModel.inComing, accountDetailsViewModel.toReceiveDividend, accountDetailsViewModel.accruedDividend, accountDetailsViewModel.accruedInterest, accountDetailsViewModel.toReceiveInterest, accountDetailsViewModel.currencySymbol);
    }

    @Override
    public void showHkData(com.talvidor.library.broker.wbhk.account2.AccountDetailsViewModel accountDetailsViewModel) {
        hideLoading();
        hkUpcomingView.updateAmounts(accountDetailsViewModel.inTransit, accountDetailsViewModel.toPayInterest, accountDetailsViewModel.currencyId);
    }

    /**
     * The SG, JP and AU callbacks reuse the HK account-details view-model type.
     */
    @Override
    public void showSgData(AccountDetailsViewModel accountDetailsViewModel) {
        hideLoading();
        sgUpcomingView.updateInterestPayable(accountDetailsViewModel.toPayInterest, accountDetailsViewModel.currencyId);
    }

    @Override
    public void showJpData(AccountDetailsViewModel accountDetailsViewModel) {
        hideLoading();
        jpUpcomingView.setInterestPayable(accountDetailsViewModel.toPayInterest, accountDetailsViewModel.currencyId);
    }

    @Override
    public void showAuData(AccountDetailsViewModel accountDetailsViewModel) {
        hideLoading();
        auUpcomingView.updateInterestPayable(accountDetailsViewModel.toPayInterest, accountDetailsViewModel.currencyId);
    }

    @Override
    public void onLoadFailed() {
        // Any non-success return code from the active model ends here as the generic error state.
        showError();
    }
    @Override
    protected boolean hasBackNavigation() {
        return true;
    }
}
