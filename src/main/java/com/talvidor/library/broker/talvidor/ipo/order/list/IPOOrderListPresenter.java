/*
 * Connects the IPO order list screen to its paged model. The constructor registers the presenter
 * as the model's listener, and the view's refresh, paging and filter actions are passed to the
 * model. onLoadFinish turns each load result into view calls: rows or an unload on success,
 * load-more enabled or disabled, or an error shown in a way that depends on whether rows are
 * already on screen.
 */
package com.talvidor.library.broker.talvidor.ipo.order.list;

import com.talvidor.commonmodule.widget.table.ColumnBase;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.activity.ActivityCallbacks;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.library.trade.R;

import java.util.List;

public class IPOOrderListPresenter extends BasePresenter<IPOOrderListPresenter.IPOOrderListView> implements BaseModel.ModelListener {

    public interface IPOOrderListView extends ActivityCallbacks {

        void showLoadMoreEnabled();

        void showLoadMoreDisabled();

        void showLoadError();

        void showItems(List<ColumnBase> items);
    }

    private long accountId;
    private IPOOrderListModel model;

    public IPOOrderListPresenter(long accountId) {
        this.accountId = accountId;
        this.model = new IPOOrderListModel(accountId);
        model.register(this);
    }

    public void refresh() {
        this.model.refresh();
    }

    public void loadMore() {
        this.model.load();
    }

    /**
     * Despite the name, this asks the model for the next page rather than clearing it.
     */
    public void reset() {
        this.model.loadNextPage();
    }

    /**
     * The date range and status must both be set before refresh, because requestData reads them
     * when the first page is requested.
     */
    public void setFilter(long startDate, long endDate, String status) {
        this.model.setDateRange(startDate, endDate);
        this.model.setStatus(status);
        this.model.refresh();
    }

    public long getStartDate() {
        // Returns -1 when there is no model; the model is otherwise created in the constructor.
        if (model == null) return -1;
        return model.getStartDate();
    }

    public long getEndDate() {
        if (model == null) return -1;
        return model.getEndDate();
    }

    @Override
    public void onLoadFinish(BaseModel model, int code, String msg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
        IPOOrderListView view = getView();
        if (view == null) return;
        // Loading is hidden before any other view call, whatever the result.
        view.hideLoading();
        if (code == 1) {
            if (isEmpty) {
                // An empty result unloads the view instead of showing rows.
                view.onUnload();
            } else {
                view.showItems(this.model.getItems());
            }
            // The load-more control follows hasNextPage on every success, including an empty one.
            if (hasNextPage) {
                view.showLoadMoreEnabled();
            } else {
                view.showLoadMoreDisabled();
            }
        } else if (isFirstPage) {
            // A failed first load with no rows held gets the full error view. If older rows are
            // still held, only a retry message appears and the rows stay on screen.
            if (this.model.useCache()) {
                view.showError();
            } else {
                view.onMessage(BaseApplication.getFormattedString(R.string.Android_failure_retry));
            }
        } else {
            // A failed later page keeps the rows and shows only the load-more error.
            view.showLoadError();
        }
    }

}
