/*
 * Supplies the submission step for the base exercise-option submit model. It forwards the account
 * id and the prepared request body to the inherited US trade API service's submitExerciseOption
 * call, and ignores any value that call returns.
 */
package com.talvidor.library.broker.talvidor.option.exercise;

import com.talvidor.library.broker.talvidor.option.exercise.params.ExerciseOptionParams;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.tradeapi.us.USTradeApiInterface;

import okhttp3.RequestBody;

public class WBUSExerciseOptionSubmitModel extends BaseExerciseOptionSubmitModel<USTradeApiInterface> {

    public WBUSExerciseOptionSubmitModel(AccountInfo account, ExerciseOptionParams params) {
        super(account, params);
    }

    @Override
    protected void requestSubmit(long accountId, RequestBody requestBody) {
        apiService.submitExerciseOption(accountId, requestBody);
    }

}
