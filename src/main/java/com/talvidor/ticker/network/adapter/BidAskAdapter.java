package com.talvidor.ticker.network.adapter;

import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.ticker.network.bean.BidAskResponse;

/**
 * Takes a quote's own bid and ask levels as a bid/ask answer, so a quote can stand where the
 * bid/ask request's answer is expected. A null quote gives an answer with no levels.
 */
public class BidAskAdapter extends BidAskResponse {

    public BidAskAdapter(TickerQuote tickerRealtime) {
        if (tickerRealtime != null) {
            askList = tickerRealtime.getAskList();
            bidList = tickerRealtime.getBidList();
        }
    }
}
