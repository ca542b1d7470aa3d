/*
 * Loads one ticker's dividend history page by page and turns each plan into a list row.
 * sendNetworkRequest sends hasNum, pageSize and tickerId as query values. On success,
 * onDataLoadFinish takes the page's plans, starts the list with a 707 item on the first page, and
 * appends one 708 row per plan through toDividendItem. The response sets hasNum, which goes with
 * the next request, and whether the page came back full sets hasMore.
 */
package com.talvidor.ticker.detail.tab.stock.announce.model;

import com.talvidor.commonmodule.networkinterface.quoteapi.QuotesGwV2ApiInterface;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.tabsv2.TickerDividendsInfo;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.tabsv2.request.DivindendsInfo;
import com.talvidor.core.framework.baseui.model.ListItem;
import com.talvidor.core.framework.baseui.model.MultiPageModel;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.ticker.detail.tab.stock.announce.viewmodel.DividendItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DividendModel extends MultiPageModel<QuotesGwV2ApiInterface, DivindendsInfo> {
    /**
     * Holds only the latest page's plans. isDataEmpty checks this field, not dataList.
     */
    private List<TickerDividendsInfo> dividends;
    private List<ListItem> dataList = new ArrayList<>();
    private String tickerId;
    /**
     * Sent with each request. setHasNum sets it, or else the last response that had plans.
     */
    private int hasNum;
    private boolean hasMore;

    public void setHasNum(int hasNum) {
        this.hasNum = hasNum;
    }

    public boolean getHasMore() {
        return hasMore;
    }

    public List<ListItem> getDataList() {
        return dataList;
    }

    public DividendModel(String tickerId) {
        this.tickerId = tickerId;
    }

    @Override
    protected boolean isDataEmpty() {
        return CollectionUtils.isEmpty(dividends);
    }

    @Override
    protected boolean hasNextPage() {
        return hasMore;
    }

    @Override
    protected void onDataLoadFinish(boolean isFirstPage, int code, String msg, DivindendsInfo data) {
        if (code == 1) {
            // Each successful page replaces dividends, so isDataEmpty reports on that page alone.
            dividends = data.plans;
            // Later pages append to dataList; only a first page clears it.
            if (isFirstPage) {
                dataList.clear();
            }
            if (!CollectionUtils.isEmpty(dividends)) {
                if (isFirstPage) {
                    DividendItem dividendItem = new DividendItem();
                    // The 707 item carries no plan data. It leads the list only when the first
                    // page has plans.
                    dividendItem.viewType = 707;
                    dataList.add(dividendItem);
                }

                // This count is taken from the response, not counted locally as in SplitModel.
                this.hasNum = data.hasNum;

                //拼装数据成ListItem
                if (dividends.size() >= pageSize) {
                    // With pageSize 20, a page of 20 plans means more may follow; a page of 19
                    // ends paging.
                    hasMore = true;
                } else {
                    hasMore = false;
                }

                for (int i = 0; i < dividends.size(); ++i) {
                    dataList.add(toDividendItem(dividends.get(i)));
                }
            } else {
                hasMore = false;
            }
        }
        sendMessageToUI(code, msg, isDataEmpty(), isFirstPage(), hasNextPage());
    }

    private DividendItem toDividendItem(TickerDividendsInfo origin) {
        DividendItem dividendItem = new DividendItem();
        dividendItem.dividendPreShare = origin.perShare;
        dividendItem.setDeclarationDate(origin.publishDate);
        dividendItem.setExDividendDate(origin.exDate);
        dividendItem.setDividendPayDate(origin.payDate);
        // The yield is copied as it arrived, without the percent formatting that AnnounceModel
        // applies.
        dividendItem.dividendYield = origin.yield;
        dividendItem.annualizedDividend = origin.dividend;
        dividendItem.planDesc = origin.planDesc;
        dividendItem.viewType = 708;
        return dividendItem;
    }

    @Override
    protected void sendNetworkRequest() {
        Map<String, Object> query = new HashMap<>();
        // hasNum is 0 on the first request unless setHasNum was called before it.
        query.put("hasNum", hasNum);
        query.put("pageSize", pageSize);
        query.put("tickerId", tickerId);
        mApiService.getTickerDividendes(query);
    }

    @Override
    protected String getCacheFileName() {
        return null;
    }
}
