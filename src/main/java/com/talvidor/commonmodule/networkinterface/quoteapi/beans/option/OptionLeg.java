package com.talvidor.commonmodule.networkinterface.quoteapi.beans.option;

import android.text.TextUtils;

import com.talvidor.core.framework.bean.TickerQuote;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * One leg of an option strategy: an option contract (tickerOptionBean set) or the underlying
 * stock (tickerRealtimeV2 set). action is 1 to buy and -1 to sell, and side says the same as
 * "BUY" or "SELL"; gravity is the leg's ratio in the strategy.
 */
public class OptionLeg implements Serializable, Cloneable {
    public static final String SIDE_BUY = "BUY";
    public static final String SIDE_SELL = "SELL";
    public static final String CALL = "call";
    public static final String PUT = "put";

    private String tickerId;
    private String belongTickerId;
    private TickerOptionBean tickerOptionBean;
    private TickerQuote tickerRealtimeV2;
    private String side = SIDE_BUY;
    private int action = 1;
    private int gravity = 1;
    private String callOrPut;
    private String strikePrice;
    private String tempStrikePriceText;
    private String date;
    private String unSymbol;
    private String symbol;
    private String stockSymbol;
    private String direction;
    private String quoteLotSize;
    private String quoteMultiplier;
    private String expirationType;
    private String itm;
    private String otm;
    private String orderId;
    private String mlegId;
    private String stockLastPrice;
    private BigDecimal strategyProfit;
    /**
     * Set on legs that come from an open position rather than from the option chain.
     */
    public boolean isLegInPosition;

    public OptionLeg() {
    }

    public OptionLeg(TickerOptionBean optionBean, int action, int gravity) {
        setTickerOptionBean(optionBean);
        setAction(action);
        this.gravity = gravity;
    }

    /**
     * side is "BUY" or "SELL".
     */
    public OptionLeg(TickerOptionBean optionBean, String side, int gravity) {
        setTickerOptionBean(optionBean);
        setSide(side);
        this.gravity = gravity;
    }

    /**
     * A stock leg of the underlying, for covered and collar strategies.
     */
    public OptionLeg(TickerQuote stock, int action, int gravity, String quoteLotSize) {
        this.tickerRealtimeV2 = stock;
        if (stock != null) {
            this.tickerId = stock.getTickerId();
            this.symbol = stock.getSymbol();
            this.stockSymbol = stock.getSymbol();
            this.stockLastPrice = stock.getClose();
        }
        setAction(action);
        this.gravity = gravity;
        this.quoteLotSize = quoteLotSize;
    }

    /*============================== kind ==============================*/

    public boolean isOption() {
        return tickerOptionBean != null || (tickerRealtimeV2 == null && !TextUtils.isEmpty(callOrPut));
    }

    public boolean isStock() {
        return !isOption();
    }

    /**
     * Same contract kind: both stock, or both options of the same call/put direction.
     */
    public boolean isSameLegType(OptionLeg other) {
        if (other == null) {
            return false;
        }
        if (isStock() || other.isStock()) {
            return isStock() == other.isStock();
        }
        return TextUtils.equals(getCallOrPut(), other.getCallOrPut());
    }

    /*============================== side ==============================*/

    public String getSide() {
        return side;
    }

    public void setSide(String side) {
        this.side = side;
        this.action = SIDE_SELL.equalsIgnoreCase(side) ? -1 : 1;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
        this.side = action < 0 ? SIDE_SELL : SIDE_BUY;
    }

    /**
     * Buy becomes sell and sell becomes buy.
     */
    public void toggleSide() {
        setAction(-action);
    }

