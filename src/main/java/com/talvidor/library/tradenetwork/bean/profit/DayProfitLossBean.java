package com.talvidor.library.tradenetwork.bean.profit;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * Today's profit and loss of an account and of each ticker it holds, as loaded and as pushed
 * (subscribe type 4 of the order push stream). Amounts are number strings.
 */
public class DayProfitLossBean implements Serializable {
    public Account account;
    public List<Ticker> tickers;

    public static class Account implements Serializable {
        public long secAccountId;
        /**
         * The account's base for today's rate (yesterday's value).
         */
        public String proftilossBase;
    }

    public static class Ticker implements Serializable {
        public String tickerId;
        public String quantity;
        public String realPrice;
        public String dayProfitLoss;
        public String dayProfitLossBase;
        public String dayRealizedProfitloss;
        public String dayYeildRateBase;
        /**
         * Whether the app recomputes this ticker's day profit/loss from live prices.
         */
        public boolean isRefresh;
        /**
         * Computed by the app from the other fields and kept here; not part of the JSON.
         */
        public transient BigDecimal dayYeildRateDenominator;
    }
}
