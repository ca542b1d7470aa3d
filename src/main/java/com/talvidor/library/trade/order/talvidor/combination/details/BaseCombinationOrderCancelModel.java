/*
 * Base for models that cancel orders within the combination order identified by orderId.
 * cancelOrders stores the ids and calls load, which returns without a request when none were
 * given; subclasses build the request from cancelOrderIds and orderId in requestData. Results go
 * out through sendMessage, and a success code with a null body is reported as code 0.
 */
package com.talvidor.library.trade.order.talvidor.combination.details;

import com.talvidor.library.tradenetwork.bean.ComboRef;
import com.talvidor.library.tradenetwork.model.TradeSinglePageModel;

public abstract class BaseCombinationOrderCancelModel<T> extends TradeSinglePageModel<T, ComboRef> {

    protected String[] cancelOrderIds;
    protected long orderId;

    public BaseCombinationOrderCancelModel(long orderId) {
        this.orderId = orderId;
    }

    @Override
    protected void onDataLoaded(int code, String msg, ComboRef responseData) {
        if (code == 1) {
            if (responseData != null) {
                sendMessage(code, msg, isRemoteEnabled());
            } else {
                sendMessage(0, "responseData is null", isRemoteEnabled());
            }
        } else {
            sendMessage(code, msg, isRemoteEnabled());
        }
    }

    @Override
    public void load() {
        if (isOrderIdsEmpty()) {
            return;
        }
        super.load();
    }

    protected boolean isOrderIdsEmpty() {
        return cancelOrderIds == null || cancelOrderIds.length == 0;
    }

    public void cancelOrders(String... orderIds) {
        this.cancelOrderIds = orderIds;
        load();
    }
}
