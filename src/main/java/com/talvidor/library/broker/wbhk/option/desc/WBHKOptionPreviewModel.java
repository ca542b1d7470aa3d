/*
 * Requests an option order preview from the HK trade API, sending the account id and the request
 * body.
 */
package com.talvidor.library.broker.wbhk.option.desc;

import com.talvidor.library.broker.talvidor.option.desc.BaseOptionOrderPreviewModel;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.submit.SubmitRequest;
import com.talvidor.library.tradenetwork.tradeapi.hk.WbHkTradeApiInterface;

import okhttp3.RequestBody;

public class WBHKOptionPreviewModel extends BaseOptionOrderPreviewModel<WbHkTradeApiInterface> {
    public WBHKOptionPreviewModel(AccountInfo accountInfo, SubmitRequest submitData) {
        super(accountInfo, submitData);
    }

    @Override
    protected void submitPreview(long accountId, boolean isUpdate, RequestBody body) {
        // isUpdate is not used here, so new orders and replacement orders both call the same
        // preview endpoint.
        apiService.getOptionOrderPreview(accountId,body);
    }
}
