/*
 * Runs a single-page stock search and turns the response into a filtered list of stocks and ETFs.
 * sendNetworkRequest sends the trimmed keyword and a page size, plus a supportBusiType flag for
 * warrant or option trade types. onDataLoadFinish passes the response to handleDataLoaded, which
 * builds the category result with buildCategoryResult and reports emptiness to the UI. The setters
 * take effect on the next request or response.
 */
package com.talvidor.commonmodule.search;

import android.text.TextUtils;

import com.talvidor.commonmodule.navigation.ModuleConstants.MessageTypes;
import com.talvidor.commonmodule.networkinterface.infoapi.beans.SearchGlobalStockItem;
import com.talvidor.commonmodule.networkinterface.infoapi.beans.SearchResultCategoryV2;
import com.talvidor.commonmodule.networkinterface.infoapi.beans.SearchResultGlobal;
import com.talvidor.commonmodule.networkinterface.quoteapi.SearchGwApiInterface;
import com.talvidor.core.framework.baseui.model.FastjsonSinglePageModel;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.networkapi.http.MediaTypes;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchV2Model extends FastjsonSinglePageModel {
    /**
     * Static, so all instances share this map, and each new instance clears the entries recorded
     * by earlier ones.
     */
    private static HashMap<Integer, String> pageKeywords = new HashMap<>();
    private String keyword;
    private String tradeType;
    /**
     * Defaults to 100 items per request.
     */
    protected int pageSize = 100;
    /**
     * Private, static and never changed here, so every request asks for page 1.
     */
    private static int currentPage = 1;
    private SearchResultCategoryV2 categoryResult;
    private List<String> filterTypes;

    @Override
    protected void onDataLoadFinish(int code, String msg, Object o) {
        handleDataLoaded(code, msg, (SearchResultGlobal) o);
    }

    public SearchV2Model() {
        pageKeywords.clear();
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }

    public SearchResultCategoryV2 getCategoryResult() {
        return this.categoryResult;
    }

    protected void handleDataLoaded(int status, String msg, SearchResultGlobal searchResult) {
        // On success the result is replaced even when building yields null, which discards the
        // previous list. Failures keep the previous result.
        if (status == 1) {
            SearchResultCategoryV2 cateGoryV2 = buildCategoryResult(searchResult);
            this.categoryResult = cateGoryV2;
            // A non-null response with an empty keyword is stored but not reported to the UI.
            if (searchResult != null && TextUtils.isEmpty(keyword)) return;
        }
        // Emptiness looks only at stockAndEtfs. A response whose stocks all fail the filters
        // therefore counts as empty.
        boolean isEmpty = categoryResult == null || CollectionUtils.isEmpty(categoryResult.stockAndEtfs);
        sendMessageToUI(status, msg, isEmpty);
    }


    private SearchResultCategoryV2 buildCategoryResult(SearchResultGlobal originalResult) {
        // Null is returned when the response has no stock section or no stock items. clientOrder
        // copies the pageIndex of the stock section.
        if (originalResult == null || originalResult.stocks == null || CollectionUtils.isEmpty(originalResult.stocks.datas)) return null;
        SearchResultCategoryV2 categoryV2 = new SearchResultCategoryV2();
        categoryV2.clientOrder = originalResult.stocks.pageIndex;
        categoryV2.stockAndEtfs = new ArrayList<>();

        ArrayList<SearchGlobalStockItem> stockItems = originalResult.stocks.datas;
        if (stockItems != null && !stockItems.isEmpty()) {
            for (int i = 0; i < stockItems.size(); i++) {
                SearchGlobalStockItem item = stockItems.get(i);
                if (item == null) continue;
                // Without filters, an item needs a ticker and either modelType 10001, or modelType
                // 10008 when isCommonType accepts the trade type.
                if (filterTypes == null || filterTypes.isEmpty()) {
                    int modelType = item.modelType;
                    if (item.ticker != null && (10001 == modelType || isCommonType(modelType))) {
                        categoryV2.stockAndEtfs.add(item);
                    }
                } else {
                    TickerQuote ticker = item.ticker;
                    if (ticker == null) continue;
                    // A branch is chosen by what the filter list contains, not by what matches the
                    // item. With "filter_us_stock" present only the US test runs, so
                    // ["filter_us_stock", "filter_HK_stock"] yields US stocks alone.
                    if (this.filterTypes.contains("filter_us_stock")) {//找美股
                        boolean isUSStock = ColorUtils.isUsMarket(ticker.getExchangeCode(), ticker.getRegionId());
                        isUSStock &= (10001 == item.modelType);
                        if (isUSStock) {
                            categoryV2.stockAndEtfs.add(item);
                        }
                    } else if (this.filterTypes.contains("filter_HK_stock")) {//找港股
                        // An HK item needs an HK exchange or region, must not be a special ticker
                        // or of ticker type 9, and needs modelType 10001.
                        boolean isHKStock = ColorUtils.isHkExchange(ticker.getExchangeCode()) || ColorUtils.isHkRegion(ticker.getRegionId());
                        isHKStock &= !(ColorUtils.isSpecialTicker(ticker) || 9 == ticker.getType());
                        isHKStock &= (10001 == item.modelType);
                        if (isHKStock) {
                            categoryV2.stockAndEtfs.add(item);
                        }
                    } else if (this.filterTypes.contains(String.valueOf(ticker.getType()))) {
                        categoryV2.stockAndEtfs.add(item);
                    } else if (this.filterTypes.contains("filter_etf") && ticker.isETF()) {
                        categoryV2.stockAndEtfs.add(item);//找ETF
                    }
                }
            }
        }

        return categoryV2;
    }

    private boolean isCommonType(int modelType) {
        // The trade type is compared with the name of the COMMON enum constant, ignoring case.
        return 10008 == modelType && MessageTypes.MessageType.COMMON.name().equalsIgnoreCase(tradeType);
    }

    @Override
    protected void sendNetworkRequest() {
        Map<String, String> params = new MediaTypes.ParamHashMap<>();
        if (TextUtils.isEmpty(keyword)) return;
        params.put("keyword", keyword.trim());
        params.put("pageIndex", "" + currentPage);
        params.put("pageSize", "" + pageSize);
        // These comparisons use getType() and are case-sensitive; other trade types send no
        // supportBusiType.
        if (MessageTypes.MessageType.WARRANTS.getType().equals(tradeType))
            params.put("supportBusiType", "1");
        else if (MessageTypes.MessageType.OPTION.getType().equals(tradeType))
            params.put("supportBusiType", "2");
        // The keyword is recorded under the page index it was sent for.
        pageKeywords.put(currentPage, keyword);
        ((SearchGwApiInterface) mApiService).searchStock(params);
    }

    public void setFilterTypes(List<String> filterTypes) {
        // Null or an empty list selects the unfiltered rules in buildCategoryResult.
        this.filterTypes = filterTypes;
    }

}
