package com.talvidor.commonmodule.networkinterface.userapi.beans;

import java.io.Serializable;
import java.util.List;

/**
 * A holding's page: its gain and its trading records.
 */
public class StockPageInfo implements Serializable {
    private TickerGainBean tickerGain;
    private List<TradingListBean> tradingList;

    public TickerGainBean getTickerGain() {
        return tickerGain;
    }

    public void setTickerGain(TickerGainBean tickerGain) {
        this.tickerGain = tickerGain;
    }

    public List<TradingListBean> getTradingList() {
        return tradingList;
    }

    public void setTradingList(List<TradingListBean> tradingList) {
        this.tradingList = tradingList;
    }

    /**
     * The holding's gain.
     */
    public static class TickerGainBean implements Serializable {
    }

    /**
     * One trading record of the holding.
     */
    public static class TradingListBean implements Serializable {
    }
}
