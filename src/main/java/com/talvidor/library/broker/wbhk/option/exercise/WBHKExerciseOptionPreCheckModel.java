/*
 * Runs the pre-check for exercising an option against the HK trade API, and passes the account and
 * exercise parameters to the base constructor.
 */
package com.talvidor.library.broker.wbhk.option.exercise;

import com.talvidor.library.broker.talvidor.option.exercise.BaseExerciseOptionPreCheckModel;
import com.talvidor.library.broker.talvidor.option.exercise.params.ExerciseOptionParams;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.tradeapi.hk.WbHkTradeApiInterface;

import okhttp3.RequestBody;

public class WBHKExerciseOptionPreCheckModel extends BaseExerciseOptionPreCheckModel<WbHkTradeApiInterface> {
    public WBHKExerciseOptionPreCheckModel(AccountInfo accountInfo, ExerciseOptionParams exerciseOptionParams) {
        super(accountInfo, exerciseOptionParams);
    }

    @Override
    protected void requestPreCheck(long accountId, RequestBody requestBody) {
        // The account id and request body this override receives are forwarded unchanged to the
        // exercise-check endpoint.
        apiService.optionExerciseCheck(accountId, requestBody);
    }
}
