/*
 * Holds one dividend row as plain strings with getters and setters. Nothing is parsed, checked or
 * formatted here, so null or malformed values pass straight through to whatever reads them.
 */
package com.talvidor.library.tradenetwork.bean;

import java.io.Serializable;

/**
 * One dividend of a ticker: pay date, shares held, amount per share and total, and a remark.
 */
public class DividendDetailBean implements Serializable {
    private String paidDate;
    /**
     * quantity, amount and totalAmount are number strings kept as text, so no precision is lost
     * before display.
     */
    private String quantity;
    private String amount;
    private String totalAmount;
    private String remark;
    /**
     * Each row carries its own currency, unlike TickerPLSummayDividendItem, which has no currency
     * field.
     */
    private String currency;

    public String getPaidDate() {
        return paidDate;
    }

    public void setPaidDate(String paidDate) {
        this.paidDate = paidDate;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }
}
