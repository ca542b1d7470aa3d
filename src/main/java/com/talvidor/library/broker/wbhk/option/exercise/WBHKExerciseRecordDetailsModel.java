/*
 * Loads the details of one exercise record from the HK trade API, keyed by the exercise id stored
 * here plus the order id and cusip id given to requestDetail.
 */
package com.talvidor.library.broker.wbhk.option.exercise;

import com.talvidor.library.broker.talvidor.option.exercise.record.detail.model.BaseExerciseRecordDetailsModel;
import com.talvidor.library.tradenetwork.tradeapi.hk.WbHkTradeApiInterface;

public class WBHKExerciseRecordDetailsModel extends BaseExerciseRecordDetailsModel<WbHkTradeApiInterface> {
    /**
     * Held in this class because the base constructor receives only the record and origin order
     * ids.
     */
    private long exerciseId;
    public WBHKExerciseRecordDetailsModel(long exerciseId, String recordOrderId, String originOrderId) {
        super(recordOrderId, originOrderId);
        this.exerciseId = exerciseId;
    }

    @Override
    protected void requestDetail(String orderId, String cusipId) {
        apiService.getExerciseDetail(exerciseId, orderId, cusipId);
    }
}
