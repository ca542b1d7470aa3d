/*
 * Fetches the no-password tip through the US trade API service, using the secAccountId that the
 * base model's requestData passes for matching accounts.
 */
package com.talvidor.library.broker.common.home.view.pwd.model;

import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.tradeapi.us.USTradeApiInterface;

public class WBNoSetPwdTipsModel extends BaseNoSetPwdTipsModel<USTradeApiInterface> {
    public WBNoSetPwdTipsModel(AccountInfo account) {
        super(account);
    }

    @Override
    protected void requestTips(long secAccountId) {
        apiService.getTradeHomeNoPwdTips(secAccountId);
    }
}
