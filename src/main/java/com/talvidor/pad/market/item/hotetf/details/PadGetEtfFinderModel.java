/*
 * Builds the ETF finder request from a query id, the current filter map and an optional sort, and
 * turns the returned ticker tuples into list rows. The presenter changes filters or sort through
 * the setters and then triggers a reload. sendNetworkRequest reads those fields at send time, and
 * onDataLoadFinish rebuilds items from the response, so getItems reflects the latest finished
 * load.
 */
package com.talvidor.pad.market.item.hotetf.details;

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.commonmodule.networkinterface.wlansapi.beans.WlasTickerTuple;
import com.talvidor.core.framework.baseui.model.FastjsonSinglePageModel;
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.JsonUtils;
import com.talvidor.networkapi.http.MediaTypes;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * Loads one page of ETF finder results for a query. The direction and leverage filters are sent
 * with every request, and the sort only while its type is -1 or 1.
 */
public class PadGetEtfFinderModel extends FastjsonSinglePageModel {

    /**
     * With these defaults the first request sorts descending on changeRatio, because sortIndex -1
     * maps to desc = true.
     */
    public String sortField = "changeRatio";
    public int sortIndex = -1;
    public Map<String, String> filters = new HashMap<>();
    /**
     * Rebuilt on each finished load; getItems hands out this same list instance, not a copy.
     */
    private List<CommonBaseMarketViewModel> items = new ArrayList<>();
    private String queryId;
    private String source;

    public PadGetEtfFinderModel(String queryId, String direction, String leverage, String source) {
        this.queryId = queryId;
        this.source = source;
        filters.put("direction", direction);
        filters.put("leveraged", leverage);
    }

    public List<CommonBaseMarketViewModel> getItems() {
        return items;
    }

    protected void onItemsLoaded(int status, String msg, List<WlasTickerTuple> tuples) {
        // Clearing first means a failed or empty load leaves no rows, so the UI is told isEmpty =
        // true. On status 1 with 20 tuples the list ends with 21 entries: one header followed by
        // 20 ticker rows.
        items.clear();

        if (status == 1 && !CollectionUtils.isEmpty(tuples)) {
            items.add(new HotEtfFinderHeaderItem("GetEtfFinder"));
            for (WlasTickerTuple tuple : tuples) {
                HotEtfFinderHeaderItem.HotEtfTickerItem item = HotEtfTickerConverter.convertTuple(tuple);
                items.add(item);
            }
        }
        sendMessageToUI(status, msg, CollectionUtils.isEmpty(items));
    }

    /**
     * The new values are not sent until the next request is built; the caller has to trigger a
     * reload.
     */
    public void setSortOrder(String key, int type) {
        sortField = key;
        sortIndex = type;
    }

    public void setDirection(String value) {
        filters.put("direction", value);
    }

    public void setLeverage(String value) {
        filters.put("leveraged", value);
    }

    @Override
    protected void onDataLoadFinish(int status, String msg, Object data) {
        // Unchecked cast: the payload is treated as the list of ticker tuples.
        onItemsLoaded(status, msg, (List<WlasTickerTuple>) data);
    }

    @Override
    protected void sendNetworkRequest() {
        EtfFinderRequest request = new EtfFinderRequest();
        request.queryId = queryId;
        // The same map instance is passed, so both filter entries go out with whatever values the
        // constructor or setters last stored.
        request.options = filters;

        if (sortIndex == -1 || sortIndex == 1) {
            EtfFinderRequest.SortInfo sortInfo = new EtfFinderRequest.SortInfo();
            sortInfo.field = sortField;
            // Example: sortIndex 1 gives desc = false, an ascending sort on sortField; sortIndex 0
            // skips this block and sends no sort.
            sortInfo.desc = sortIndex == -1;
            request.sort = sortInfo;
        }
        RequestBody requestBody = RequestBody.create(MediaTypes.JSON, JsonUtils.toJson(request));
        ((FastjsonQuoteGwInterface) mApiService).getEtfFinder(requestBody);
    }

    public static class EtfFinderRequest implements Serializable {
        public String queryId;
        public Map<String, String> options = new HashMap<>();
        public SortInfo sort;

        public static class SortInfo implements Serializable {
            public String field;
            public boolean desc;
        }
    }
}
