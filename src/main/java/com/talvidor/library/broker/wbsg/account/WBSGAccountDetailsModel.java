/*
 * Turns the SG account detail response into the AccountDetailsViewModel that the details screen
 * renders. The presenter sets currency and then calls load or refresh. requestData sends the
 * secAccountId and currency. onDataLoaded copies the response into the header, buying power, asset
 * ratio, currency capital, upcoming and risk fields. A failed response leaves the previous view
 * model in place, and every response code and message is passed on through sendMessage.
 */
package com.talvidor.library.broker.wbsg.account;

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
import com.talvidor.library.tradenetwork.tradeapi.sg.SGTradeApiInterface;
import com.talvidor.networkapi.logging.Lists;

import java.util.ArrayList;

/**
 * 用户账户详情
 */
public class WBSGAccountDetailsModel extends TradeSinglePageModel<SGTradeApiInterface, AccountDetail> {

    /**
     * Set by the presenter before each load; it is sent in the request and converted into the
     * currency id stored on the view model.
     */
    public String currency;
    private AccountInfo accountInfo;
    /**
     * Stays null until the first successful response, and a new object replaces it on each later
     * success.
     */
    private AccountDetailsViewModel accountDetails;

    public WBSGAccountDetailsModel(AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
    }

    @Override
    protected boolean isRemoteEnabled() {
        // Remote loading is reported as enabled only while no successful response has been turned
        // into accountDetails.
        return accountDetails == null;
    }

    @Override
    protected void onDataLoaded(int code, String msg, AccountDetail data) {
        // Only code 1 with a body counts as success; in any other case nothing is rebuilt.
        if (code == 1 && data != null) {
            int currencyId = CurrencyUtils.getCurrencyId(currency);

            accountDetails = new AccountDetailsViewModel();       // 账户明细对象
            accountDetails.headProfitViewModel = new HeadProfitModel();
            accountDetails.headProfitViewModel.currencyId = currencyId;
            accountDetails.headProfitViewModel.marketValue = data.netLiquidationValue;
            accountDetails.headProfitViewModel.totalProfitValue = data.totalProfitLoss;
            accountDetails.headProfitViewModel.totalProfitRatio = data.totalProfitLossRatio;
            accountDetails.headProfitViewModel.unrealizedProfitLoss = data.unrealizedProfitLoss;
            accountDetails.headProfitViewModel.unrealizedProfitLossRate = data.unrealizedProfitLossRate;
            accountDetails.headProfitViewModel.dayProfitValue = data.dayProfitLoss;
            accountDetails.headProfitViewModel.dayProfitRatio = data.dayProfitLossRate;

            // 购买力汇总，
            accountDetails.buyingPowerSummary = new BuyingPowerSummary(
                    currencyId,
                    data.buyingPower,
                    data.cashBuyingPower,
                    data.shortBuyingPower,
                    data.optionBuyingPower,
                    data.fundsBuyingPower
            );

            // 前7个有效的资产配置
            if (!Lists.isEmpty(data.assetRatioList)) {
                // Keeps at most 7 entries, skipping nulls and values that are not valid numbers;
                // with 10 entries where the 3rd and 6th are invalid, the result is the 1st, 2nd,
                // 4th, 5th, 7th, 8th and 9th.
                accountDetails.assetRatioList = new ArrayList<>();
                int showCount = 0;
                for (int i = 0; i < data.assetRatioList.size() && showCount < 7; i++) {
                    WbAccountSummaryAssetRatio overAsset = data.assetRatioList.get(i);
                    if (overAsset == null) continue;

                    // 资产占比值无效时不显示
                    if (!NumberUtils.isValidNumber(overAsset.getValue())) continue;
                    showCount++;
                    accountDetails.assetRatioList.add(overAsset);
                }
            } else {
                // A null or empty list is passed through unchanged.
                accountDetails.assetRatioList = data.assetRatioList;
            }

            accountDetails.currencyId = currencyId;

            if (data.currencyCapitalMap != null) {
                accountDetails.currencyCapitalMap = new CurrencyCapitalMap();
                // Each non-null capital entry is stamped with its map key as its currency before
                // the entries are copied.
                for (String key : data.currencyCapitalMap.keySet()) {
                    CurrencyCapital capital = data.currencyCapitalMap.get(key);
                    if (capital != null)
                        capital.currency = key;
                }
                // Only the SGD, HKD, USD and CNH entries are copied; other keys are dropped, and a
                // missing key leaves that field null.
                accountDetails.currencyCapitalMap.SGD = data.currencyCapitalMap.get("SGD");
                accountDetails.currencyCapitalMap.HKD = data.currencyCapitalMap.get("HKD");
                accountDetails.currencyCapitalMap.USD = data.currencyCapitalMap.get("USD");
                accountDetails.currencyCapitalMap.CNH = data.currencyCapitalMap.get("CNH");
            }
            accountDetails.headProfitViewModel.cashBalance = data.totalCash;    // 总现金
            accountDetails.inTransit = data.totalHeldAmount;    // 在途

            accountDetails.toPayInterest = data.toPayInterest;
            accountDetails.toPayDividend = data.toPayDividend;
            accountDetails.toReceiveInterest = data.toReceiveInterest;
            accountDetails.toReceiveDividend = data.toReceiveDividend;

            // 风险状态
            accountDetails.riskStatus = data.riskStatus;
            accountDetails.marginCall = data.marginCall;
            accountDetails.marginRate = data.marginRate;
            accountDetails.riskUrl = data.riskUrl;
            accountDetails.mmRequirement = data.mmRequirement;
            accountDetails.imRequirement = data.imRequirement;
            accountDetails.accountTypeName = data.accountTypeName;
        }
        // Listeners are notified on failure as well as on success, with the response code and
        // message.
        sendMessage(code, msg, false);
    }

    @Override
    protected void requestData() {
        // Reads the currency field that the presenter set just before load or refresh.
        apiService.getTalvidorHkAccountDetails(accountInfo.secAccountId, currency);
    }

    public AccountDetailsViewModel getAccountDetails() {
        return accountDetails;
    }
}
