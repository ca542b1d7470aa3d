/*
 * Routes an option order submission to one of four HK trade API endpoints, choosing by whether the
 * order is a combo strategy and whether it replaces an existing order.
 */
package com.talvidor.library.broker.wbhk.option;

import com.talvidor.library.broker.talvidor.option.submit.BaseOptionSubmitModel;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.submit.SubmitRequest;
import com.talvidor.library.tradenetwork.tradeapi.hk.WbHkTradeApiInterface;

import okhttp3.RequestBody;

public class WBHKOptionOrderSubmitModel extends BaseOptionSubmitModel<WbHkTradeApiInterface>{
    public WBHKOptionOrderSubmitModel(AccountInfo accountInfo, SubmitRequest submitRequest) {
        super(accountInfo, submitRequest);
    }

    @Override
    protected void requestSubmit(long accountId, boolean isUpdate, RequestBody body) {
        // Combo-strategy orders go to the combo endpoints, and isUpdate picks replace over place
        // in both branches; the account id and body are passed on unchanged whichever endpoint is
        // used.
        if(isComboSubmit()) { //组合策略
            if(isUpdate) {
                apiService.replaceOptionComboOrder(accountId,body);
            } else {
                apiService.placeOptionComboOrder(accountId,body);
            }
        } else {
            if(!isUpdate) {
                apiService.placeOptionOrder(accountId,body);
            } else {
                apiService.replaceOptionOrder(accountId,body);
            }
        }
    }
}
