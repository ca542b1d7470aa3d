/*
 * Fetches exercise detail for the fallback account type by posting a JSON body that carries only
 * the record id. extraParam is accepted but is not put into the request.
 */
package com.talvidor.library.broker.talvidor.option.exercise.record.detail.model;

import com.talvidor.library.tradenetwork.TradeConstants;
import com.talvidor.library.tradenetwork.TradeGson;
import com.talvidor.library.tradenetwork.tradeapi.us.USTradeApiInterface;

import java.util.HashMap;

import okhttp3.RequestBody;

public class WBUSExerciseRecordDetailsModel extends BaseExerciseRecordDetailsModel<USTradeApiInterface> {
    public WBUSExerciseRecordDetailsModel(String recordId, String extraParam) {
        super(recordId, extraParam);
    }

    @Override
    protected void requestDetail(String recordId, String extraParam) {
        // For recordId "42" the body is {"id":"42"}, sent with TradeConstants' JSON media type.
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", recordId);
        RequestBody requestBody = RequestBody
                .create(TradeConstants.JSON_MEDIA_TYPE, TradeGson.toJson(map));
        apiService.getExerciseDetail(requestBody);
    }
}
