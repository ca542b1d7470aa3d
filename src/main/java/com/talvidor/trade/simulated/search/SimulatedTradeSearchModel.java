/*
 * Runs the ticker search for one account and region and turns each returned TickerBase into a
 * SimulatedTradeSearchItem with a ticker jump route. sendNetworkRequest posts the key, paging
 * numbers and a clientOrder tag as JSON. onSearchResult accepts only a successful reply whose
 * clientOrder matches the current one, rebuilds the inherited items list, and reports emptiness
 * and hasMore to the UI.
 */
package com.talvidor.trade.simulated.search;

import com.alibaba.fastjson.JSON;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.library.tradenetwork.bean.SymbolSearchResult;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.http.MediaTypes;
import com.talvidor.trade.network.actapi.FastJsonActApiInterface;
import com.talvidor.trade.simulated.SearchItemBuilder;
import com.talvidor.commonmodule.navigation.ActionCollection;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

public class SimulatedTradeSearchModel extends BaseSimulatedTradeSearchModel<FastJsonActApiInterface, SymbolSearchResult> {
    public SimulatedTradeSearchModel(String accountId, String regionId) {
        super(accountId, regionId);
    }

    @Override
    protected void onSearchResult(boolean isFirstPage, int statusCode, String msg, SymbolSearchResult result) {
        // While the inherited loading flag is set, results are dropped without any UI message.
        if (loading) {
            return;
        }

        if (statusCode == 1) {
            // A clientOrder that differs from the current one belongs to a different request, so
            // it is dropped and cannot overwrite the current results.
            if (result == null || result.unit == null || result.clientOrder != clientOrder) {
                return;
            }

            // items holds only this reply's tickers. hasMore becomes true whenever any ticker came
            // back and false on an empty page.
            items.clear();

            if (!CollectionUtils.isEmpty(result.unit.tickers)) {
                //构建 SimulatedTradeSearchItem
                List<TickerBase> tickerBaseList = result.unit.tickers;
                for (TickerBase tickerbase : tickerBaseList) {
                    SimulatedTradeSearchItem obj = SearchItemBuilder.build(tickerbase, key);

                    obj.jumpUrl = ActionCollection.tickerJumpUrl(accountId, regionId, tickerbase, false);

                    items.add(obj);
                }
                hasMore = true;
            } else {
                hasMore = false;
            }

            sendMessageToUI(statusCode, msg, CollectionUtils.isEmpty(items), isFirstPage, hasMore);
        } else {
            // On failure, items and hasMore stay as they were.
            sendMessageToUI(statusCode, msg, CollectionUtils.isEmpty(items), isFirstPage, hasMore);
        }
    }

    @Override
    protected void sendNetworkRequest() {
        Map<String, String> params = new HashMap<>();
        // hasNumber is pageSize times pageIndex: 20 and 2 give "40".
        params.put("hasNumber", String.valueOf(pageSize * pageIndex));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("key", key);
        params.put("clientOrder", String.valueOf(clientOrder));

        RequestBody requestBody =
                RequestBody.create(MediaTypes.MEDIA_JSON, JSON.toJSONString(params));

        loading = false;
        mApiService.searchSimulatedTradeTicker(accountId, regionId, requestBody);
    }
}
