/*
 * Loads margin risk details for one account from the JP trade API and caches the first good
 * result. isRemoteEnabled reports true only until a result with code 1 and non-null data is
 * stored. onDataLoaded forwards every code and message through sendMessage, whether or not the
 * result was cached.
 */
package com.talvidor.library.broker.wbjp.account.views;

import com.talvidor.library.broker.wbhk.account2.MarginRiskInfo;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.model.TradeSinglePageModel;
import com.talvidor.library.tradenetwork.tradeapi.jp.JPTradeApiInterface;

public class WbJPRiskDetailsModel extends TradeSinglePageModel<JPTradeApiInterface, MarginRiskInfo> {

    private final AccountInfo account;
    private MarginRiskInfo riskDetails;

    public WbJPRiskDetailsModel(AccountInfo account) {
        this.account = account;
    }

    @Override
    protected boolean isRemoteEnabled() {
        return riskDetails == null;
    }

    @Override
    protected void onDataLoaded(int code, String msg, MarginRiskInfo data) {
        // Failures or empty data leave any earlier cached details in place.
        if (code == 1 && data != null) {
            riskDetails = data;
        }
        sendMessage(code, msg, false);
    }

    @Override
    protected void requestData() {
        apiService.getTalvidorJPRiskDetails(account.secAccountId);
    }

    /**
     * Null until the first successful load.
     */
    public MarginRiskInfo getRiskDetails() {
        return riskDetails;
    }
}
