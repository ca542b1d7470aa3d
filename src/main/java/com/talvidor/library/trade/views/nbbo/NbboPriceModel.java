/*
 * Loads a single NBBO quote snapshot for one ticker through the base single-page model.
 * sendNetworkRequest starts the request, onDataLoadFinish receives the result, stores it on
 * success and then notifies registered UI listeners. The stored quote is read back by the view
 * through getQuote.
 */
package com.talvidor.library.trade.views.nbbo;

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.core.framework.baseui.model.SinglePageModel;
import com.talvidor.core.framework.bean.QuoteSnapshot;

public class NbboPriceModel extends SinglePageModel {
    private String tickerId;
    private QuoteSnapshot quote;

    public NbboPriceModel(String tickerId) {
        this.setTickerId(tickerId);
    }

    /**
     * Affects only the next request; an already loaded quote is kept.
     */
    public void setTickerId(String tickerId) {
        this.tickerId = tickerId;
    }

    @Override
    protected void onDataLoadFinish(int code, String msg, Object kwargsStruct) {
        // The base class delivers the response as an untyped object; it is assumed to be a
        // QuoteSnapshot.
        QuoteSnapshot quote = (QuoteSnapshot) kwargsStruct;
        onQuoteLoaded(code, msg, quote);
    }


    protected void onQuoteLoaded(int action, String responseJson, QuoteSnapshot quote) {
        // Only code 1 replaces the quote, so a failed load keeps the previous snapshot while
        // listeners are still notified.
        if (action == 1) {
            this.quote = quote;
        }
        sendMessageToUI(action, responseJson, isDataEmpty());
    }

    public QuoteSnapshot getQuote() {
        return quote;
    }


    @Override
    protected void sendNetworkRequest() {
        ((FastjsonQuoteGwInterface) mApiService).getNbboPrice(tickerId);
    }
}
