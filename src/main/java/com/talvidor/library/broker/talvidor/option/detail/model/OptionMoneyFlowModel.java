/*
 * Loads money flow data for one option id that is fixed at construction. sendNetworkRequest asks
 * the quote gateway for it, and onDataLoadFinish casts the result and stores it when the request
 * code is 1. isDataEmpty reports empty until a non-null flow is stored.
 */
package com.talvidor.library.broker.talvidor.option.detail.model;

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionMoneyFlow;
import com.talvidor.core.framework.baseui.model.SinglePageModel;

public class OptionMoneyFlowModel extends SinglePageModel {

    private final String optionId;

    private OptionMoneyFlow moneyFlow;

    public OptionMoneyFlowModel(String optionId) {
        this.optionId = optionId;
    }

    @Override
    protected void onDataLoadFinish(int requestCode, String msg, Object data) {
        onMoneyFlowLoaded(requestCode, msg, (OptionMoneyFlow) data);
    }

    protected void onMoneyFlowLoaded(int requestCode, String msg, OptionMoneyFlow data) {
        if (requestCode == 1) {
            moneyFlow = data;
        }
        sendMessageToUI(requestCode, msg, isDataEmpty());
    }

    public OptionMoneyFlow getMoneyFlow() {
        return moneyFlow;
    }

    @Override
    protected boolean isDataEmpty() {
        // A null payload with code 1 clears the earlier flow, so the UI is then told the data is
        // empty.
        return moneyFlow == null;
    }

    @Override
    protected void sendNetworkRequest() {
        ((FastjsonQuoteGwInterface) mApiService).getOptionMoneyFlow(optionId);
    }
}
