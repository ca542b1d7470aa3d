/*
 * Option order preview model for the SG trade API. The base BaseOptionOrderPreviewModel builds the
 * body and calls submitPreview.
 */
package com.talvidor.library.broker.wbsg.option.desc;

import com.talvidor.library.broker.talvidor.option.desc.BaseOptionOrderPreviewModel;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.submit.SubmitRequest;
import com.talvidor.library.tradenetwork.tradeapi.sg.SGTradeApiInterface;

import okhttp3.RequestBody;

/**
 * 新加坡市场期权预览接口
 */
public class WBSGOptionPreviewModel extends BaseOptionOrderPreviewModel<SGTradeApiInterface> {


    public WBSGOptionPreviewModel(AccountInfo account, SubmitRequest orderData) {
        super(account, orderData);
    }

    @Override
    protected void submitPreview(long accountId, boolean originEquityHasBetterPrice, RequestBody body) {
        // When originEquityHasBetterPrice is true the body goes to the combo order preview
        // endpoint, and otherwise to the single option preview endpoint.
        if(originEquityHasBetterPrice){
            apiService.getOptioComboOrderPreview(accountId,body);
        }else{
            apiService.getOptionOrderPreview(accountId,body);
        }
    }

}
