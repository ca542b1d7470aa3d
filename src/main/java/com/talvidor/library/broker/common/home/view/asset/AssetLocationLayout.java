/*
 * Shows an account's asset-allocation pie next to its long/short market-value pie, picking a
 * portrait or landscape layout by comparing screen height with width. initView looks up the two
 * child views. updateView hands the base item's account info to both and switches the market-value
 * pie to its placeholder for multi-currency or hidden-value accounts. The setAccountData variants
 * push fresh ratios and values, and setVisibleToUser makes both children redraw from the data they
 * last stored.
 */
package com.talvidor.library.broker.common.home.view.asset;

import android.content.Context;
import android.util.AttributeSet;

import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.library.broker.common.home.base.MvpTradeItemBaseView;
import com.talvidor.library.broker.common.home.view.TempPresenter;
import com.talvidor.library.broker.talvidor.account.viewmodel.AccountDetailsViewModel;
import com.talvidor.library.padtrade.R;
import com.talvidor.library.trade.util.TradeHelper;

public class AssetLocationLayout extends MvpTradeItemBaseView {

    private TradeAssetAllocationView allocationView;
    private TradeMarketValueView marketValueView;

    @Override
    protected BasePresenter createPresenter() {
        // initPresenter returns null here, so this layout has no presenter unless a subclass
        // overrides initPresenter.
        return initPresenter();
    }

    @Override
    public int getContentLayoutId() {
        // Square or landscape screens, where height is not greater than width, get the landscape
        // layout; a 1080x2340 screen picks portrait.
        boolean isPortrait = ScreenUtils.getScreenHeight(getContext()) > ScreenUtils.getScreenWidth(getContext());
        if (isPortrait) {
            return R.layout.layout_trade_asset_location_portrait;
        } else {
            return R.layout.layout_trade_asset_location;
        }
    }

    public void setVisibleToUser(boolean isVisibleToUser) {
        // The isVisibleToUser flag is not read; both children re-render from their cached data,
        // which re-reads the show_market_value setting.
        if(allocationView != null){
            allocationView.refresh();
        }
        if(marketValueView != null){
            marketValueView.refreshValues();
        }
    }

    public void setAccountData(AccountDetailsViewModel data) {
        // There are no null checks here, so initView must have run before account data arrives.
        allocationView.setAssetRatios(data.assetRatioList, data.currencyId);
        marketValueView.setMarketValues(data.longMarketValue, data.shortMarketValue, data.currencyId);
    }

    public void setHKAccountData(com.talvidor.library.broker.wbhk.account2.AccountDetailsViewModel data) {
        allocationView.setAssetRatios(data.assetRatioList, data.currencyId);
        // For this account model the market-value pie gets its placeholder (full circle, zero or
        // masked text) instead of real long and short values.
        marketValueView.updateDisplay();
    }

    public AssetLocationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initView() {
        allocationView = (TradeAssetAllocationView) findViewById(R.id.asset_allocation_view);
        marketValueView = (TradeMarketValueView) findViewById(R.id.trade_market_value_view);
    }

    @Override
    public void updateView() {
        // Account info goes first because the allocation view reads it to decide multi-currency
        // legend handling on its next setAssetRatios.
        allocationView.setAccountInfo(this.item);
        marketValueView.setAccountInfo(this.item);

        boolean isMultiCurrency = TradeHelper.isMultiCurrencyAccount(item);
        if (isMultiCurrency) {
            allocationView.resetView();
            marketValueView.updateDisplay();
        }

        // An account that is both multi-currency and hidden gets updateDisplay twice, with the
        // same result.
        if (TradeHelper.isMarketValueHidden(item)) {
            marketValueView.updateDisplay();
        }
    }

    protected TempPresenter initPresenter() {
        return null;
    }
}
