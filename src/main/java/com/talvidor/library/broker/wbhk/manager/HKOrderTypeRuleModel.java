/*
 * Requests the Hong Kong order time rules for the broker-id-9 account and holds the last
 * successful result. HKOrderTypeRuleManager creates this model, registers with it and reads
 * getRules after a status of 1.
 */
package com.talvidor.library.broker.wbhk.manager;

import com.talvidor.library.trade.mananger.account.TradeAccountDataManager;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.model.TradeSinglePageModel;
import com.talvidor.library.tradenetwork.tradeapi.hk.WbHkTradeApiInterface;

/**
 * Model for querying HK order time rules
 */
public class HKOrderTypeRuleModel extends TradeSinglePageModel<WbHkTradeApiInterface, HKOrderTypeRules> {

    private HKOrderTypeRules rules;

    @Override
    protected void onDataLoaded(int statusCode, String msg, HKOrderTypeRules data) {
        // Any other status keeps the previous rules, so getRules may return data from an earlier
        // call.
        if (statusCode == 1) {
            rules = data;
        }
        sendMessage(statusCode, msg, isDataEmpty());
    }

    @Override
    protected void requestData() {
        AccountInfo accountInfo = TradeAccountDataManager.getInstance().getAccountByBrokerId(9);
        // With no such account, id 0 is sent.
        long accountId = accountInfo != null ? accountInfo.secAccountId : 0;
        apiService.queryHKOrderTimeRules(accountId);
    }

    public HKOrderTypeRules getRules() {
        return rules;
    }
}
