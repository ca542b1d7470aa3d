/*
 * Base for the models that submit a paper-trading order. setOrderForm must run before loading,
 * because it stores the form and copies its modify flag and order id. requestData serialises
 * buildRequestParams to a JSON body and hands it to sendRequest, which each subclass implements
 * with its own endpoint. Subclasses may overwrite orderId, and getOrderId exposes it.
 */
package com.talvidor.trade.simulated.order.model;

import com.alibaba.fastjson.JSON;
import com.talvidor.library.trade.order.common.OrderFields;
import com.talvidor.library.tradenetwork.TradeConstants;
import com.talvidor.library.tradenetwork.model.TradeSinglePageModel;

import java.util.HashMap;

import okhttp3.RequestBody;

public abstract class BaseSubmitOrderModel<S, D> extends TradeSinglePageModel<S, D> {
    private boolean isModify;
    protected String orderId;
    protected String paperId;
    protected String accountId;
    protected String tickerId;
    protected OrderFields orderForm;

    public BaseSubmitOrderModel(String paperId, String accountId, String tickerId) {
        this.paperId = paperId;
        this.accountId = accountId;
        this.tickerId = tickerId;
    }

    /**
     * Calling this again replaces the form, the modify flag and the order id together.
     */
    public void setOrderForm(OrderFields orderFields) {
        this.orderForm = orderFields;
        this.isModify = orderFields.isModify;
        this.orderId = orderFields.mOrderId;
    }

    public String getOrderId() {
        return orderId;
    }

    @Override
    protected void requestData() {
        // The body is built from orderForm at load time, so changes to the form made after
        // setOrderForm still reach the request.
        RequestBody body = RequestBody.create(TradeConstants.JSON_MEDIA_TYPE, JSON.toJSONString(buildRequestParams(orderForm)));
        sendRequest(body);
    }

    /**
     * Receives the finished JSON body. Implementations choose the endpoint and any extra headers.
     */
    protected abstract void sendRequest(RequestBody body);

    public HashMap<String, Object> buildRequestParams(OrderFields requestBean) {
        HashMap<String, Object> params = new HashMap<>();

        params.put("accountId", accountId);
        params.put("paperId", paperId);

        params.put("tickerId", tickerId);

        // An order id is sent only when modifying. A new order gets its id from the server.
        if (isModify){
            params.put("orderId", orderId);
        }

        params.put("action", requestBean.mOptionAction);
        params.put("orderType", requestBean.mOrderType);
        params.put("timeInForce", requestBean.mTimeInForce);
        params.put("quantity", requestBean.mQuantity);
        params.put("assetType", requestBean.mAssetType);
        params.put("outsideRegularTradingHour", requestBean.mOutsideRegularTradingHour);

        // Only the prices an order type uses are sent. STP LMT sends both lmtPrice and auxPrice,
        // while other types, for example a market order, send neither.
        switch (requestBean.mOrderType) {
            case "LMT":
                //限价单
                params.put("lmtPrice", requestBean.mLmtPrice);
                break;
            case "STP":
                //止损单
                params.put("auxPrice", requestBean.mAuxPrice);
                break;
            case "STP LMT":
                //止损限价单
                params.put("lmtPrice", requestBean.mLmtPrice);
                params.put("auxPrice", requestBean.mAuxPrice);
                break;
        }

        return params;
    }
}
