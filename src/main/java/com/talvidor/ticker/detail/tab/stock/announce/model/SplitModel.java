/*
 * Loads one ticker's stock split history page by page. sendNetworkRequest sends hasNum and
 * pageSize as query values, with tickerId as a separate argument. onDataLoadFinish keeps each
 * successful page, leads the first page with a 707 item, and appends one 709 row per split through
 * toSplitItem. hasNum grows by the number of splits received, so each next request carries the
 * running count. Whether the page came back full sets hasMore.
 */
package com.talvidor.ticker.detail.tab.stock.announce.model;

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.tabsv2.TickerSplitesInfo;
import com.talvidor.core.framework.baseui.model.ListItem;
import com.talvidor.core.framework.baseui.model.MultiPageModel;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.ticker.detail.tab.stock.announce.viewmodel.DividendItem;
import com.talvidor.ticker.detail.tab.stock.announce.viewmodel.SplitItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SplitModel extends MultiPageModel<FastjsonQuoteGwInterface, List<TickerSplitesInfo>> {
    private List<TickerSplitesInfo> splits;
    private List<ListItem> dataList = new ArrayList<>();
    private String tickerId;
    /**
     * Running count of splits received. It starts at 0 or at the value given to setHasNum, and
     * only grows here; a first-page reload does not reset it.
     */
    private int hasNum;
    private boolean hasMore;

    public void setHasNum(int hasNum) {
        this.hasNum = hasNum;
    }

    public List<ListItem> getDataList() {
        return dataList;
    }

    public boolean getHasMore() {
        return hasMore;
    }

    public SplitModel(String tickerId) {
        this.tickerId = tickerId;
    }

    @Override
    protected boolean isDataEmpty() {
        return CollectionUtils.isEmpty(splits);
    }

    @Override
    protected boolean hasNextPage() {
        return hasMore;
    }

    @Override
    protected void onDataLoadFinish(boolean isFirstPage, int code, String msg, List<TickerSplitesInfo> data) {
        if (code == 1) {
            // Holds only the latest page, which is what isDataEmpty checks.
            splits = data;
            if (isFirstPage) {
                // A first-page response replaces the rows shown, and only then is a leading 707
                // item added.
                dataList.clear();
            }
            if (!CollectionUtils.isEmpty(splits)) {
                if (isFirstPage) {
                    DividendItem dividendItem = new DividendItem();
                    dividendItem.viewType = 707;
                    dataList.add(dividendItem);
                }

                // For example, hasNum 0 plus a page of 20 splits gives 20, which the next request
                // sends.
                this.hasNum += splits.size();

                //拼装数据成ListItem
                if (splits.size() >= pageSize) {
                    // A page as long as pageSize means more may follow; a shorter page ends
                    // paging.
                    hasMore = true;
                } else {
                    hasMore = false;
                }
                for (int i = 0; i < splits.size(); ++i) {
                    dataList.add(toSplitItem(splits.get(i)));
                }
            } else {
                hasMore = false;
            }
        }
        sendMessageToUI(code, msg, isDataEmpty(), isFirstPage(), hasNextPage());
    }

    private SplitItem toSplitItem(TickerSplitesInfo origin) {
        SplitItem splitItem = new SplitItem();
        // For example, splitFrom 1 and splitTo 2 give "1:2".
        splitItem.splitRatio = origin.splitFrom + ":" + origin.splitTo;
        splitItem.setDecalarationDate(origin.publishDate);
        splitItem.setExSplitDate(origin.exDate);
        splitItem.planDesc = origin.planDesc;
        splitItem.viewType = 709;
        return splitItem;
    }

    @Override
    protected void sendNetworkRequest() {
        Map<String, Object> query = new HashMap<>();
        query.put("hasNum", hasNum);
        query.put("pageSize", pageSize);
        // tickerId is passed as its own argument, not inside the query map.
        mApiService.getTickerSplites(tickerId, query);
    }

    @Override
    protected String getCacheFileName() {
        return null;
    }
}
