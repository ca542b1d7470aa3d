/*
 * Paged ranking model behind the full dropers screen. sendNetworkRequest sends the sort and paging
 * parameters and the sub type from groupType to one of two rank endpoints, chosen by isMarketApi.
 * onDataLoadFinish replaces items with converted rows and keeps the tabs from a refresh. On a
 * refresh with the default sort it also builds a RankDetailBean snapshot of the tickers. setSort
 * and setGroupType change what the next request asks for, and getTabs and getRankDetail expose the
 * results.
 */
package com.talvidor.marketmodule.list.view.dropers.details;

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketCommonItemBean;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketCommonTabBean;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.RankDetailBean;
import com.talvidor.commonmodule.networkinterface.wlansapi.beans.MarketRankResponse;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.marketmodule.list.model.explore.BaseMarketTabModel;
import com.talvidor.marketmodule.list.view.base.TickerConvertUtils;
import com.talvidor.marketmodule.list.view.dropers.TopDropersCardBean;
import com.talvidor.marketmodule.list.view.dropers.TopDropersConvertUtils;
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel;
import com.talvidor.marketmodule.list.viewmodel.ScrollHeaderViewModel;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetTopDropersModel extends BaseMarketTabModel<FastjsonQuoteGwInterface, MarketRankResponse> {

    /**
     * The default pair, changeRatio with direction 1, is also the pair the rank detail snapshot
     * requires.
     */
    public int sortDirection = 1;
    public String sortField = "changeRatio";
    public String groupType;
    /**
     * Replaced only on a refresh with the default sort. On load-more or any other sort it keeps
     * the last snapshot, or stays null.
     */
    private RankDetailBean rankDetail;
    /**
     * Cleared on every successful response but refilled only on refresh, so it is empty after a
     * load-more page.
     */
    private List<MarketCommonTabBean> tabs = new ArrayList<>();

    public GetTopDropersModel(int regionId) {
        super(regionId);
    }

    public RankDetailBean getRankDetail() {
        return rankDetail;
    }

    public void setGroupType(String type) {
        groupType = type;
    }

    /**
     * A type of 0 makes the next request carry no order or direction.
     */
    public void setSort(String key, int type) {
        this.sortField = key;
        this.sortDirection = type;
    }

    public List<MarketCommonTabBean> getTabs() {
        return tabs;
    }

    @Override
    protected void onDataLoadFinish(boolean refresh, int code, String msg, MarketRankResponse data) {
        if (code == 1 && data != null) {
            tabs.clear();
            // Null tabs are skipped.
            if (!CollectionUtils.isEmpty(data.tabs) && refresh) {
                for (MarketCommonTabBean tab : data.tabs) {
                    if (tab != null) {
                        tabs.add(tab);
                    }
                }
            }

            List<CommonBaseMarketViewModel> all = new ArrayList<>();
            if (!CollectionUtils.isEmpty(data.data)) {
                if (refresh) {
                    all.add(new ScrollHeaderViewModel(data.rankType));
                }
                // rank detail is only recorded for the default sort (change ratio, direction 1)
                boolean needRecordRankDetail = refresh && "changeRatio".equals(this.sortField) && this.sortDirection == 1;
                if (needRecordRankDetail) {
                    rankDetail = new RankDetailBean();
                    rankDetail.subType = data.rankType;
                    rankDetail.timeStamp = data.latestUpdateTime;
                }
                // Every entry is visited for the snapshot, even when convertItem drops it. The
                // ticker check below applies the same rule to the snapshot.
                for (MarketCommonItemBean item : data.data) {
                    TopDropersCardBean.TopDropersItemBean topDropersItemBean = TopDropersConvertUtils.convertItem(item, data.rankType);
                    if (topDropersItemBean != null) {
                        all.add(topDropersItemBean);
                    }
                    if (needRecordRankDetail) {
                        if (item.ticker != null) {
                            TickerQuote tickerQuote = TickerConvertUtils.convertTicker(item.ticker);
                            // Without values, the snapshot ticker keeps whatever change ratio and
                            // price convertTicker set.
                            if (!CollectionUtils.isEmpty(item.values)) {
                                tickerQuote.setChangeRatio(item.values.get("changeRatio"));
                                // The snapshot's price switch tests this model's groupType, for
                                // example dropers.afterMarket, while convertItem tests the
                                // response rankType.
                                if (!CollectionUtils.isEmpty(this.groupType) && (this.groupType.contains("preMarket")
                                        || this.groupType.contains("afterMarket"))) {
                                    tickerQuote.setPrice(item.values.get("price"));
                                }
                            }

                            // Relies on a new RankDetailBean already holding a tickers list.
                            rankDetail.tickers.add(tickerQuote);
                        }
                    }
                }
            }
            // Rows are replaced, not appended, even on load-more, and an empty data list clears
            // them.
            this.items.clear();
            this.items.addAll(all);
            this.hasMore = data.hasMore;
        }
        // Runs for every outcome, failures included. The empty flag is computed from whatever
        // items now holds.
        sendMessageToUI(code, msg, CollectionUtils.isEmpty(this.items), refresh, hasNextPage());
    }

    @Override
    protected void sendNetworkRequest() {
        Map<String, String> params = new HashMap<>();
        if (!CollectionUtils.isEmpty(this.sortField)) {
            if (this.sortDirection != 0) {
                params.put("order", String.valueOf(this.sortField));
                params.put("direction", String.valueOf(this.sortDirection));
            }
        }
        int pageIndex = this.currentPage;
        int pageSize = this.pageSize;
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(pageSize));

        String subType = "";
        // Without a group type the sub type stays empty, and the request is still sent.
        if (!CollectionUtils.isEmpty(this.groupType)) {
            int lastDotIndex = this.groupType.lastIndexOf(".");
            subType = this.groupType.substring(lastDotIndex + 1);
        }

        // Both endpoints take the same tab id, sub type and parameter map.
        if (isMarketApi()) {
            mApiService.getMarketDropGainerRank(this.tabId, subType, params);
        } else {
            mApiService.getWlasDropGainerRank(this.tabId, subType, params);
        }
    }
}
