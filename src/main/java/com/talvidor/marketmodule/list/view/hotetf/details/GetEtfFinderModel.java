/*
 * Builds a JSON query from a query id, a filter map and an optional sort order, posts it to the
 * quote gateway's ETF finder call, and turns the returned ticker tuples into list rows.
 * sendNetworkRequest reads the current filters and sort at request time, so setters must run
 * before the next load or refresh to take effect. A finished load goes through onDataLoadFinish to
 * handleLoadResult, which rebuilds the etfs list and then notifies the registered listener.
 */
package com.talvidor.marketmodule.list.view.hotetf.details;

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.commonmodule.networkinterface.wlansapi.beans.WlasTickerTuple;
import com.talvidor.commonmodule.position.model.TickerItemData;
import com.talvidor.core.framework.baseui.model.FastjsonSinglePageModel;
import com.talvidor.marketmodule.utils.IpoDataMapper;
import com.talvidor.networkapi.http.MediaTypes;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

public class GetEtfFinderModel extends FastjsonSinglePageModel {
    /**
     * Holds the "direction" and "leveraged" keys. The same map instance becomes the query's
     * options, so the setters below change what the next request sends.
     */
    public Map<String, String> filters = new HashMap<>();
    private List<TickerItemData> etfs = new ArrayList<>();
    private String queryId;
    private String source;
    /**
     * Null means no sort is requested; it stays null until setSortOrder is called with a value.
     */
    private EtfFinderQuery.SortOrder sortOrder;

    public List<TickerItemData> getEtfs() {
        return etfs;
    }

    @Override
    protected void onDataLoadFinish(int code, String message, Object data) {
        // Unchecked cast: the loaded data is taken to be the list of WlasTickerTuple that the
        // finder call returns.
        handleLoadResult(code, message, (List<WlasTickerTuple>) data);
    }

    public GetEtfFinderModel(String queryId, String direction, String leverage, String source) {
        super();
        this.queryId = queryId;
        this.source = source;
        filters.put("direction", direction);
        filters.put("leveraged", leverage);
    }

    protected void handleLoadResult(int code, String msg, List<WlasTickerTuple> data) {
        // Cleared before the success check, so a failed or empty load leaves getEtfs empty rather
        // than holding the previous rows.
        etfs.clear();
        // Result code 1 is treated as success; any other code adds no rows.
        if (code == 1 && !CollectionUtils.isEmpty(data)) {
            for (WlasTickerTuple item : data) {
                TickerItemData quoteItem = IpoDataMapper.toPositionViewModel(item, source);
                // The exchange code is blanked on every mapped row.
                quoteItem.exchangeCode = "";
                etfs.add(quoteItem);
            }
        }
        // The empty flag is computed from the raw response, not from etfs.
        sendMessageToUI(code, msg, CollectionUtils.isEmpty(data));
    }

    public void setSortOrder(EtfFinderQuery.SortOrder order) {
        sortOrder = order;
    }

    public void setDirection(String direction) {
        filters.put("direction", direction);
    }

    public void setLeveraged(String leveraged) {
        filters.put("leveraged", leveraged);
    }

    public static class EtfFinderQuery implements Serializable {
        public String queryId;
        public Map<String, String> options = new HashMap<>();
        public EtfFinderQuery.SortOrder sort;

        public static class SortOrder implements Serializable {
            public String field;
            public boolean desc;
        }
    }

    @Override
    protected void sendNetworkRequest() {
        EtfFinderQuery query = new EtfFinderQuery();
        query.queryId = queryId;
        query.options = filters;
        query.sort = sortOrder;

        // Serialises the query (queryId, options and sort) as a JSON request body.
        RequestBody body = RequestBody.create(MediaTypes.JSON, JsonUtils.toJson(query));
        ((FastjsonQuoteGwInterface) mApiService).getEtfFinder(body);
    }
}
