/*
 * A serializable, cloneable bean for one watchlist row: the ticker's ids, names, symbols and
 * exchange codes, its quote values held as text, the best ask and bid levels, trading and listing
 * status, option and warrant details, market value figures, and the row's server id and order.
 * Almost every field has a plain get/set pair, and nothing converts or checks a value. isOption
 * and isWarrant classify the row by an exact match of tickerType against "7" and "8". The
 * transient isHistory flag is skipped by Java serialization and reads false on a deserialized
 * copy, and clone makes a field-by-field copy that still shares arrays, dates and depth levels.
 */
package com.talvidor.core.framework.service.services.json.convert;

import com.talvidor.core.framework.bean.TickerQuote;

import java.util.Date;
import java.io.Serializable;

/**
 * A ticker in a watchlist (portfolio): the ticker's identity, its last quote and the holding.
 */
public class PortfolioTicker implements Serializable, Cloneable {
    /**
     * Both ints read 0 until set; PortfolioListener's callbacks carry a portfolio id as a String,
     * so comparing one with portfolioId needs a conversion.
     */
    public int id;
    public int portfolioId;
    public String tickerId;
    public String tickerName;
    public String symbolFullName;
    public String disName;
    public String showName;
    public String title;
    /**
     * An array held by reference: the getter, the setter and clone all share one array, so writing
     * an element through any of them shows in the others.
     */
    public int[] secTypeArr;
    /**
     * A code held as text and read by isOption and isWarrant, which match only the exact strings
     * "7" and "8".
     */
    public String tickerType;
    public String symbol;
    public String disSymbol;
    public String exchangeCode;
    public String symbolExchange;
    public String disExchangeCode;
    public String regionID;
    public int currencyId;
    public String template;
    /**
     * Quote values are kept as the text they arrive in; no method here parses them, so a reader
     * must allow for null, empty or unparsable strings.
     */
    public String currentPrice;
    public String priceChange;
    public String priceChangePercent;
    public String pPrice;
    public String pChange;
    public String pChRatio;
    public String close;
    public String change;
    public String changeRatio;
    /**
     * Shared by reference with clones, like secTypeArr, so changing a level in place on a clone
     * changes the original row's level too.
     */
    public TickerQuote.DepthLevel askOne;
    public TickerQuote.DepthLevel bidOne;
    public String status;
    public String stockStatus;
    public String listStatus;
    public String utcOffset;
    /**
     * A mutable Date shared by reference with clones; calling setTime on a clone's tradeTime moves
     * the original's too, while setTradeTime on the clone replaces only the clone's reference.
     */
    public Date tradeTime;
    public String shares;
    /**
     * Primitive flags and codes read false or 0 until set.
     */
    public boolean hkDelayed;
    public boolean tradable;
    public int derivativeStatus;
    public String derivativeId;
    public String unSymbol;
    public String strikePrice;
    /**
     * Held as text with no parsing or format rule in this class.
     */
    public String expireDate;
    public int weekly;
    public String direction;
    /**
     * Text like the quote values; a caller multiplying by it must parse it first and handle null.
     */
    public String quoteMultiplier;
    public String quoteLotSize;
    /**
     * belongTickerId and iconBelongTickerId are separate fields; setting one leaves the other as
     * it is.
     */
    public String belongTickerId;
    public String iconBelongTickerId;
    /**
     * The company's total market value, and for a fund its total assets, as the quote sends them.
     */
    public String totalMarketValue;
    public String totalAsset;
    /**
     * The position's id on the server, and its order within its region's group.
     */
    public String serverId;
    /**
     * An int, so an unset order reads 0 and several unset rows tie at 0 when sorted by it.
     */
    public int regionOrder;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPortfolioId() {
        return portfolioId;
    }

    public void setPortfolioId(int portfolioId) {
        this.portfolioId = portfolioId;
    }

    public String getTickerId() {
        return tickerId;
    }

    public void setTickerId(String tickerId) {
        this.tickerId = tickerId;
    }

    public String getTickerName() {
        return tickerName;
    }

    public void setTickerName(String tickerName) {
        this.tickerName = tickerName;
    }

    public String getSymbolFullName() {
        return symbolFullName;
    }

    public void setSymbolFullName(String symbolFullName) {
        this.symbolFullName = symbolFullName;
    }

    public String getDisName() {
        return disName;
    }

