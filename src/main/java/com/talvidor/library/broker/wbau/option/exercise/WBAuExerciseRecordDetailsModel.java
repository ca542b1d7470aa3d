/*
 * Fetches the details of one option-exercise record from the AU trade API. The constructor hands
 * the record id and result id to the base model and keeps the securities account id here.
 * requestDetail packs the two ids into a JSON body and sends that body along with the stored
 * account id.
 */
package com.talvidor.library.broker.wbau.option.exercise;

import com.talvidor.library.broker.talvidor.option.exercise.record.detail.model.BaseExerciseRecordDetailsModel;
import com.talvidor.library.tradenetwork.TradeConstants;
import com.talvidor.library.tradenetwork.TradeGson;
import com.talvidor.library.tradenetwork.tradeapi.au.AuTradeApiInterface;

import java.util.HashMap;

import okhttp3.RequestBody;

public class WBAuExerciseRecordDetailsModel extends BaseExerciseRecordDetailsModel<AuTradeApiInterface> {
    /**
     * Kept here because the base constructor receives only the two record ids. It is set once, in
     * the constructor.
     */
    private long secAccountId;

    public WBAuExerciseRecordDetailsModel(long secAccountId, String id, String resultId) {
        super(id, resultId);
        this.secAccountId = secAccountId;
    }

    @Override
    protected void requestDetail(String id, String resultId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("resultId", resultId);
        // The body is a JSON object with exactly the keys id and resultId, for example
        // {"id":"7","resultId":"9"} when id is "7" and resultId is "9".
        RequestBody requestBody = RequestBody.create(TradeConstants.JSON_MEDIA_TYPE, TradeGson.toJson(params));
        apiService.getExerciseDetail(secAccountId, requestBody);
    }
}
