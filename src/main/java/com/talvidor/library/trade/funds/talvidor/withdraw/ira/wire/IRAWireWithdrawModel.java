/*
 * Submits an IRA wire withdrawal of one type for one account and passes the server's reply to
 * listeners. requestData calls the US trade API with the account's secAccountId and the type.
 * onDataLoaded swaps the message for tipsInfo when the status is 1 and data is present, so a
 * listener receives the tips text as its prompt.
 */
package com.talvidor.library.trade.funds.talvidor.withdraw.ira.wire;

import com.talvidor.library.tradenetwork.bean.TransferTips;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.model.TradeSinglePageModel;
import com.talvidor.library.tradenetwork.tradeapi.us.USTradeApiInterface;

public class IRAWireWithdrawModel extends TradeSinglePageModel<USTradeApiInterface, TransferTips> {

    private AccountInfo account;
    private String withdrawType;

    public IRAWireWithdrawModel(AccountInfo account, String withdrawType) {
        this.account = account;
        this.withdrawType = withdrawType;
    }

    @Override
    protected void requestData() {
        // account must be non-null, because its secAccountId is read directly.
        apiService.submitIraWireWithdraw(account.secAccountId, withdrawType);
    }

    @Override
    protected void onDataLoaded(int status, String msg, TransferTips data) {
        // Example: status 1 with data whose tipsInfo is "T" sends "T"; status 0 keeps the server
        // message.
        msg = status == 1 && data != null ? data.tipsInfo : msg;
        sendMessage(status, msg, isRemoteEnabled());
    }
}
