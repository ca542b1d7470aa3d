/*
 * Fetches the recurring-order figures for one account and keeps the response for getOrderInfo.
 * requestData sends the account's sec account id, or -1 without an account. onDataLoaded stores
 * the data only for code 1 and passes the code and message to sendMessage whatever the outcome.
 */
package com.talvidor.library.broker.talvidor.order;

import com.talvidor.library.tradenetwork.bean.AccountBalance;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.model.TradeSinglePageModel;
import com.talvidor.library.tradenetwork.tradeapi.us.USTradeApiInterface;

/**
 * 美股交易获取wefolio定投的指标
 */
public class WBGetWefolioRecurringOrderInfoModel extends TradeSinglePageModel<USTradeApiInterface, AccountBalance> {

    protected AccountInfo account;

    private AccountBalance orderInfo;

    public WBGetWefolioRecurringOrderInfoModel(AccountInfo account) {
        this.account = account;
    }

    @Override
    protected void onDataLoaded(int code, String msg, AccountBalance data) {
        if (code == 1) {
            // A failed load leaves the previous orderInfo in place.
            orderInfo = data;
        }
        sendMessage(code, msg, isDataEmpty());
    }

    public int getBrokerId() {
        return account == null ? -1 : account.brokerId;
    }

    @Override
    protected void requestData() {
        apiService.getWefolioRecurringOrderInfo(account == null ? -1L : account.secAccountId);
    }

    public AccountBalance getOrderInfo() {
        return orderInfo;
    }
}
