/*
 * Asks the trade API for an existing IRA wire deposit record of the account, keyed by
 * secAccountId. onDataLoaded records whether one came back and keeps its id for hasRecord and
 * getRecordId.
 */
package com.talvidor.library.trade.funds.talvidor.deposit.ira.wire;

import android.text.TextUtils;

import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.IdInfo;
import com.talvidor.library.tradenetwork.model.TradeSinglePageModel;
import com.talvidor.library.tradenetwork.tradeapi.us.USTradeApiInterface;

public class WireDepositRecordModel extends TradeSinglePageModel<USTradeApiInterface, IdInfo> {

    public AccountInfo account;

    private boolean recordFound;

    private String recordId;

    public WireDepositRecordModel(AccountInfo paramAccount) {
        this.account = paramAccount;
    }

    @Override
    protected void onDataLoaded(int status, String message, IdInfo data) {
        // A record counts as found only on status 1 with a non-empty id. Otherwise recordFound
        // stays false and recordId stays null.
        if (status == 1
                && data != null
                && !TextUtils.isEmpty(data.id)) {
            this.recordFound = true;
            this.recordId = data.id;
        }
        sendMessage(status, message, isRemoteEnabled());
    }

    @Override
    protected void requestData() {
        apiService.queryIraWireDepositRecord(account.secAccountId);
    }

    public boolean hasRecord() {
        return this.recordFound;
    }

    public String getRecordId() {
        return this.recordId;
    }
}
