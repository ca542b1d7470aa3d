/*
 * Fetches account details for one account and maps them into an AccountDetailsViewModel. The
 * mapping covers header profit figures, up to seven nonzero asset ratios, capital for CNY, HKD and
 * USD, pending amounts, and margin and risk fields. The view model is rebuilt on each successful
 * response and kept otherwise. isDataEmpty reports whether one exists.
 */
package com.talvidor.library.broker.wbhk.model;

import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.utils.CurrencyUtils;
import com.talvidor.library.broker.common.home.view.state.active.overview.header.HeadProfitModel;
import com.talvidor.library.broker.wbhk.account2.AccountDetailsViewModel;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.account.AccountDetail;
import com.talvidor.library.tradenetwork.bean.account.CurrencyCapitalMap;
import com.talvidor.library.tradenetwork.bean.account.WbAccountSummaryAssetRatio;
import com.talvidor.library.tradenetwork.model.TradeSinglePageModel;
import com.talvidor.library.tradenetwork.tradeapi.hk.WbHkTradeApiInterface;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;

/**
 * 账户详情页数据加载
 */
public class WbHkAccountDetailsModel extends TradeSinglePageModel<WbHkTradeApiInterface, AccountDetail> {

    public AccountInfo account;
    private AccountDetailsViewModel accountDetails;

    public WbHkAccountDetailsModel(AccountInfo account) {
        this.account = account;
    }

    @Override
    protected boolean isDataEmpty() {
        return accountDetails == null;
    }

    @Override
    protected void onDataLoaded(int statusCode, String msg, AccountDetail data) {
        // A status-1 response with null data leaves the details unchanged but is still reported.
        if (statusCode == 1 && data != null) {
            accountDetails = new AccountDetailsViewModel();
            accountDetails.headProfitViewModel = new HeadProfitModel();
            // The base currency code is converted to an id here and again for
            // accountDetails.currencyId.
            accountDetails.headProfitViewModel.currencyId = CurrencyUtils.getCurrencyId(data.baseCurrency);
            accountDetails.headProfitViewModel.marketValue = data.netLiquidationValue;
            accountDetails.headProfitViewModel.totalProfitValue = data.unrealizedProfitLoss;
            accountDetails.headProfitViewModel.totalProfitRatio = data.unrealizedProfitLossRate;
            accountDetails.headProfitViewModel.dayProfitValue = data.dayProfitLoss;
            accountDetails.headProfitViewModel.dayProfitRatio = data.dayProfitLossRate;
            if(!CollectionUtils.isEmpty(data.assetRatioList)){
                accountDetails.assetRatioList=new ArrayList<>();
                int count=0;
                // Keeps at most seven non-null, nonzero ratios in list order. For ten entries with
                // the 2nd and 5th zero, entries 1, 3, 4, 6, 7, 8 and 9 are kept.
                for (int i=0;i<data.assetRatioList.size() && count<7;i++){
                    WbAccountSummaryAssetRatio  wbAccountSummaryAssetRatio= data.assetRatioList.get(i);
                    if(wbAccountSummaryAssetRatio!=null && NumberUtils.isNonZero(wbAccountSummaryAssetRatio.getValue())){
                        accountDetails.assetRatioList.add(wbAccountSummaryAssetRatio);
                        count++;
                    }
                }
            }else {
                // A null or empty list is passed through as it is.
                accountDetails.assetRatioList=data.assetRatioList;
            }

            accountDetails.currencyId = CurrencyUtils.getCurrencyId(data.baseCurrency);


            if (data.currencyCapitalMap != null) {
                // Only these three keys are copied; other currencies are ignored, and a missing
                // key yields null.
                accountDetails.currencyCapitalMap = new CurrencyCapitalMap();
                accountDetails.currencyCapitalMap.CNY = data.currencyCapitalMap.get("CNY");
                accountDetails.currencyCapitalMap.HKD = data.currencyCapitalMap.get("HKD");
                accountDetails.currencyCapitalMap.USD = data.currencyCapitalMap.get("USD");
            }
            accountDetails.inTransit = data.totalHeldAmount;
            accountDetails.toPayInterest = data.toPayInterest;
            accountDetails.toPayDividend = data.toPayDividend;
            accountDetails.toReceiveInterest = data.toReceiveInterest;
            accountDetails.toReceiveDividend = data.toReceiveDividend;

            accountDetails.riskStatus = data.riskStatus;
            accountDetails.marginCall = data.marginCall;
            accountDetails.marginRate = data.marginRate;
            accountDetails.riskUrl = data.riskUrl;
            accountDetails.convertApplyStatus = data.convertApplyStatus;
            accountDetails.convertApplyString = data.convertApplyString;
            accountDetails.mmRequirement = data.mmRequirement;
            accountDetails.imRequirement = data.imRequirement;
            accountDetails.accountTypeName = data.accountTypeName;
            accountDetails.accountRisk = data.accountRisk;

            // Case-insensitive, so "y" also enables short selling; null or any other value gives
            // false.
            accountDetails.isOpenShortStock = "Y".equalsIgnoreCase(data.tradeShortStock);
        }

        // isEmpty is always false here; isDataEmpty is overridden separately.
        sendMessage(statusCode, msg, false);
    }

    @Override
    protected void requestData() {
        // -1 is sent when no account was given.
        apiService.getTalvidorHkAccountDetails(account != null ? account.secAccountId : -1);
    }

    public AccountDetailsViewModel getAccountDetails() {
        return accountDetails;
    }
}
