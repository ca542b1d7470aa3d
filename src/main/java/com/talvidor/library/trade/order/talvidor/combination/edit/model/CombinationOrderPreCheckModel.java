/*
 * Sends a combination order's new and modified child orders to the server pre-check and keeps the
 * verdict. The verdict covers whether the order may go forward, the warning items, and the
 * requested buying power figures. setOrderParams is the entry point: it stores the request, resets
 * the previous verdict and starts a load. requestData then builds the JSON body, and onDataLoaded
 * copies the result fields before notifying through sendMessage.
 */
package com.talvidor.library.trade.order.talvidor.combination.edit.model;

import com.talvidor.library.tradenetwork.TradeGson;
import com.talvidor.library.tradenetwork.bean.ComboOrderRequest;
import com.talvidor.library.tradenetwork.bean.OrderCheckResult;
import com.talvidor.library.tradenetwork.model.TradeSinglePageModel;
import com.talvidor.library.tradenetwork.tradeapi.TradeOrderParams;
import com.talvidor.library.tradenetwork.tradeapi.us.USTradeApiInterface;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.http.MediaTypes;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.RequestBody;

public class CombinationOrderPreCheckModel extends TradeSinglePageModel<USTradeApiInterface, OrderCheckResult> {

    long comboId;


    ComboOrderRequest orderParams;

    /**
     * Starts true and is set back to true on every setOrderParams call, so a failed or empty check
     * never leaves an earlier false in place.
     */
    private boolean forward = true;
    private ArrayList<OrderCheckResult.WarningItem> checkResultList;
    private String requestDtbp;
    private String requestOnBp;

    public CombinationOrderPreCheckModel(long comboId) {
        this.comboId = comboId;
    }


    @Override
    protected void onDataLoaded(int dataType, String msg, OrderCheckResult data) {
        // Only type 1 with data updates the stored fields. Other types pass through unchanged, and
        // null data is reported as type 0.
        if(dataType == 1) {
            if(data != null) {
                forward = data.forward;
                checkResultList = data.checkResultList;
                requestDtbp = data.reqDtbp;
                requestOnBp = data.reqOnBp;
                sendMessage(dataType, msg, isRemoteEnabled());
            }else {
                sendMessage(0, "data is null", isRemoteEnabled());
            }
        } else {
            sendMessage(dataType, msg, isRemoteEnabled());
        }
    }

    @Override
    protected void requestData() {
        HashMap<String, Object> param = new HashMap<>();
        // With no request set, the body is an empty JSON object. Each list key is added only when
        // its list is non-empty, and both lists use the same order-to-map conversion.
        if(orderParams != null){
            if(!CollectionUtils.isEmpty(orderParams.newOrders)){
                ArrayList<HashMap<String, Object>> out = new ArrayList<>();
                for(int i=0;i<orderParams.newOrders.size();i++){
                    HashMap<String, Object> out1 = TradeOrderParams.buildOrderParams(orderParams.newOrders.get(i));
                    out.add(out1);
                }
                param.put("newOrders",out);
            }
            if(!CollectionUtils.isEmpty(orderParams.modifyOrders)){
                ArrayList<HashMap<String, Object>> out = new ArrayList<>();
                for(int i=0;i<orderParams.modifyOrders.size();i++){
                    HashMap<String, Object> out1 = TradeOrderParams.buildOrderParams(orderParams.modifyOrders.get(i));
                    out.add(out1);
                }
                param.put("modifyOrders",out);
            }
        }
        // json编译结果
        String json = TradeGson.toJson(param);
        RequestBody body = RequestBody.create(MediaTypes.JSON, json);
        apiService.preCheckCombinationOrder(comboId, body);
    }

    public boolean getForward() {
        return forward;
    }

    public ArrayList<OrderCheckResult.WarningItem> getCheckResultList() {
        return checkResultList;
    }


    public String getRequestDtbp() {
        return requestDtbp;
    }

    public String getRequestOnBp() {
        return requestOnBp;
    }

    public void setOrderParams(ComboOrderRequest orderParams) {
        // An in-flight load is cancelled first, so the load started below checks only the latest
        // parameters.
        if (isLoading()) {
            cancel();
        }
        this.orderParams = orderParams;
        // forward and the warning list are cleared before loading, while requestDtbp and
        // requestOnBp keep their previous values until a new result arrives.
        this.forward = true;
        this.checkResultList = null;
        load();
    }
}
