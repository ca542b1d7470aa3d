/*
 * Loads one page of a sector's ticker list from the quote gateway and turns it into list rows.
 * sendNetworkRequest builds a SectorDetailRequest from the region, group, industry type, sort
 * field, direction and the paging state, then posts it as JSON. The reply arrives in
 * onDataLoadFinish, which rebuilds items, may rebuild rankDetail and updates hasMore, then reports
 * to the UI through sendMessageToUI. setSortField must be called before the first request, because
 * sendNetworkRequest reads the characters of sortField.
 */
package com.talvidor.marketmodule.list.view.hotsector.details;

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.GetMarketSectorDetailResponse;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketCommonItemBean;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.RankDetailBean;
import com.talvidor.core.framework.baseui.model.FastjsonMultiPageModel;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel;
import com.talvidor.marketmodule.list.viewmodel.ScrollHeaderViewModel;
import com.talvidor.networkapi.http.MediaTypes;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

public class GetSectorDetailModel
        extends FastjsonMultiPageModel<FastjsonQuoteGwInterface, GetMarketSectorDetailResponse> {
    /**
     * Holds the rows of the most recent reply only. onDataLoadFinish clears it on every reply, so
     * joining pages together is left to whoever reads getItems.
     */
    private List<CommonBaseMarketViewModel> items = new ArrayList<>();
    private GetMarketSectorDetailResponse response;
    /**
     * Starts true so the first load is allowed. After each successful reply it records whether
     * that page came back full.
     */
    private boolean hasMore = true;
    private String regionId;
    private String groupId;
    /**
     * Sent as the request's direction. The rank summary is rebuilt only when this is -1 on the
     * first page.
     */
    private int direction = 1;
    private String sortField;
    private String industryType;
    private RankDetailBean rankDetail;

    public GetSectorDetailModel(String regionId, String groupId, String industryType) {
        this.regionId = regionId;
        this.groupId = groupId;
        this.industryType = industryType;
    }

    public RankDetailBean getRankDetail() {
        return rankDetail;
    }

    public List<CommonBaseMarketViewModel> getItems() {
        // Returns a copy, so callers can reorder or trim the list without touching the model's own
        // rows.
        return new ArrayList<>(items);
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setSortField(String sortField) {
        this.sortField = sortField;
    }

    @Override
    protected String getCacheFileName() {
        return null;
    }

    @Override
    protected boolean hasNextPage() {
        return hasMore;
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    public int getFirstPageIndex() {
        return 1;
    }

    @Override
    protected void onDataLoadFinish(boolean isFirstPage, int code, String msg,
                                GetMarketSectorDetailResponse response) {
        // The list is cleared even when the call fails, so a failed load reports an empty list to
        // the UI.
        items.clear();
        // The rank summary is rebuilt only when both isFirstPage is true and direction is
        // -1. Otherwise rankDetail keeps whatever it last held.
        boolean generateSectorListDetail = isFirstPage && direction == -1;
        if (code == 1) {
            if (generateSectorListDetail) {
                rankDetail = new RankDetailBean();
                rankDetail.subType = this.industryType;
                rankDetail.advancedNum = response.advancedNum;
                rankDetail.declinedNum = response.declinedNum;
                rankDetail.flatNum = response.flatNum;
                rankDetail.changeRatio = response.changeRatio;
                rankDetail.timeStamp = response.latestUpdateTime;
            }
            this.response = response;
            // The scrolling header row is inserted ahead of the tickers only when
            // isFirstPage is true.
            if (isFirstPage) {
                ScrollHeaderViewModel headerViewModel = new ScrollHeaderViewModel(this.industryType);
                items.add(headerViewModel);
            }
            // A null or empty data list counts as size 0, which also sets hasMore to false below.
            int size = CollectionUtils.isEmpty(response.data) ? 0 : response.data.size();
            for (int i = 0; i < size; i++) {
                MarketCommonItemBean item = response.data.get(i);
                // Rows without a ticker are skipped but still count toward size, so a full page
                // that contains skipped rows still reports more data.
                if (item == null || item.ticker == null) {
                    continue;
                }
                TickerQuote tickerQuote = item.ticker;
                Map<String, String> values = item.values;
                // The change and change ratio come from the row's values map and overwrite those
                // on the ticker object itself.
                if (values != null) {
                    tickerQuote.setChangeRatio(values.get("changeRatio"));
                    tickerQuote.setChange(values.get("change"));
                }
                items.add(new HotSectorTickerItem(tickerQuote));
                if (generateSectorListDetail) {
                    rankDetail.tickers.add(tickerQuote);
                }
            }
            // Example: with pageSize 20, a page of 20 rows keeps paging on, while a page of 13
            // rows ends it.
            hasMore = size == pageSize;
        }
        // This call also runs on failure; in that case hasMore keeps its previous value and the
        // empty flag is true.
        super.sendMessageToUI(code, msg, CollectionUtils.isEmpty(items), isFirstPage, hasMore);
    }

    public GetMarketSectorDetailResponse getSectorDetailResponse() {
        return response;
    }

    @Override
    protected void sendNetworkRequest() {
        SectorDetailRequest sectorDetailRequest = new SectorDetailRequest();
        sectorDetailRequest.regionId = regionId;
        sectorDetailRequest.pageIndex = currentPage;
        sectorDetailRequest.pageSize = pageSize;
        sectorDetailRequest.direction = direction;
        sectorDetailRequest.groupId = groupId;

        // upper-case the first letter of the sort field
        char[] cs = this.sortField.toCharArray();
        if(cs.length > 0 && (cs[0]>='a'&&cs[0]<='z')){
            cs[0] -= 32;
        }
        sectorDetailRequest.sortFieldEnum = new String(cs);

        if(!CollectionUtils.isEmpty(industryType)){
            // Keeps only the text after the last dot, so "a.b.tech" becomes "tech". With no dot,
            // lastIndexOf returns -1 and the whole string is sent.
            int i = industryType.lastIndexOf(".");
            sectorDetailRequest.industryType = industryType.substring(i + 1);
        }

        RequestBody requestBody = RequestBody.create(MediaTypes.JSON, JsonUtils.toJson(sectorDetailRequest));
        mApiService.getHotSectorDetails(requestBody);
    }

    /**
     * JsonUtils serializes this as the request body. industryLevel is always 2 and detail is
     * always true.
     */
    public static class SectorDetailRequest implements Serializable {
        public int direction;
        public String regionId;
        public int industryLevel = 2;
        public String groupId;
        public int pageIndex;
        public int pageSize;
        public String industryType;
        public boolean detail = true;
        public String sortFieldEnum;
    }
}
