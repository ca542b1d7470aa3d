/*
 * Sends the exercise pre-check for the US broker flow through USTradeApiInterface.
 */
package com.talvidor.library.broker.talvidor.option.exercise;

import com.talvidor.library.broker.talvidor.option.exercise.params.ExerciseOptionParams;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.tradeapi.us.USTradeApiInterface;

import okhttp3.RequestBody;

public class WBUSExerciseOptionPreCheckModel extends BaseExerciseOptionPreCheckModel<USTradeApiInterface> {
    public WBUSExerciseOptionPreCheckModel(AccountInfo brokerAccount, ExerciseOptionParams exerciseInfo) {
        super(brokerAccount, exerciseInfo);
    }

    @Override
    protected void requestPreCheck(long secAccountId, RequestBody requestBody) {
        // Forwards the account id and the request body it is given, unchanged, to
        // preCheckExerciseOption.
        apiService.preCheckExerciseOption(secAccountId, requestBody);
    }
}
