/*
 * Serializable bean holding a user's alert setup for one ticker: on switches for price, news,
 * financial-report and technical alerts, the ticker's identity and account, warning frequency,
 * interval and mode for both price and indicator alerts, two AlertItem lists and a row of
 * technical-signal flags. Almost every member is a plain getter or setter. The exception is
 * identity: equals and hashCode both go through getExchangeAndSymbol, so two alerts match on
 * exchange and symbol alone, regardless of id, tickerId, account or settings. Changing exchange or
 * symbol therefore changes how the object behaves in hash-based collections.
 */
package com.talvidor.core.framework.service.services.alert2;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class TickerAlert implements Serializable {

    private boolean open; //预警是否开启
    private boolean isNewsRemind;//是否开启新闻预警
    private boolean isFinancialReports;//是否开启财报预警
    /**
     * Has its own getter and setter and is not tied to the technical flag declared below; each is
     * set on its own.
     */
    private boolean enableTechnical;
    /**
     * Stored apart from alertList and indicatorList; nothing in this class derives it from their
     * sizes.
     */
    private int alertCount = 0;
    /**
     * Both display strings start as "" while the other String fields start as null.
     */
    private String displayTitle = "";
    private String displayValue = "";
    /**
     * Boxed, so getId returns null until setId runs; unboxing that null to a long throws
     * NullPointerException.
     */
    private Long id;
    private String name;
    private String account; //用户账号
    private String exchange; //交易所代码
    private String symbol;
    private String tickerId; //标的id
    private String tickerType; //表的类型
    private int warningFrequency; //预警频率
    /**
     * Indicator frequency and interval are held apart from warningFrequency and warningInterval,
     * each with its own getter and setter.
     */
    private int indicatorWarningFrequency; //指标预警频率
    private int warningInterval; //预警间隔
    private int indicatorWarningInterval; //预警间隔
    private int warningMode; //预警方式
    private int regionId;
    /**
     * Primitive long, so it reads 0 when never set, while lastUpdateTime below is a boxed Long
     * that reads null.
     */
    private long alertTradeTime; //最后一次提醒时间
    private boolean exchangeTrade;
    private Long lastUpdateTime; //最后一次更新时间
    private List<AlertItem> alertList = new ArrayList<>(); //动作监控项集合
    private int wbAlertStatus;
    private String disSymbol;
    private String disExchangeCode;
    private boolean beforeAndAfter;

    //以下为技术信号
    private boolean technical;
    /**
     * The price and movement flags from here through weekBelow are independent booleans; setting
     * one does not clear any other.
     */
    private boolean priceAbove5;
    private boolean priceAbove10;
    private boolean priceAbove20;
    private boolean priceBelow5;
    private boolean priceBelow10;
    private boolean priceBelow20;
    private boolean risingFast;
    private boolean fallingFast;
    private boolean weekHigh;
    private boolean weekBelow;
    /**
     * Second list, separate from alertList, also starting empty so it can be iterated before
     * setIndicatorList runs.
     */
    private List<AlertItem> indicatorList = new ArrayList<>(); //动作监控项集合


    public int getAlertCount() {
        return alertCount;
    }

    public void setAlertCount(int alertCount) {
        this.alertCount = alertCount;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public boolean isNewsRemind() {
        return isNewsRemind;
    }

    public void setNewsRemind(boolean newsRemind) {
        isNewsRemind = newsRemind;
    }

    public int getWarningInterval() {
        return warningInterval;
    }

    public void setWarningInterval(int warningInterval) {
        this.warningInterval = warningInterval;
    }

    public boolean isExchangeTrade() {
        return exchangeTrade;
    }

    public void setExchangeTrade(boolean exchangeTrade) {
        this.exchangeTrade = exchangeTrade;
    }

    public int getRegionId() {
        return regionId;
    }

    public void setRegionId(int regionId) {
        this.regionId = regionId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public List<AlertItem> getAlertList() {
        // Returns the held list itself; changes made through it show up in this object.
        return alertList;
    }

    public void setAlertList(List<AlertItem> alertList) {
        // Stores the caller's reference without copying; passing null leaves getAlertList
        // returning null.
        this.alertList = alertList;
    }

    public String getExchange() {
        return exchange;
    }

    /**
     * exchange is half of the equality key, so calling this on an alert already stored in a
     * HashSet or used as a HashMap key leaves it under its old hash and lookups stop finding it.
     */
    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    public String getSymbol() {
        return symbol;
    }

    /**
     * symbol is the other half of the equality key, with the same effect on hash-based collections
     * as setExchange.
     */
    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getTickerId() {
        return tickerId;
    }

    public void setTickerId(String tickerId) {
        this.tickerId = tickerId;
    }

    public int getWarningFrequency() {
        return warningFrequency;
    }

    public void setWarningFrequency(int warningFrequency) {
        this.warningFrequency = warningFrequency;
    }

    public int getWarningMode() {
        return warningMode;
    }

    public void setWarningMode(int warningMode) {
        this.warningMode = warningMode;
    }


    public long getAlertTradeTime() {
        return alertTradeTime;
    }

    public void setAlertTradeTime(long alertTradeTime) {
        this.alertTradeTime = alertTradeTime;
    }


    public Long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(Long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public int getWbAlertStatus() {
        return wbAlertStatus;
    }

    public void setWbAlertStatus(int wbAlertStatus) {
        this.wbAlertStatus = wbAlertStatus;
    }

    public String getDisSymbol() {
        return disSymbol;
    }

    public void setDisSymbol(String disSymbol) {
        this.disSymbol = disSymbol;
    }

    public String getDisExchangeCode() {
        return disExchangeCode;
    }

    public void setDisExchangeCode(String disExchangeCode) {
        this.disExchangeCode = disExchangeCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTickerType() {
        return tickerType;
    }

    public void setTickerType(String tickerType) {
        this.tickerType = tickerType;
    }

    /**
     * Builds the key that equals and hashCode use. TextUtils.isEmpty treats null and "" alike, so
     * both fields must hold text: exchange "EX" with symbol "ABC" gives "EX:ABC", while a null or
     * empty exchange or symbol gives null.
     */
    public String getExchangeAndSymbol() {
        if (!TextUtils.isEmpty(this.exchange) && !TextUtils.isEmpty(this.symbol)) {
            return this.exchange + ":" + this.symbol;
        }
        return null;
    }


    @Override
    public boolean equals(Object o) {
        // instanceof is false for null and for other classes, so those return false without
        // touching any field.
        if (o instanceof TickerAlert) {
            TickerAlert tickerAlert = (TickerAlert) o;
            // Both keys have to be non-empty; when either alert lacks exchange or symbol the
            // answer is false whatever else the two hold. Two alerts with different ids but
            // exchange "EX" and symbol "ABC" are equal.
            return !TextUtils.isEmpty(tickerAlert.getExchangeAndSymbol()) && !TextUtils.isEmpty(this.getExchangeAndSymbol()) && tickerAlert.getExchangeAndSymbol().equals(this.getExchangeAndSymbol());
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Hashes the same key as equals, so equal alerts get equal hashes. An alert with no key
        // hashes a single null element, giving 31 for all such alerts.
        return Objects.hash(this.getExchangeAndSymbol());
    }

    public boolean isPriceAbove5() {
        return priceAbove5;
    }

    public void setPriceAbove5(boolean priceAbove5) {
        this.priceAbove5 = priceAbove5;
    }

    public boolean isPriceAbove10() {
        return priceAbove10;
    }

    public void setPriceAbove10(boolean priceAbove10) {
        this.priceAbove10 = priceAbove10;
    }

    public boolean isPriceAbove20() {
        return priceAbove20;
    }

    public void setPriceAbove20(boolean priceAbove20) {
        this.priceAbove20 = priceAbove20;
    }

    public boolean isPriceBelow5() {
        return priceBelow5;
    }

    public void setPriceBelow5(boolean priceBelow5) {
        this.priceBelow5 = priceBelow5;
    }

    public boolean isPriceBelow10() {
        return priceBelow10;
    }

    public void setPriceBelow10(boolean priceBelow10) {
        this.priceBelow10 = priceBelow10;
    }

    public boolean isPriceBelow20() {
        return priceBelow20;
    }

    public void setPriceBelow20(boolean priceBelow20) {
        this.priceBelow20 = priceBelow20;
    }

    public boolean isRisingFast() {
        return risingFast;
    }

    public void setRisingFast(boolean risingFast) {
        this.risingFast = risingFast;
    }

    public boolean isFallingFast() {
        return fallingFast;
    }

    public void setFallingFast(boolean fallingFast) {
        this.fallingFast = fallingFast;
    }

    public boolean isWeekHigh() {
        return weekHigh;
    }

    public void setWeekHigh(boolean weekHigh) {
        this.weekHigh = weekHigh;
    }

    public boolean isWeekBelow() {
        return weekBelow;
    }

    public void setWeekBelow(boolean weekBelow) {
        this.weekBelow = weekBelow;
    }

    public List<AlertItem> getIndicatorList() {
        return indicatorList;
    }

    public void setIndicatorList(List<AlertItem> indicatorList) {
        // Like setAlertList, keeps the given reference without copying.
        this.indicatorList = indicatorList;
    }

    public int getIndicatorWarningFrequency() {
        return indicatorWarningFrequency;
    }

    public void setIndicatorWarningFrequency(int indicatorWarningFrequency) {
        this.indicatorWarningFrequency = indicatorWarningFrequency;
    }

    public int getIndicatorWarningInterval() {
        return indicatorWarningInterval;
    }

    public void setIndicatorWarningInterval(int indicatorWarningInterval) {
        this.indicatorWarningInterval = indicatorWarningInterval;
    }

    public boolean isBeforeAndAfter() {
        return beforeAndAfter;
    }

    public void setBeforeAndAfter(boolean beforeAndAfter) {
        this.beforeAndAfter = beforeAndAfter;
    }

    public boolean isTechnical() {
        return technical;
    }

    public void setTechnical(boolean technical) {
        this.technical = technical;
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

    public boolean isFinancialReports() {
        return isFinancialReports;
    }

    public void setFinancialReports(boolean financialReports) {
        isFinancialReports = financialReports;
    }

    public boolean isEnableTechnical() {
        return enableTechnical;
    }

    public void setEnableTechnical(boolean enableTechnical) {
        this.enableTechnical = enableTechnical;
    }
}
