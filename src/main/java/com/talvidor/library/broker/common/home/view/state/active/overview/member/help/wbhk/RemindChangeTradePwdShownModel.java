/*
 * Sends one request through the HK trade API recording that the change-trade-password reminder was
 * shown for an account. There is no result to process.
 */
package com.talvidor.library.broker.common.home.view.state.active.overview.member.help.wbhk;

import com.talvidor.library.tradenetwork.model.TradeSinglePageModel;
import com.talvidor.library.tradenetwork.tradeapi.hk.WbHkTradeApiInterface;

//标记提醒修改交易密码展示
public class RemindChangeTradePwdShownModel extends TradeSinglePageModel<WbHkTradeApiInterface, Void> {

    /**
     * Account sent with the request.
     */
    private long accountId;

    public RemindChangeTradePwdShownModel(long accountId) {
        this.accountId = accountId;
    }

    @Override
    protected void requestData() {
        // Issued when the base model loads. The Void result means nothing is stored.
        apiService.remindChangeTradePwdShown(accountId);
    }

    @Override
    protected void onDataLoaded(int code, String msg, Void result) {
    }
}
