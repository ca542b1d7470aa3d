/*
 * Runs a server pre-check for editing a combination order and keeps the available buying power
 * figures it returns. One constructor sets up a check of modifying an existing order by its order
 * number. The other sets up a check of adding new orders, which are sent as a JSON body.
 * requestData picks the call from isModify, and onDataLoaded stores avaiDtbp and avaiOnbp on
 * success before forwarding the result through sendMessage. The getters return an empty string
 * until a successful load has stored a value.
 */
package com.talvidor.library.trade.order.talvidor.combination.edit.model;

import android.text.TextUtils;

import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.library.tradenetwork.TradeConstants;
import com.talvidor.library.tradenetwork.TradeGson;
import com.talvidor.library.tradenetwork.bean.BuyingPowerInfo2;
import com.talvidor.library.tradenetwork.bean.TradeOrder;
import com.talvidor.library.tradenetwork.model.TradeSinglePageModel;
import com.talvidor.library.tradenetwork.tradeapi.TradeOrderParams;
import com.talvidor.library.tradenetwork.tradeapi.us.USTradeApiInterface;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.RequestBody;

public class CombinationOrderEditPreCheckModel extends TradeSinglePageModel<USTradeApiInterface, BuyingPowerInfo2> {

    long combinationOrderId;
    String modifyOrderNo;
    ArrayList<TradeOrder> newOrders;
    /**
     * Set only by the order-number constructor; requestData uses it to choose which pre-check
     * endpoint to call.
     */
    boolean isModify = false;

    private String availableDtbp;
    private String availableOnbp;

    public CombinationOrderEditPreCheckModel(long combinationOrderId, String modifyOrderNo) {
        this.combinationOrderId = combinationOrderId;
        this.modifyOrderNo = modifyOrderNo;
        isModify = true;
    }

    public CombinationOrderEditPreCheckModel(long combinationOrderId, ArrayList<TradeOrder> newOrders) {
        this.combinationOrderId = combinationOrderId;
        this.newOrders = newOrders;
    }


    @Override
    protected void onDataLoaded(int dataType, String msg, BuyingPowerInfo2 data) {
        // Result type 1 is handled as success. A success that carries null data is reported as
        // type 0 with the message "data is null", so listeners see a failure.
        if(dataType == 1) {
            if(data != null) {
                availableDtbp = data.avaiDtbp;
                availableOnbp = data.avaiOnbp;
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
        if(isModify){
            //修改组合单检查
            apiService.preCheckCombinationOrderModify(combinationOrderId,modifyOrderNo);
        }else{
            // With a null or empty new-order list, no request is issued at all.
            if (CollectionUtils.isEmpty(newOrders)) return;
            HashMap<String, Object> param = new HashMap<>();
            if(!CollectionUtils.isEmpty(newOrders)){
                ArrayList<HashMap<String, Object>> out = new ArrayList<>();
                for(int i=0;i<newOrders.size();i++){
                    // TradeOrderParams converts each order to its request map, and the resulting
                    // list goes under the "newOrders" key.
                    HashMap<String, Object> out1 = TradeOrderParams.buildOrderParams(newOrders.get(i));
                    out.add(out1);
                }
                param.put("newOrders",out);
            }
            // json编译结果
            String json = TradeGson.toJson(param);
            RequestBody body = RequestBody.create(TradeConstants.JSON_MEDIA_TYPE, json);
            apiService.preCheckCombinationOrderEdit(combinationOrderId, body);

        }
    }

    public String getAvailableDtbp() {
        // An empty value stays empty. A value above zero is returned exactly as received, and zero
        // or a negative value such as "-12.5" becomes "0"; the getter below applies the same rule.
        return TextUtils.isEmpty(availableDtbp) ? "" : NumberUtils.parseNumber(availableDtbp).doubleValue() > 0 ? availableDtbp : "0";
    }

    public String getAvailableOnbp() {
        return TextUtils.isEmpty(availableOnbp) ? "" : NumberUtils.parseNumber(availableOnbp).doubleValue() > 0 ? availableOnbp : "0";
    }

}
