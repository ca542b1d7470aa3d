/*
 * Pages through order fill records for one account and date range into a TradeView list. The
 * constructor keeps the account and the dates. bindModel asks the subclass for the model, gives it
 * the range and registers this presenter, and it must run before the load, refresh, next-page,
 * stop and setDateRange calls. onLoadFinish keeps every loaded row in tradeItems, replacing them
 * after a successful first page and appending later pages, and reports to the view whether more
 * pages remain.
 */
package com.talvidor.library.broker.talvidor.profit.presenter.base;

import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.activity.ActivityCallbacks;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.library.broker.talvidor.profit.model.base.BaseTickerTradeModel;
import com.talvidor.library.trade.R;
import com.talvidor.library.tradenetwork.bean.OrderFillRecord;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseTickerTradePresenter extends BasePresenter<BaseTickerTradePresenter.TradeView>
        implements BaseModel.ModelListener {
    /**
     * setItems receives the full accumulated list after a first page, and addItems receives only a
     * later page's rows. The other three calls report the paging state after each load.
     */
    public interface TradeView extends ActivityCallbacks {
        void setItems(List<OrderFillRecord> list);

        void addItems(List<OrderFillRecord> list);

        void showLoadMore();

        void showNoMore();

        void showLoadMoreError();
    }

    private String accountId;
    private String accountType;
    private String dateFrom;
    private String dateTo;
    private BaseTickerTradeModel tradeModel;
    /**
     * Holds the rows of all pages loaded so far; pages of 20 and then 10 rows leave 30 items.
     */
    private List<OrderFillRecord> tradeItems = new ArrayList<>();

    public BaseTickerTradePresenter(String accountId, String accountType, String from, String to) {
        this.accountId = accountId;
        this.accountType = accountType;
        this.dateFrom = from;
        this.dateTo = to;
    }

    public void bindModel() {
        this.tradeModel = createModel(this.accountId, this.accountType);
        this.tradeModel.setDateRange(this.dateFrom, this.dateTo);
        this.tradeModel.register(this);
    }

    public void stopLoading() {
        this.tradeModel.stopLoading();
    }

    public void loadData() {
        this.tradeModel.load();
    }

    public void refreshData() {
        this.tradeModel.refresh();
    }

    /**
     * Loads the page after the last one loaded.
     */
    public void loadMore() {
        this.tradeModel.loadNextPage();
    }

    /**
     * The range goes only to the model. The dateFrom and dateTo fields keep their constructor
     * values, and only bindModel reads them.
     */
    public void setDateRange(String from, String to) {
        this.tradeModel.setDateRange(from, to);
    }

    public abstract BaseTickerTradeModel createModel(String accountId, String accountType);

    @Override // com.talvidor.core.framework.baseui.model.BaseModel.ModelListener
    public void onLoadFinish(BaseModel baseModel, int code, String msg, boolean isEmpty, boolean isFirstPage, boolean hasMore) {
        TradeView view = getView();
        if (view == null) {
            return;
        }
        if (code == 1) {
            if (isFirstPage) {
                this.tradeItems.clear();
                this.tradeItems.addAll(this.tradeModel.getItems());
                view.setItems(this.tradeItems);
            } else {
                this.tradeItems.addAll(this.tradeModel.getItems());
                // The view is given just the new page, while tradeItems keeps every page.
                view.addItems(this.tradeModel.getItems());
            }
            if (hasMore) {
                view.showLoadMore();
            } else {
                view.showNoMore();
            }
        } else if (isFirstPage) {
            // When a first page fails with nothing loaded yet, the retry message goes through
            // onSchemeNavigate. Otherwise the view gets an empty message and keeps the rows
            // already listed.
            if (this.tradeItems.isEmpty()) {
                view.onSchemeNavigate(BaseApplication.getFormattedString(R.string.Android_failure_retry));
            } else {
                view.onMessage("");
            }
        } else {
            // A later page that fails only reports the load-more error, and the rows loaded
            // earlier stay.
            view.showLoadMoreError();
        }
    }
}
