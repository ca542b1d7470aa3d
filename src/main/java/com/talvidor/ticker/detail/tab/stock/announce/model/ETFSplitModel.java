/*
 * Shows a fund's split history from a single fund-brief request. sendNetworkRequest asks for the
 * brief by ticker alone. On success, onDataLoadFinish stores the brief and rebuilds dataList as a
 * 707 lead item followed by one 709 row per splitBrief entry, each built by toSplitItem.
 * hasNextPage returns hasMore, which no method here assigns, so it stays false.
 */
package com.talvidor.ticker.detail.tab.stock.announce.model;

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.FundBrief;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.SplitBrief;
import com.talvidor.core.framework.baseui.model.ListItem;
import com.talvidor.core.framework.baseui.model.MultiPageModel;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.ticker.detail.tab.stock.announce.viewmodel.DividendItem;
import com.talvidor.ticker.detail.tab.stock.announce.viewmodel.SplitItem;

import java.util.ArrayList;
import java.util.List;

public class ETFSplitModel extends MultiPageModel<FastjsonQuoteGwInterface, FundBrief> {

    private List<ListItem> dataList = new ArrayList<>();
    private FundBrief fundBrief;
    private String tickerId;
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

    public ETFSplitModel(String tickerId) {
        this.tickerId = tickerId;
    }

    @Override
    protected boolean isDataEmpty() {
        // The data counts as empty when there is no brief or when its splitBrief list is null or
        // empty.
        return !(fundBrief != null && !CollectionUtils.isEmpty(fundBrief.splitBrief));
    }

    @Override
    protected boolean hasNextPage() {
        return hasMore;
    }

    @Override
    protected void onDataLoadFinish(boolean isFirstPage, int code, String msg, FundBrief data) {
        if (code == 1) {
            fundBrief = data;
            // Cleared on every successful response, so the rows always mirror the latest brief.
            dataList.clear();
            // The 707 lead item is added only when there is at least one split row to follow it.
            if (!isDataEmpty()) {
                //拼装数据成ListItem
                DividendItem dividendItem = new DividendItem();
                dividendItem.viewType = 707;
                dataList.add(dividendItem);

                for (int i = 0; i < fundBrief.splitBrief.size(); i++) {
                    dataList.add(toSplitItem(fundBrief.splitBrief.get(i)));
                }
            }

        }
        sendMessageToUI(code, msg, isDataEmpty(), isFirstPage(), hasNextPage());
    }

    private SplitItem toSplitItem(SplitBrief origin) {
        SplitItem splitItem = new SplitItem();
        // Only the conversion date and plan description are filled. SplitBrief supplies no ratio
        // or declaration date here.
        splitItem.setExSplitDate(origin.getConvertDate());
        splitItem.planDesc = origin.getPlanDesc();
        splitItem.viewType = 709;
        return splitItem;
    }

    @Override
    protected void sendNetworkRequest() {
        // Only tickerId is sent; the request carries no paging values.
        mApiService.getFundBrief(tickerId);
    }

    @Override
    protected String getCacheFileName() {
        return null;
    }
}
