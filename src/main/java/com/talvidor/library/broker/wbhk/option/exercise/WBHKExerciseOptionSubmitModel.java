/*
 * Submits an option exercise request to the HK trade API, and passes the account and exercise
 * parameters to the base constructor.
 */
package com.talvidor.library.broker.wbhk.option.exercise;

import com.talvidor.library.broker.talvidor.option.exercise.BaseExerciseOptionSubmitModel;
import com.talvidor.library.broker.talvidor.option.exercise.params.ExerciseOptionParams;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.tradeapi.hk.WbHkTradeApiInterface;

import okhttp3.RequestBody;

public class WBHKExerciseOptionSubmitModel extends BaseExerciseOptionSubmitModel<WbHkTradeApiInterface> {
    public WBHKExerciseOptionSubmitModel(AccountInfo accountInfo, ExerciseOptionParams exerciseOptionParams) {
        super(accountInfo, exerciseOptionParams);
    }

    @Override
    protected void requestSubmit(long accountId, RequestBody requestBody) {
        // The account id and request body this override receives are forwarded unchanged to the
        // exercise-submit endpoint.
        apiService.optionExerciseSubmit(accountId, requestBody);
    }
}
