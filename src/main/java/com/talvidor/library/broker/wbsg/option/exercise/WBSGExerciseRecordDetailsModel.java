/*
 * Loads the details of one option-exercise record through SGTradeApiInterface. It keeps the
 * securities account id locally and packs the record id and order id into a JSON body for
 * getExerciseDetail.
 */
package com.talvidor.library.broker.wbsg.option.exercise;

import com.talvidor.library.broker.talvidor.option.exercise.record.detail.model.BaseExerciseRecordDetailsModel;
import com.talvidor.library.tradenetwork.TradeConstants;
import com.talvidor.library.tradenetwork.TradeGson;
import com.talvidor.library.tradenetwork.tradeapi.sg.SGTradeApiInterface;

import java.util.HashMap;

import okhttp3.RequestBody;

/**
 * 获取期权行权交易的详情
 */
public class WBSGExerciseRecordDetailsModel extends BaseExerciseRecordDetailsModel<SGTradeApiInterface> {
    /**
     * This value is not handed to the base constructor; requestDetail passes it as the first
     * argument of getExerciseDetail.
     */
    private long secAccountId;

    public WBSGExerciseRecordDetailsModel(long secAccountId, String id, String orderId) {
        super(id, orderId);
        this.secAccountId = secAccountId;
    }

    @Override
    protected void requestDetail(String id, String orderId) {
        HashMap<String, Object> values = new HashMap<>();
        values.put("id", id);
        // The order id is sent under the key resultId, not orderId.
        values.put("resultId", orderId);
        RequestBody body = RequestBody.create(TradeConstants.JSON_MEDIA_TYPE, TradeGson.toJson(values));
        apiService.getExerciseDetail(secAccountId, body);
    }
}
