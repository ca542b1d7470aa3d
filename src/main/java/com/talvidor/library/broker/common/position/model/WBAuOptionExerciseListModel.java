/*
 * Binds the option exercise list to the AU trade API. The base class receives the account and
 * ticker. sendRequest forwards the account and the request body it is given to optionExerciseList.
 */
package com.talvidor.library.broker.common.position.model;

import com.talvidor.library.broker.common.position.model.base.BaseOptionExerciseListModel;
import com.talvidor.library.tradenetwork.tradeapi.au.AuTradeApiInterface;

import okhttp3.RequestBody;

public class WBAuOptionExerciseListModel extends BaseOptionExerciseListModel<AuTradeApiInterface> {
    public WBAuOptionExerciseListModel(long accountId, String tickerId) {
        super(accountId, tickerId);
    }
    @Override
    protected void sendRequest(long accountId, RequestBody body) {
        apiService.optionExerciseList(accountId, body);
    }
}
