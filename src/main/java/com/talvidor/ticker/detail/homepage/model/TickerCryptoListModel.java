/*
 * Fetches crypto quotes for a ticker id and keeps at most the first three as RelatedTicker items,
 * which the UI reads through getCryptoList2. setTickerId has to be called before a load, because
 * sendNetworkRequest passes the field exactly as it is.
 */
package com.talvidor.ticker.detail.homepage.model;

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.core.framework.baseui.model.SinglePageModel;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.ticker.detail.homepage.bottombar.RelatedTicker;

import java.util.ArrayList;
import java.util.List;

public class TickerCryptoListModel extends SinglePageModel<FastjsonQuoteGwInterface, List<TickerQuote>> {

    private String tickerId;
    /**
     * Stays null until the first code-1 response with a non-empty list.
     */
    private List<RelatedTicker> cryptoList;

    @Override
    protected void onDataLoadFinish(int code, String msg, List<TickerQuote> data) {
        handleCryptoList(code, msg, data);
    }

    public List<RelatedTicker> getCryptoList2() {
        return cryptoList;
    }

    protected void handleCryptoList(int code, String msg, List<TickerQuote> data) {
        // A code other than 1 or an empty list leaves the previous list in place. The UI is still
        // notified below.
        if (code == 1 && !CollectionUtils.isEmpty(data)) {
            cryptoList = new ArrayList<>();
            for (TickerQuote ticker : data) {
                cryptoList.add(new RelatedTicker((ticker)));
                // Stops at three items. For a five-quote response, only the first three are kept.
                if (cryptoList.size() == 3) break;
            }
        }
        sendMessageToUI(code, msg, false);
    }

    public void setTickerId(String tickerId) {
        this.tickerId = tickerId;
    }


    @Override
    protected void sendNetworkRequest() {
        mApiService.getCryptoList(tickerId);
    }

    @Override
    protected String getCacheFileName() {
        return null;
    }
}
