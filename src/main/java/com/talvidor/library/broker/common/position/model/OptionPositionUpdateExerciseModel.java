/*
 * Sends an exercise choice for one option contract and passes only the result code and message
 * back to the UI. updateExercise stores the contract and flag and then calls refresh, so both are
 * in place before requestData reads them.
 */
package com.talvidor.library.broker.common.position.model;

import com.talvidor.library.tradenetwork.model.TradeSinglePageModel;
import com.talvidor.library.tradenetwork.tradeapi.us.USTradeApiInterface;

public class OptionPositionUpdateExerciseModel extends TradeSinglePageModel<USTradeApiInterface, Void> {

    private long accountId;
    private String contractSymbol;
    private int exerciseFlag;

    public OptionPositionUpdateExerciseModel(long accountId) {
        this.accountId = accountId;
    }

    public void updateExercise(String symbol, boolean cancelled) {
        // A cancelled exercise sends 0; otherwise 1 is sent.
        this.exerciseFlag = cancelled ? 0 : 1;
        this.contractSymbol = symbol;
        refresh();
    }

    @Override
    protected void onDataLoaded(int code, String msg, Void result) {
        sendMessageToUI(code, msg, false);
    }

    @Override
    protected void requestData() {
        apiService.updateOptionExercise(this.accountId, this.contractSymbol, exerciseFlag);
    }
}
