/*
 * Holds one portfolio trade record for a remote service. amount, price, commission,
 * commissionRatio and date are kept as strings, type uses the TRADING_TYPE constants, and
 * isPushToService decides whether the record is complete enough to send. toJson and toRemoteJson
 * both pass the whole object to JsonUtils, which decides each output.
 */
package com.talvidor.commonmodule.networkinterface.userapi.beans;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.networkapi.logging.JsonUtils;

import java.io.Serializable;

public class TransactionRemoteBean implements Serializable {

    /**
     * The only defined values for type are 1 and 2, so the default 0 matches neither and type has
     * to be set explicitly.
     */
    public static final int TRADING_TYPE_BUY = 1;//买入
    public static final int TRADING_TYPE_SELL = 2;//卖出

    /**
     * Stored as text, so no numeric parsing or rounding happens here; isPushToService only tests
     * that it is non-empty.
     */
    @Expose
    private String amount;  //股数

    @Expose
    private String commission;  //佣金及杂费

    @Expose
    private String commissionRatio;  //佣金率

    @Expose
    private String date;  //日期

    @Expose
    private String operationTime;

    @Expose
    private String portfolioId;

    @Expose
    private String price;  //价格

    @Expose
    private int tickerId;  //tickerId

    @Expose
    private String tradingId;

    /**
     * An unset value reads as 0, which is neither constant.
     */
    @Expose
    private int type;  //交易类型(1 买入 2 卖出)

    @Expose
    private boolean inCash;  //点买还是股数买，默认股数买

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCommission() {
        return commission;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public String getCommissionRatio() {
        return commissionRatio;
    }

    public void setCommissionRatio(String commissionRatio) {
        this.commissionRatio = commissionRatio;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getOperationTime() {
        return operationTime;
    }

    public void setOperationTime(String operationTime) {
        this.operationTime = operationTime;
    }

    public String getPortfolioId() {
        return portfolioId;
    }

    public void setPortfolioId(String portfolioId) {
        this.portfolioId = portfolioId;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getTickerId() {
        return tickerId;
    }

    public void setTickerId(int tickerId) {
        this.tickerId = tickerId;
    }

    public String getTradingId() {
        return tradingId;
    }

    public void setTradingId(String tradingId) {
        this.tradingId = tradingId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isInCash() {
        return inCash;
    }

    public void setInCash(boolean inCash) {
        this.inCash = inCash;
    }

    public String toJson() {
        return JsonUtils.toJson(this);
    }

    public String toRemoteJson() {
        return JsonUtils.toRemoteJson(this);
    }

    /**
     * Returns true only when portfolioId, amount, price, date and tradingId are all non-null and
     * non-empty and ColorUtils.isValidId accepts tickerId as text. type, commission,
     * commissionRatio, operationTime and inCash are not checked, so a record with type 0 still
     * passes. A price of "abc" also passes, since only emptiness is tested.
     */
    public boolean isPushToService() {
        return !(TextUtils.isEmpty(portfolioId) || TextUtils.isEmpty(amount)
                || TextUtils.isEmpty(price) || TextUtils.isEmpty(date)
                || !ColorUtils.isValidId(String.valueOf(tickerId)) || TextUtils.isEmpty(tradingId));
    }
}
