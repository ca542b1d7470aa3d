/*
 * Loads recommended ticker quotes as a single page, asking the quote gateway for nine entries and
 * caching them under a fixed file name; the kept list is read through getRecommendTickers after
 * the UI is notified.
 */
package com.talvidor.marketmodule.search.model;

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.core.framework.baseui.model.SinglePageModel;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.networkapi.http.MediaTypes;

import java.util.ArrayList;
import java.util.Map;

public class RecommendTickersModel extends SinglePageModel {
    private ArrayList<TickerQuote> recommendTickers;

    @Override
    protected void onDataLoadFinish(int code, String msg, Object data) {
        // The cast is unchecked; a payload of another element type would only fail later when
        // elements are read.
        onTickersLoaded(code, msg, (ArrayList<TickerQuote>) data);
    }

    public ArrayList<TickerQuote> getRecommendTickers() {
        return recommendTickers;
    }

    protected void onTickersLoaded(int code, String msg, ArrayList<TickerQuote> data) {
        // Only code 1 stores the list; other codes keep the previous one, but the UI is notified
        // in every case.
        if (code == 1)
            recommendTickers = data;
        sendMessageToUI(code, msg, false);
    }

    @Override
    protected void sendNetworkRequest() {
        Map<String, String> params = new MediaTypes.ParamHashMap<>();
        // Nine tickers are requested; the count travels as a string parameter.
        params.put("count", "9");
        ((FastjsonQuoteGwInterface) this.mApiService).getMyRecommendTickers(params);
    }

    @Override
    protected String getCacheFileName() {
        return "recommend_tickers_v2";
    }
}
