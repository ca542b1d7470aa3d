/*
 * US option preview model that OptionPreviewManager uses when no other broker check matches.
 */
package com.talvidor.library.broker.talvidor.option.desc;

import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.submit.SubmitRequest;
import com.talvidor.library.tradenetwork.tradeapi.us.USTradeApiInterface;

import okhttp3.RequestBody;

/**
 * des: 美股期权预览
 */
public class WBUSOptionPreviewModel extends BaseOptionOrderPreviewModel<USTradeApiInterface> {
    public WBUSOptionPreviewModel(AccountInfo accountInfo, SubmitRequest orderRequest) {
        super(accountInfo, orderRequest);
    }

    @Override
    protected void submitPreview(long requestId, boolean isOptionComboOrder, RequestBody requestBody) {
        if (isOptionComboOrder) {
            apiService.queryOptionComboOrderBPInfo(requestId, requestBody);
        } else {
            apiService.getOptionOrderPreview(requestId, requestBody);
        }
    }
}
