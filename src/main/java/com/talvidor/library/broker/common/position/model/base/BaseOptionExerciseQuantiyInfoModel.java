/*
 * Fetches three exercise-related quantities for one option ticker. requestData posts a JSON body
 * holding only tickerId through the subclass's sendRequest. onDataLoaded then copies three string
 * values from the returned map into fields that the getters expose. Each getter returns null until
 * a reqId 1 response with a non-null map has arrived.
 */
package com.talvidor.library.broker.common.position.model.base;

import com.talvidor.library.tradenetwork.TradeConstants;
import com.talvidor.library.tradenetwork.TradeGson;
import com.talvidor.library.tradenetwork.model.TradeSinglePageModel;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

public abstract class BaseOptionExerciseQuantiyInfoModel<T> extends TradeSinglePageModel<T,HashMap<String,String>> {

    private long accountId;

    private String tickerId;

    private String submittedDneQuantity;//已提交的DNE数量
    private String avlEeQuantity;//可行权数
    private String avlDneQuantity;//可放弃数

    @Override
    protected void onDataLoaded(int reqId, String msg, HashMap<String, String> result) {
        if(reqId == 1){
            // A null map leaves the earlier values in place. A key missing from a non-null map
            // sets its field to null, because HashMap.get returns null for absent keys.
            if(result != null){
                submittedDneQuantity = result.get("submittedDNEQuantity");
                avlEeQuantity = result.get("avlEEQuantity");
                avlDneQuantity = result.get("avlDNEQuantity");
            }
        }
    }

    public BaseOptionExerciseQuantiyInfoModel(long accountId, String tickerId) {
        this.accountId = accountId;
        this.tickerId = tickerId;
    }

    public String getSubmittedDneQuantity() {
        return submittedDneQuantity;
    }

    public String getAvlEeQuantity() {
        return avlEeQuantity;
    }

    public String getAvlDneQuantity() {
        return avlDneQuantity;
    }

    @Override
    protected void requestData() {
        // Unlike the exercise list request, this body carries no page size, type or status filter.
        Map<String, Object> jsonMap = new HashMap<>();
        jsonMap.put("tickerId", tickerId);
        RequestBody body = RequestBody.create(TradeConstants.JSON_MEDIA_TYPE, TradeGson.toJson(jsonMap));
        sendRequest(accountId,body);
    }

    protected abstract void sendRequest(long accountId, RequestBody body);
}
