/*
 * Runs paged keyword searches against the search gateway and keeps the latest successful result.
 * The type string given to the constructor picks the endpoint in sendNetworkRequest. For types
 * 30000 and 50000 it also allows a configured host override in provideApiBaseUrl. Responses reach
 * onDataLoadFinish, which stores them and reports to the UI using isDataEmpty, hasNextPage and the
 * cache flag.
 */
package com.talvidor.commonmodule.search;

import android.net.Uri;
import android.text.TextUtils;

import com.talvidor.commonmodule.comment.CommentConfig;
import com.talvidor.commonmodule.networkinterface.infoapi.beans.SearchResultGlobal;
import com.talvidor.commonmodule.networkinterface.quoteapi.SearchGwApiInterface;
import com.talvidor.commonmodule.trade.api.TradeService;
import com.talvidor.core.framework.baseui.model.FastjsonMultiPageModelForInitPage1;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.networkapi.config.HostConfig;
import com.talvidor.networkapi.http.MediaTypes;
import com.talvidor.networkapi.httpdns.DnsManager;

import java.util.Map;

public class SearchGlobalModel extends FastjsonMultiPageModelForInitPage1<SearchGwApiInterface, SearchResultGlobal> {

    private String type = "";
    private String keyword = "";
    private SearchResultGlobal searchResult;
    private boolean cacheEnabled = true;


    /**
     * @param type 1:全局搜索, 10000：按股票维度搜索, 20000：按资讯维度搜索, 30000按讨论维度搜索
     */
    public SearchGlobalModel(String type, String keyword) {
        this.type = type;
        this.keyword = keyword;
        initApiService();
    }

    public SearchResultGlobal getSearchResult() {
        return searchResult;
    }

    @Override
    protected String provideApiBaseUrl(HostConfig.ApiType type) {
        String baseUrl = super.provideApiBaseUrl(type);
        // Only the types whose requests go to searchSocial and searchUser can be moved to the
        // configured search domain. An empty domain keeps the default base URL.
        if ("50000".equalsIgnoreCase(this.type) || "30000".equalsIgnoreCase(this.type)) {
            String domain = CommentConfig.getInstance().getSearchDomain2();
            if (!TextUtils.isEmpty(domain)) {
                String originalHost = Uri.parse(baseUrl).getHost();
                baseUrl = DnsManager.replaceUrlHostNoFallback(originalHost, baseUrl, domain);
                if (!baseUrl.startsWith("http")) {
                    baseUrl = "https://" + baseUrl;
                }
                if (!baseUrl.endsWith("/")) {
                    baseUrl = baseUrl + "/";
                }
            }
        }
        return baseUrl;
    }

    @Override
    protected void sendNetworkRequest() {
        Map<String, String> params = new MediaTypes.ParamHashMap<>();
        // With an empty keyword no request is sent at all; otherwise the server receives the
        // trimmed keyword.
        if (TextUtils.isEmpty(keyword)) return;
        params.put("keyword", keyword.trim());
        params.put("pageIndex", "" + currentPage);
        params.put("pageSize", "" + pageSize);

        // An unrecognised type builds the parameters but calls no endpoint.
        if ("1".equalsIgnoreCase(type)) {
            mApiService.getSearchGlobalResult(params);
        } else if ("10000".equalsIgnoreCase(type)) {
            // brokerId is added only when a TradeService is registered and returns a non-null code
            // for 6. Otherwise the stock search goes out without it.
            TradeService tradeService = ServiceRegistry.getInstance().getService(TradeService.class);
            if (tradeService != null) {
                Integer code = tradeService.getTradeCode(6);
                if (code != null) {
                    params.put("brokerId", String.valueOf(code));
                }
            }
            mApiService.searchStock(params);
        } else if ("20000".equalsIgnoreCase(type)) {
            mApiService.searchNews(params);
        } else if ("30000".equalsIgnoreCase(type)) {
            mApiService.searchSocial(params);
        } else if ("40000".equalsIgnoreCase(type)) {
            mApiService.searchHelp(params);
        } else if ("50000".equalsIgnoreCase(type)) {
            mApiService.searchUser(params);
        } else if ("60000".equalsIgnoreCase(type)) {
            mApiService.searchGroup(params);
        }

    }

    @Override
    protected boolean isDataEmpty() {
        // Only null sections count as missing, so a section that is present with an empty list
        // still makes the data non-empty.
        return searchResult == null
                || (searchResult.stocks == null
                && searchResult.comments == null
                && searchResult.help == null
                && searchResult.news == null
                && searchResult.socialGroup == null
                && searchResult.user == null);
    }

    protected boolean isCacheEnabled() {
        // The field is private and never reassigned, so this always returns true.
        return cacheEnabled;
    }

    @Override
    protected void onDataLoadFinish(boolean isFirstPage, int status, String msg, SearchResultGlobal searchResultResponse) {
        // A failed status or a null response leaves the previous searchResult in place, and the UI
        // is told about emptiness based on that older result.
        if (status == 1 && searchResultResponse != null) {
            // With an empty keyword the response is neither stored nor reported to the UI.
            if (TextUtils.isEmpty(keyword)) return;
            this.searchResult = searchResultResponse;
        }

        sendMessageToUI(status, msg, isDataEmpty(), hasNextPage(), isCacheEnabled());
    }

    public int getViewType() {
        return 1;
    }

    @Override
    protected String getCacheFileName() {
        return null;
    }
}
