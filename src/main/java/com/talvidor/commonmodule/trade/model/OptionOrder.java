/*
 * Option order model that formats its own title and subtitle and fills a TickerOptionBean with its
 * option fields. The underlying symbol comes from getUnSymbol, which falls back to symbol. The
 * weekly marker comes from optionCycle through the special-status check, and the title, subtitle
 * and fixData all use these same sources. clone copies the order and gives the copy its own ticker
 * clone.
 */
package com.talvidor.commonmodule.trade.model;

import android.text.TextUtils;

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionBean;
import com.talvidor.commonmodule.option.utils.OptionChainBuilder;
import com.talvidor.commonmodule.utils.DateUtils2;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.FrameworkConstants.StatusCheck;
import com.talvidor.core.utils.CurrencyUtils;

import java.util.List;

public class OptionOrder extends Order2 implements Cloneable {
    public String orderTime;
    public String symbol;
    public String underlyingSymbol;
    public String optionCategory;
    public String optionContractDeliverable;
    public String commission;
    public String currency;
    public String tickerType;
    public String optionContractMultiplier;
    public String optionExpireDate;
    public String optionExercisePrice;
    public String optionType;
    public int optionCycle;
    public String tickerId;
    public String belongTickerId;
    public String expirationType;
    public String optionStrategy;
    /**
     * Each leg of a multi-leg strategy is itself an OptionOrder.
     */
    public List<OptionOrder> legs;

    /**
     * Formats the underlying symbol and the strike price, with decimal digits taken from the
     * currency. Both branches produce the same text whether or not ticker is set.
     */
    public String getTitle(){
        if(ticker!=null){
            return String.format("%s %s",
                    getUnSymbol(),
                    NumberUtils.formatPrice(optionExercisePrice,
                            CurrencyUtils.getDecimalDigits(currency,CurrencyUtils.DEFAULT_FORMAT)));
        }else{
            return String.format("%s %s",
                    getUnSymbol(),
                    NumberUtils.formatPrice(optionExercisePrice,
                            CurrencyUtils.getDecimalDigits(currency,CurrencyUtils.DEFAULT_FORMAT)));
        }
    }

    /**
     * Joins the formatted expiry date, Call or Put, and the deliverable/multiplier pair, adding
     * "(W)" for a special-status cycle. Any optionType other than "call", in any letter case,
     * reads as Put.
     */
    public String getSubTitle(){
        String deliverableRatio = OptionChainBuilder.formatSymbolPair(optionContractMultiplier, optionContractDeliverable);
        if(StatusCheck.StatusCode.isSpecialStatus(optionCycle)){
            return String.format("%s (W) %s %s",
                    DateUtils2.formatExpireDate(optionExpireDate),
                    "call".equalsIgnoreCase(optionType) ? "Call" : "Put",
                    deliverableRatio);
        }else{
            return String.format("%s %s %s",
                    DateUtils2.formatExpireDate(optionExpireDate),
                    "call".equalsIgnoreCase(optionType) ? "Call" : "Put",
                    deliverableRatio);
        }
    }


    /**
     * A null bean is left alone. Otherwise the bean receives tickerId, the underlying ids, the
     * direction, multiplier, strike, expiry and weekly flag.
     */
    public void fixData(TickerOptionBean optionBean) {
        if(optionBean==null){
            return;
        }
        optionBean.setTickerId(tickerId);
        // When a ticker is present, its id and display symbol take precedence over the stored
        // belongTickerId and symbol.
        if (ticker != null) {
            optionBean.setBelongTickerId(ticker.getTickerId());
            optionBean.setStockSymbol(ticker.getDisSymbol());
        }else {
            optionBean.setBelongTickerId(belongTickerId);
            optionBean.setStockSymbol(symbol);
        }
        optionBean.setDirection("call".equalsIgnoreCase(optionType) ? "call" : "put");
        optionBean.setQuoteMultiplier(optionContractMultiplier);
        optionBean.setStrikePrice(optionExercisePrice);
        optionBean.setExpireDate(optionExpireDate);
        optionBean.setUnSymbol(getUnSymbol());
        // Weekly is sent as the string "1" or "0".
        optionBean.setWeekly(StatusCheck.StatusCode.isSpecialStatus(optionCycle)?"1":"0");
    }
    public boolean isShowAmFlag(){
        // True only when expirationType is exactly "1".
        return TextUtils.equals(expirationType, String.valueOf(1));
    }

    /**
     * An empty underlyingSymbol falls back to the order's own symbol.
     */
    public String getUnSymbol(){
        if(TextUtils.isEmpty(underlyingSymbol)){
            return symbol;
        }
        return underlyingSymbol;
    }

    @Override
    public OptionOrder clone(){
        try {
            // Only ticker gets its own copy here; the other fields follow super.clone.
            OptionOrder order= (OptionOrder) super.clone();
            if (ticker != null) {
                order.ticker = ticker.clone();
            }
            return order;
        } catch (Exception e) {
            // On any failure the method returns null, so callers receive no copy.
            e.fillInStackTrace();
        }
        return null;
    }
}
