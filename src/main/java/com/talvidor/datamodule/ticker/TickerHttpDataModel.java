/*
 * Loads the latest quotes of a list of ticker ids in one gateway request. refresh sends the
 * comma-joined ids and keeps the returned quotes and a result code, then hands the code, the
 * message and whether any quotes are held to sendMessageToUI. Answers that arrive while
 * isRequesting() is false are dropped. getTickerList later turns the held quotes into a
 * TickerListResponse through the shared ticker cache and stamps it with the stored code.
 */
package com.talvidor.datamodule.ticker;

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.datamodule.ticker.cache.SharedTickerCache;
import com.talvidor.datamodule.ticker.cache.TickerLoadListener;
import com.talvidor.networkapi.http.ApiServiceFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads the latest quotes of a list of tickers from the quote gateway in one request.
 */
public class TickerHttpDataModel extends BaseModel<List<TickerQuote>> {

    /**
     * Copied in the constructor, so later changes to the caller's list do not change what is
     * requested.
     */
    private final List<String> tickerIds;
    /**
     * Starts empty, so getTickerList and the isEmpty check work before any answer. An unsuccessful
     * answer leaves the previous quotes in place.
     */
    private List<TickerQuote> quotes = new ArrayList<>();
    /**
     * Holds 1 after a successful answer with a body, the HTTP status otherwise (404 stays 404),
     * and -1 after a network failure. It is null before any answer.
     */
    private Integer code;
    private TickerLoadListener loadListener;

    public TickerHttpDataModel(List<String> tickerIds) {
        this.tickerIds = new ArrayList<>(tickerIds);
    }

    public List<String> getTickerIds() {
        return tickerIds;
    }

    public TickerLoadListener getLoadListener() {
        return loadListener;
    }

    public void setLoadListener(TickerLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    /**
     * The loaded quotes as a ticker list, with the result code of the request.
     */
    public TickerListResponse getTickerList() {
        TickerListResponse response = SharedTickerCache.getInstance().buildTickerList(false, quotes);
        // The code is set after the list is built, so a list taken before any answer carries a
        // null code.
        response.code = code;
        return response;
    }

    @Override
    public void refresh() {
        setRequesting();
        HashMap<String, String> params = new HashMap<>();
        // Ids are joined with commas, so ["12", "34"] is sent as "12,34".
        params.put("ids", String.join(",", tickerIds));
        params.put("includeQuote", "1");
        params.put("more", "0");
        params.put("delay", "0");
        ApiServiceFactory.getInstance().createService(FastjsonQuoteGwInterface.class)
                .getRealTimeTickersV6(params)
                .enqueue(new Callback<List<TickerQuote>>() {
                    @Override
                    public void onResponse(Call<List<TickerQuote>> call, Response<List<TickerQuote>> response) {
                        if (!isRequesting()) {
                            return;
                        }
                        // A successful answer with a null body counts as a failure and keeps the
                        // old quotes.
                        if (response.isSuccessful() && response.body() != null) {
                            quotes = response.body();
                            code = 1;
                        } else {
                            code = response.code();
                        }
                        // The last argument reports emptiness from the held quotes. A failed
                        // answer that follows an earlier success therefore reports not empty.
                        sendMessageToUI(code, response.message(), quotes.isEmpty());
                    }

                    @Override
                    public void onFailure(Call<List<TickerQuote>> call, Throwable t) {
                        if (!isRequesting()) {
                            return;
                        }
                        // A transport failure always reports empty, even while earlier quotes are
                        // still held.
                        code = -1;
                        sendMessageToUI(code, t.getMessage(), true);
                    }
                });
    }
}
