/*
 * Loads topic detail pages from the quote gateway. sendNetworkRequest posts a JSON body with the
 * region, group id, optional sort and page. onDataLoadFinish maps each response into detailData,
 * builds table rows (a header on refresh, then one row per ticker) and reports the result to the
 * UI through sendMessageToUI. setSort only stores values, and they apply from the next request;
 * getDetail exposes the last mapped result.
 */
package com.talvidor.marketmodule.list.view.topic.detail;

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketCommonItemBean;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketTopicDetailsBean;
import com.talvidor.marketmodule.list.model.explore.BaseMarketTabModel;
import com.talvidor.marketmodule.list.view.topic.MarketTopicMapper;
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel;
import com.talvidor.marketmodule.list.viewmodel.ScrollHeaderViewModel;
import com.talvidor.networkapi.http.MediaTypes;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

public class MarketTopicDetailModel extends BaseMarketTabModel<FastjsonQuoteGwInterface, MarketTopicDetailsBean> {
    private MarketTopicDetail detailData;
    private String sortField;
    /**
     * -1 matches the adapter's default sortType. A value of 0 makes requests leave the sort out.
     */
    private int sortDirection = -1;

    private String groupId;

    public MarketTopicDetailModel(int tabId, String groupId) {
        super(tabId);
        this.groupId = groupId;
    }

    public void setSort(String sortField, int sortDirection) {
        this.sortField = sortField;
        this.sortDirection = sortDirection;
    }

    public MarketTopicDetail getDetail() {
        return detailData;
    }

    @Override
    protected void onDataLoadFinish(boolean isRefresh, int status, String msg, MarketTopicDetailsBean data) {
        // Reset first, so a failed status or a null body ends paging.
        hasMore = false;
        if (status == 1) {
            if (data != null) {
                // detailData is rebuilt from every successful response, so its dataList holds only
                // this response's rows. A refresh page starts with a header row, while a later
                // page has ticker rows only.
                detailData = MarketTopicMapper.toMarketTopicDetail(data);
                List<CommonBaseMarketViewModel> items = new ArrayList<>();
                if (!CollectionUtils.isEmpty(data.data)) {
                    // The header is added only on refresh and only when the response has tickers.
                    if (isRefresh) items.add(new ScrollHeaderViewModel(data.id));
                    for (MarketCommonItemBean commonItemBean : data.data) {
                        MarketTopicDetail.TickerItem tickerItem = MarketTopicMapper.toTickerItem(commonItemBean);
                        items.add(tickerItem);
                    }
                }
                detailData.dataList.addAll(items);
                // Paging continues whenever this page returned any ticker; pageSize is not
                // compared. For example, a page of 3 rows keeps hasMore true, and a page of 0 rows
                // ends it.
                hasMore = !CollectionUtils.isEmpty(data.data);
            }
            // The third argument is true when there is no detail or its row list is empty.
            sendMessageToUI(status, msg, detailData == null || CollectionUtils.isEmpty(detailData.dataList), isRefresh, hasNextPage());
        } else {
            // On failure, only a missing earlier detailData counts as empty, so a failed reload
            // after a success is not reported as empty.
            sendMessageToUI(status, msg, detailData == null, isRefresh, hasNextPage());
        }
    }

    @Override
    protected void sendNetworkRequest() {
        MarketTopicDetailRequest detailRequest = new MarketTopicDetailRequest();
        // The region sent is this model's tabId.
        detailRequest.regionId = tabId;
        detailRequest.groupId = this.groupId;
        // Sort is sent only with a non-empty field and a non-zero direction; otherwise
        // sortFieldEnum and direction stay null.
        if (!CollectionUtils.isEmpty(this.sortField) && this.sortDirection != 0) {
            detailRequest.sortFieldEnum = this.sortField;
            detailRequest.direction = this.sortDirection;
        }
        // The page index and size come from the base tab model's paging state.
        detailRequest.pageIndex = currentPage;
        detailRequest.pageSize = pageSize;

        RequestBody requestBody = RequestBody.create(MediaTypes.APPLICATION_JSON, JsonUtils.toJson(detailRequest));
        ((FastjsonQuoteGwInterface) mApiService).getTopicDetails(requestBody);
    }

    /**
     * Request body serialized by JsonUtils into the JSON sent to getTopicDetails. direction is a
     * boxed Integer so that it can stay null when no sort applies, and detail defaults to true.
     */
    public static class MarketTopicDetailRequest implements Serializable {
        public String groupId;
        public int pageIndex;
        public int pageSize;
        public String sortFieldEnum;
        public Integer direction;
        public boolean detail = true;
        public int regionId;
    }
}
