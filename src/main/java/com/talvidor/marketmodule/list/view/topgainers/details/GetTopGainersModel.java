/*
 * Model for the full top-gainers ranking screen. It pages through one rank, can be re-sorted, and
 * on a refresh with the default sort also keeps a RankDetailBean snapshot of the tickers, along
 * with the tabs from the response. sendNetworkRequest builds the sort and paging parameters, keeps
 * the part of the rank key after its last dot, and calls one of two rank endpoints depending on
 * isMarketApi. onDataLoadFinish replaces items with a header row (on refresh) plus converted rows,
 * and fills tabList and rankDetail for getTabList and getRankDetail. setSort and setRankKey change
 * what the next request asks for.
 */
package com.talvidor.marketmodule.list.view.topgainers.details;

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketCommonItemBean;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketCommonTabBean;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.RankDetailBean;
import com.talvidor.commonmodule.networkinterface.wlansapi.beans.MarketRankResponse;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.marketmodule.list.model.explore.BaseMarketTabModel;
import com.talvidor.marketmodule.list.view.base.TickerConvertUtils;
import com.talvidor.marketmodule.list.view.topgainers.TopGainersCard;
import com.talvidor.marketmodule.list.view.topgainers.TopGainersConvertUtils;
import com.talvidor.marketmodule.list.viewmodel.ScrollHeaderViewModel;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * TopGainers model信息
 */
public class GetTopGainersModel extends BaseMarketTabModel<FastjsonQuoteGwInterface, MarketRankResponse> {

    public int sortDirection = -1;
    /**
     * The default sort is changeRatio with direction -1; this exact pair is also required for
     * rankDetail to be rebuilt.
     */
    public String sortOrder = "changeRatio";// 排序字段
    public String rankKey;//排序类型
    /**
     * rankDetail is null until the first refresh with the default sort, and only such a refresh
     * replaces it; other loads leave the previous snapshot in place.
     */
    private RankDetailBean rankDetail;
    private List<MarketCommonTabBean> tabList = new ArrayList<>();

    public GetTopGainersModel(int regionId) {
        super(regionId);
    }

    public void setRankKey(String rankKey) {
        this.rankKey = rankKey;
    }

    /**
     * A direction of 0 sends neither order nor direction. Any pair other than changeRatio with -1
     * stops rankDetail from being updated.
     */
    public void setSort(String sortOrder,int sortDirection){
        this.sortOrder = sortOrder;
        this.sortDirection = sortDirection;
    }

    public RankDetailBean getRankDetail() {
        return rankDetail;
    }

    public List<MarketCommonTabBean> getTabList() {
        return tabList;
    }

    @Override
    protected void onDataLoadFinish(boolean isRefresh, int code, String msg, MarketRankResponse result) {
        // A failed code or a null body keeps both items and tabList as they were.
        if (code != 1 || result == null) {
            sendMessageToUI(code, msg, CollectionUtils.isEmpty(items), isRefresh, hasNextPage());
            return;
        }
        List localItemList = new ArrayList<>();
        // tabList is cleared on every successful load but refilled only on refresh, so after a
        // next-page load it is empty.
        tabList.clear();
        if (!CollectionUtils.isEmpty(result.tabs) && isRefresh){
            for (MarketCommonTabBean tabBean : result.tabs) {
                if (tabBean != null) {
                    tabList.add(tabBean);
                }
            }
        }
        if (!CollectionUtils.isEmpty(result.data)) {
            if (isRefresh) {
                ScrollHeaderViewModel headerViewModel = new ScrollHeaderViewModel(result.rankType);
                localItemList.add(headerViewModel);
            }
            // For example, a refresh sorted by "changeRatio" with direction -1 sets this flag; the
            // same field with direction 1, or a load of page two, does not.
            boolean needSetDetail = isRefresh && "changeRatio".equals(sortOrder) && sortDirection == -1;
            if (needSetDetail) {
                rankDetail = new RankDetailBean();
                rankDetail.subType = result.rankType;
                rankDetail.timeStamp = result.latestUpdateTime;
            }
            for (MarketCommonItemBean datum : result.data) {
                TopGainersCard.TopGainersItem topGainersItem = TopGainersConvertUtils.convertItem(datum, result.rankType);
                if (topGainersItem != null) {
                    localItemList.add(topGainersItem);
                }
                // Only beans that have a ticker enter the snapshot, the same beans that
                // convertItem turns into rows.
                if (needSetDetail && datum.ticker != null) {
                    TickerQuote one = TickerConvertUtils.convertTicker(datum.ticker);
                    if (!CollectionUtils.isEmpty(datum.values)) {
                        one.setChangeRatio(datum.values.get("changeRatio"));
                        // This price rule checks rankKey, the tab id, whereas convertItem checks
                        // result.rankType.
                        if (!CollectionUtils.isEmpty(rankKey) && (rankKey.contains("preMarket") || rankKey.contains("afterMarket"))) {
                            one.setPrice(datum.values.get("price"));
                        }
                    }

                    rankDetail.tickers.add(one);
                }
            }
        }

        items.clear();
        items.addAll(localItemList);
        hasMore = result.hasMore;
        sendMessageToUI(code, msg, CollectionUtils.isEmpty(items), isRefresh, hasNextPage());
    }

    @Override
    protected void sendNetworkRequest() {
        HashMap<String,String> queryMap = new HashMap<>();
        if (!CollectionUtils.isEmpty(sortOrder)){
            if (sortDirection != 0){ //0:不排序
                queryMap.put("order", String.valueOf(sortOrder));
                queryMap.put("direction", String.valueOf(sortDirection));
            }
        }
        queryMap.put("pageIndex", String.valueOf(currentPage));
        queryMap.put("pageSize", String.valueOf(pageSize));
        String rankType = "";
        // Without a rank key, rankType stays empty but the request is still sent, unlike in the
        // card model; "gainers.5min" gives "5min".
        if (!CollectionUtils.isEmpty(rankKey)){
            int lastDot = rankKey.lastIndexOf(".");
            rankType = rankKey.substring(lastDot + 1);
        }
        // isMarketApi chooses the endpoint; both endpoints receive the same tab, rank type and
        // query.
        if (isMarketApi()){
            mApiService.getMarketTopGainerRank(tabId,rankType,queryMap);
        }else {
            mApiService.getWlasTopGainerRank(tabId,rankType,queryMap);
        }
    }
}
