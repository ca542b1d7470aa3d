/*
 * Pages through one sector's stock list from the quote gateway, turns each page into display items
 * and, on qualifying reloads, builds a RankDetailBean of sector statistics. sendNetworkRequest
 * posts a JSON body built from the current page, page size, sort field and direction. The result
 * comes back through onDataLoadFinish, which rebuilds items and reports to the UI with
 * sendMessageToUI. items holds only the latest page, since it is cleared on every load, and
 * getItems hands out a copy. setSort only changes the fields the next request uses; reloading is
 * up to the caller.
 */
package com.talvidor.pad.market.item.hotsector.details;

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.GetMarketSectorDetailResponse;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketCommonItemBean;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.RankDetailBean;
import com.talvidor.core.framework.baseui.model.FastjsonMultiPageModel;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.marketmodule.list.view.base.TickerConvertUtils;
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel;
import com.talvidor.networkapi.http.MediaTypes;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

public class PadGetSectorDetailModel extends FastjsonMultiPageModel<FastjsonQuoteGwInterface, GetMarketSectorDetailResponse> {
    private String regionId;
    private String groupId;
    private String industryCode;
    public String sortField;
    /**
     * -1 is the starting direction, and only with it does a reload rebuild rankDetail.
     */
    public int direction = -1;
    private GetMarketSectorDetailResponse response;
    private RankDetailBean rankDetail;
    private List<CommonBaseMarketViewModel> items = new ArrayList<>();
    /**
     * Starts true so the first page is always allowed to load.
     */
    private boolean hasMore = true;

    public PadGetSectorDetailModel(String regionId, String groupId, String industryCode, String sortField) {
        this.regionId = regionId;
        this.groupId = groupId;
        this.industryCode = industryCode;
        this.sortField = sortField;
    }

    public RankDetailBean getRankDetail() {
        return rankDetail;
    }

    public List<CommonBaseMarketViewModel> getItems() {
        // A copy is returned so callers cannot change the list this model clears and refills.
        return new ArrayList<>(items);
    }

    public void setSort(String s, int direction) {
        this.sortField = s;
        this.direction = direction;
    }

    @Override
    protected boolean hasNextPage() {
        return hasMore;
    }

    @Override
    protected void onDataLoadFinish(boolean isReload, int code, String errorMsg, GetMarketSectorDetailResponse gmsdr) {
        // Cleared even when the load fails, so a failed load reports an empty page.
        items.clear();
        if (code == 1) {
            // Sector statistics are only collected on a reload with the default sort direction
            boolean shouldCreateRankDetail = isReload && direction == -1;
            if (shouldCreateRankDetail) {
                // Each qualifying reload replaces the bean with a new one; other loads leave the
                // previous bean, possibly from an earlier reload, in place.
                rankDetail = new RankDetailBean();
                rankDetail.subType = industryCode;
                rankDetail.advancedNum = gmsdr.advancedNum;
                rankDetail.declinedNum = gmsdr.declinedNum;
                rankDetail.flatNum = gmsdr.flatNum;
                rankDetail.changeRatio = gmsdr.changeRatio;
                rankDetail.timeStamp = gmsdr.latestUpdateTime;
            }
            // The raw response is kept only on success; a failed load leaves the last good
            // response.
            this.response = gmsdr;
            if (isReload) {
                // The header item is added only on reload, so later pages appended by the UI do
                // not repeat it.
                items.add(new SectorHeaderItem("GetSectorDetail"));
            }
            for (MarketCommonItemBean cib : gmsdr.data) {
                // The factory can return null for an entry, and such entries are skipped rather
                // than added.
                SectorHeaderItem.SectorStockItem tickerItem = TickerItemFactory.createTickerItem(cib);
                if (tickerItem != null) {
                    items.add(tickerItem);
                }

                // Rank tickers are built from the entry's ticker, independently of the display
                // item, so an entry can feed the statistics even when the factory skipped it.
                if (shouldCreateRankDetail && cib.ticker != null) {
                    TickerQuote tickerQuote = TickerConvertUtils.convertTicker(cib.ticker);
                    if (!CollectionUtils.isEmpty(cib.values)) {
                        // The change values in the entry's values map override whatever the
                        // converted ticker carried, and only when that map is non-empty.
                        tickerQuote.setChangeRatio(cib.values.get("changeRatio"));
                        tickerQuote.setChange(cib.values.get("change"));
                    }
                    rankDetail.tickers.add(tickerQuote);
                }
            }

            // hasMore stays true only when the page added at least one ticker item; the header
            // item added on a reload is not counted. On failure hasMore keeps its previous value.
            hasMore = items.size() > (isReload ? 1 : 0);
        }
        // The empty flag is true whenever this page produced no items, including the failure path
        // where items was just cleared.
        sendMessageToUI(code, errorMsg, CollectionUtils.isEmpty(this.items), isReload, hasMore);
    }

    public GetMarketSectorDetailResponse getResponse() {
        return response;
    }

    @Override
    protected void sendNetworkRequest() {
        SectorDetailRequest request = new SectorDetailRequest();
        request.regionId = this.regionId;
        // currentPage counts from getFirstPageIndex, which is 1 here.
        request.pageIndex = currentPage;
        request.pageSize = pageSize;
        request.direction = this.direction;
        request.sortFieldEnum = this.sortField;
        request.groupId = groupId;
        if (!CollectionUtils.isEmpty(industryCode)) {
            // industryType is the part after the last dot: for a.b.c it is c. With no dot,
            // lastIndexOf gives -1, so the whole code is used.
            int dot = industryCode.lastIndexOf(".");
            request.industryType = industryCode.substring(dot + 1);
        }

        RequestBody requestBody = RequestBody.create(MediaTypes.JSON, JsonUtils.toJson(request));
        ((FastjsonQuoteGwInterface) mApiService).getHotSectorDetails(requestBody);
    }

    /**
     * Serialized to JSON by field name. industryLevel is always 2 and detail is always true in
     * every request.
     */
    public static class SectorDetailRequest implements Serializable {
        public String regionId;
        public int pageIndex;
        public int pageSize;
        public int direction;
        public String sortFieldEnum;
        public String groupId;
        public String industryType;
        public int industryLevel = 2;
        public boolean detail = true;
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    protected String getCacheFileName() {
        return null;
    }

    @Override
    public int getFirstPageIndex() {
        // Page numbering starts at 1, which is the first pageIndex sent.
        return 1;
    }
}
