/*
 * Binds the option exercise list to the SG trade API. The account and ticker go to the base class.
 * sendRequest forwards the account and the body it receives to optionExerciseList.
 */
package com.talvidor.library.broker.common.position.model;

import com.talvidor.library.broker.common.position.model.base.BaseOptionExerciseListModel;
import com.talvidor.library.tradenetwork.tradeapi.sg.SGTradeApiInterface;

import okhttp3.RequestBody;

public class WBSGOptionExerciseListModel extends BaseOptionExerciseListModel<SGTradeApiInterface> {
    public WBSGOptionExerciseListModel(long accountId, String tickerId) {
        super(accountId, tickerId);
    }
    @Override
    protected void sendRequest(long accountId, RequestBody body) {
        apiService.optionExerciseList(accountId, body);
    }
}
