/*
 * Runs the pre-submit check for option orders through the AU trade API. The base model prepares
 * the request body, and submitPreCheck routes it to the check endpoint for new or modified orders.
 */
package com.talvidor.library.broker.wbau.option.check;

import com.talvidor.library.broker.talvidor.option.check.BaseOptionPreCheckModel;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.submit.SubmitRequest;
import com.talvidor.library.tradenetwork.tradeapi.au.AuTradeApiInterface;

import okhttp3.RequestBody;

public class WBAuOptionPreCheckModel extends BaseOptionPreCheckModel<AuTradeApiInterface> {

    public WBAuOptionPreCheckModel(AccountInfo accountInfo, SubmitRequest mSubmitRequest) {
        super(accountInfo, mSubmitRequest);
    }

    @Override
    protected void submitPreCheck(long accountId, boolean isModify, RequestBody rb) {
        // Modifications use preCheckModifyOptionOrder and new orders use preCheckOptionOrder, both
        // keyed by account id.
        if (isModify) {
            apiService.preCheckModifyOptionOrder(accountId, rb);
        } else {
            apiService.preCheckOptionOrder(accountId, rb);
        }
    }

}
