/*
 * Holds the filter state, the paging cursor and the latest converted page for an order-history
 * list, and turns that state into request parameters. Callers set the date range, status, action,
 * exchange type and an anchor row. requestData then builds the parameter map and hands it to the
 * subclass's requestPage. When a result arrives, onPageResult converts it with convertToItems,
 * replaces the held rows on success and reports to the UI through sendMessageToUI, while
 * loadNextPage and refresh adjust lastOrderId before delegating to the paging base.
 */
package com.talvidor.library.broker.common.order.list.model;

import android.text.TextUtils;

import com.talvidor.library.broker.common.order.list.format.OrderItemModel;
import com.talvidor.library.tradenetwork.model.TradeMultiPageModel;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public abstract class BaseOrderListModel<S, D> extends TradeMultiPageModel<S, D> {

    protected OrderItemModel anchorOrder;  //要加载下一页的锚点订单

    private String dateType;
    private long startTime;
    private long endTime;
    private String status;
    private String action;
    private String exchangeType;
    /**
     * Holds the createTime of the anchor row, or 0 when there is no anchor. A non-zero value is
     * sent as lastCreateTime0.
     */
    private long lastCreateTime;
    
    /**
     * Starts true. After each successful page it stays true only if conversion produced at least
     * one row, and shouldShowLoading reports this value.
     */
    private boolean hasMoreData = true;

    /**
     * Set to the orderId of the last held row before a next-page load, and cleared on refresh.
     */
    protected String lastOrderId = "";

    /**
     * Holds only the most recent successful page, because each successful result clears it first;
     * the presenter keeps the accumulated list.
     */
    private ArrayList<OrderItemModel> orders = new ArrayList<>();

    /**
     * Formats start and end times as calendar days, using the device's default locale and time
     * zone.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    public abstract List<OrderItemModel> convertToItems(D data);

    public abstract void requestPage(HashMap<String, Object> params);

    @Override
    protected boolean useCache() {
        // True while no rows are held; loadNextPage relies on this before it reads the last row.
        return CollectionUtils.isEmpty(orders);
    }

    @Override
    protected boolean shouldShowLoading() {
        return hasMoreData;
    }

    @Override
    protected void onPageResult(boolean isFirstPage, int code, String msg, D result) {
        // Only a successful result (code 1) replaces the held rows. Failed results are reported
        // to the UI but not stored here.
        if (code == 1) {
            List<OrderItemModel> data = convertToItems(result);
            orders.clear();
            // A null or empty conversion leaves the held list empty and sets hasMoreData to false,
            // which reaches the UI as the loading flag.
            if (!CollectionUtils.isEmpty(data)) {
                orders.addAll(data);
                hasMoreData = true;
            } else {
                hasMoreData = false;
            }
        }
        // useCache and shouldShowLoading are read after the update, so on success they reflect the
        // new page; on failure they reflect the previous state.
        sendMessageToUI(code, msg, useCache(), isFirstPage, shouldShowLoading());
    }

    /**
     * Clearing the anchor also zeroes lastCreateTime, so the next query leaves out
     * lastCreateTime0.
     */
    public void setAnchorOrder(OrderItemModel item) {
        this.anchorOrder = item;
        if (item == null) {
            lastCreateTime = 0;
        } else {
            lastCreateTime = item.createTime;
        }
    }

    /**
     * A start or end of -1 means no bound on that side, and buildQueryParams then leaves that side
     * out.
     */
    public void setDateRange(String dateType, long start, long end) {
        this.dateType = dateType;
        this.startTime = start;
        this.endTime = end;
    }

    /**
     * The filter value all is stored as an empty string, which buildQueryParams treats as no
     * status filter.
     */
    public void setStatus(String status) {
        if (!"all".equals(status)) {
            this.status = status;
        } else {
            this.status = "";
        }
    }

    public void setAction(String action) {
        if (!"".equals(action)) {
            this.action = action;
        } else {
            this.action = "";
        }
    }

    public void setExchangeType(String exchangeType) {
        if (!"".equals(exchangeType)) {
            this.exchangeType = exchangeType;
        } else {
            this.exchangeType = "";
        }
    }

    public String getDateType() {
        return this.dateType;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public long getEndTime() {
        return this.endTime;
    }

    /**
     * dateType is always put, even when null. Each date bound is sent twice as a yyyy-MM-dd
     * string, text filters are added only when non-empty, and pageSize is fixed at 20. Example:
     * start -1, end -1, status all, empty action and exchange, and no anchor give only dateType
     * and pageSize.
     */
    public HashMap<String, Object> buildQueryParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("dateType", dateType);
        if (startTime != -1) {
            params.put("startTime", dateFormat.format(new Date(startTime)));
            params.put("startTimeStr", dateFormat.format(new Date(startTime)));
        }
        if (endTime != -1) {
            params.put("endTime", dateFormat.format(new Date(endTime)));
            params.put("endTimeStr", dateFormat.format(new Date(endTime)));
        }
        if (!TextUtils.isEmpty(status)) {
            params.put("status", status);
        }
        if (!TextUtils.isEmpty(action)) {
            params.put("action", action);
        }
        if (!TextUtils.isEmpty(exchangeType)) {
            params.put("exchangeType", exchangeType);
        }
        
        params.put("pageSize", 20);
        if (lastCreateTime != 0) {
            params.put("lastCreateTime0", lastCreateTime);
        }

        return params;
    }

    @Override
    public void loadNextPage() {
        if (!useCache()) {
            // The useCache guard ensures orders is non-empty, so the last held row's orderId can
            // become the cursor before the base class requests the next page.
            lastOrderId = orders.get(orders.size() - 1).orderId;
        }
        super.loadNextPage();
    }

    @Override
    public void refresh() {
        // Resets the cursor before the base refresh runs.
        lastOrderId = "";
        super.refresh();
    }

    @Override
    protected void requestData() {
        // Every request, first page or later, is built from the filter and anchor state at the
        // moment of the call.
        requestPage(buildQueryParams());
    }

    @Override
    protected String getCacheFileName() {
        return null;
    }

    public ArrayList<OrderItemModel> getOrders() {
        // Returns the live list rather than a copy; the presenter reads it as soon as a load
        // finishes.
        return orders;
    }
}
