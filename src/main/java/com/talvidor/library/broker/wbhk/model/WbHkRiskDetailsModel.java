/*
 * Fetches margin risk details for one account and riskKey, and keeps the last successful result
 * for getRiskDetails.
 */
package com.talvidor.library.broker.wbhk.model;

import com.talvidor.library.broker.wbhk.account2.MarginRiskInfo;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.model.TradeSinglePageModel;
import com.talvidor.library.tradenetwork.tradeapi.hk.WbHkTradeApiInterface;

public class WbHkRiskDetailsModel extends TradeSinglePageModel<WbHkTradeApiInterface, MarginRiskInfo> {

    private final AccountInfo account;
    private MarginRiskInfo riskDetails;

    /**
     * Read each time a request is built, so it must be set before load.
     */
    public String riskKey;

    public WbHkRiskDetailsModel(AccountInfo account) {
        this.account = account;
    }

    @Override
    protected void requestData() {
        apiService.getTalvidorHkRiskDetails(account != null ? account.secAccountId : -1, riskKey);
    }

    @Override
    protected boolean isDataEmpty() {
        // Stays false after the first success, even if a later request fails.
        return riskDetails == null;
    }

    @Override
    protected void onDataLoaded(int statusCode, String msg, MarginRiskInfo data) {
        // Status 1 with null data keeps the previous details.
        if (statusCode == 1 && data != null) {
            riskDetails = data;
        }

        sendMessage(statusCode, msg, false);
    }

    public MarginRiskInfo getRiskDetails() {
        return riskDetails;
    }
}
