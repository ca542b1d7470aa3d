/*
 * Loads a fund's bonus (dividend) records page by page, counting pages from 1 with 100 records per
 * page. sendNetworkRequest sends tickerId, currentPage and pageSize as string query values.
 * onDataLoadFinish keeps a successful, non-null list and leads the first page with a 707 item. It
 * then appends one 708 row per record through toBonusItem, which reformats each date with
 * DateUtils2. Whether the page came back full sets hasMore.
 */
package com.talvidor.ticker.detail.tab.stock.announce.model;

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.FundBriefBonus;
import com.talvidor.commonmodule.utils.DateUtils2;
import com.talvidor.core.framework.baseui.model.ListItem;
import com.talvidor.core.framework.baseui.model.MultiPageModel;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.ticker.detail.tab.stock.announce.viewmodel.DividendItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FundDividendModel extends MultiPageModel<FastjsonQuoteGwInterface, List<FundBriefBonus>> {
    private List<FundBriefBonus> bonuses;
    private List<ListItem> dataList = new ArrayList<>();
    private String tickerId;
    private boolean hasMore;

    public boolean getHasMore() {
        return hasMore;
    }

    public List<ListItem> getDataList() {
        return dataList;
    }

    public FundDividendModel(String tickerId) {
        this.tickerId = tickerId;
        // Assigned after the base constructor runs, so it replaces the base page size for this
        // model.
        pageSize = 100;
    }

    @Override
    protected boolean isDataEmpty() {
        return CollectionUtils.isEmpty(bonuses);
    }

    @Override
    protected boolean hasNextPage() {
        return hasMore;
    }

    @Override
    protected void onDataLoadFinish(boolean isFirstPage, int code, String msg, List<FundBriefBonus> data) {
        // A null list is handled like a failure: bonuses and dataList keep the earlier page, and
        // the UI is still notified.
        if (code == 1 && data != null) {
            bonuses = data;
            // Later pages append to dataList; only a first page clears it.
            if (isFirstPage) {
                dataList.clear();
            }
            if (!CollectionUtils.isEmpty(bonuses)) {
                if (isFirstPage) {
                    DividendItem dividendItem = new DividendItem();
                    dividendItem.viewType = 707;
                    dataList.add(dividendItem);
                }

                //拼装数据成ListItem
                if (bonuses.size() >= pageSize) {
                    // With pageSize 100, a page of 100 records sets hasMore and 99 clears it.
                    hasMore = true;
                } else {
                    hasMore = false;
                }

                for (int i = 0; i < bonuses.size(); ++i) {
                    dataList.add(toBonusItem(bonuses.get(i)));
                }
            } else {
                hasMore = false;
            }
        }
        sendMessageToUI(code, msg, isDataEmpty(), isFirstPage(), hasNextPage());
    }

    private DividendItem toBonusItem(FundBriefBonus origin) {
        DividendItem dividendItem = new DividendItem();
        dividendItem.dividendPreShare = origin.eachBonus;
        dividendItem.declarationDate = formatDate(origin.publishDate);
        // The reinvestment date fills the ex-dividend field.
        dividendItem.exDividendDate = formatDate(origin.reinvestDate);
        dividendItem.dividendPayDate = formatDate(origin.payDate);
        dividendItem.dividendRecordDate = formatDate(origin.recordDate);
        // planDesc gets the per-share bonus, the same value as dividendPreShare.
        dividendItem.planDesc = origin.eachBonus;
        dividendItem.viewType = 708;
        return dividendItem;
    }

    private String formatDate(String originString) {
        // When parseDate returns null, the field becomes an empty string, not the raw text.
        Date temp = DateUtils2.parseDate(originString);
        return temp != null ? DateUtils2.formatDate(temp) : "";
    }

    @Override
    protected void sendNetworkRequest() {
        Map<String, String> query = new HashMap<>();
        query.put("tickerId", tickerId);
        query.put("pageIndex", String.valueOf(currentPage));
        query.put("pageSize", String.valueOf(pageSize));
        mApiService.getFundDividends(query);
    }

    @Override
    public int getFirstPageIndex() {
        return 1;
    }

    @Override
    protected String getCacheFileName() {
        return null;
    }
}
