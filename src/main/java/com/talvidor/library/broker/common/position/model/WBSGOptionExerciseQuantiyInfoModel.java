/*
 * Binds the option exercise quantity estimate to the SG trade API. The account and ticker are kept
 * by the base class. sendRequest passes the account and the request body it receives to
 * optionExerciseQuantityEstimate.
 */
package com.talvidor.library.broker.common.position.model;

import com.talvidor.library.broker.common.position.model.base.BaseOptionExerciseQuantiyInfoModel;
import com.talvidor.library.tradenetwork.tradeapi.sg.SGTradeApiInterface;

import okhttp3.RequestBody;

public class WBSGOptionExerciseQuantiyInfoModel extends BaseOptionExerciseQuantiyInfoModel<SGTradeApiInterface> {

    public WBSGOptionExerciseQuantiyInfoModel(long accountId, String tickerId) {
        super(accountId, tickerId);
    }

    @Override
    protected void sendRequest(long accountId, RequestBody body) {
        apiService.optionExerciseQuantityEstimate(accountId, body);
    }
}
