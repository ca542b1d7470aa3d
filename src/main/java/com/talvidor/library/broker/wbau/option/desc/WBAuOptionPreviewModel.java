/*
 * Requests an option order preview for an account through the AU trade API. submitPreview sends
 * the body to getOptionOrderPreview and ignores isModify, so new and modified orders share one
 * preview endpoint.
 */
package com.talvidor.library.broker.wbau.option.desc;

import com.talvidor.library.broker.talvidor.option.desc.BaseOptionOrderPreviewModel;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.submit.SubmitRequest;
import com.talvidor.library.tradenetwork.tradeapi.au.AuTradeApiInterface;

import okhttp3.RequestBody;

public class WBAuOptionPreviewModel extends BaseOptionOrderPreviewModel<AuTradeApiInterface> {

    public WBAuOptionPreviewModel(AccountInfo accountInfo, SubmitRequest mSubmitRequest) {
        super(accountInfo, mSubmitRequest);
    }

    @Override
    protected void submitPreview(long accountId, boolean isModify, RequestBody rb) {
        apiService.getOptionOrderPreview(accountId, rb);
    }
}
