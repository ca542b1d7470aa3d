/*
 * Fetches JP order power figures and answers every getter from the stored CurrencyBuyPowerInfo.
 * requestData posts the serialized order to the JP max-quantity calculation. onDataLoaded keeps
 * the whole response object, so the field getters return null until a response arrives.
 * Per-currency values come from the response's currencyBuyPowers list, searched by currency code,
 * with "--" when no entry matches. setRequestParams must come before a load because requestData
 * and isServerLostSizeNeeded read the stored request.
 */
package com.talvidor.library.broker.common.order.normal.calcul;

import android.text.TextUtils;

import com.talvidor.commonmodule.trade.model.OrderFeeDetail;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.CurrencyUtils;
import com.talvidor.library.trade.order.common.OrderFields;
import com.talvidor.library.trade.order.common.manager.OrderTypeUtils;
import com.talvidor.library.tradenetwork.TradeConstants;
import com.talvidor.library.tradenetwork.TradeGson;
import com.talvidor.library.tradenetwork.bean.CurrencyBuyPower;
import com.talvidor.library.tradenetwork.bean.CurrencyBuyPowerInfo;
import com.talvidor.library.tradenetwork.model.TradeSinglePageModel;
import com.talvidor.library.tradenetwork.tradeapi.TradeOrderParams;
import com.talvidor.library.tradenetwork.tradeapi.jp.JPTradeApiInterface;

import java.util.ArrayList;

import okhttp3.RequestBody;

public class WBJPFullPositionModel extends TradeSinglePageModel<JPTradeApiInterface, CurrencyBuyPowerInfo> {

    private long accountId;
    private OrderFields orderRequest;
    /**
     * Replaced only by a non-null response, so a null response keeps the previous figures visible.
     */
    private CurrencyBuyPowerInfo orderPowerInfo;

    public void setRequestParams(long accountId, OrderFields orderRequest) {
        this.accountId = accountId;
        this.orderRequest = orderRequest;
    }

    /**
     * Example: a CASH order with an empty buyPower falls back to equityCashBuyPower, and a BUY
     * order returns canBuyQuantity. Before any response, every branch yields null, because both
     * cash getters return null and isEmpty treats null as empty.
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

    /**
     * The request and its ticker are dereferenced without null checks, so both must be set before
     * this is called.
     */
    public boolean isServerLostSizeNeeded() {
        return !ColorUtils.isLotSizeRegion(this.orderRequest.ticker.getRegionId())
                || this.orderRequest.getServerLostSize() != null;
    }

    /**
     * Unlike the HK model, quantities come back exactly as the server sent them, with no lot-size
     * rounding.
     */
    public String getCanBuyQuantity() {
        if (this.orderPowerInfo != null) {
            return this.orderPowerInfo.canBuyQuantity;
        }
        return null;
    }

    public String getCanSellQuantity() {
        if (this.orderPowerInfo != null) {
            return this.orderPowerInfo.canSellQuantity;
        }
        return null;
    }

    public String getOrderAmount() {
        if (this.orderPowerInfo != null) {
            return this.orderPowerInfo.orderAmount;
        }
        return null;
    }

    public String getEstimateQuantity() {
        if (this.orderPowerInfo != null) {
            return this.orderPowerInfo.estimateQuantity;
        }
        return null;
    }

    /**
     * With no request set this reports false, which sends getAvailableQuantity to the quantity
     * branch.
     */
    public boolean isCashQuantityType() {
        if (this.orderRequest != null) {
            return "CASH".equals(this.orderRequest.mQuantityType);
        } else {
            return false;
        }
    }

    public String getTcFee() {
        if (this.orderPowerInfo != null) {
            return this.orderPowerInfo.tcFee;
        }
        return null;
    }

    public String getFee() {
        if (this.orderPowerInfo != null) {
            return this.orderPowerInfo.fee;
        }
        return null;
    }

    public String getTcReceivableFee() {
        if (this.orderPowerInfo != null) {
            return this.orderPowerInfo.tcReceivableFee;
        }
        return null;
    }

    public String getReceivableFee() {
        if (this.orderPowerInfo != null) {
            return this.orderPowerInfo.receivableFee;
        }
        return null;
    }

    public String getTotalCost() {
        if (this.orderPowerInfo != null) {
            return this.orderPowerInfo.totalCost;
        }
        return null;
    }

