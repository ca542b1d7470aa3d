/*
 * Fetches exercise info for the HK broker flow by sending the request map as JSON to
 * WbHkTradeApiInterface.
 */
package com.talvidor.library.broker.talvidor.option.exercise;

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionBean;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.tradeapi.hk.WbHkTradeApiInterface;
import com.talvidor.networkapi.logging.JsonUtils;
import com.talvidor.networkapi.logging.SerialIdGenerator;
import com.talvidor.networkapi.http.MediaTypes;

import java.util.HashMap;

import okhttp3.RequestBody;

public class WBHKExerciseOptionInfoModel extends BaseExerciseOptionInfoModel<WbHkTradeApiInterface> {
    public WBHKExerciseOptionInfoModel(AccountInfo brokerAccount, TickerOptionBean tickerOption) {
        super(brokerAccount, tickerOption);
    }

    @Override
    protected void submitExercise(long secAccountId, HashMap<String, Object> params) {
        // A new serial id goes into the map on every call, so each refresh, including each
        // debounced one, carries its own id, and any serialId already in the map is overwritten.
        params.put("serialId", new SerialIdGenerator().toHexString());
        apiService.getExerciseOptionInfo(secAccountId, RequestBody.create(MediaTypes.JSON, JsonUtils.toJson(params)));
    }
}
