/*
 * Holds one option contract's identity, quote, depth and greek values as strings, and turns them
 * into display titles, mid prices and quote objects. Contract fields arrive through setters,
 * through initWithWbPostion from a PortfolioTicker or TickerBase, or through fixInfoFrom, and
 * genWBPostion copies them back out. Later updates arrive through fixDataFrom, which overwrites
 * only the fields the incoming bean actually carries and recomputes the cached mid price when new
 * depth lists arrive. The title and subtitle builders share one pattern: strike formatted in the
 * default currency, direction shown as Call or Put, and " (W)" added when weekly is "1".
 * buildTickerRealtime hands the depth lists, by reference, to a new TickerQuote, and can fill
 * empty sides from the bbo lists.
 */
package com.talvidor.commonmodule.networkinterface.quoteapi.beans.option;

import android.text.TextUtils;

import com.talvidor.commonmodule.option.LegUtils;
import com.talvidor.commonmodule.option.utils.OptionChainBuilder;
import com.talvidor.commonmodule.utils.DateUtils2;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.utils.QuoteUtils;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.core.framework.bean.TickerDealItem;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.framework.bean.TickerType;
import com.talvidor.core.framework.service.services.json.convert.PortfolioTicker;
import com.talvidor.core.utils.CurrencyUtils;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger;
import com.talvidor.networkapi.logging.Logger2;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TickerOptionBean implements Serializable, Cloneable {

    /**
     * Text codes for derivativeStatus; genWBPostion turns that field into an int, so the field is
     * expected to hold numeric text like these.
     */
    public static final String OPTION_STATUS_VALIDITY = "1";
    // 非活跃
    public static final String OPTION_STATUS_INACTIVE = "2";
    // 已过期
    public static final String OPTION_STATUS_EXPIRED = "3";
    // 已删除
    public static final String OPTION_STATUS_DELETE = "4";
    // 极速期权过期
    public static final String OPTION_STATUS_FAST_EXPIRED = "5";
    /**
     * Direction values; every comparison in this class ignores case, and the display builders show
     * any value other than call, including null, as Put.
     */
    public static final String TYPE_CALL = "call";
    public static final String TYPE_PUT = "put";

    /**
     * Values of tradeStatus; isInTrading treats only "T" as trading.
     */
    public static final String TRADE_STATE_OPENING = "T";// 交易中
    public static final String TRADE_STATE_CLOSE_MARKET = "B";
    public static final String TRADE_STATE_CLOSE_QUOTE = "D";

    private String tickerId;
    /**
     * Written by setSymbol and read only by buildTickerRealtime; getSymbol returns unSymbol
     * instead of this field.
     */
    private String symbol;
    private String derivativeId;
    private String strategyName;

    private String preClose;//昨收
    private String close;
    private String open;
    private String high;
    private String low;
    private String volume;

    /**
     * Only index 0 of the ask and bid lists is read by the price helpers here, and the lists are
     * shared by reference with fixDataFrom sources and with built TickerQuote objects.
     */
    private List<TickerQuote.DepthLevel> askList;//卖盘
    private List<TickerQuote.DepthLevel> bidList;

    /**
     * Weekly marker: exactly "1" adds " (W)" to the titles; genWBPostion converts it to an int.
     */
    protected String weekly;
    private String latestPriceVol; //最新成交的量
    protected String direction; //call # put
    protected String expireDate;
    private String strikePrice;
    private String change;//涨跌
    private String changeRatio;//涨幅
    private String delta;
    private String gamma;
    private String theta;
    private String vega;
    private String rho;
    private int activeLevel;
    private String impVol;
    private String openInterest;  //持仓量
    private String openIntChange;
    protected String unSymbol;
    /**
     * Defaults to "100" until a setter or fixDataFrom replaces it; used in the subtitles and in
     * getExpireDateKey.
     */
    protected String quoteMultiplier = "100";//合约系数
    protected String quoteLotSize; //每手数量
    private String otm;
    private String itm;

    private String tradeStatus;
    private Date tradeTime;
    /**
     * Public and copied directly into TickerQuote.tradeStamp by buildTickerRealtime, alongside the
     * tradeTime Date.
     */
    public long tradeStamp;

    // Exchange time zone
    private String timeZone;
    // Exchange local time zone
    private String tzName;
    /**
     * 期权的状态： 1正常，2非活跃， 3过期，4删除
     */
    private String derivativeStatus;
    // 标的tickerID
    private String belongTickerId;
    // 货币id
    private int currencyId;
    private String currency;

    // 地区id
    private String regionId;
    /**
     * Compared with "1" by isShowAMFlag.
     */
    private String expirationType;
    private String stockSymbol;

    private String positionCostPrice;
    // 中间价
    private transient String midPriceText;

    /**
     * User-entered order values kept on the bean; transient like midPriceText, so they do not
     * survive serialization.
     */
    private transient String userInputOrderPrice;
    private transient String userInputOrderType;

    /**
     * Fallback quote sides for buildTickerRealtime when hasBBO is set and the matching depth list
     * is empty.
     */
    private ArrayList<TickerQuote.DepthLevel> bboAskList;//卖盘
    private ArrayList<TickerQuote.DepthLevel> bboBidList;

    private TickerDealItem deal;

    public String getRegionId() {
        return regionId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public Date getTradeTime() {
        return tradeTime;
    }

    public void setTradeTime(Date tradeTime) {
        this.tradeTime = tradeTime;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public String getTzName() {
        return tzName;
    }

    public void setTzName(String tzName) {
        this.tzName = tzName;
    }

    /**
     * Exact, case-sensitive match with "T"; a null status is not trading.
     */
    public boolean isInTrading() {
        return TRADE_STATE_OPENING.equals(tradeStatus);
    }

    public String getTradeStatus() {
        return tradeStatus;
    }

    public void setTradeStatus(String tradeStatus) {
        this.tradeStatus = tradeStatus;
    }

    public String getLatestPriceVol() {
        return latestPriceVol;
    }

    public void setLatestPriceVol(String latestPriceVol) {
        this.latestPriceVol = latestPriceVol;
    }

    public String getUserInputOrderPrice() {
        return userInputOrderPrice;
    }

    public void setUserInputOrderPrice(String userInputOrderPrice) {
        this.userInputOrderPrice = userInputOrderPrice;
    }

    public String getUserInputOrderType() {
        return userInputOrderType;
    }

    public void setUserInputOrderType(String userInputOrderType) {
        this.userInputOrderType = userInputOrderType;
    }

    public String getDerivativeId() {
        return derivativeId;
    }

    public void setDerivativeId(String derivativeId) {
        this.derivativeId = derivativeId;
    }

    public long getTradeStamp() {
        return tradeStamp;
    }

    public void setTradeStamp(long tradeStamp) {
        this.tradeStamp = tradeStamp;
    }

    /**
     * Recomputes the cached mid price from the first bid and ask levels, resetting it to "--"
     * first so that a missing side or a price that fails NumberUtils.isValidNumber leaves "--"
     * rather than a stale value. The scale comes from the bid price alone: with a scale of 2, bid
     * 1.20 and ask 1.25 sum to 2.45, halve to 1.225 and round half-up to 1.23; with a scale of 1
     * the same sum gives 1.2.
     */
    public void updateMidPriceText() {
        midPriceText = "--";
        TickerQuote.DepthLevel bidLevel = CollectionUtils.isEmpty(bidList) ? null : bidList.get(0);
        TickerQuote.DepthLevel askLevel = CollectionUtils.isEmpty(askList) ? null : askList.get(0);
        // A null element at index 0 counts as a missing side, just like an empty list.
        if (bidLevel == null || askLevel == null) {
            return;
        }
        if (NumberUtils.isValidNumber(bidLevel.getPrice()) && NumberUtils.isValidNumber(askLevel.getPrice())) {
            int pointCount = NumberUtils.getDecimalPlaces(bidLevel.getPrice());
            midPriceText = NumberUtils.toBigDecimal(bidLevel.getPrice()).add(NumberUtils.toBigDecimal(askLevel.getPrice())).divide(new BigDecimal("2"), pointCount, BigDecimal.ROUND_HALF_UP).toString();
        }
    }

    public int getCurrencyId() {
        return currencyId;
    }

    public void setCurrencyId(int currencyId) {
        this.currencyId = currencyId;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getBelongTickerId() {
        return belongTickerId;
    }

    public void setBelongTickerId(String belongTickerId) {
        this.belongTickerId = belongTickerId;
    }

    public String getDerivativeStatus() {
        return derivativeStatus;
    }

    public void setDerivativeStatus(String derivativeStatus) {
        this.derivativeStatus = derivativeStatus;
    }

    public String getUnSymbol() {
        return unSymbol;
    }

    public void setUnSymbol(String unSymbol) {
        this.unSymbol = unSymbol;
    }

    public String getLastPrice() {
        return lastPrice;
    }

    public void setLastPrice(String lastPrice) {
        this.lastPrice = lastPrice;
    }

    /**
     * Returns unSymbol, not the symbol field, so setSymbol has no effect on what this getter
     * returns.
     */
    public String getSymbol() {
        return getUnSymbol();
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getWeekly() {
        return weekly;
    }

    public void setWeekly(String weekly) {
        this.weekly = weekly;
    }

    private int tickerType;
    private String lastPrice;

    public String getTickerId() {
        return tickerId;
    }

    public void setTickerId(String tickerId) {
        this.tickerId = tickerId;
    }

    public int getTickerType() {
        return tickerType;
    }

    public void setTickerType(int tickerType) {
        this.tickerType = tickerType;
    }

    public String getStrikePrice() {
        return strikePrice;
    }

    public void setStrikePrice(String strikePrice) {
        this.strikePrice = strikePrice;
    }

    public String getDirection() {
        return direction;
    }

    /**
     * Stores the value first, then, only when BaseApplication reports an emulator, throws if a
     * non-empty value is neither call nor put in any case; the rejected value stays in the field
     * after the throw. On other devices any text is accepted.
     */
    public void setDirection(String direction) {
        this.direction = direction;
        if (BaseApplication.instance.isEmulator() && !CollectionUtils.isEmptyText(direction)
                && !TYPE_CALL.equalsIgnoreCase(direction) && !TYPE_PUT.equalsIgnoreCase(direction)) {
            throw new RuntimeException("setDirection string error not call or put");
        }
    }

    public String getVolume() {
        return volume;
    }

    public void setVolume(String volume) {
        this.volume = volume;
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

    public String getClose() {
        return close;
    }

    public void setClose(String close) {
        this.close = close;
    }

    public List<TickerQuote.DepthLevel> getAskList() {
        return askList;
    }

    public void setAskList(List<TickerQuote.DepthLevel> askList) {
        this.askList = askList;
    }

    public List<TickerQuote.DepthLevel> getBidList() {
        return bidList;
    }

    public void setBidList(List<TickerQuote.DepthLevel> bidList) {
        this.bidList = bidList;
    }

    public String getOpenInterest() {
        return openInterest;
    }

    public void setOpenInterest(String openInterest) {
        this.openInterest = openInterest;
    }

    public String getOpenIntChange() {
        return openIntChange;
    }

    public void setOpenIntChange(String openIntChange) {
        this.openIntChange = openIntChange;
    }

    public String getImpVol() {
        return impVol;
    }

    public void setImpVol(String impVol) {
        this.impVol = impVol;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(String expireDate) {
        // A null or empty date is logged with toString and ignored, keeping the previous date;
        // initWithWbPostion goes through this setter, so it inherits the same rule.
        if (TextUtils.isEmpty(expireDate)) {
            Logger2.d("option_errer", "setExpireDate null ==>" + toString());
            return;
        }
        this.expireDate = expireDate;
    }

    public String getGamma() {
        return gamma;
    }

    public void setGamma(String gamma) {
        this.gamma = gamma;
    }

    public String getTheta() {
        return theta;
    }

    public void setTheta(String theta) {
        this.theta = theta;
    }

    public String getVega() {
        return vega;
    }

    public void setVega(String vega) {
        this.vega = vega;
    }

    public String getRho() {
        return rho;
    }

    public void setRho(String rho) {
        this.rho = rho;
    }

    public String getDelta() {
        return delta;
    }

    public void setDelta(String delta) {
        this.delta = delta;
    }

    public int getActiveLevel() {
        return activeLevel;
    }

    public void setActiveLevel(int activeLevel) {
        this.activeLevel = activeLevel;
    }

    public String getOpen() {
        return open;
    }

    public void setOpen(String open) {
        this.open = open;
    }

    public String getHigh() {
        return high;
    }

    public void setHigh(String high) {
        this.high = high;
    }

    public String getLow() {
        return low;
    }

    public void setLow(String low) {
        this.low = low;
    }

    public String getPreClose() {
        return preClose;
    }

    public void setPreClose(String preClose) {
        this.preClose = preClose;
    }

    /**
     * Only a case-insensitive "call" gives "Call"; null or any other text gives "Put".
     */
    public String getDirectionText() {
        String directText = "Put";
        if (TYPE_CALL.equalsIgnoreCase(getDirection())) {
            directText = "Call";
        }
        return directText;
    }

    /**
     * Builds "unSymbol strike" with the strike formatted in CurrencyUtils.DEFAULT_CURRENCY_ID, not
     * this bean's currencyId, and spaces stripped from the formatted text; a non-numeric strike is
     * placed raw after the default currency symbol, so a null strike shows as that symbol followed
     * by "null".
     */
    public String getTitle() {
        String title;
        if (NumberUtils.isNumeric(strikePrice)) {
            String tmpStrikPrice = NumberUtils.formatWithCurrency(strikePrice, CurrencyUtils.DEFAULT_CURRENCY_ID.intValue());
            tmpStrikPrice =  tmpStrikPrice.replace(" ", "");
            title = String.format("%s %s", unSymbol, tmpStrikPrice);
        } else {
            String currency = CurrencyUtils.getCurrencySymbol(CurrencyUtils.DEFAULT_CURRENCY_ID.intValue());
            title = String.format("%s %s", unSymbol,
                    currency + strikePrice);
        }
        return title;
    }

    /**
     * True only when expirationType is exactly "1"; null or any other code gives false.
     */
    public boolean isShowAMFlag() {
        return TextUtils.equals(expirationType, String.valueOf(1));
    }

    /**
     * Same strike formatting as getTitle without the symbol prefix; getShortSimpleHeadTitleV2
     * returns the same text.
     */
    public String getFormatOptionStrike() {
        String title;
        if (NumberUtils.isNumeric(strikePrice)) {
            title = NumberUtils.formatWithCurrency(strikePrice, CurrencyUtils.DEFAULT_CURRENCY_ID.intValue());
            title = title.replace(" ", "");
        } else {
            String currency = CurrencyUtils.getCurrencySymbol(CurrencyUtils.DEFAULT_CURRENCY_ID.intValue());
            title = currency + strikePrice;
        }
        return title;
    }

    /**
     * Joins five space-separated parts: the given stock name, unSymbol, the formatted strike, Call
     * or Put, and the formatted expiry with " (W)" appended when weekly is "1".
     */
    public String getSimpleHeadTitle(String stockName) {
        String directText = "Put";
        if (TYPE_CALL.equalsIgnoreCase(direction)) {
            directText = "Call";
        }

        String title;
        if (NumberUtils.isNumeric(strikePrice)) {
            String tmpStrikPrice = NumberUtils.formatWithCurrency(strikePrice, CurrencyUtils.DEFAULT_CURRENCY_ID.intValue());
            tmpStrikPrice =  tmpStrikPrice.replace(" ", "");
            title = tmpStrikPrice;
        } else {
            String currency = CurrencyUtils.getCurrencySymbol(CurrencyUtils.DEFAULT_CURRENCY_ID.intValue());
            title = currency + strikePrice;
        }
        String dateStr = DateUtils2.formatExpireDate(expireDate);
        // 是否周期权
        if ("1".equals(this.weekly)) {
            dateStr = dateStr + " (W)";
        }
        return String.format("%s %s %s %s %s", stockName, unSymbol, title, directText, dateStr);
    }

    /**
     * The caller supplies both the name and the direction text; the order is name, strike, expiry
     * with the weekly marker, then direction, and unSymbol is left out.
     */
    public String getShortSimpleHeadTitle(String akStockName, String directText) {
        String title;
        if (NumberUtils.isNumeric(strikePrice)) {
            String tmpStrikPrice = NumberUtils.formatWithCurrency(strikePrice, CurrencyUtils.DEFAULT_CURRENCY_ID.intValue());
            tmpStrikPrice =  tmpStrikPrice.replace(" ", "");
            title = tmpStrikPrice;
        } else {
            String currency = CurrencyUtils.getCurrencySymbol(CurrencyUtils.DEFAULT_CURRENCY_ID.intValue());
            title = currency + strikePrice;
        }
        String dateStr = DateUtils2.formatExpireDate(expireDate);
        // 是否周期权
        if ("1".equals(weekly)) {
            dateStr = dateStr + " (W)";
        }
        return String.format("%s %s %s %s", akStockName, title, dateStr, directText);
    }

    public String getShortSimpleHeadTitleV2() {
        String title;
        if (NumberUtils.isNumeric(strikePrice)) {
            String tmpStrikPrice = NumberUtils.formatWithCurrency(strikePrice, CurrencyUtils.DEFAULT_CURRENCY_ID.intValue());
            tmpStrikPrice =  tmpStrikPrice.replace(" ", "");
            title = tmpStrikPrice;
        } else {
            String currency = CurrencyUtils.getCurrencySymbol(CurrencyUtils.DEFAULT_CURRENCY_ID.intValue());
            title = currency + strikePrice;
        }
        return title;
    }

    /**
     * Expiry, optional " (W)", direction, then the pair text that
     * OptionChainBuilder.formatSymbolPair builds from quoteMultiplier and quoteLotSize.
     */
    public String getSubTitle() {
        String mulLot = OptionChainBuilder.formatSymbolPair(quoteMultiplier, quoteLotSize);

        String directText = "Put";
        if (TYPE_CALL.equalsIgnoreCase(direction)) {
            directText = "Call";
        }

        String subTitle;
        if ("1".equals(weekly)) {
            subTitle = String.format("%s (W) %s %s", DateUtils2.formatExpireDate(expireDate), directText, mulLot);
        } else {
            subTitle = String.format("%s %s %s", DateUtils2.formatExpireDate(expireDate), directText, mulLot);
        }
        return subTitle;
    }

    /**
     * Shorter variant with no weekly marker and no multiplier pair.
     */
    public String getResultSubTitle() {
        String directText = "Put";
        if (TYPE_CALL.equalsIgnoreCase(direction)) {
            directText = "Call";
        }

        String subTitle;
        subTitle = String.format("%s %s", DateUtils2.formatExpireDate(expireDate), directText);
        return subTitle;
    }

    /**
     * Same layout as getSubTitle, but the date goes through DateUtils2.formatExpireDateDetail.
     */
    public String getSubTitleDetail() {
        String mulLot = OptionChainBuilder.formatSymbolPair(quoteMultiplier, quoteLotSize);

        String directText = "Put";
        if (TYPE_CALL.equalsIgnoreCase(direction)) {
            directText = "Call";
        }
        String subTitle;
        if ("1".equals(weekly)) {
            subTitle = String.format("%s (W) %s %s", DateUtils2.formatExpireDateDetail(expireDate), directText, mulLot);
        } else {
            subTitle = String.format("%s %s %s", DateUtils2.formatExpireDateDetail(expireDate), directText, mulLot);
        }
        return subTitle;
    }

    /**
     * Passes unSymbol as the symbol, so the comparison in the two-argument form never finds a
     * different symbol and no suffix is appended.
     */
    public String getOrderExpireDateStr() {
        return getOrderExpireDateStr(expireDate, unSymbol);
    }

    /**
     * Joins expireDate, unSymbol, quoteMultiplier and weekly with no separator, and a null part
     * becomes "null"; with unSymbol "XYZ", multiplier "100" and weekly "0" the key ends in
     * "XYZ1000".
     */
    public String getExpireDateKey() {
        return String.format("%s%s%s%s", expireDate, unSymbol, quoteMultiplier, weekly);
    }

    /**
     * Formats the given date, not the field, but takes the weekly marker from this bean; when the
     * given symbol is non-empty and differs from unSymbol, a space and this bean's unSymbol, not
     * the given symbol, are appended.
     */
    public String getOrderExpireDateStr(String expireDate, String symbol) {
        StringBuilder expireDateBuilder = new StringBuilder();
        if ("1".equals(weekly)) {
            expireDateBuilder.append(String.format("%s (W)", DateUtils2.formatExpireDate(expireDate)));
        } else {
            expireDateBuilder.append(DateUtils2.formatExpireDate(expireDate));
        }
        if (!TextUtils.isEmpty(symbol) && !TextUtils.equals(symbol, unSymbol)) {
            expireDateBuilder.append(" ");
            expireDateBuilder.append(unSymbol);
        }
        return expireDateBuilder.toString();
    }

    /**
     * Expiry with the weekly marker and no symbol suffix; both branches read the same expireDate
     * field.
     */
    public String getOrderExpireDateW() {
        StringBuilder expireDateStr = new StringBuilder();
        // 日期weekly
        if ("1".equals(weekly)) {
            expireDateStr.append(String.format("%s (W)", DateUtils2.formatExpireDate(expireDate)));
        } else {
            expireDateStr.append(DateUtils2.formatExpireDate(getExpireDate()));
        }
        return expireDateStr.toString();
    }

    public String getStrategyName() {
        return strategyName;
    }

    public void setStrategyName(String strategyName) {
        this.strategyName = strategyName;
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

    /**
     * Assigns the three contract fields directly, bypassing setExpireDate's empty check, so a null
     * date is stored. Unlike setDirection it throws on any device when direction is not call or
     * put, including null, and the fields are already assigned when it throws.
     */
    public void fixInfoFrom(String strikePrice, String direction, String expireDate) {
        this.strikePrice = strikePrice;
        this.direction = direction;
        this.expireDate = expireDate;
        if (!TYPE_CALL.equalsIgnoreCase(direction) && !TYPE_PUT.equalsIgnoreCase(this.direction)) {
            throw new RuntimeException("setDirection string error not call or put");
        }
    }

    /**
     * Field-by-field copy from Object.clone, then fresh ask and bid lists holding a clone of each
     * level, dropping levels whose clone is null. Empty or null lists, the bbo lists, deal and the
     * other reference fields stay shared with the original. Any exception while copying makes it
     * return null, so callers get either a full copy or null.
     */
    @Override
    public TickerOptionBean clone() {
        try {
            TickerOptionBean tickerOptionBean = (TickerOptionBean) super.clone();
            if (!CollectionUtils.isEmpty(this.getAskList())) {
                List<TickerQuote.DepthLevel> askList = new ArrayList<>();
                for (TickerQuote.DepthLevel entity : this.getAskList()) {
                    TickerQuote.DepthLevel tmpEntity = entity.clone();
                    if (tmpEntity != null) {
                        askList.add(tmpEntity);
                    }
                }
                tickerOptionBean.setAskList(askList);
            }

            if (!CollectionUtils.isEmpty(this.getBidList())) {
                List<TickerQuote.DepthLevel> bidList = new ArrayList<>();
                for (TickerQuote.DepthLevel entity : this.getBidList()) {
                    TickerQuote.DepthLevel tmpEntity = entity.clone();
                    if (tmpEntity != null) {
                        bidList.add(tmpEntity);
                    }
                }
                tickerOptionBean.setBidList(bidList);
            }
            return tickerOptionBean;
        } catch (Exception e) {
            e.fillInStackTrace();
        }
        return null;
    }

    /**
     * derivativeId is filled from tickerId, not from the derivativeId field. weekly and
     * derivativeStatus are converted to int, so "1" becomes 1 and "3" becomes 3.
     */
    public PortfolioTicker genWBPostion() {
        // Copies only the contract fields; quotes, greeks, symbol and strategyName are not carried
        // over, and the ticker type is always the text "7".
        PortfolioTicker portfolioTicker = new PortfolioTicker();
        portfolioTicker.setTickerId(tickerId);
        portfolioTicker.setDerivativeId(tickerId);
        portfolioTicker.setUnSymbol(unSymbol);

        portfolioTicker.setStrikePrice(strikePrice);
        portfolioTicker.setExpireDate(expireDate);
        portfolioTicker.setWeekly(NumberUtils.toBigDecimal(weekly).intValue());
        portfolioTicker.setDirection(direction);
        portfolioTicker.setQuoteMultiplier(quoteMultiplier);
        portfolioTicker.setDerivativeStatus(NumberUtils.toBigDecimal(derivativeStatus).intValue());
        portfolioTicker.setTickerType("7");
        portfolioTicker.setBelongTickerId(belongTickerId);
        portfolioTicker.setCurrencyId(currencyId);
        portfolioTicker.setQuoteLotSize(quoteLotSize);
        portfolioTicker.setRegionID(regionId);
        return portfolioTicker;
    }

    /**
     * Goes through the setters, so an empty expireDate keeps the current date and, on an emulator,
     * a bad direction throws after tickerId, derivativeId, unSymbol, strikePrice, expireDate and
     * weekly are already set. weekly and derivativeStatus are turned back into text by
     * concatenation, so an int 1 from genWBPostion comes back as "1".
     */
    public void initWithWbPostion(PortfolioTicker portfolioTicker) {
        setTickerId(portfolioTicker.getTickerId());
        setDerivativeId(portfolioTicker.getDerivativeId());
        setUnSymbol(portfolioTicker.getUnSymbol());

        setStrikePrice(portfolioTicker.getStrikePrice());
        setExpireDate(portfolioTicker.getExpireDate());
        setWeekly(portfolioTicker.getWeekly() + "");
        setDirection(portfolioTicker.getDirection());
        setQuoteMultiplier(portfolioTicker.getQuoteMultiplier() + "");

        setDerivativeStatus(portfolioTicker.getDerivativeStatus() + "");
        setBelongTickerId(portfolioTicker.getBelongTickerId());
        setCurrencyId(portfolioTicker.getCurrencyId());
        setQuoteLotSize(portfolioTicker.getQuoteLotSize());
        setRegionId(portfolioTicker.getRegionID());
    }

    /**
     * Same copy from a TickerBase, except that regionId is not set and quoteLotSize is set before
     * derivativeStatus.
     */
    public void initWithWbPostion(TickerBase portfolioTicker) {
        setTickerId(portfolioTicker.getTickerId());
        setDerivativeId(portfolioTicker.getDerivativeId());
        setUnSymbol(portfolioTicker.getUnSymbol());

        setStrikePrice(portfolioTicker.getStrikePrice());
        setExpireDate(portfolioTicker.getExpireDate());
        setWeekly(portfolioTicker.getWeekly() + "");
        setDirection(portfolioTicker.getDirection());
        setQuoteMultiplier(portfolioTicker.getQuoteMultiplier() + "");
        setQuoteLotSize(portfolioTicker.getQuoteLotSize());

        setDerivativeStatus(portfolioTicker.getDerivativeStatus() + "");
        setBelongTickerId(portfolioTicker.getBelongTickerId());
        setCurrencyId(portfolioTicker.getCurrencyId());
    }

    /**
     * Merges from another bean with no ticker check and with close and depth lists included.
     */
    public void fixDataFrom(TickerOptionBean tickerOptionBean) {
        fixDataFrom(tickerOptionBean, false);
    }

    /**
     * 通过bid ,ask 算中间价
     */
    public String getMidPrice() {
        // Falls back to close when either side is null or empty, and also when reading the first
        // levels throws, for instance on a null first level; otherwise the mid price comes from
        // LegUtils.calcMidPrice. The stack trace is printed only on an emulator, while the message
        // is logged on every device.
        try {
            List<TickerQuote.DepthLevel> bidList = this.getBidList();
            List<TickerQuote.DepthLevel> askList = this.getAskList();
            if (CollectionUtils.isEmpty(bidList) || CollectionUtils.isEmpty(askList)) {
                return close;
            }
            TickerQuote.DepthLevel depthLevel = bidList.get(0);
            TickerQuote.DepthLevel askDepthLevel = askList.get(0);
            return LegUtils.calcMidPrice(depthLevel.getPrice(), askDepthLevel.getPrice());
        } catch (Exception e) {
            if (BaseApplication.instance.isEmulator()) {
                e.printStackTrace();
            }
            Logger.error(e.getLocalizedMessage());
        }
        return close;
    }

    /**
     * Same fallback to close as getMidPrice, using LegUtils.calcHighScaleMidPrice instead; any
     * exception is swallowed without logging.
     */
    public String getHighScaleCalcMidPrice() {
        try {
            List<TickerQuote.DepthLevel> bidList = this.getBidList();
            List<TickerQuote.DepthLevel> askList = this.getAskList();
            if (CollectionUtils.isEmpty(bidList) || CollectionUtils.isEmpty(askList)) {
                return close;
            }
            TickerQuote.DepthLevel depthLevel = bidList.get(0);
            TickerQuote.DepthLevel askDepthLevel = askList.get(0);
            return LegUtils.calcHighScaleMidPrice(depthLevel.getPrice(), askDepthLevel.getPrice());
        } catch (Exception e) {
        }
        return close;
    }

    /**
     * Keeps mustFixMidPrice on, so close and the depth lists are merged.
     */
    public void fixDataFrom(TickerOptionBean tickerOptionBean, boolean checkTickerId) {
        fixDataFrom(tickerOptionBean, checkTickerId, true);
    }

    /**
     * Merges quote data from another bean: each text field is copied only when the source value is
     * non-empty, so blanks never erase existing data. With checkTickerId set, a source with a
     * different tickerId, including null against non-null, is ignored entirely. Close and the
     * depth lists are merged only when mustFixMidPrice is true.
     */
    public void fixDataFrom(TickerOptionBean tickerOptionBean, boolean checkTickerId, boolean mustFixMidPrice) {
        if (tickerOptionBean == null) {
            return;
        }
        if (checkTickerId && !TextUtils.equals(tickerOptionBean.getTickerId(), this.getTickerId())) {
            return;
        }
        if (!TextUtils.isEmpty(tickerOptionBean.quoteLotSize)) {
            this.quoteLotSize = tickerOptionBean.quoteLotSize;
        }
        if (!TextUtils.isEmpty(tickerOptionBean.quoteMultiplier)) {
            this.quoteMultiplier = tickerOptionBean.quoteMultiplier;
        }
        if (!TextUtils.isEmpty(tickerOptionBean.impVol)) {
            this.impVol = tickerOptionBean.impVol;
        }
        if (!TextUtils.isEmpty(tickerOptionBean.delta)) {
            this.delta = tickerOptionBean.delta;
        }
        if (!TextUtils.isEmpty(tickerOptionBean.theta)) {
            this.theta = tickerOptionBean.theta;
        }

        if (mustFixMidPrice) {
            boolean mustUpdateMidPrice = false;
            if (!TextUtils.isEmpty(tickerOptionBean.close)) {
                this.close = tickerOptionBean.close;
            }
            // Any non-null list replaces ours, even an empty one, and is taken by reference so
            // both beans then share it; an empty list makes updateMidPriceText reset the mid price
            // to "--".
            if (tickerOptionBean.bidList != null) {
                mustUpdateMidPrice = true;
                this.bidList = tickerOptionBean.bidList;
            }
            if (tickerOptionBean.askList != null) {
                mustUpdateMidPrice = true;
                this.askList = tickerOptionBean.askList;
            }
            // The mid price is recomputed only when a list arrived, not when close alone changed.
            if (mustUpdateMidPrice) {
                updateMidPriceText();
            }
        }
    }

    /**
     * Top ask price, or null when the list is null, empty, or its first level is null.
     */
    public String getAskPrice() {
        if (askList == null || askList.size() <= 0) {
            return null;
        }
        TickerQuote.DepthLevel depthLevel = askList.get(0);
        if (depthLevel != null) {
            return depthLevel.getPrice();
        } else {
            return null;
        }
    }

    /**
     * Mirror of getAskPrice for the bid side.
     */
    public String getBidPrice() {
        if (bidList == null || bidList.size() <= 0) {
            return null;
        }
        TickerQuote.DepthLevel depthLevel = bidList.get(0);
        if (depthLevel != null) {
            return depthLevel.getPrice();
        } else {
            return null;
        }
    }

    public String getItm() {
        return itm;
    }

    public void setItm(String itm) {
        this.itm = itm;
    }

    public String getOtm() {
        return otm;
    }

    public void setOtm(String otm) {
        this.otm = otm;
    }

    /**
     * Debug text "bid:" plus the first bid price, or "bid:null" when there is no usable first
     * level.
     */
    public String getBidPrintStr() {
        StringBuilder sb = new StringBuilder();
        boolean showBid = false;
        if (bidList == null || bidList.size() <= 0) {
            showBid = true;
        } else {
            TickerQuote.DepthLevel tickerQuote = bidList.get(0);
            if (tickerQuote != null) {
                sb.append("bid:").append(tickerQuote.getPrice());
            } else {
                showBid = true;
            }
        }
        if (showBid) {
            sb.append("bid:").append("null");
        }

        return sb.toString();
    }

    /**
     * Starts with a space so it can follow getBidPrintStr directly, giving text like "bid:1.2
     * ask:1.3".
     */
    public String getAskPrintStr() {
        StringBuilder sb = new StringBuilder();
        boolean showAsk = false;
        if (askList == null || askList.size() <= 0) {
            showAsk = true;
        } else {
            TickerQuote.DepthLevel tickerQuote = askList.get(0);
            if (tickerQuote != null) {
                sb.append(" ask:").append(tickerQuote.getPrice());
            } else {
                showAsk = true;
            }
        }
        if (showAsk) {
            sb.append(" ask:").append("null");
        }
        return sb.toString();
    }

    /**
     * One-line summary for logs; hashCode is not overridden in this class, so the trailing hash
     * tells instances apart. setExpireDate calls this while logging, and null fields print as
     * "null".
     */
    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("tickerId:").append(tickerId)
                .append(" strikePrice:").append(strikePrice)
                .append(" expireDate:").append(expireDate)
                .append(" direction:").append(direction)

                .append(" close:").append(close)
                .append(" change:").append(change)
                .append(" preClose:").append(preClose)
                .append(" changeRatio:").append(changeRatio)

                .append(" ").append(getBidPrintStr()).append(getAskPrintStr())
                .append(" delta:").append(delta)
                .append(" TickerOptionBean hash:").append(this.hashCode());
        return stringBuilder.toString();
    }

    /**
     * Matches on tickerId alone; a null argument or a different id gives false.
     */
    public boolean isEqualsInStrategy(TickerOptionBean tickerOptionBean) {
        if (tickerOptionBean == null) {
            return false;
        }
        if (this.tickerId.equals(tickerOptionBean.getTickerId())) {
            return true;
        }
        return false;
    }

    // 合约基本信息是否有效
    public boolean isBasicDataValid() {
        // All four contract fields must be non-empty; the direction's value is not checked against
        // call or put here.
        if (TextUtils.isEmpty(getTickerId())) {
            return false;
        }
        if (TextUtils.isEmpty(getStrikePrice())) {
            return false;
        }

        if (TextUtils.isEmpty(getExpireDate())) {
            return false;
        }
        if (TextUtils.isEmpty(getDirection())) {
            return false;
        }
        return true;
    }

    public String getPositionCostPrice() {
        return positionCostPrice;
    }

    public void setPositionCostPrice(String positionCostPrice) {
        this.positionCostPrice = positionCostPrice;
    }

    public String getStockSymbol() {
        return stockSymbol;
    }

    public void setStockSymbol(String stockSymbol) {
        this.stockSymbol = stockSymbol;
    }

    /**
     * Builds a TickerQuote for the option template from this bean's fields. The depth lists are
     * first passed to QuoteUtils.prepareDepthList and then handed over by reference, so later
     * changes to either object's lists show in both.
     */
    public TickerQuote buildTickerRealtime(boolean hasBBO) {
        TickerQuote tickerRealtime = new TickerQuote();
        tickerRealtime.setTickerId(tickerId);

        QuoteUtils.prepareDepthList(this.bidList);
        QuoteUtils.prepareDepthList(this.askList);
        tickerRealtime.setBaSize("1");
        tickerRealtime.setBidList(bidList);
        tickerRealtime.setBboAskList(bboAskList);
        tickerRealtime.setBboBidList(bboBidList);
        // 处理盘中基本数据
        tickerRealtime.setTradeTime(tradeTime);
        tickerRealtime.tradeStamp = tradeStamp;
        tickerRealtime.setTradeStatus(tradeStatus);
        tickerRealtime.setExpireDate(expireDate);
        tickerRealtime.setSymbol(symbol);
        tickerRealtime.setClose(close);
        tickerRealtime.setAskList(askList);
        tickerRealtime.setUnSymbol(unSymbol);

        tickerRealtime.setPreClose(preClose);
        tickerRealtime.setBaSize("1"); // 固定为1
        // 设置tickerType 为期权
        tickerRealtime.setTemplate(TickerType.option.name());
        tickerRealtime.setDeal(deal);

        tickerRealtime.setImpVol(impVol);
        tickerRealtime.setGamma(gamma);
        tickerRealtime.setDelta(delta);
        tickerRealtime.setVega(vega);
        tickerRealtime.setTheta(theta);
        tickerRealtime.setRho(rho);
        // 解决期权地区id
        try {
            // regionId is parsed only when non-empty and all digits; a digit string beyond int
            // range, such as "99999999999", still makes parseInt throw, which is caught, so the
            // region is simply left unset.
            if (!TextUtils.isEmpty(this.regionId) && TextUtils.isDigitsOnly(this.regionId)) {
                tickerRealtime.setRegionId(Integer.parseInt(this.regionId));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With hasBBO, each side whose own depth list is null or empty is replaced by a one-level
        // list copied from the first bbo level's price, quoteEx and volume; a side that already
        // has depth keeps it. If that first bbo level is null, the side gets an empty list.
        if (hasBBO) {
            ArrayList<TickerQuote.DepthLevel> bboBidList = this.bboBidList;
            List<TickerQuote.DepthLevel> bidList = this.bidList;
            boolean ifBidNative = bidList == null || bidList.isEmpty();
            boolean ifBidHB = bboBidList != null && !bboBidList.isEmpty();
            if (ifBidNative && ifBidHB) {
                List<TickerQuote.DepthLevel> bidBBOList = new ArrayList<>();
                TickerQuote.DepthLevel bboBidItem = bboBidList.get(0);
                if (bboBidItem != null) {
                    // A new level is built rather than reusing the bbo entry, so the quote does
                    // not share bbo levels with this bean.
                    TickerQuote.DepthLevel quoteItem = new TickerQuote.DepthLevel(bboBidItem.getPrice());
                    quoteItem.setQuoteEx(bboBidItem.getQuoteEx());
                    quoteItem.setVolume(bboBidItem.getVolume());
                    bidBBOList.add(quoteItem);
                }
                tickerRealtime.setBidList(bidBBOList);
            }

            // Same replacement for the ask side, overriding the askList set above.
            ArrayList<TickerQuote.DepthLevel> bboAskList = this.bboAskList;
            List<TickerQuote.DepthLevel> askList = this.askList;
            boolean ifAskNative = askList == null || askList.isEmpty();
            boolean ifAskHB = bboAskList != null && !bboAskList.isEmpty();
            if (ifAskNative && ifAskHB) {
                List<TickerQuote.DepthLevel> askBBOList = new ArrayList<>();
                TickerQuote.DepthLevel bboAskItem = bboAskList.get(0);
                if (bboAskItem != null) {
                    TickerQuote.DepthLevel quoteItem = new TickerQuote.DepthLevel(bboAskItem.getPrice());
                    quoteItem.setQuoteEx(bboAskItem.getQuoteEx());
                    quoteItem.setVolume(bboAskItem.getVolume());
                    askBBOList.add(quoteItem);
                }
                tickerRealtime.setAskList(askBBOList);
            }

        }
        return tickerRealtime;
    }

    public ArrayList<TickerQuote.DepthLevel> getBboAskList() {
        return bboAskList;
    }

    /**
     * Stored as given; buildTickerRealtime passes it through and may copy its first level into the
     * ask side.
     */
    public void setBboAskList(ArrayList<TickerQuote.DepthLevel> bboAskList) {
        this.bboAskList = bboAskList;
    }

    public ArrayList<TickerQuote.DepthLevel> getBboBidList() {
        return bboBidList;
    }

    public void setBboBidList(ArrayList<TickerQuote.DepthLevel> bboBidList) {
        this.bboBidList = bboBidList;
    }

    public String getExpirationType() {
        return expirationType;
    }

    public void setExpirationType(String expirationType) {
        this.expirationType = expirationType;
    }

    public TickerDealItem getDeal() {
        return deal;
    }

    public void setDeal(TickerDealItem deal) {
        this.deal = deal;
    }
}
