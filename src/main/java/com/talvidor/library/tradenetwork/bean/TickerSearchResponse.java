package com.talvidor.library.tradenetwork.bean;

import com.talvidor.core.framework.bean.TickerBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * One page of the trade ticker search. clientOrder echoes the request's sequence number, so an
 * answer to an older keyword can be told apart.
 */
public class TickerSearchResponse implements Serializable {
    public int clientOrder;
    public List<TickerInfo> tickers;

    public static class TickerInfo implements Serializable {
        public TickerBase ticker;
        /**
         * Brokers that trade the ticker, and per broker whether fractional shares are allowed.
         */
        public List<Integer> brokerIds;
        public HashMap<Integer, Boolean> brokerFractionMap;
    }
}