    public int getGravity() {
        return gravity;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    /*============================== contract ==============================*/

    public String getTickerId() {
        return tickerId;
    }

    public void setTickerId(String tickerId) {
        this.tickerId = tickerId;
    }

    public String getBelongTickerId() {
        return belongTickerId;
    }

    public void setBelongTickerId(String belongTickerId) {
        this.belongTickerId = belongTickerId;
    }

    public TickerOptionBean getTickerOptionBean() {
        return tickerOptionBean;
    }

    /**
     * Takes the contract's id, strike, expiry, direction and sizes along with the bean.
     */
    public void setTickerOptionBean(TickerOptionBean optionBean) {
        this.tickerOptionBean = optionBean;
        if (optionBean == null) {
            return;
        }
        this.tickerId = optionBean.getTickerId();
        this.belongTickerId = optionBean.getBelongTickerId();
        this.callOrPut = optionBean.getDirection();
        this.direction = optionBean.getDirection();
        this.strikePrice = optionBean.getStrikePrice();
        this.date = optionBean.getExpireDate();
        this.unSymbol = optionBean.getUnSymbol();
        this.symbol = optionBean.getSymbol();
        this.stockSymbol = optionBean.getStockSymbol();
        this.quoteLotSize = optionBean.getQuoteLotSize();
        this.quoteMultiplier = optionBean.getQuoteMultiplier();
        this.expirationType = optionBean.getExpirationType();
        this.itm = optionBean.getItm();
        this.otm = optionBean.getOtm();
    }

    public TickerQuote getTickerRealtimeV2() {
        return tickerRealtimeV2;
    }

    public void setTickerRealtimeV2(TickerQuote tickerRealtimeV2) {
        this.tickerRealtimeV2 = tickerRealtimeV2;
    }

    public String getCallOrPut() {
        return callOrPut;
    }

    public void setCallOrPut(String callOrPut) {
        this.callOrPut = callOrPut;
    }

    /**
     * "Call" or "Put" for an option leg, "" for a stock leg.
     */
    public String getCallOrPutText() {
        if (CALL.equalsIgnoreCase(callOrPut)) {
            return "Call";
        }
        if (PUT.equalsIgnoreCase(callOrPut)) {
            return "Put";
        }
        return "";
    }

    public String getDirection() {
        return TextUtils.isEmpty(direction) ? callOrPut : direction;
    }

    /**
     * The best bid of the leg's contract (the first level of its option quote's bids); null
     * without a quote or bids.
     */
    public TickerQuote.DepthLevel getBid() {
        if (tickerOptionBean == null || tickerOptionBean.getBidList() == null
                || tickerOptionBean.getBidList().isEmpty()) {
            return null;
        }
        return tickerOptionBean.getBidList().get(0);
    }

    /**
     * The leg's first line in a cart: underlying and strike, "AAPL 150".
     */
    public String getTitle() {
        return String.format("%s %s", getUnSymbol(), getStrikePriceText());
    }

    /**
     * The leg's second line: expiry date and "Call"/"Put".
     */
    public String getSubTitle() {
        return String.format("%s %s", getDate(), getCallOrPutText());
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public String getStrikePriceText() {
        return strikePrice;
    }

    /**
     * The strike as a number; 0 when there is none.
     */
    public float getStrikePrice() {
        try {
            return TextUtils.isEmpty(strikePrice) ? 0f : Float.parseFloat(strikePrice);
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    /**
     * The strike being typed when typed is set (see getTempStrikePriceText), else the strike.
     */
    public float getStrikePrice(boolean typed) {
        if (!typed) {
            return getStrikePrice();
        }
        String text = getTempStrikePriceText();
        try {
            return TextUtils.isEmpty(text) ? 0f : Float.parseFloat(text);
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    public void setStrikePrice(String strikePrice) {
        this.strikePrice = strikePrice;
    }

    /**
     * A strike the user is typing, kept apart from the leg's strike until it is applied.
     */
    public String getTempStrikePriceText() {
        return TextUtils.isEmpty(tempStrikePriceText) ? strikePrice : tempStrikePriceText;
    }

    public void setTempStrikePriceText(String tempStrikePriceText) {
        this.tempStrikePriceText = tempStrikePriceText;
    }

    /**
     * The expiry date, yyyy-MM-dd.
     */
    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setExpireDate(String expireDate) {
        this.date = expireDate;
    }

    public String getExpireDateKey() {
        return tickerOptionBean != null ? tickerOptionBean.getExpireDateKey() : date;
    }

    public String getUnSymbol() {
        return unSymbol;
    }

    public void setUnSymbol(String unSymbol) {
        this.unSymbol = unSymbol;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getStockSymbol() {
        return stockSymbol;
    }

    public void setStockSymbol(String stockSymbol) {
        this.stockSymbol = stockSymbol;
    }

    public String getQuoteLotSize() {
        return quoteLotSize;
    }

    public void setQuoteLotSize(String quoteLotSize) {
        this.quoteLotSize = quoteLotSize;
    }

    public String getQuoteMultiplier() {
        return quoteMultiplier;
    }

    public void setQuoteMultiplier(String quoteMultiplier) {
        this.quoteMultiplier = quoteMultiplier;
    }

    public String getExpirationType() {
        return expirationType;
    }

    public void setExpirationType(String expirationType) {
        this.expirationType = expirationType;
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

    public String getDelta() {
        return tickerOptionBean == null ? null : tickerOptionBean.getDelta();
    }

    public String getTheta() {
        return tickerOptionBean == null ? null : tickerOptionBean.getTheta();
    }

    public String getImpVol() {
        return tickerOptionBean == null ? null : tickerOptionBean.getImpVol();
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getMlegId() {
        return mlegId;
    }

    public void setMlegId(String mlegId) {
        this.mlegId = mlegId;
    }

    /*============================== strategy chart ==============================*/

    /**
     * The price the leg sits at on the payoff chart: the strike of an option, the last price of
     * the stock.
     */
    public String getLegPriceText() {
        return isOption() ? strikePrice : stockLastPrice;
    }

    public float getLegPrice() {
        String text = getLegPriceText();
        try {
            return TextUtils.isEmpty(text) ? 0f : Float.parseFloat(text);
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    public void setStockLastPrice(TickerQuote quote) {
        if (quote != null && !TextUtils.isEmpty(quote.getClose())) {
            this.stockLastPrice = quote.getClose();
        }
    }

    public BigDecimal getStrategyProfit() {
        return strategyProfit;
    }

    public void setStrategyProfit(BigDecimal strategyProfit) {
        this.strategyProfit = strategyProfit;
    }

    /**
     * Moves the leg to the contract of wrapper that has the leg's own call/put direction.
     */
    public void updateDataFromOptionSimpleInfoWrapper(OptionSimpleInfoWrapper wrapper) {
        if (wrapper == null) {
            setTickerOptionBean(null);
            return;
        }
        TickerOptionBean bean = PUT.equalsIgnoreCase(callOrPut) ? wrapper.put : wrapper.call;
        if (bean != null) {
            setTickerOptionBean(bean);
        } else {
            this.tickerOptionBean = null;
        }
    }

    /**
     * As above with the strike, expiry and direction that the leg was asked to move to; they are
     * kept even when the wrapper has no contract there.
     */
    public void updateDataFromOptionSimpleInfoWrapper(OptionSimpleInfoWrapper wrapper, String strikePrice,
                                                      String expireDate, String callOrPut) {
        this.callOrPut = callOrPut;
        updateDataFromOptionSimpleInfoWrapper(wrapper);
        this.strikePrice = strikePrice;
        this.date = expireDate;
        this.callOrPut = callOrPut;
    }

    @Override
    public OptionLeg clone() {
        try {
            OptionLeg clone = (OptionLeg) super.clone();
            if (tickerOptionBean != null) {
                clone.tickerOptionBean = tickerOptionBean.clone();
            }
            return clone;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public String toString() {
        return "OptionLeg{tickerId=" + tickerId + ", side=" + side + ", gravity=" + gravity + ", callOrPut=" + callOrPut
                + ", strikePrice=" + strikePrice + ", date=" + date + "}";
    }
}
