/*
 * Option order submit model for the SG trade API. The base BaseOptionSubmitModel builds the body
 * and calls requestSubmit, which picks one of four endpoints by two flags: combo versus single-leg
 * from isComboSubmit, and new versus modified order from modify.
 */
package com.talvidor.library.broker.wbsg.option;

import com.talvidor.library.broker.talvidor.option.submit.BaseOptionSubmitModel;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.submit.SubmitRequest;
import com.talvidor.library.tradenetwork.tradeapi.sg.SGTradeApiInterface;

import okhttp3.RequestBody;

public class WBSGOptionOrderSubmitModel extends BaseOptionSubmitModel<SGTradeApiInterface> {

    public WBSGOptionOrderSubmitModel(AccountInfo account, SubmitRequest orderData) {
        super(account, orderData);
    }

    @Override
    protected void requestSubmit(long accountId, boolean modify, RequestBody body) {
        // The combo check comes first, so modify only chooses between place and replace within
        // each branch.
        if(isComboSubmit()){
            if (modify) {
                apiService.replaceOptionComboOrder(accountId,body);
            } else {
                apiService.placeOptionComboOrder(accountId,body);
            }
        }else{
            if (!modify)
                apiService.placeOptionOrder(accountId,body);
            else
                apiService.replaceOptionOrder(accountId,body);
        }
    }

}
