/*
 * Runs a stock search for a keyword and turns the matching tickers into HotStockSearchItem rows.
 * setKeyword must be called first, because sendNetworkRequest sends nothing for an empty keyword.
 * buildSearchResult filters the response into a SearchResultCategoryV2, which is kept as
 * searchResult. Each kept ticker is then converted into stockItems before the UI is told whether
 * the result is empty. pageIndex and keywordByPage are static, so every instance shares them.
 */
package com.talvidor.dynamicmodule.community.hotstocks.list.model;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.talvidor.commonmodule.networkinterface.infoapi.beans.SearchGlobalStockItem;
import com.talvidor.commonmodule.networkinterface.infoapi.beans.SearchResultCategoryV2;
import com.talvidor.commonmodule.networkinterface.infoapi.beans.SearchResultGlobal;
import com.talvidor.commonmodule.networkinterface.quoteapi.SearchGwApiInterface;
import com.talvidor.core.framework.baseui.model.FastjsonSinglePageModel;
import com.talvidor.dynamicmodule.disclaimer.IdeaCardConverter;
import com.talvidor.dynamicmodule.community.hotstocks.list.item.HotStockSearchItem;
import com.talvidor.networkapi.http.MediaTypes;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchStockModel extends FastjsonSinglePageModel {

    private SearchResultCategoryV2 searchResult;

    private List<HotStockSearchItem> stockItems = new ArrayList<HotStockSearchItem>();

    private List<HotStockSearchItem> cachedItems = new ArrayList<HotStockSearchItem>();

    /**
     * Static map from page index to the last keyword sent for that page; a later request for the
     * same page overwrites the entry.
     */
    private static HashMap<Integer, String> keywordByPage = new HashMap<Integer, String>();
    /**
     * Sent as the pageSize request parameter, for example the string "100".
     */
    protected int pageSize = 100;
    private String keyword;
    private static int pageIndex = 0;
    private String category;

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public List<HotStockSearchItem> getStockItems() {
        return stockItems;
    }

    @Override
    protected void onDataLoadFinish(int statusCode, String msg, Object rspData) {
        handleSearchResult(statusCode, msg, (SearchResultGlobal) rspData);
    }

    protected void handleSearchResult(int statusCode, String errorCode, SearchResultGlobal resultGlobal) {
        // stockItems is cleared for every response, so a failed or fully filtered-out response
        // leaves no rows.
        stockItems.clear();
        if (statusCode == 1) {
            // 1. 构造数据
            searchResult = buildSearchResult(resultGlobal);
            // With an empty keyword, a received response returns here without notifying the UI,
            // leaving stockItems empty.
            if (resultGlobal != null && TextUtils.isEmpty(keyword)) {
                return;
            }
            if (searchResult != null && !com.talvidor.networkapi.logging.CollectionUtils.isEmpty(this.searchResult.stockAndEtfs)) {
                // 2. 数据赋值
                for (SearchGlobalStockItem item : searchResult.stockAndEtfs) {
                    stockItems.add(IdeaCardConverter.toTickerListItemFromBase(item.ticker));
                }
            }
        }
        // On a status other than 1, searchResult is not reassigned, so this flag comes from the
        // previous response.
        boolean isEmpty = searchResult == null || com.talvidor.networkapi.logging.CollectionUtils.isEmpty(searchResult.stockAndEtfs);
        sendMessageToUI(statusCode, errorCode, isEmpty);
    }

    @Nullable
    private SearchResultCategoryV2 buildSearchResult(SearchResultGlobal resultGlobal) {
        // Returns null when there is no response, no stocks block or an empty data list. Otherwise
        // it returns a result that may hold zero entries; for example, three data entries of which
        // one has model type 10001 and a ticker yield a one-element stockAndEtfs.
        if (resultGlobal == null || resultGlobal.stocks == null) {
            return null;
        }

        if (com.talvidor.networkapi.logging.CollectionUtils.isEmpty(resultGlobal.stocks.datas)) {
            return null;
        }

        SearchResultCategoryV2 responseResultCategory = new SearchResultCategoryV2();
        // clientOrder copies the page index reported by the response.
        responseResultCategory.clientOrder = resultGlobal.stocks.pageIndex;
        responseResultCategory.stockAndEtfs = new ArrayList<>();
        for (int i = 0; i < resultGlobal.stocks.datas.size(); i++) {
            // keep only entries of model type 10001 that carry a ticker
            if (10001 == resultGlobal.stocks.datas.get(i).modelType
                && resultGlobal.stocks.datas.get(i).ticker != null) {
                responseResultCategory.stockAndEtfs.add(resultGlobal.stocks.datas.get(i));
            }
        }
        return responseResultCategory;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public SearchResultCategoryV2 getSearchResult() {
        return searchResult;
    }

    @Override
    protected void sendNetworkRequest() {
        cancel();
        Map<String, String> params = new MediaTypes.ParamHashMap<>();
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        // The keyword is trimmed before sending, and the page values go as strings, for example
        // pageIndex "0" and pageSize "100".
        params.put("keyword", keyword.trim());
        params.put("pageIndex", pageIndex + "");
        params.put("pageSize", pageSize + "");
        keywordByPage.put(pageIndex, keyword);
        ((SearchGwApiInterface) mApiService).searchStock(params);
    }
}
