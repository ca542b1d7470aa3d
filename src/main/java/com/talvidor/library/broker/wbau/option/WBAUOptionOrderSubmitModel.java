/*
 * Sends option orders for an account to the AU trade API. The base model builds the request body
 * and calls requestSubmit, which picks the endpoint by whether the order is new or a modification.
 */
package com.talvidor.library.broker.wbau.option;

import com.talvidor.library.broker.talvidor.option.submit.BaseOptionSubmitModel;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.submit.SubmitRequest;
import com.talvidor.library.tradenetwork.tradeapi.au.AuTradeApiInterface;

import okhttp3.RequestBody;

public class WBAUOptionOrderSubmitModel extends BaseOptionSubmitModel<AuTradeApiInterface> {

    public WBAUOptionOrderSubmitModel(AccountInfo accountInfo, SubmitRequest mSubmitRequest) {
        super(accountInfo, mSubmitRequest);
    }

    @Override
    protected void requestSubmit(long accountId, boolean isModify, RequestBody rb) {
        // New orders go to placeOptionOrder and modifications to replaceOptionOrder; both are
        // keyed by account id rather than a trade token.
        if (!isModify) {
            apiService.placeOptionOrder(accountId, rb);
        } else {
            apiService.replaceOptionOrder(accountId, rb);
        }
    }

}
