/*
 * Sends an option-exercise submission through the AU trade API interface. The override takes the
 * securities account id and a prepared request body and forwards both unchanged to the
 * optionExerciseSubmit call on the inherited apiService.
 */
package com.talvidor.library.broker.wbau.option.exercise;

import com.talvidor.library.broker.talvidor.option.exercise.BaseExerciseOptionSubmitModel;
import com.talvidor.library.broker.talvidor.option.exercise.params.ExerciseOptionParams;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.tradeapi.au.AuTradeApiInterface;

import okhttp3.RequestBody;

public class WBAuExerciseOptionSubmitModel extends BaseExerciseOptionSubmitModel<AuTradeApiInterface> {
    public WBAuExerciseOptionSubmitModel(AccountInfo accountInfo, ExerciseOptionParams params) {
        super(accountInfo, params);
    }

    /**
     * The body is passed through as received, and the method returns nothing, so any response has
     * to be handled outside this method.
     */
    @Override
    protected void requestSubmit(long secAccountId, RequestBody requestBody) {
        apiService.optionExerciseSubmit(secAccountId, requestBody);
    }
}
