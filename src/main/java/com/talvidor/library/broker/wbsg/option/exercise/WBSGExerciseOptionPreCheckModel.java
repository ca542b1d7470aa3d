/*
 * Supplies the request step of the shared option-exercise pre-check model over
 * SGTradeApiInterface. The constructor hands the account and exercise parameters to the base
 * class, and the one override forwards the given account id and prepared request body to
 * optionExerciseCheck unchanged.
 */
package com.talvidor.library.broker.wbsg.option.exercise;

import com.talvidor.library.broker.talvidor.option.exercise.BaseExerciseOptionPreCheckModel;
import com.talvidor.library.broker.talvidor.option.exercise.params.ExerciseOptionParams;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.tradeapi.sg.SGTradeApiInterface;

import okhttp3.RequestBody;

public class WBSGExerciseOptionPreCheckModel extends BaseExerciseOptionPreCheckModel<SGTradeApiInterface> {

    public WBSGExerciseOptionPreCheckModel(AccountInfo accountInfo, ExerciseOptionParams exerciseOptionParams) {
        super(accountInfo, exerciseOptionParams);
    }

    @Override
    protected void requestPreCheck(long accountId, RequestBody body) {
        apiService.optionExerciseCheck(accountId, body);
    }
}
