package com.talvidor.datamodule.ticker;

import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionBean;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionDetailInfoBean;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionBeanUtils;
import com.talvidor.core.framework.bean.TickerQuote;

import java.util.Collections;

/**
 * The latest known quote of one ticker.
 */
public class TickerData {

    private final String tickerId;
    private volatile TickerQuote quote;
    private volatile TickerKey tickerKey;

    public TickerData(String tickerId) {
        this.tickerId = tickerId;
    }

    public String getTickerId() {
        return tickerId;
    }

    public TickerQuote getQuote() {
        return quote;
    }

    public void setQuote(TickerQuote quote) {
        this.quote = quote;
    }

    public TickerQuote getLatestQuote() {
        return quote;
    }

    public TickerQuote getPushQuote() {
        return quote;
    }

    public TickerQuote getTickerQuote() {
        return quote;
    }

    public TickerQuote getRealtimeQuote() {
        return quote;
    }

    public TickerQuote getTickerRealtime() {
        return quote;
    }

    /**
     * The quote of an option ticker as option data; null while no quote arrived.
     */
    public TickerOptionBean getTickerOptionBean() {
        if (quote == null) {
            return null;
        }
        TickerOptionBean bean = new TickerOptionBean();
        TickerOptionBeanUtils.updateTickerOptionBean(bean, quote, true);
        // The quote holds the contract's status as a number, the option as text.
        bean.setDerivativeStatus(quote.getDerivativeStatus() + "");
        return bean;
    }

    /**
     * The detail of an option ticker built from its quote, with this option as its only
     * contract; null while no quote arrived.
     */
    public TickerOptionDetailInfoBean getOptionDetailInfo() {
        TickerOptionBean bean = getTickerOptionBean();
        if (bean == null) {
            return null;
        }
        TickerOptionDetailInfoBean detail = new TickerOptionDetailInfoBean();
        detail.setDerivativeList(Collections.singletonList(bean));
        return detail;
    }

    /**
     * The ticker of the latest quote as a key; while no quote arrived, the key the ticker page
     * was opened with (null if none).
     */
    public TickerKey getTickerKey() {
        return quote == null ? tickerKey : new TickerKey(quote);
    }

    /**
     * Keeps the key a ticker page was opened with, for use until a quote arrives.
     */
    public void updateTickerKey(TickerKey tickerKey) {
        this.tickerKey = tickerKey;
    }

    /**
     * True while no quote arrived yet.
     */
    public boolean isInvalid() {
        return quote == null;
    }

    public String getExchangeCode() {
        return quote == null ? null : quote.getExchangeCode();
    }

    public String getTimeZone() {
        return quote == null ? null : quote.getTimeZone();
    }
}
