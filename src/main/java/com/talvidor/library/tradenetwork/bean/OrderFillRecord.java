/*
 * Holds one order fill as plain string fields behind getters and setters, with no parsing or
 * validation. It matches TickerPLSummayTradeItem field for field and adds currency; FillOrderBean
 * holds the same data in public fields.
 */
package com.talvidor.library.tradenetwork.bean;

import java.io.Serializable;

/**
 * One fill of an order in a ticker's trade records: side, quantity, price, fee and time.
 */
public class OrderFillRecord implements Serializable {
    private String symbol;
    /**
     * subSymbol is stored next to symbol as a separate value; nothing here joins the two.
     */
    private String subSymbol;
    private String action;
    private String quantity;
    /**
     * filledPrice and fee stay strings, so a caller must parse them before doing any arithmetic.
     */
    private String filledPrice;
    private String fee;
    private String filledTime;
    /**
     * This is the only currency field among the fill record classes that use getters, so price and
     * fee can be shown without a currency from elsewhere.
     */
    private String currency;

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getSubSymbol() {
        return subSymbol;
    }

    public void setSubSymbol(String subSymbol) {
        this.subSymbol = subSymbol;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getFilledPrice() {
        return filledPrice;
    }

    public void setFilledPrice(String filledPrice) {
        this.filledPrice = filledPrice;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getFilledTime() {
        return filledTime;
    }

    public void setFilledTime(String filledTime) {
        this.filledTime = filledTime;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }
}
