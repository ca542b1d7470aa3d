/*
 * Loads one paper-trading account's balance by paper id, sub-account id and account id and caches
 * the last successful result for getAccountInfo. Listeners are notified after every load, whether
 * it succeeded or failed.
 */
package com.talvidor.trade.simulated.order.model;

import com.talvidor.library.tradenetwork.bean.AccountBalance;
import com.talvidor.library.tradenetwork.model.TradeSinglePageModel;
import com.talvidor.trade.network.actapi.FastJsonActApiInterface;

public class SimulatedTradeAccountInfoModel extends TradeSinglePageModel<FastJsonActApiInterface, AccountBalance> {
    private AccountBalance accountInfo;
    private String paperId;
    private String secAccountId;
    private String accountId;

    public SimulatedTradeAccountInfoModel(String paperId, String secAccountId, String accountId) {
        this.paperId = paperId;
        this.secAccountId = secAccountId;
        this.accountId = accountId;
    }

    @Override
    protected void onDataLoaded(int code, String msg, AccountBalance accountInfo) {
        // A failed load or a null balance keeps the previously cached value, so getAccountInfo can
        // return stale data or null.
        if(code == 1) {
            if (accountInfo != null) {
                this.accountInfo = accountInfo;
            }
        }
        // Listeners are notified with the original code in every case, so they must check it
        // before reading getAccountInfo.
        sendMessage(code, msg, isRemoteEnabled());
    }

    public AccountBalance getAccountInfo() {
        return accountInfo;
    }

    @Override
    protected void requestData() {
        apiService.getSimulatedTradeAccountOrderInfo(this.paperId, this.secAccountId, this.accountId);
    }
}
