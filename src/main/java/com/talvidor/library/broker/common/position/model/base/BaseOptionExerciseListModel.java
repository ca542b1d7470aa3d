/*
 * Loads one page of option exercise records for an account and ticker. requestData builds a JSON
 * body with fixed filters and hands it to the subclass's sendRequest. onDataLoaded stores the
 * returned list, which getExerciseList reads back.
 */
package com.talvidor.library.broker.common.position.model.base;

import com.talvidor.library.tradenetwork.TradeConstants;
import com.talvidor.library.tradenetwork.TradeGson;
import com.talvidor.library.tradenetwork.bean.position.OptionExerciseRecord;
import com.talvidor.library.tradenetwork.model.TradeSinglePageModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

public abstract class BaseOptionExerciseListModel<T> extends TradeSinglePageModel<T,List<OptionExerciseRecord>> {

    private long accountId;

    private String tickerId;

    private List<OptionExerciseRecord> exerciseList;

    @Override
    protected void onDataLoaded(int reqId, String msg, List<OptionExerciseRecord> result) {
        // Only a reqId of 1 replaces the stored list; any other reqId keeps the previous list but
        // still sends the message on.
        if (reqId == 1) {
            exerciseList = result;
        }
        sendMessage(reqId,msg,isRemoteEnabled());
    }

    public BaseOptionExerciseListModel(long accountId,String tickerId) {
        this.accountId = accountId;
        this.tickerId = tickerId;
    }

    public List<OptionExerciseRecord> getExerciseList() {
        return exerciseList;
    }

    @Override
    protected void requestData() {
        Map<String, Object> jsonMap = new HashMap<>();
        jsonMap.put("tickerId", tickerId);
        // The filters are fixed: exercise type EE, 20 records per page and an empty status list.
        jsonMap.put("exerciseType", "EE");
        jsonMap.put("pageSize", 20);
        jsonMap.put("status", new ArrayList<>());
        RequestBody body = RequestBody.create(TradeConstants.JSON_MEDIA_TYPE, TradeGson.toJson(jsonMap));
        sendRequest(accountId,body);
    }

    protected abstract void sendRequest(long accountId, RequestBody body);
}
