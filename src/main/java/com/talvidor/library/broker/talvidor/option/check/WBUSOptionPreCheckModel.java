/*
 * Sends the option pre-check to the US trade API and picks the endpoint by the shape of the order.
 */
package com.talvidor.library.broker.talvidor.option.check;

import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.submit.SubmitRequest;
import com.talvidor.library.tradenetwork.tradeapi.us.USTradeApiInterface;

import okhttp3.RequestBody;

public class WBUSOptionPreCheckModel extends BaseOptionPreCheckModel<USTradeApiInterface> {
    protected boolean flagEnabled;

    public WBUSOptionPreCheckModel(AccountInfo account, SubmitRequest order, boolean flagEnabled) {
        super(account, order);
        this.flagEnabled = flagEnabled;
    }

    @Override
    protected void submitPreCheck(long secAccountId, boolean isModifyOrder, RequestBody body) {
        // Combo orders go to the combination pre-check with the account id as a long. Single
        // orders go to the single-order pre-check with the id as a string.
        if (isComboOrder()) {
            ((USTradeApiInterface) this.apiService).preCheckOptionCombinationOrder(secAccountId, body);
        } else {
            ((USTradeApiInterface) this.apiService).preCheckOptionOrder(String.valueOf(secAccountId), body);
        }
    }
}
