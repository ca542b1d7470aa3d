/*
 * Loads an order preview for one account and order through the trade API and keeps the returned
 * quantities, amounts, fees and buying power as strings for its getters. setAccountAndOrder must
 * be called first, because requestData serializes the stored order fields into a JSON body and
 * sends it with the stored account id. onDataLoaded then copies the response fields and reports
 * the outcome through sendMessage. getMaxBuyQuantity chooses which stored figure applies to the
 * current order.
 */
package com.talvidor.library.broker.common.order.normal.calcul;

import android.text.TextUtils;

import com.talvidor.core.utils.ColorUtils;
import com.talvidor.library.trade.order.common.OrderFields;
import com.talvidor.library.trade.order.common.manager.OrderTypeUtils;
import com.talvidor.library.tradenetwork.TradeConstants;
import com.talvidor.library.tradenetwork.TradeGson;
import com.talvidor.library.tradenetwork.bean.OrderPreviewResult;
import com.talvidor.library.tradenetwork.model.TradeSinglePageModel;
import com.talvidor.library.tradenetwork.tradeapi.TradeOrderParams;
import com.talvidor.library.tradenetwork.tradeapi.sg.SGTradeApiInterface;

import okhttp3.RequestBody;

public class WBSGFullPositionModel extends TradeSinglePageModel<SGTradeApiInterface, OrderPreviewResult> {

    /**
     * Both this and orderRequest are read by requestData, so they must be set before a load.
     */
    private long accountId;
    private OrderFields orderRequest;

    private String canBuyQuantity;
    private String canSellQuantity;
    private String orderAmount;
    private String estimateQuantity;
    private String fee;
    private String receivableFee;
    private String feeDetailText;

    private String totalCost;
    private String buyPower;
    private String equityCashBuyPower;
    private String canCashBuyQuantity;
    private String canSellShortQuantity;

    @Override
    protected void onDataLoaded(int code, String msg, OrderPreviewResult previewOrderRequest) {
        // A null response leaves the values from the previous load in place, but sendMessage still
        // runs with the code and message.
        if (previewOrderRequest != null) {
            canBuyQuantity = previewOrderRequest.canBuyQuantity;
            canSellQuantity = previewOrderRequest.canSellQuantity;
            orderAmount = previewOrderRequest.orderAmount;
            estimateQuantity = previewOrderRequest.estimateQuantity;
            fee = previewOrderRequest.fee;
            receivableFee = previewOrderRequest.receivableFee;
            totalCost = previewOrderRequest.totalCost;
            equityCashBuyPower = previewOrderRequest.equityCashBuyPower;
            buyPower = previewOrderRequest.buyPower;
            canCashBuyQuantity = previewOrderRequest.canCashBuyQuantity;
            canSellShortQuantity = previewOrderRequest.canSellShortQuantity;
            // The fee detail object is stored as JSON text produced by TradeGson, or as null when
            // the response has none.
            feeDetailText = (previewOrderRequest.feeDetail != null ? TradeGson.toJson(previewOrderRequest.feeDetail) : null);
        }
        sendMessage(code, msg, isRemoteEnabled());
    }

    public void setAccountAndOrder(long accountId, OrderFields orderField) {
        this.accountId = accountId;
        this.orderRequest = orderField;
    }

    /**
     * In cash mode this returns a buying-power figure, preferring buyPower and falling back to
     * equityCashBuyPower when buyPower is null or empty. Otherwise SHORT gives the short quantity,
     * SELL gives the sell quantity, and any other action, or no stored order, gives the buy
     * quantity.
     */
    public String getMaxBuyQuantity() {
        if (isCashQuantityType()) {
            String buyPower = getBuyPower();
            return !TextUtils.isEmpty(buyPower) ? buyPower : getEquityCashBuyPower();
        }

        if (orderRequest != null && "SHORT".equals(orderRequest.mOptionAction)) {
            return getCanSellShortQuantity();
        } else if (orderRequest != null && "SELL".equals(orderRequest.mOptionAction)) {
            return getCanSellQuantity();
        } else {
            return getCanBuyQuantity();
        }
    }

    /**
     * Dereferences orderRequest and its ticker, so it needs setAccountAndOrder with a non-null
     * order first. Returns true when ColorUtils does not support the ticker's region; otherwise it
     * returns true only when the order has a server lost size.
     */
    public boolean needsReload() {
        if (!ColorUtils.isSupportedRegion(orderRequest.ticker.getRegionId())) {
            return true;
        }

        return orderRequest.getServerLostSize() != null;
    }

    public String getCanBuyQuantity() {
        return canBuyQuantity;
    }

    public String getCanSellQuantity() {
        return canSellQuantity;
    }

    public String getEstimateQuantity() {
        return estimateQuantity;
    }

    public boolean isCashQuantityType() {
        return orderRequest != null && "CASH".equals(orderRequest.mQuantityType);
    }

    public String getFee() {
        return fee;
    }

    public String getReceivableFee() {
        return receivableFee;
    }

    public String getFeeDetails() {
        return feeDetailText;
    }

    public String getTotalCost() {
        return totalCost;
    }

    public String getBuyPower() {
        return buyPower;
    }

    public String getEquityCashBuyPower() {
        return equityCashBuyPower;
    }

    public String getCanCashBuyQuantity() {
        return canCashBuyQuantity;
    }

    public String getCanSellShortQuantity() {
        return canSellShortQuantity;
    }

    @Override
    protected void requestData() {
        // Builds the order request from the stored fields via OrderTypeUtils, wraps it with
        // TradeOrderParams, and sends it as a JSON body together with the stored account id.
        RequestBody requestBodyJsonObject = RequestBody.create(TradeConstants.JSON_MEDIA_TYPE, TradeGson.toJson(TradeOrderParams.buildOrderParams(OrderTypeUtils.buildOrderRequest(orderRequest))));
        apiService.calculWBSGMaxOrderQuantity(accountId, requestBodyJsonObject);
    }
}
