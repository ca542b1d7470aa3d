/*
 * Fetches margin risk details for an account's secAccountId and keeps the first successful
 * MarginRiskInfo. Remote fetching stays enabled only until that happens, and every reply, success
 * or not, is passed on to listeners through sendMessage.
 */
package com.talvidor.library.broker.wbau.account.views;

import com.talvidor.library.broker.wbhk.account2.MarginRiskInfo;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.model.TradeSinglePageModel;
import com.talvidor.library.tradenetwork.tradeapi.au.AuTradeApiInterface;

public class WbAURiskDetailsModel extends TradeSinglePageModel<AuTradeApiInterface, MarginRiskInfo> {
    private AccountInfo accountInfo;
    private MarginRiskInfo riskDetails;

    @Override
    protected boolean isRemoteEnabled() {
        return riskDetails == null;
    }

    @Override
    protected void onDataLoaded(int code, String msg, MarginRiskInfo data) {
        // Code 1 counts as success. On any other code, a result stored earlier stays in place.
        if (code == 1 && data != null) {
            riskDetails = data;
        }
        sendMessage(code, msg, false);
    }

    @Override
    protected void requestData() {
        apiService.getTalvidorSGRiskDetails(accountInfo.secAccountId);
    }
}