    public void setDisName(String disName) {
        this.disName = disName;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int[] getSecTypeArr() {
        return secTypeArr;
    }

    public void setSecTypeArr(int[] secTypeArr) {
        this.secTypeArr = secTypeArr;
    }

    public String getTickerType() {
        return tickerType;
    }

    public void setTickerType(String tickerType) {
        this.tickerType = tickerType;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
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

    public String getSymbolExchange() {
        return symbolExchange;
    }

    public void setSymbolExchange(String symbolExchange) {
        this.symbolExchange = symbolExchange;
    }

    public String getDisExchangeCode() {
        return disExchangeCode;
    }

    public void setDisExchangeCode(String disExchangeCode) {
        this.disExchangeCode = disExchangeCode;
    }

    public String getRegionID() {
        return regionID;
    }

    public void setRegionID(String regionID) {
        this.regionID = regionID;
    }

    public int getCurrencyId() {
        return currencyId;
    }

    public void setCurrencyId(int currencyId) {
        this.currencyId = currencyId;
    }

    public String getTemplate() {
        return template;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public String getCurrentPrice() {
        return currentPrice;
    }

    public void setCurrentPrice(String currentPrice) {
        this.currentPrice = currentPrice;
    }

    public String getPriceChange() {
        return priceChange;
    }

    public void setPriceChange(String priceChange) {
        this.priceChange = priceChange;
    }

    public String getPriceChangePercent() {
        return priceChangePercent;
    }

    public void setPriceChangePercent(String priceChangePercent) {
        this.priceChangePercent = priceChangePercent;
    }

    public String getpPrice() {
        return pPrice;
    }

    public void setpPrice(String pPrice) {
        this.pPrice = pPrice;
    }

    public String getpChange() {
        return pChange;
    }

    public void setpChange(String pChange) {
        this.pChange = pChange;
    }

    public String getpChRatio() {
        return pChRatio;
    }

    public void setpChRatio(String pChRatio) {
        this.pChRatio = pChRatio;
    }

    public String getClose() {
        return close;
    }

    public void setClose(String close) {
        this.close = close;
    }

    public String getChange() {
        return change;
    }

    public void setChange(String change) {
        this.change = change;
    }

    public String getChangeRatio() {
        return changeRatio;
    }

    public void setChangeRatio(String changeRatio) {
        this.changeRatio = changeRatio;
    }

    public TickerQuote.DepthLevel getAskOne() {
        return askOne;
    }

    public void setAskOne(TickerQuote.DepthLevel askOne) {
        this.askOne = askOne;
    }

    public TickerQuote.DepthLevel getBidOne() {
        return bidOne;
    }

    public void setBidOne(TickerQuote.DepthLevel bidOne) {
        this.bidOne = bidOne;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStockStatus() {
        return stockStatus;
    }

    public void setStockStatus(String stockStatus) {
        this.stockStatus = stockStatus;
    }

    public String getListStatus() {
        return listStatus;
    }

    public void setListStatus(String listStatus) {
        this.listStatus = listStatus;
    }

    public String getUtcOffset() {
        return utcOffset;
    }

    public void setUtcOffset(String utcOffset) {
        this.utcOffset = utcOffset;
    }

    public Date getTradeTime() {
        return tradeTime;
    }

    public void setTradeTime(Date tradeTime) {
        this.tradeTime = tradeTime;
    }

    public String getShares() {
        return shares;
    }

    public void setShares(String shares) {
        this.shares = shares;
    }

    public boolean isHkDelayed() {
        return hkDelayed;
    }

    public void setHkDelayed(boolean hkDelayed) {
        this.hkDelayed = hkDelayed;
    }

    public boolean isTradable() {
        return tradable;
    }

    public void setTradable(boolean tradable) {
        this.tradable = tradable;
    }

    public int getDerivativeStatus() {
        return derivativeStatus;
    }

    public void setDerivativeStatus(int derivativeStatus) {
        this.derivativeStatus = derivativeStatus;
    }

    public String getDerivativeId() {
        return derivativeId;
    }

    public void setDerivativeId(String derivativeId) {
        this.derivativeId = derivativeId;
    }

    public String getUnSymbol() {
        return unSymbol;
    }

    public void setUnSymbol(String unSymbol) {
        this.unSymbol = unSymbol;
    }

    public String getStrikePrice() {
        return strikePrice;
    }

    public void setStrikePrice(String strikePrice) {
        this.strikePrice = strikePrice;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public int getWeekly() {
        return weekly;
    }

    public void setWeekly(int weekly) {
        this.weekly = weekly;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public String getQuoteMultiplier() {
        return quoteMultiplier;
    }

    public void setQuoteMultiplier(String quoteMultiplier) {
        this.quoteMultiplier = quoteMultiplier;
    }

    public String getQuoteLotSize() {
        return quoteLotSize;
    }

    public void setQuoteLotSize(String quoteLotSize) {
        this.quoteLotSize = quoteLotSize;
    }

    public String getBelongTickerId() {
        return belongTickerId;
    }

    public void setBelongTickerId(String belongTickerId) {
        this.belongTickerId = belongTickerId;
    }

    public String getIconBelongTickerId() {
        return iconBelongTickerId;
    }

    public void setIconBelongTickerId(String iconBelongTickerId) {
        this.iconBelongTickerId = iconBelongTickerId;
    }

    /**
     * Set for tickers kept from the history of the portfolio, not held now.
     */
    public transient boolean isHistory;

    /**
     * Compares with the literal first, so a null tickerType gives false instead of throwing; "07"
     * or " 7" also give false.
     */
    public boolean isOption() {
        return "7".equals(tickerType);
    }

    /**
     * Same exact-match rule with "8"; a row is at most one of option or warrant, since tickerType
     * holds a single value.
     */
    public boolean isWarrant() {
        return "8".equals(tickerType);
    }

    /**
     * serverId stays separate from id and tickerId; nothing here derives one from another.
     */
    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public int getRegionOrder() {
        return regionOrder;
    }

    public void setRegionOrder(int regionOrder) {
        this.regionOrder = regionOrder;
    }

    /**
     * Text as received; no sum or conversion between market value and total asset happens here.
     */
    public String getTotalMarketValue() {
        return totalMarketValue;
    }

    public void setTotalMarketValue(String totalMarketValue) {
        this.totalMarketValue = totalMarketValue;
    }

    public String getTotalAsset() {
        return totalAsset;
    }

    public void setTotalAsset(String totalAsset) {
        this.totalAsset = totalAsset;
    }

    /**
     * A copy of the row, so a list can be sorted or changed without touching the cached tickers.
     */
    @Override
    public PortfolioTicker clone() {
        // Object.clone copies each field's value: Strings and numbers are independent afterwards,
        // but the secTypeArr array, the tradeTime Date and the askOne and bidOne levels are the
        // same objects in both rows, so replacing a field on the copy leaves the original alone
        // while editing those objects in place does not. The transient isHistory is copied too,
        // since transient only affects serialization.
        try {
            return (PortfolioTicker) super.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot happen while the class implements Cloneable, so it is raised as an
            // AssertionError instead of being declared.
            throw new AssertionError(e);
        }
    }
}
