/*
 * Connects an order-list view to a BaseOrderListModel. It owns the current filters, pushes them
 * into the model, triggers reloads and paging, and merges each load result into its own
 * accumulated row list. initModel must run before any other call that reaches the model, because
 * it creates the model, seeds the filters and registers this presenter as listener. Each filter
 * change clears the rows, blanks the view, drops the anchor and refreshes; onLoadFinish then
 * replaces the rows for a first page and appends them for later pages.
 */
package com.talvidor.library.broker.common.order.list.presenter;

import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.library.broker.common.order.list.OrderListView;
import com.talvidor.library.broker.common.order.list.date.OrderDateFilterPopup;
import com.talvidor.library.broker.common.order.list.format.OrderItemModel;
import com.talvidor.library.broker.common.order.list.model.BaseOrderListModel;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class BaseOrderListPresenter extends BasePresenter<OrderListView> implements BaseModel.ModelListener {

    /**
     * Initial filter values. orderType is given to the model as its dateType, and status all
     * becomes an empty status in the model.
     */
    private String orderType = "ORDER";
    private String dateRange = "this_year";
    private String status = "all";
    private String action = "";
    private String exchangeType = "";

    /**
     * Collects every page loaded since the last first page, unlike the model's list, which holds
     * only the latest page.
     */
    private ArrayList<OrderItemModel> orders = new ArrayList<>();

    private BaseOrderListModel model;

    public abstract BaseOrderListModel createModel();

    public abstract boolean supportsOptions();

    public void initModel() {
        model = createModel();
        model.setAnchorOrder(null);
        // The start comes from the default range name through rangeToMillis. The end is -1, so the
        // first query has no end bound.
        model.setDateRange(orderType, OrderDateFilterPopup.rangeToMillis(dateRange), -1);
        model.setStatus(status);
        model.setAction(action);
        model.setExchangeType(exchangeType);
        model.register(this);
    }

    /**
     * Requires initModel to have run, since it reads the model directly.
     */
    public HashMap<String, Object> getQueryParams() {
        return model.buildQueryParams();
    }

    public void refreshDateView() {
        if (getView() != null) {
            getView().showOrderDialog(orderType, dateRange);
        }
    }

    public void refreshStatusView() {
        if (getView() != null) {
            getView().showMessage(status);
        }
    }

    public void refreshActionView() {
        if (getView() != null) {
            getView().updateOrderState(action, supportsOptions());
        }
    }

    public void refreshExchangeView() {
        if (getView() != null) {
            getView().showExchangeType(exchangeType);
        }
    }

    public String getDateRange() {
        return dateRange;
    }

    public String getStatus() {
        return status;
    }

    public String getAction() {
        return action;
    }

    public String getExchangeType() {
        return exchangeType;
    }

    /**
     * Local state and the view are cleared first. The model is updated and refreshed only when a
     * view is attached, so with no view the new range is kept here but not sent to the model.
     */
    public void resetDateFilter(String type, String range, long start, long end) {
        orderType = type;
        dateRange = range;
        orders.clear();
        if (getView() != null) {
            getView().setOrders(null);
            getView().showLoading();

            model.setDateRange(orderType, start, end);
            model.setAnchorOrder(null);
            model.refresh();
        }
    }

    /**
     * Follows resetDateFilter's pattern but pushes all five filters into the model before a single
     * refresh.
     */
    public void resetFilters(String type, String range, long start, long end, String orderStatus, String orderAction, String exchange) {
        orderType = type;
        dateRange = range;
        status = orderStatus;
        action = orderAction;
        exchangeType = exchange;
        orders.clear();
        if (getView() != null) {
            getView().setOrders(null);
            getView().showLoading();

            model.setDateRange(orderType, start, end);
            model.setStatus(status);
            model.setStatus(status);
            model.setAction(action);
            model.setExchangeType(exchangeType);
            model.setAnchorOrder(null);
            model.refresh();
        }
    }

    public void setStatusFilter(String orderStatus) {
        status = orderStatus;
        orders.clear();
        if (getView() != null) {
            getView().setOrders(null);
            getView().showLoading();

            model.setStatus(status);
            model.setAnchorOrder(null);
            model.refresh();
        }
    }

    public void setActionFilter(String orderAction) {
        action = orderAction;
        orders.clear();
        if (getView() != null) {
            getView().setOrders(null);
            getView().showLoading();

            model.setAction(action);
            model.setAnchorOrder(null);
            model.refresh();
        }
    }

    public void setExchangeFilter(String filter) {
        exchangeType = filter;
        orders.clear();
        if (getView() != null) {
            getView().setOrders(null);
            getView().showLoading();

            model.setExchangeType(exchangeType);
            model.setAnchorOrder(null);
            model.refresh();
        }
    }

    /**
     * Unlike the filter setters, this neither clears rows nor touches the view; the replacement
     * rows arrive through onLoadFinish as a first page.
     */
    public void reloadList() {
        model.setAnchorOrder(null);
        model.refresh();
    }

    /**
     * The last accumulated row becomes the anchor, so the model sends its createTime as
     * lastCreateTime0. With no rows, the previous anchor is kept.
     */
    public void loadMore() {
        if (!CollectionUtils.isEmpty(orders)) {
            model.setAnchorOrder(orders.get(orders.size() - 1));
        }
        model.loadNextPage();
    }

    public String getDateType() {
        // Before initModel these return null or -1, and -1 matches the model's no-bound value for
        // times.
        if (model == null) {
            return null;
        }
        return model.getDateType();
    }

    public long getStartTime() {
        if (model == null) {
            return -1;
        }
        return model.getStartTime();
    }

    public long getEndTime() {
        if (model == null) {
            return -1;
        }
        return model.getEndTime();
    }

    @Override
    public void onLoadFinish(BaseModel model, int code, String msg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
        OrderListView view = getView();
        if (view == null) {
            return;
        }

        if (model == this.model) {
            if (code == 1) {
                // On success the rows come from the model's own list, which onPageResult has just
                // replaced.
                ArrayList<OrderItemModel> data = ((BaseOrderListModel) model).getOrders();
                if (isFirstPage) {
                    orders.clear();  //刷新清空列表
                    orders.addAll(data);
                    view.setOrders(orders);

                    // An empty first page triggers onUnload. Otherwise the loading indicator
                    // is hidden.
                    if (CollectionUtils.isEmpty(orders)) {
                        view.onUnload();
                    } else {
                        view.hideLoading();
                    }
                } else {
                    // Later pages append only the new rows, both to the local list and to the
                    // view.
                    orders.addAll(data);
                    view.appendOrders(data);
                }

                // The load-more footer follows the hasNextPage flag reported with the result.
                if (hasNextPage) {
                    view.showOrderLoading();
                } else {
                    view.hideOrderLoading();
                }
            } else {
                // On failure, a first page shows the error state when nothing is held and an empty
                // message when rows are already shown. A failed later page shows the empty state.
                if (isFirstPage) {
                    if (CollectionUtils.isEmpty(orders)) {
                        getView().showError();
                    } else {
                        view.onMessage("");
                    }
                } else {
                    view.showEmpty();
                }
            }
        }
    }
}
