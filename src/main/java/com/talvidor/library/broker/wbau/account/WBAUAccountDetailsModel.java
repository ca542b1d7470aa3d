/*
 * Loads the account detail record for one securities account in the currency held in currencyCode
 * and reshapes it into an AccountDetailsViewModel that the view layer reads through
 * getAccountDetails. requestData issues the API call, the base single-page model hands the reply
 * to onDataLoaded, and onDataLoaded fills the view model and then notifies listeners with
 * sendMessage. Callers must set currencyCode before loading, because both the request and the
 * currency id used for formatting read it. Once a view model exists, isRemoteEnabled reports
 * false.
 */
package com.talvidor.library.broker.wbau.account;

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
import com.talvidor.library.tradenetwork.tradeapi.au.AuTradeApiInterface;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.Set;

public class WBAUAccountDetailsModel extends TradeSinglePageModel<AuTradeApiInterface, AccountDetail> {
    private AccountInfo accountInfo;
    /**
     * Public and written directly by the presenter before each load or refresh. It is read both
     * when the request is built and when the currency id for formatting is resolved.
     */
    public String currencyCode;
    /**
     * Stays null until the first successful reply, and becoming non-null is what turns
     * isRemoteEnabled off.
     */
    private AccountDetailsViewModel accountDetails;

    public WBAUAccountDetailsModel(AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
    }

    @Override
    protected boolean isRemoteEnabled() {
        // Remote fetching is enabled only while no successful result has been stored.
        return accountDetails == null;
    }

    @Override
    protected void onDataLoaded(int code, String msg, AccountDetail data) {
        // Code 1 counts as success. On any other code or a null body, any earlier view model is
        // kept untouched, and listeners are still told the outcome below.
        if (code == 1 && data != null) {
            // Resolved once and shared by the head block, the buying power summary and the cash
            // section, so all their amounts format in the requested currency.
            int currencyId = CurrencyUtils.getCurrencyId(currencyCode).intValue();
            // A fresh view model replaces the old one on every successful reply, so no fields
            // carry over between loads.
            accountDetails = new AccountDetailsViewModel();
            // 头部模块
            accountDetails.headProfitViewModel = new HeadProfitModel();
            accountDetails.headProfitViewModel.currencyId = currencyId;
            accountDetails.headProfitViewModel.marketValue = data.netLiquidationValue;
            accountDetails.headProfitViewModel.totalProfitValue = data.totalProfitLoss;
            accountDetails.headProfitViewModel.totalProfitRatio = data.totalProfitLossRatio;
            accountDetails.headProfitViewModel.unrealizedProfitLoss = data.unrealizedProfitLoss;
            accountDetails.headProfitViewModel.unrealizedProfitLossRate = data.unrealizedProfitLossRate;
            accountDetails.headProfitViewModel.dayProfitValue = data.dayProfitLoss;
            accountDetails.headProfitViewModel.dayProfitRatio = data.dayProfitLossRate;
            // 购买能力
            accountDetails.buyingPowerSummary = new BuyingPowerSummary(currencyId,
                    data.buyingPower,
                    data.cashBuyingPower,
                    data.shortBuyingPower,
                    data.optionBuyingPower,
                    data.fundsBuyingPower);

            // 持仓占比
            if (!CollectionUtils.isEmpty(data.assetRatioList)) {
                // Keeps at most seven entries, skipping null entries and entries whose value is
                // not a valid number. The cap counts kept entries, not scanned ones: with ten
                // entries where the second and fifth are invalid, entries 1, 3, 4, 6, 7, 8 and 9
                // are kept.
                accountDetails.assetRatioList = new ArrayList<>();
                int count = 0;
                for (int i = 0; i < data.assetRatioList.size() && count < 7; i++) {
                    WbAccountSummaryAssetRatio assetRatio = data.assetRatioList.get(i);
                    if (assetRatio != null && NumberUtils.isValidNumber(assetRatio.getValue())) {
                        accountDetails.assetRatioList.add(assetRatio);
                        count++;
                    }
                }
            } else {
                // An empty or null list is passed through as is, so the view model may hold null
                // here.
                accountDetails.assetRatioList = data.assetRatioList;
            }

            // 现金明细
            accountDetails.currencyId = currencyId;
            if (data.currencyCapitalMap != null) {
                accountDetails.currencyCapitalMap = new CurrencyCapitalMap();
                Set<String> currencyKeys = data.currencyCapitalMap.keySet();
                // Stamps each entry with its map key as its currency, so later formatting can
                // resolve the currency id from the item itself. This changes the objects inside
                // the response.
                for (String key : currencyKeys) {
                    CurrencyCapital item = data.currencyCapitalMap.get(key);
                    if (item != null) {
                        item.currency = key;
                    }
                }
                // Only the AUD and USD entries reach the view model, and any other currency keys
                // in the response are dropped.
                accountDetails.currencyCapitalMap.AUD = data.currencyCapitalMap.get("AUD");
                accountDetails.currencyCapitalMap.USD = data.currencyCapitalMap.get("USD");
            }


            // 资产概览子项
            accountDetails.headProfitViewModel.cashBalance = data.totalCash;
            accountDetails.inTransit = data.totalHeldAmount;
            accountDetails.toPayInterest = data.toPayInterest;
            accountDetails.toPayDividend = data.toPayDividend;
            accountDetails.toReceiveInterest = data.toReceiveInterest;
            accountDetails.toReceiveDividend = data.toReceiveDividend;

            // 风险信息
            accountDetails.riskStatus = data.riskStatus;
            accountDetails.marginCall = data.marginCall;
            accountDetails.marginRate = data.marginRate;
            accountDetails.riskUrl = data.riskUrl;

            // riskLevel is filled from the same riskStatus value that is assigned to riskStatus
            // above.
            accountDetails.riskLevel = data.riskStatus;
            accountDetails.marginCalls = data.marginCalls;
            accountDetails.mmRequirement = data.mmRequirement;
            accountDetails.imRequirement = data.imRequirement;
            accountDetails.gearingRatio = data.gearingRatio;
            accountDetails.accountTypeName = data.accountTypeName;
        }
        // Sent for both success and failure, and the presenter's listener decides from the code
        // what to show.
        sendMessage(code, msg, false);
    }

    @Override
    protected void requestData() {
        // Uses whatever currencyCode holds at the moment the request is built, together with the
        // secAccountId of the AccountInfo given at construction.
        apiService.getTalvidorHkAccountDetails(accountInfo.secAccountId, currencyCode);
    }

    /**
     * Returns null until a load succeeds. The presenter calls it only after a code-1 result.
     */
    public AccountDetailsViewModel getAccountDetails() {
        return accountDetails;
    }
}
