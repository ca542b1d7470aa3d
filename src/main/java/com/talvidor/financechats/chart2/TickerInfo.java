/*
 * Serializable bean of a ticker's identifying and display fields; the getters and setters store
 * and return values without checks, so the strings and the array stay null and the numbers stay 0
 * until set.
 */
package com.talvidor.financechats.chart2;

import java.io.Serializable;

/**
 * 标的信息: the ticker of an order or holding on the chart side.
 */
public class TickerInfo implements Serializable {
    /**
     * The int fields, this one included, read 0 when no setter has run, which a reader cannot tell
     * apart from a real 0.
     */
    private int currencyId;
    private String disExchangeCode;
    private String disSymbol;
    private String exchangeCode;
    private String exchangeId;
    private int listStatus;
    private String name;
    private int regionId;
    private int[] secType;
    private String statusLabel;
    private String template;
    /**
     * The ticker id is kept as text here, while SummaryItem holds its tickerId as an Integer, so
     * matching the two needs a conversion.
     */
    private String tickerId;
    private String symbol;
    private int type;

    public int getCurrencyId() {
        return currencyId;
    }

    public void setCurrencyId(int currencyId) {
        this.currencyId = currencyId;
    }

    public String getDisExchangeCode() {
        return disExchangeCode;
    }

    public void setDisExchangeCode(String disExchangeCode) {
        this.disExchangeCode = disExchangeCode;
    }

    public String getDisSymbol() {
        return disSymbol;
    }

    public void setDisSymbol(String disSymbol) {
        this.disSymbol = disSymbol;
    }

    public String getExchangeCode() {
        return exchangeCode;
    }

    public void setExchangeCode(String exchangeCode) {
        this.exchangeCode = exchangeCode;
    }

    public String getExchangeId() {
        return exchangeId;
    }

    public void setExchangeId(String exchangeId) {
        this.exchangeId = exchangeId;
    }

    public int getListStatus() {
        return listStatus;
    }

    public void setListStatus(int listStatus) {
        this.listStatus = listStatus;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getRegionId() {
        return regionId;
    }

    public void setRegionId(int regionId) {
        this.regionId = regionId;
    }

    /**
     * Returns the stored array itself, so changes a caller makes to its elements show in this
     * object.
     */
    public int[] getSecType() {
        return secType;
    }

    /**
     * Keeps the caller's array reference, so later changes to that array change this ticker's
     * types too.
     */
    public void setSecType(int[] secType) {
        this.secType = secType;
    }

    public String getStatusLabel() {
        return statusLabel;
    }

    public void setStatusLabel(String statusLabel) {
        this.statusLabel = statusLabel;
    }

    public String getTemplate() {
        return template;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    /**
     * Null until setTickerId is called; callers comparing ids need to allow for that.
     */
    public String getTickerId() {
        return tickerId;
    }

    public void setTickerId(String tickerId) {
        this.tickerId = tickerId;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
