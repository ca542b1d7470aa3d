/*
 * Fetches HK maximum-order figures and fits quantities to the ticker's lot size. requestData posts
 * the serialized order to the HK calculation, and onDataLoaded reads the response map by key into
 * string fields. In lot-size regions the buy and sell getters pass the raw values through
 * TradeHelper with the request's lot size. LMTO orders take a separate path built on the
 * remainder. setRequestParams must come first, because these adjustments dereference the stored
 * request without null checks.
 */
package com.talvidor.library.broker.common.order.normal.calcul;

import android.text.TextUtils;

import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.library.trade.order.common.OrderFields;
import com.talvidor.library.trade.order.common.manager.OrderTypeUtils;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.TradeConstants;
import com.talvidor.library.tradenetwork.TradeGson;
import com.talvidor.library.tradenetwork.model.TradeSinglePageModel;
import com.talvidor.library.tradenetwork.tradeapi.TradeOrderParams;
import com.talvidor.library.tradenetwork.tradeapi.hk.WbHkTradeApiInterface;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;

import okhttp3.RequestBody;

public class WBHKFullPositionModel extends TradeSinglePageModel<WbHkTradeApiInterface, HashMap<String, String>> {

    /**
     * Raw server strings; the buy and sell getters return adjusted values rather than these as
     * stored.
     */
    private String canBuyQuantity;
    private String canCashBuyQuantity;
    private String canSellQuantity;
    private String canShortQuantity;

    private String upPrice;
    private String downPrice;

    private String buyPower;
    private String cashBuyPower;

    private long accountId;
    private OrderFields orderRequest;

    public void setRequestParams(long accountId, OrderFields orderRequest) {
        this.accountId = accountId;
        this.orderRequest = orderRequest;
    }

    /**
     * SHORT is checked before SELL. A CASH order returns buyPower, or cashBuyPower when buyPower
     * is empty. SHORT returns canShortQuantity unadjusted. SELL and all other sides go through the
     * lot-size adjustments.
     */
    public String getAvailableQuantity() {
        if (this.orderRequest != null && "CASH".equals(this.orderRequest.mQuantityType)) {
            String buyPower = this.getBuyPower();
            if (!TextUtils.isEmpty(buyPower)) {
                return buyPower;
            }

            return this.getCashBuyPower();
        } else {
            if (this.orderRequest != null && "SHORT".equals(this.orderRequest.mOptionAction)) {
                return getCanShortQuantity();
            }

            if (this.orderRequest != null && "SELL".equals(this.orderRequest.mOptionAction)) {
                return getCanSellQuantity();
            }

            return getCanBuyQuantity();
        }
    }

    /**
     * The request and its ticker must be set, since both are dereferenced without null checks.
     */
    public boolean isServerLostSizeNeeded() {
        return !ColorUtils.isLotSizeRegion(this.orderRequest.ticker.getRegionId())
                || this.orderRequest.getServerLostSize() != null;
    }

    public String getCanBuyQuantity() {
        return adjustQuantity(this.canBuyQuantity);
    }

    public String getCanCashBuyQuantity() {
        return adjustQuantity(this.canCashBuyQuantity);
    }

    /**
     * Outside lot-size regions the server value is returned unchanged; a null ticker does not take
     * that shortcut and falls through to the lot adjustment.
     */
    private String adjustQuantity(String quantityStr) {
        if (this.orderRequest.ticker != null
                && !ColorUtils.isLotSizeRegion(this.orderRequest.ticker.getRegionId())) {
            return quantityStr;
        }

        if ("LMTO".equals(this.orderRequest.mOrderType)) {
            BigDecimal remainder = TradeHelper.getRemainderBy(this.canSellQuantity, this.orderRequest.getLostSize());

            if (BigDecimal.ZERO.compareTo(remainder) == 0) {
                return "0";
            }

            if (BigDecimal.ZERO.compareTo(remainder) > 0) {
                return remainder.abs().toString();
            }

            return NumberUtils.toBigDecimal(Integer.valueOf(this.orderRequest.getLostSize())).subtract(remainder).toString();
        } else {
            BigDecimal roundedDown = TradeHelper.getRoundedDownBy(quantityStr, this.orderRequest.getLostSize());
            // setScale(0, DOWN) truncates any fraction, e.g. 2000.5 becomes 2000.
            return roundedDown.setScale(0, RoundingMode.DOWN).toPlainString();
        }
    }

    /**
     * The region shortcut works as in adjustQuantity, so a null ticker also falls through. Both
     * TradeHelper results are computed before the order-type branch.
     */
    public String getCanSellQuantity() {
        if (this.orderRequest.ticker != null
                && !ColorUtils.isLotSizeRegion(this.orderRequest.ticker.getRegionId())) {
            return this.canSellQuantity;
        }
        BigDecimal roundedDown = TradeHelper.getRoundedDownBy(this.canSellQuantity, this.orderRequest.getLostSize());
        BigDecimal remainder = TradeHelper.getRemainderBy(this.canSellQuantity, this.orderRequest.getLostSize());

        // LMTO orders get the remainder of canSellQuantity by the lot size, other orders get the
        // rounded-down amount; both are truncated to whole numbers. After setScale(0), toString
        // and toPlainString print the same digits.
        if ("LMTO".equals(this.orderRequest.mOrderType)) {
            return remainder.setScale(0, RoundingMode.DOWN).toString();
        } else {
            return roundedDown.setScale(0, RoundingMode.DOWN).toPlainString();
        }
    }

    public String getCanShortQuantity() {
        return this.canShortQuantity;
    }

    /**
     * True when TradeHelper reports a non-zero remainder of canSellQuantity by the lot size,
     * whatever the region; orderRequest must be set.
     */
    public boolean hasLostQuantity() {
        BigDecimal remainder = TradeHelper.getRemainderBy(this.canSellQuantity, this.orderRequest.getLostSize());
        return BigDecimal.ZERO.compareTo(remainder) != 0;
    }

    public String getUpPrice() {
        return this.upPrice;
    }

    public String getDownPrice() {
        return this.downPrice;
    }

    public String getBuyPower() {
        return this.buyPower;
    }

    public String getCashBuyPower() {
        return this.cashBuyPower;
    }

    @Override
    protected void onDataLoaded(int requestId, String msg, HashMap<String, String> data) {
        if (data != null) {
            // A missing key sets its field to null, and the cash quantity is read from the key
            // canCashBuyQty; a null map keeps all earlier values.
            this.canBuyQuantity = data.get("canBuyQuantity");
            this.canCashBuyQuantity = data.get("canCashBuyQty");
            this.canSellQuantity = data.get("canSellQuantity");
            this.upPrice = data.get("upPrice");
            this.downPrice = data.get("downPrice");
            this.buyPower = data.get("buyPower");
            this.cashBuyPower = data.get("cashBuyPower");
            this.canShortQuantity = data.get("canShortQuantity");
        }
        // Called whether or not data arrived, so sendMessage follows every load.
        sendMessage(requestId, msg, isRemoteEnabled());
    }

    @Override
    protected void requestData() {
        RequestBody requestBody = RequestBody.create(TradeConstants.JSON_MEDIA_TYPE, TradeGson.toJson(TradeOrderParams.buildOrderParams(OrderTypeUtils.buildOrderRequest(orderRequest))));
        // Sends the serialized order fields with the stored account id, as the AU and JP models do
        // for their own endpoints.
        this.apiService.calculWBHKMaxOrderQuantity(this.accountId, requestBody);
    }

}
