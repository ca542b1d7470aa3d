/*
 * Serializable bean describing the alert settings of one option: its ticker identity (id, type,
 * region, symbols, exchange codes, optionId), the two display strings, the on switch, warning
 * frequency, interval and mode, and a list of AlertItem with a separate count. It has no logic
 * beyond plain getters and setters, and no equals or hashCode, so two instances compare by
 * reference. TickerOptionAlerts holds a list of these under one ticker.
 */
package com.talvidor.core.framework.service.services.alert2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OptionAlert implements Serializable {

    private String tickerId;

    private String tickerType;

    private int regionId;

    private boolean exchangeTrade;

    private String tickerSymbol;

    private String disSymbol;

    private String tickerName;

    private String exchangeCode;

    private String disExchangeCode;

    private String optionId;

    /**
     * The two display strings start as "" while every other String field starts as null, so
     * callers can show them before any setter runs.
     */
    private String displayTitle = "";
    private String displayValue = "";

    //是否是开启设置
    private boolean open;

    //预警频率
    private int warningFrequency;

    //预警间隔
    private int warningInterval;

    //预警方式
    private int warningMode;

    /**
     * Starts as an empty list, so a new instance can be iterated without a null check until
     * setAlertList stores something else.
     */
    private List<AlertItem> alertList = new ArrayList<>();

    /**
     * Counted apart from alertList; nothing here keeps it equal to alertList.size(), so the two
     * agree only if whoever fills the list also sets the count.
     */
    private int alertCount = 0;

    /**
     * Leaves every field at its declared start: the display strings "", other strings null,
     * numbers 0, booleans false, alertList empty.
     */
    public OptionAlert() {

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

    public int getWarningFrequency() {
        return warningFrequency;
    }

    public void setWarningFrequency(int warningFrequency) {
        this.warningFrequency = warningFrequency;
    }

    public int getWarningInterval() {
        return warningInterval;
    }

    public void setWarningInterval(int warningInterval) {
        this.warningInterval = warningInterval;
    }

    public int getWarningMode() {
        return warningMode;
    }

    public void setWarningMode(int warningMode) {
        this.warningMode = warningMode;
    }

    public List<AlertItem> getAlertList() {
        // Returns the held list itself, so adding to or clearing it changes this object.
        return alertList;
    }

    public void setAlertList(List<AlertItem> alertList) {
        // Keeps the caller's list reference without copying.
        this.alertList = alertList;
    }

    public int getAlertCount() {
        return alertCount;
    }

    public void setAlertCount(int alertCount) {
        this.alertCount = alertCount;
    }

    public String getOptionId() {
        return optionId;
    }

    public void setOptionId(String optionId) {
        this.optionId = optionId;
    }

    public String getDisplayTitle() {
        return displayTitle;
    }

    public void setDisplayTitle(String displayTitle) {
        this.displayTitle = displayTitle;
    }

    public String getDisplayValue() {
        return displayValue;
    }

    public void setDisplayValue(String displayValue) {
        this.displayValue = displayValue;
    }
}
