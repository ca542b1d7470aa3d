/*
 * Fetches a JP account's details for one currency and turns the response into an
 * AccountDetailsViewModel for the details screen. requestData calls the JP trade API with the
 * account's secAccountId and the public currency field, which the caller sets before loading.
 * onDataLoaded converts a successful response and notifies listeners through sendMessage, on
 * success and failure alike. The converted result is kept in accountData and read through
 * getAccountData.
 */
package com.talvidor.library.broker.wbjp.account;

import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.utils.CurrencyUtils;
import com.talvidor.library.broker.common.home.view.state.active.overview.buyingpower.BuyingPowerSummary;
import com.talvidor.library.broker.common.home.view.state.active.overview.header.HeadProfitModel;
import com.talvidor.library.broker.wbhk.account2.AccountDetailsViewModel;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.account.AccountDetail;
import com.talvidor.library.tradenetwork.bean.account.CurrencyCapital;
import com.talvidor.library.tradenetwork.bean.account.CurrencyCapitalMap;
import com.talvidor.library.tradenetwork.bean.account.WbAccountSummaryAssetRatio;
import com.talvidor.library.tradenetwork.model.TradeSinglePageModel;
import com.talvidor.library.tradenetwork.tradeapi.jp.JPTradeApiInterface;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;

public class WBJPAccountDetailsModel extends TradeSinglePageModel<JPTradeApiInterface, AccountDetail> {
    /**
     * Currency code used in the request and as the source of every currencyId in the view model;
     * it must be set before load or refresh.
     */
    public String currency;
    private AccountInfo account;
    private AccountDetailsViewModel accountData;

    public WBJPAccountDetailsModel(AccountInfo account) {
        this.account = account;
    }

    /**
     * Returns true only while no view model has been built yet.
     */
    @Override
    protected boolean isRemoteEnabled() {
        return accountData == null;
    }

    @Override
    protected void onDataLoaded(int errorCode, String msg, AccountDetail data) {
        // A failed or null response leaves the previous accountData untouched, so listeners still
        // read the last good data.
        if (errorCode == 1 && data != null) {
            int currencyId = CurrencyUtils.getCurrencyId(currency);
            accountData = new AccountDetailsViewModel();
            accountData.headProfitViewModel = new HeadProfitModel();
            accountData.headProfitViewModel.currencyId = currencyId;
            accountData.headProfitViewModel.marketValue = data.netLiquidationValue;
            accountData.headProfitViewModel.totalProfitValue = data.totalProfitLoss;
            accountData.headProfitViewModel.totalProfitRatio = data.totalProfitLossRatio;
            accountData.headProfitViewModel.unrealizedProfitLoss = data.unrealizedProfitLoss;
            accountData.headProfitViewModel.unrealizedProfitLossRate = data.unrealizedProfitLossRate;
            accountData.headProfitViewModel.dayProfitValue = data.dayProfitLoss;
            accountData.headProfitViewModel.dayProfitRatio = data.dayProfitLossRate;
            // The buying power figures are wrapped with the same currencyId as the header.
            accountData.buyingPowerSummary = new BuyingPowerSummary(currencyId, data.buyingPower,
                    data.cashBuyingPower,
                    data.shortBuyingPower, data.optionBuyingPower, data.fundsBuyingPower);

            if (!CollectionUtils.isEmpty(data.assetRatioList)) {
                accountData.assetRatioList = new ArrayList<>();
                // 最多取7个
                for (int index = 0, count = 0; index < data.assetRatioList.size() && count < 7; index++) {
                    WbAccountSummaryAssetRatio assetRatio = data.assetRatioList.get(index);
                    if (assetRatio != null && NumberUtils.isValidNumber(assetRatio.getValue())) {
                        accountData.assetRatioList.add(assetRatio);
                        count += 1;
                    }
                }
            } else {
                // An empty or null list is passed through unchanged.
                accountData.assetRatioList = data.assetRatioList;
            }
            accountData.currencyId = currencyId;
            // Without a capital map in the response, the view model's map stays unset.
            if (data.currencyCapitalMap != null) {
                accountData.currencyCapitalMap = new CurrencyCapitalMap();
                // Each capital is tagged with its map key as its currency code; afterwards only
                // the JPY and USD entries are copied into the new map, and other keys are dropped.
                for (String key : data.currencyCapitalMap.keySet()) {
                    CurrencyCapital capital = data.currencyCapitalMap.get(key);
                    if (capital != null) {
                        capital.currency = key;
                    }
                }
                accountData.currencyCapitalMap.JPY = data.currencyCapitalMap.get("JPY");
                accountData.currencyCapitalMap.USD = data.currencyCapitalMap.get("USD");
            }

            accountData.headProfitViewModel.cashBalance = data.totalCash;
            accountData.inTransit = data.totalHeldAmount;
            accountData.toPayInterest = data.toPayInterest;
            accountData.toPayDividend = data.toPayDividend;
            accountData.toReceiveInterest = data.toReceiveInterest;
            accountData.toReceiveDividend = data.toReceiveDividend;

            accountData.riskStatus = data.riskStatus;
            accountData.marginCall = data.marginCall;
            accountData.marginRate = data.marginRate;
            accountData.riskUrl = data.riskUrl;
            accountData.mmRequirement = data.mmRequirement;
            accountData.imRequirement = data.imRequirement;

            accountData.accountTypeName = data.accountTypeName;
        }
        // Listeners are notified after every response, with isEmpty always false.
        sendMessage(errorCode, msg, false);
    }

    @Override
    protected void requestData() {
        // Reads account.secAccountId, so the account passed to the constructor must be non-null by
        // the time a request is made.
        apiService.getTalvidorJPAccountDetails(account.secAccountId, currency);
    }

    public AccountDetailsViewModel getAccountData() {
        return accountData;
    }
}
