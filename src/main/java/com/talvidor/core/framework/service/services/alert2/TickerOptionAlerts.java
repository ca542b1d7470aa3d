/*
 * Serializable container that groups the OptionAlert entries of one underlying ticker. It repeats
 * the ticker identity fields that each OptionAlert also carries, adds an on switch, and holds the
 * list; nothing here copies the identity fields into the list entries or checks that they match.
 * There is no equals or hashCode, so instances compare by reference.
 */
package com.talvidor.core.framework.service.services.alert2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TickerOptionAlerts implements Serializable {

    private String tickerId;

    private String tickerType;

    private int regionId;

    private boolean exchangeTrade;

    private String tickerSymbol;

    private String disSymbol;

    private String tickerName;

    private String exchangeCode;

    private String disExchangeCode;

    //是否是开启设置
    private boolean open;

    /**
     * Starts as an empty list so a new container can be iterated before setOptionAlertList runs.
     */
    private List<OptionAlert> optionAlertList = new ArrayList<>();

    /**
     * Leaves strings null, regionId 0, both flags false and the list empty.
     */
    public TickerOptionAlerts() {

    }

    public String getTickerId() {
        return tickerId;
    }

    public void setTickerId(String tickerId) {
        this.tickerId = tickerId;
    }

    public String getTickerType() {
        return tickerType;
    }

    public void setTickerType(String tickerType) {
        this.tickerType = tickerType;
    }

    public int getRegionId() {
        return regionId;
    }

    public void setRegionId(int regionId) {
        this.regionId = regionId;
    }

    public boolean isExchangeTrade() {
        return exchangeTrade;
    }

    public void setExchangeTrade(boolean exchangeTrade) {
        this.exchangeTrade = exchangeTrade;
    }

    public String getTickerSymbol() {
        return tickerSymbol;
    }

    public void setTickerSymbol(String tickerSymbol) {
        this.tickerSymbol = tickerSymbol;
    }

    public String getDisSymbol() {
        return disSymbol;
    }

    public void setDisSymbol(String disSymbol) {
        this.disSymbol = disSymbol;
    }

    public String getTickerName() {
        return tickerName;
    }

    public void setTickerName(String tickerName) {
        this.tickerName = tickerName;
    }

    public String getExchangeCode() {
        return exchangeCode;
    }

    public void setExchangeCode(String exchangeCode) {
        this.exchangeCode = exchangeCode;
    }

    public String getDisExchangeCode() {
        return disExchangeCode;
    }

    public void setDisExchangeCode(String disExchangeCode) {
        this.disExchangeCode = disExchangeCode;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public List<OptionAlert> getOptionAlertList() {
        // Returns the held list itself, so adding an OptionAlert through it changes this
        // container.
        return optionAlertList;
    }

    public void setOptionAlertList(List<OptionAlert> optionAlertList) {
        // Stores the caller's list without copying.
        this.optionAlertList = optionAlertList;
    }

}
