/*
 * Fetches quotes for a list of option tickers and keeps the latest result in optionQuotes.
 * sendNetworkRequest sends the ticker ids as one comma-joined string, and onDataLoadFinish
 * forwards the response to updateOptionQuotes. That method replaces the stored list under the
 * model's lock, then notifies the UI.
 */
package com.talvidor.library.broker.talvidor.order.views;

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionBean;
import com.talvidor.core.framework.baseui.model.FastjsonSinglePageModel;
import com.talvidor.core.utils.StringUtils;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class GetOptionQuotesModel extends FastjsonSinglePageModel{
    /**
     * Replaced in full on each load; it stays empty unless the result code is 1 and the response
     * list has items.
     */
    private List<TickerOptionBean> optionQuotes = new ArrayList<>();

    private List<String> tickerIds;

    @Override
    protected void onDataLoadFinish(int respCode, String msg, Object data) {
        // The response is cast to a list of option beans without a check.
        updateOptionQuotes(respCode, msg, (List<TickerOptionBean>) data);
    }

    protected void updateOptionQuotes(int respCode, String msg, List<TickerOptionBean> optionQuotes) {
        // The clear and the refill run under this model's monitor.
        synchronized (this) {
            this.optionQuotes.clear();
            if (respCode == 1 && !CollectionUtils.isEmpty(optionQuotes)) {
                this.optionQuotes.addAll(optionQuotes);
            }
        }
        // The empty flag is taken from the incoming list, not from the stored copy.
        sendMessageToUI(respCode, msg, CollectionUtils.isEmpty(optionQuotes));
    }

    @Override
    protected void sendNetworkRequest() {
        ((FastjsonQuoteGwInterface)mApiService).getOptionQuotesList(StringUtils.join(",", tickerIds));
    }
}