    public String getBuyPower() {
        if (this.orderPowerInfo != null) {
            return this.orderPowerInfo.buyPower;
        }
        return null;
    }

    public String getEquityCashBuyPower() {
        if (this.orderPowerInfo != null) {
            return this.orderPowerInfo.equityCashBuyPower;
        }
        return null;
    }

    public String getCanCashBuyQuantity() {
        if (this.orderPowerInfo != null) {
            return this.orderPowerInfo.canCashBuyQuantity;
        }
        return null;
    }

    public String getCanSellShortQuantity() {
        if (this.orderPowerInfo != null) {
            return this.orderPowerInfo.canSellShortQuantity;
        }
        return null;
    }

    /**
     * Matches the code CurrencyUtils returns for id 214 and gives "--" when no entry matches; a
     * matching entry can still hold a null equityCashBuyPower.
     */
    public String getDefaultCurrencyEquityCashBuyPower() {
        CurrencyBuyPower buyPower = findCurrencyBuyPower(CurrencyUtils.getCurrencyCode(214));
        if (buyPower == null) {
            return "--";
        }
        return buyPower.equityCashBuyPower;
    }

    /**
     * Uses the currency held in CurrencyUtils.DEFAULT_CURRENCY_ID. Returns "--" when no entry matches.
     */
    public String getAltCurrencyEquityCashBuyPower() {
        CurrencyBuyPower buyPower = findCurrencyBuyPower(CurrencyUtils.getCurrencyCode(CurrencyUtils.DEFAULT_CURRENCY_ID.intValue()));
        if (buyPower == null) {
            return "--";
        }
        return buyPower.equityCashBuyPower;
    }

    /**
     * Both JPY getters look up the literal code JPY and read different fields of that same entry.
     */
    public String getJpyExchangeRate() {
        CurrencyBuyPower buyPower = findCurrencyBuyPower("JPY");
        if (buyPower == null) {
            return "--";
        }
        return buyPower.exchangeRate;
    }

    public String getJpyTargetEquityCashBuyPower() {
        CurrencyBuyPower buyPower = findCurrencyBuyPower("JPY");
        if (buyPower == null) {
            return "--";
        }
        return buyPower.targetEquityCashBuyPower;
    }

    /**
     * Linear search that returns the first match, so later entries with the same currency are
     * never reached. A missing response, a null list or an empty list gives null. currency.equals
     * is called on the argument, which must therefore be non-null, while an entry with a null
     * currency simply does not match.
     */
    private CurrencyBuyPower findCurrencyBuyPower(String currency) {
        ArrayList<CurrencyBuyPower> list = getCurrencyBuyPowers();
        if (list != null && !list.isEmpty()) {
            for (CurrencyBuyPower buyPower : list) {
                if (currency.equals(buyPower.currency)) {
                    return buyPower;
                }
            }
        }
        return null;
    }

    /**
     * Returns the response's own list, so changes a caller makes to it affect later lookups
     * through findCurrencyBuyPower.
     */
    public ArrayList<CurrencyBuyPower> getCurrencyBuyPowers() {
        if (this.orderPowerInfo != null) {
            return this.orderPowerInfo.currencyBuyPowers;
        }
        return null;
    }

    /**
     * Serializes again with TradeGson on every call; null when there is no response or no fee
     * detail.
     */
    public String getFeeDetailText() {
        OrderFeeDetail orderFeeDetail = this.orderPowerInfo != null ? this.orderPowerInfo.feeDetail : null;
        return orderFeeDetail == null ? null : TradeGson.toJson(orderFeeDetail);
    }

    @Override
    protected void onDataLoaded(int requestId, String msg, CurrencyBuyPowerInfo data) {
        if (data != null) {
            this.orderPowerInfo = data;
        }
        // Reached for both null and non-null data, so sendMessage runs after every load.
        sendMessage(requestId, msg, isRemoteEnabled());
    }

    @Override
    protected void requestData() {
        // Converts the fields to a TradeOrder, builds the order params and sends them as JSON to
        // the JP calculation for the stored account id.
        RequestBody requestBody =
                RequestBody.create(TradeConstants.JSON_MEDIA_TYPE, TradeGson.toJson(TradeOrderParams.buildOrderParams(OrderTypeUtils.buildOrderRequest(orderRequest))));
        this.apiService.calculWBJPMaxOrderQuantity(this.accountId, requestBody);
    }
}
