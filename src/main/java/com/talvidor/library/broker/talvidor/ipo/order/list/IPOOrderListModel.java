/*
 * Loads IPO orders page by page for one account and collects them as table rows. requestData sends
 * the filter that setDateRange and setStatus set, with twenty orders per page. onPageResult adds
 * each successful page to items, and the first page replaces what was there. hasMore and the
 * emptiness of items decide the loading indicator and the cache flag sent to the UI. Callers set
 * the filter first and then refresh to apply it.
 */
package com.talvidor.library.broker.talvidor.ipo.order.list;

import com.talvidor.commonmodule.widget.table.ColumnBase;
import com.talvidor.library.tradenetwork.bean.IpoOrder;
import com.talvidor.library.tradenetwork.model.TradeMultiPageModel;
import com.talvidor.library.tradenetwork.tradeapi.us.USTradeApiInterface;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class IPOOrderListModel extends TradeMultiPageModel<USTradeApiInterface, List<IpoOrder>> {

    private long accountId;

    /**
     * Turns epoch milliseconds into a yyyy-MM-dd string in the device locale for the request.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    /**
     * Zero or a negative value means no lower bound, because requestData only sends dates greater
     * than zero.
     */
    private long startDate;
    private long endDate;
    private String status;
    /**
     * Starts true so the loading indicator shows before the first page arrives.
     */
    private boolean hasMore = true;

    /**
     * The same list object lives for the whole life of the model; getItems returns it directly, so
     * a holder sees every later clear and addAll.
     */
    private List<ColumnBase> items = new ArrayList<>();

    public IPOOrderListModel(long accountId) {
        this.accountId = accountId;
    }

    @Override
    protected boolean useCache() {
        // True exactly when no rows are held, whether the list was never loaded or was just
        // cleared.
        return CollectionUtils.isEmpty(items);
    }

    @Override
    public void refresh() {
        super.refresh();
        // Clears the rows after the base refresh, so rows from an earlier filter are not merged
        // with the new first page.
        if (!CollectionUtils.isEmpty(items)) {
            items.clear();
        }
    }

    @Override
    protected boolean shouldShowLoading() {
        return hasMore;
    }

    @Override
    protected String getCacheFileName() {
        return null;
    }

    @Override
    protected void onPageResult(boolean isFirstPage, int code, String msg, List<IpoOrder> data) {
        // Only a successful result adds rows. An empty successful result sets hasMore to false,
        // which also stops the loading indicator.
        if (code == 1) {
            // 刷新操作就先清空之前的数据
            if (isFirstPage) {
                items.clear();
            }
            // buildItems returns null for empty data, so this single check covers both an empty
            // page and a page of null orders.
            List<ColumnBase> localItems = IPOOrderListItems.buildItems(data);
            if (!CollectionUtils.isEmpty(localItems)) {
                // Any non-empty page keeps hasMore true, even one with fewer than twenty rows;
                // only an empty page stops paging.
                hasMore = true;
                items.addAll(localItems);
            } else {
                hasMore = false;
            }
        }
        // useCache is checked after the merge, so it tells whether the whole list is empty, not
        // just this page. On failure the rows and hasMore stay as they were.
        sendMessageToUI(code, msg, useCache(), isFirstPage, shouldShowLoading());
    }

    public void setDateRange(long startDate, long endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public long getStartDate() {
        return this.startDate;
    }

    public long getEndDate() {
        return this.endDate;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<ColumnBase> getItems() {
        return items;
    }

    @Override
    protected void requestData() {
        HashMap<String, String> params = new HashMap<>();
        // Page size is fixed at 20; pageIndex comes from the paging base class.
        params.put("pageSize", String.valueOf(20));
        params.put("pageIndex", String.valueOf(pageIndex));
        if (startDate > 0) {
            params.put("startDate", dateFormat.format(new Date(startDate)));
        }
        if (endDate > 0) {
            params.put("endDate", dateFormat.format(new Date(endDate)));
        }
        // A null or empty status is left out, so the request is not filtered by status.
        if (!CollectionUtils.isEmpty(status)) {
            params.put("status", status);
        }
        apiService.getIPOOrderList(accountId, params);
    }
}
