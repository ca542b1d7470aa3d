/*
 * Fetches and holds an AU order preview. requestData serializes the stored order fields and posts
 * them to the AU max-quantity calculation. onDataLoaded copies the OrderPreviewResult fields into
 * this model and then calls sendMessage. setRequestParams must be called before a load, since
 * requestData and isServerLostSizeNeeded read the stored request. getAvailableQuantity then picks
 * one figure: buying power for a cash-amount order, otherwise sellable or buyable quantity by
 * order side.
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
import com.talvidor.library.tradenetwork.tradeapi.au.AuTradeApiInterface;

import okhttp3.RequestBody;

public class WBAUFullPositionModel extends TradeSinglePageModel<AuTradeApiInterface, OrderPreviewResult> {

    /**
     * All preview fields stay null until a non-null response arrives, and a null response keeps
     * the previous values.
     */
    private String buyPower;
    private String canBuyQuantity;
    private String canCashBuyQuantity;
    private String canSellQuantity;
    private String canSellShortQuantity;
    private String estimateQuantity;
    private String equityCashBuyPower;
    private String fee;
    private String receivableFee;
    private String orderAmount;
    private String totalCost;

    private long accountId;
    private OrderFields orderRequest;
    private String feeDetailText;

    /**
     * The request is held by reference, so edits made to it later change what the next requestData
     * sends.
     */
    public void setRequestParams(long accountId, OrderFields orderRequest) {
        this.accountId = accountId;
        this.orderRequest = orderRequest;
    }

    /**
     * The request and its ticker are dereferenced without null checks, so both must be set. True
     * when the ticker's region is not a lot-size region, or when getServerLostSize returns
     * non-null.
     */
    public boolean isServerLostSizeNeeded() {
        return !ColorUtils.isLotSizeRegion(this.orderRequest.ticker.getRegionId())
                || this.orderRequest.getServerLostSize() != null;
    }

    public String getCanBuyQuantity() {
        return this.canBuyQuantity;
    }

    public String getCanSellQuantity() {
        return this.canSellQuantity;
    }

    public String getEstimateQuantity() {
        return this.estimateQuantity;
    }

    /**
     * With no request set this reports false, which sends getAvailableQuantity down the quantity
     * branch.
     */
    public boolean isCashQuantityType() {
        if (this.orderRequest != null) {
            return "CASH".equals(this.orderRequest.mQuantityType);
        } else {
            return false;
        }
    }

    public String getFee() {
        return this.fee;
    }

    public String getReceivableFee() {
        return this.receivableFee;
    }

    public String getFeeDetailText() {
        return this.feeDetailText;
    }

    public String getTotalCost() {
        return this.totalCost;
    }

    public String getBuyPower() {
        return this.buyPower;
    }

    public String getEquityCashBuyPower() {
        return this.equityCashBuyPower;
    }

    public String getCanCashBuyQuantity() {
        return this.canCashBuyQuantity;
    }

    public String getCanSellShortQuantity() {
        return this.canSellShortQuantity;
    }

    /**
     * Example: a CASH order with an empty or null buyPower falls back to equityCashBuyPower. A
     * non-cash SELL order returns canSellQuantity. Any other side, including a null mOptionAction,
     * returns canBuyQuantity.
     */
    public String getAvailableQuantity() {
        if (isCashQuantityType()) {
            String buyPower = this.getBuyPower();
            if (!TextUtils.isEmpty(buyPower)) {
                return buyPower;
            }

            return this.getEquityCashBuyPower();
        } else {
            if (this.orderRequest != null && "SELL".equals(this.orderRequest.mOptionAction)) {
                return getCanSellQuantity();
            }

            return getCanBuyQuantity();
        }
    }

    @Override
    protected void onDataLoaded(int requestId, String msg, OrderPreviewResult data) {
        if (data != null) {
            this.canBuyQuantity = data.canBuyQuantity;
            this.canSellQuantity = data.canSellQuantity;
            this.orderAmount = data.orderAmount;
            this.estimateQuantity = data.estimateQuantity;
            this.fee = data.fee;
            this.receivableFee = data.receivableFee;
            this.totalCost = data.totalCost;
            this.equityCashBuyPower = data.equityCashBuyPower;
            this.buyPower = data.buyPower;
            this.canCashBuyQuantity = data.canCashBuyQuantity;
            this.canSellShortQuantity = data.canSellShortQuantity;
            // The fee detail is kept as Gson JSON text; a response without one sets it back to
            // null.
            this.feeDetailText = data.feeDetail == null ? null : TradeGson.toJson(data.feeDetail);
        }
        // Reached for both null and non-null data, so sendMessage runs after every load.
        sendMessage(requestId, msg, isRemoteEnabled());
    }

    @Override
    protected void requestData() {
        // Uses the same OrderTypeUtils conversion as BaseOrderBuilder.handleCheckResult, so the
        // preview is computed from the order as it would be confirmed; the return value of the API
        // call is not used here.
        RequestBody requestBody =
                RequestBody.create(TradeConstants.JSON_MEDIA_TYPE, TradeGson.toJson(TradeOrderParams.buildOrderParams(OrderTypeUtils.buildOrderRequest(orderRequest))));
        this.apiService.calculWBAUMaxOrderQuantity(this.accountId, requestBody);
    }
}
