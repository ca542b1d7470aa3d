/*
 * Fetches how many stocks match the current screener rules. Callers set the rules with setRules,
 * which stores them in a request object reused across calls; sendNetworkRequest attaches fresh
 * subscription and broker context and sends the request as JSON. The reply lands in onCountResult,
 * and getSearchResult returns the last successful result.
 */
package com.talvidor.marketmodule.screener.stocks.builder.model;

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.stockscreener.SearchResult;
import com.talvidor.commonmodule.networkinterface.subscriptionapi.ISubscriptionService;
import com.talvidor.commonmodule.networkinterface.wlansapi.beans.StockScreenerResultAttach;
import com.talvidor.commonmodule.trade.api.TradeService;
import com.talvidor.core.framework.baseui.model.SinglePageModel;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.networkapi.logging.JsonUtils;
import com.talvidor.networkapi.http.MediaTypes;

import java.util.Map;

import okhttp3.RequestBody;

public class StockScreenerResultNumberModel extends SinglePageModel {

    /**
     * Reused for every request, so rules set once persist until setRules replaces them.
     */
    private ResultCountRequest request = new ResultCountRequest();
    private SearchResult searchResult;

    public StockScreenerResultNumberModel() {
    }

    public StockScreenerResultNumberModel(String screenerId) {
        this.screenerId = screenerId;
    }

    public String screenerId;

    public SearchResult getSearchResult() {
        return searchResult;
    }

    public void setRules(Map<String, String> rules) {
        request.rules = rules;
    }

    @Override
    protected void onDataLoadFinish(int code, String message, Object result) {
        onCountResult(code, message, (SearchResult) result);
    }

    protected void onCountResult(int code, String message, SearchResult result) {
        // Only code 1 replaces searchResult; on failure the previous result is kept, and the UI is
        // told the data is not empty either way.
        if (code == 1) {
            this.searchResult = result;
        }

        sendMessageToUI(code, message, false);
    }

    @Override
    protected void sendNetworkRequest() {
        // A new attach on each call means brokerId stays null when no trade service or trade code
        // is available, rather than carrying over an old value.
        request.attach = new StockScreenerResultAttach();

        request.attach.hkexPrivilege = ServiceRegistry.getInstance().getService(ISubscriptionService.class).hasHKLv1Permission();
        TradeService service = ServiceRegistry.getInstance().getService(TradeService.class);
        if (service != null) {
            Integer tradeCode = service.getTradeCode(6);
            if (tradeCode != null) {
                request.attach.brokerId = String.valueOf(tradeCode);
            }
        }

        RequestBody requestBody = RequestBody.create(MediaTypes.JSON, JsonUtils.toJson(request));

        ((FastjsonQuoteGwInterface) mApiService).getStockScreenerResultCount(requestBody);
    }
}
