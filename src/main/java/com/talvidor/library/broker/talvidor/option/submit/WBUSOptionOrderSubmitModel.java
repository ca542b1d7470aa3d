/*
 * Routes an option submission to one of four USTradeApiInterface calls. The call is chosen by
 * whether the request is a combo and whether it replaces an existing order.
 */
package com.talvidor.library.broker.talvidor.option.submit;

import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.submit.SubmitRequest;
import com.talvidor.library.tradenetwork.tradeapi.us.USTradeApiInterface;

import okhttp3.RequestBody;

public class WBUSOptionOrderSubmitModel extends BaseOptionSubmitModel<USTradeApiInterface> {
    public WBUSOptionOrderSubmitModel(AccountInfo account, SubmitRequest submitParam, boolean isCombo) {
        super(account, submitParam, isCombo);
    }

    @Override
    protected void requestSubmit(long id, boolean isModify, RequestBody body) {
        // The API takes the account id as text.
        String strId = String.valueOf(id);
        // isComboSubmit checks the request type, not the isCombo flag passed to the constructor.
        if (isComboSubmit()) {
            if (isModify) {
                apiService.replaceOptionComboOrder(strId, body);
            } else {
                apiService.placeOptionComboOrder(strId, body);
            }
        } else {
            if (isModify) {
                apiService.replaceOptionOrder(strId, body);
            } else {
                apiService.placeOptionOrder(strId, body);
            }
        }
    }
}
