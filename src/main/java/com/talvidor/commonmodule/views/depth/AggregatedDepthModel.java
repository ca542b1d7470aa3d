/*
 * Depth model that reads its ask and bid levels from the quote's aggregated depth lists rather
 * than the plain ask and bid lists; when the quote has no depth object, both lists are null.
 */
package com.talvidor.commonmodule.views.depth;

import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.framework.bean.TickerQuote.DepthLevel;

import java.util.List;

public class AggregatedDepthModel extends DepthModel {

    public AggregatedDepthModel(TickerQuote tickerQuote, boolean isTotalBid) {
        super(tickerQuote, isTotalBid);
    }

    @Override
    public List<DepthLevel> extractAskList(TickerQuote tickerQuote) {
        return tickerQuote.getDepth() != null ? tickerQuote.getDepth().ntvAggAskList : null;
    }

    @Override
    public List<DepthLevel> extractBidList(TickerQuote tickerQuote) {
        return tickerQuote.getDepth() != null ? tickerQuote.getDepth().ntvAggBidList : null;
    }
}
