/*
 * Fetches exercise info for the US broker flow through USTradeApiInterface.
 */
package com.talvidor.library.broker.talvidor.option.exercise;

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionBean;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.tradeapi.us.USTradeApiInterface;

import java.util.HashMap;

public class WBUSExerciseOptionInfoModel extends BaseExerciseOptionInfoModel<USTradeApiInterface> {
    public WBUSExerciseOptionInfoModel(AccountInfo brokerAccount, TickerOptionBean tickerOption) {
        super(brokerAccount, tickerOption);
    }

    @Override
    protected void submitExercise(long secAccountId, HashMap<String, Object> params) {
        // Unlike the other info models, the map goes to the API as it is, with no account id and
        // no JSON body.
        apiService.getExerciseOptionInfo(params);
    }
}
