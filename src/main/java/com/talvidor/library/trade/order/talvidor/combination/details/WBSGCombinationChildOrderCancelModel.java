/*
 * Cancels a single leg of a combination order for the Singapore broker. The constructor stores the
 * comboId, but setCancelParams overwrites it and also supplies the order id and option flag, so it
 * must run before load. requestData picks the option or ordinary endpoint, and onDataLoaded turns
 * the ComboRef reply into a status for listeners.
 */
package com.talvidor.library.trade.order.talvidor.combination.details;

import com.talvidor.library.tradenetwork.TradeConstants;
import com.talvidor.library.tradenetwork.TradeGson;
import com.talvidor.library.tradenetwork.bean.ComboRef;
import com.talvidor.library.tradenetwork.model.TradeSinglePageModel;
import com.talvidor.library.tradenetwork.tradeapi.sg.SGTradeApiInterface;
import com.talvidor.networkapi.logging.SerialIdGenerator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

/*
 * 取消组合子订单
 * */

public class WBSGCombinationChildOrderCancelModel extends TradeSinglePageModel<SGTradeApiInterface, ComboRef> {
    public long accountId;
    private String orderId;
    private boolean isOptionCombo;
    private String comboId;

    public WBSGCombinationChildOrderCancelModel(long secAccountId, String comboId) {
        this.accountId=secAccountId;
        this.comboId=comboId;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    /**
     * Replaces all three request values on each call, so one instance can cancel several legs one
     * after another.
     */
    public void setCancelParams(String comboId,String orderId,boolean isOptionCombo) {
        this.comboId=comboId;
        this.orderId = orderId;
        this.isOptionCombo=isOptionCombo;
    }

    @Override
    protected void onDataLoaded(int code, String msg, ComboRef res) {
        // Success needs both code 1 and a non-null ComboRef. A null body becomes status 0 with a
        // fixed message, which sends the presenter down its child-cancel error path.
        if (code == 1) {
            if (res != null) {
                sendMessage(code, msg, isRemoteEnabled());
            } else {
                // 服务端出错
                sendMessage(0, "response is null", isRemoteEnabled());
            }
        } else {
            // 服务器错误
            sendMessage(code, msg, isRemoteEnabled());
        }
    }

    @Override
    protected void requestData() {
        Map<String, Object> request=new HashMap<>();
        request.put("serialId",new SerialIdGenerator().toHexString());
        request.put("comboId",comboId);
        // The endpoint expects a list of ids, so the single leg id is wrapped; for example, order
        // "x" is sent as ["x"].
        ArrayList<String> orders=new ArrayList<>();
        orders.add(orderId);
        request.put("orderIds",orders);
        RequestBody body = RequestBody.create(TradeConstants.JSON_MEDIA_TYPE, TradeGson.toJson(request));
        // The same body goes to either endpoint; only the option flag decides which one is called.
        if(isOptionCombo) {
            apiService.cancelOptionCombinationOrder(accountId, body);
        }else{
            apiService.cancelCombinationOrder(accountId, body);
        }
    }
}
