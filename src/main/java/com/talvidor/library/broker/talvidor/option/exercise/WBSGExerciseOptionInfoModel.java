/*
 * Fetches exercise amount and buying-power info for the SG broker flow through
 * SGTradeApiInterface.
 */
package com.talvidor.library.broker.talvidor.option.exercise;

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionBean;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.tradeapi.sg.SGTradeApiInterface;
import com.talvidor.networkapi.logging.JsonUtils;
import com.talvidor.networkapi.http.MediaTypes;

import java.util.HashMap;

import okhttp3.RequestBody;

public class WBSGExerciseOptionInfoModel extends BaseExerciseOptionInfoModel<SGTradeApiInterface> {
    public WBSGExerciseOptionInfoModel(AccountInfo brokerAccount, TickerOptionBean tickerOption) {
        super(brokerAccount, tickerOption);
    }

    @Override
    protected void submitExercise(long secAccountId, HashMap<String, Object> params) {
        // Same request shape as the Au model: the map serialised to a JSON body, sent with the
        // account id.
        apiService.getExerciseOptionInfo(secAccountId, RequestBody.create(MediaTypes.JSON, JsonUtils.toJson(params)));
    }
}
