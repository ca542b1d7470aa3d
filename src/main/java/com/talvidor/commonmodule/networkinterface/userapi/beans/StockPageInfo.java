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
     * The holding's gain: the shares held, their average cost and what they cost, market value,
     * today's and the total gain.
     */
    public static class TickerGainBean implements Serializable {
        public int tickerId;
        public String holdings;
        public String costPrice;
        public String totalCost;
        public String marketValue;
        public String dayGain;
        public String dayGainRatio;
        public String totalGain;
        public String totalGainRatio;
    }

    /**
     * One trading record of the holding, as TransactionRemoteBean sent it: type 1 buys, 2 sells.
     */
    public static class TradingListBean implements Serializable {
        public String tradingId;
        public int tickerId;
        public int type;
        public String amount;
        public String price;
        public String commission;
        public String date;
    }
}
