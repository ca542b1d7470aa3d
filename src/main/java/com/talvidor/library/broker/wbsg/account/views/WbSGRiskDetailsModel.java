/*
 * Loads the margin risk details for one account and caches the first non-null result.
 * isRemoteEnabled permits a remote request only while nothing is cached. requestData sends
 * secAccountId and riskDetailsKey, which callers set before loading. onDataLoaded stores the data
 * and always forwards the request id and message.
 */
package com.talvidor.library.broker.wbsg.account.views;

import com.talvidor.library.broker.wbhk.account2.MarginRiskInfo;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.model.TradeSinglePageModel;
import com.talvidor.library.tradenetwork.tradeapi.sg.SGTradeApiInterface;

public class WbSGRiskDetailsModel extends TradeSinglePageModel<SGTradeApiInterface, MarginRiskInfo> {
    private final AccountInfo accountInfo;
    private MarginRiskInfo riskData;

    public String riskDetailsKey;

    public WbSGRiskDetailsModel(AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
    }

    @Override
    protected boolean isRemoteEnabled() {
        return riskData == null;
    }

    @Override
    protected void onDataLoaded(int requestId, String msg, MarginRiskInfo data) {
        // 1 marks a successful response
        if (requestId == 1) {
            // Null data leaves any earlier cached value in place.
            if (data != null) {
                riskData = data;
            }
        }

        sendMessage(requestId, msg, false);
    }

    @Override
    protected void requestData() {
        apiService.getTalvidorSGRiskDetails(accountInfo.secAccountId, riskDetailsKey);
    }

    public MarginRiskInfo getRiskData() {
        return riskData;
    }
}
