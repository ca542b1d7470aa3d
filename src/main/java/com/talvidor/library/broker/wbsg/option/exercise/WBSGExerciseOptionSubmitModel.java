/*
 * Supplies the submit step of the shared option-exercise submit model over SGTradeApiInterface.
 * The constructor passes the account and exercise parameters straight to the base class, and the
 * override sends the given account id and body to optionExerciseSubmit unchanged.
 */
package com.talvidor.library.broker.wbsg.option.exercise;

import com.talvidor.library.broker.talvidor.option.exercise.BaseExerciseOptionSubmitModel;
import com.talvidor.library.broker.talvidor.option.exercise.params.ExerciseOptionParams;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.tradeapi.sg.SGTradeApiInterface;

import okhttp3.RequestBody;

public class WBSGExerciseOptionSubmitModel extends BaseExerciseOptionSubmitModel<SGTradeApiInterface> {

    public WBSGExerciseOptionSubmitModel(AccountInfo accountInfo, ExerciseOptionParams exerciseOptionParams) {
        super(accountInfo, exerciseOptionParams);
    }

    @Override
    protected void requestSubmit(long accountId, RequestBody body) {
        apiService.optionExerciseSubmit(accountId, body);
    }
}
