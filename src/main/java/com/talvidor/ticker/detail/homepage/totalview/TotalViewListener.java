package com.talvidor.ticker.detail.homepage.totalview;

import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.ticker.detail.bidask.TickerRealtimeViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The total view (NTV depth) of a quote: its ask and bid rows, how many levels it holds and the
 * bid share of the whole book.
 */
public class TotalViewListener {
    public ArrayList<TickerRealtimeViewModel.OrderRow> askList;
    public ArrayList<TickerRealtimeViewModel.OrderRow> bidList;
    // bid volume / (bid + ask volume) over all levels, -1 when the book is empty
    public double depthValue = -1;
    // levels of the deeper side; 0 when the quote carries no NTV depth
    public int count;

    public TotalViewListener(TickerQuote quote) {
        askList = TickerRealtimeViewModel.convert(quote.getAskList(), quote.getPreClose(), false);
        bidList = TickerRealtimeViewModel.convert(quote.getBidList(), quote.getPreClose(), true);
        int ntvSize = 0;
        try {
            ntvSize = Integer.parseInt(quote.getNtvSize());
        } catch (NumberFormatException e) {
            // no NTV depth
        }
        if (ntvSize > 0) {
            count = Math.max(askList.size(), bidList.size());
        }
        double ask = sumVolume(quote.getAskList());
        double bid = sumVolume(quote.getBidList());
        if (ask + bid > 0) {
            depthValue = bid / (ask + bid);
        }
    }

    private static double sumVolume(List<TickerQuote.DepthLevel> levels) {
        double sum = 0;
        if (CollectionUtils.isEmpty(levels)) {
            return sum;
        }
        for (TickerQuote.DepthLevel level : levels) {
            try {
                sum += Double.parseDouble(level.getVolume());
            } catch (NumberFormatException | NullPointerException e) {
                // a level without a volume adds nothing
            }
        }
        return sum;
    }
}
