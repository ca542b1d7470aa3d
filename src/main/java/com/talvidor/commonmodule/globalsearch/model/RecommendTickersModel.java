/*
 * Loads a short list of recommended ticker quotes for the search screen and passes the outcome to
 * the UI through the single-page model base. The request is skipped in the JP, AU and ZA regions.
 */
package com.talvidor.commonmodule.globalsearch.model;

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.model.SinglePageModel;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.networkapi.http.MediaTypes;

import java.util.ArrayList;
import java.util.Map;

public class RecommendTickersModel extends SinglePageModel {
    private ArrayList<TickerQuote> tickers;

    @Override
    protected void onDataLoadFinish(int errorCode, String errorInfo, Object data) {
        // The unchecked cast passes a null result through as null; a non-list result would throw
        // ClassCastException.
        ArrayList<TickerQuote> tickersTmp = (ArrayList<TickerQuote>) data;
        handleLoadResult(errorCode, errorInfo, tickersTmp);
    }

    public ArrayList<TickerQuote> getTickers() {
        return tickers;
    }

    @Override
    public void load() {
        // Returning before super.load() sends no request and no UI message, so getTickers() keeps
        // whatever it held before.
        if (BaseApplication.instance.isJpRegion() || BaseApplication.instance.isAuRegion()||BaseApplication.instance.isZaRegion()) {
            return;
        }
        super.load();
    }

    protected void handleLoadResult(int errorCode, String errorInfo, ArrayList<TickerQuote> tickersTmp) {
        // Only errorCode 1 replaces the stored list. Any other code keeps the previous tickers but
        // still notifies the UI.
        if (errorCode == 1) {
            this.tickers = tickersTmp;
        }
        sendMessageToUI(errorCode, errorInfo, false);
    }

    @Override
    protected void sendNetworkRequest() {
        Map<String, String> params = new MediaTypes.ParamHashMap<>();
        params.put("count", "9");
        ((FastjsonQuoteGwInterface) mApiService).getMyRecommendTickers(params);
    }

    @Override
    protected String getCacheFileName() {
        // CnLegacy builds get an empty name; every other build shares the "recommend_tickers_v2"
        // cache file.
        if (BaseApplication.instance.isCnLegacy()) {
            return "";
        } else {
            return "recommend_tickers_v2";
        }
    }
}
