/*
 * Requests the related quotes of the stored ticker id through the quote gateway and, on a
 * successful reply, rebuilds the RelatedTicker list with one item per quote, in reply order. Each
 * result, success or not, is passed to the UI with its code and whether the kept list is empty; no
 * cache file is named.
 */
package com.talvidor.ticker.detail.homepage.bottombar;

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.core.framework.baseui.model.SinglePageModel;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the quotes of the tickers related to one ticker, shown rolling in the bottom bar.
 */
public class TickerRelTickerlModel extends SinglePageModel<FastjsonQuoteGwInterface, List<TickerQuote>> {

    private final String tickerId;
    private List<RelatedTicker> tickers;

    public TickerRelTickerlModel(String tickerId) {
        this.tickerId = tickerId;
    }

    @Override
    protected void onDataLoadFinish(int code, String msg, List<TickerQuote> data) {
        // On failure the previous list is kept.
        if (code == 1 && data != null) {
            // A success with no quotes gives an empty, non-null list.
            tickers = new ArrayList<>();
            if (!CollectionUtils.isEmpty(data)) {
                for (TickerQuote ticker : data) {
                    tickers.add(new RelatedTicker(ticker));
                }
            }
        }
        // A failure still reaches the UI here, reporting on the list kept from before.
        sendMessageToUI(code, msg, CollectionUtils.isEmpty(tickers));
    }

    public List<RelatedTicker> getTickers() {
        return tickers;
    }

    @Override
    protected void sendNetworkRequest() {
        mApiService.getRalatedQuote(tickerId);
    }

    @Override
    protected String getCacheFileName() {
        return null;
    }
}
