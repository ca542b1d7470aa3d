/*
 * Pages through dividend records for one account over a date range and feeds them to a BonusView
 * list. The constructor keeps the account and the dates. bindModel has the subclass build the
 * model, passes it the date range and registers this presenter, and it must run before any load,
 * refresh, next-page, stop or setDateRange call. Each finished page arrives in onLoadFinish, which
 * keeps a running copy of all loaded rows and tells the view whether more pages remain.
 */
package com.talvidor.library.broker.talvidor.profit.presenter.base;

import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.activity.ActivityCallbacks;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.library.broker.talvidor.profit.model.base.BaseTickerBonusModel;
import com.talvidor.library.trade.R;
import com.talvidor.library.tradenetwork.bean.DividendDetailBean;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseTickerBonusPresenter extends BasePresenter<BaseTickerBonusPresenter.BonusView>
        implements BaseModel.ModelListener {
    /**
     * After a first page, setItems receives the whole accumulated list, and addItems receives only
     * the rows of a later page. The remaining three calls report, after each load, whether more
     * pages exist or whether a next page failed.
     */
    public interface BonusView extends ActivityCallbacks {
        void setItems(List<DividendDetailBean> list);

        void addItems(List<DividendDetailBean> list);

        void showLoadMore();

        void showNoMore();

        void showLoadMoreError();
    }

    protected String accountId;
    protected String accountType;
    protected String dateFrom;
    protected String dateTo;
    private BaseTickerBonusModel bonusModel;
    /**
     * Holds the rows of all pages loaded so far. For example, pages of 20 and then 15 rows leave
     * 35 items here; a successful first page clears the list and starts it again.
     */
    private List<DividendDetailBean> bonusItems = new ArrayList<>();

    public BaseTickerBonusPresenter(String accountId, String accountType, String dateFrom, String dateTo) {
        this.accountId = accountId;
        this.accountType = accountType;
        this.dateFrom = dateFrom;
        this.dateTo = dateTo;
    }

    public void bindModel() {
        this.bonusModel = createModel(this.accountId, this.accountType);
        this.bonusModel.setDateRange(this.dateFrom, this.dateTo);
        this.bonusModel.register(this);
    }

    public void stopLoading() {
        this.bonusModel.stopLoading();
    }

    public void loadData() {
        this.bonusModel.load();
    }

    public void refreshData() {
        this.bonusModel.refresh();
    }

    /**
     * Loads the page after the last one loaded.
     */
    public void loadMore() {
        this.bonusModel.loadNextPage();
    }

    /**
     * Updates the fields and the model but starts no load, so a load or refresh must follow before
     * the new range is fetched.
     */
    public void setDateRange(String from, String to) {
        this.dateFrom = from;
        this.dateTo = to;
        this.bonusModel.setDateRange(from, to);
    }

    protected abstract BaseTickerBonusModel createModel(String accountId, String accountType);

    @Override
    // com.talvidor.core.framework.baseui.model.BaseModel.ModelListener
    public void onLoadFinish(BaseModel baseModel, int code, String msg, boolean isEmpty, boolean isFirstPage, boolean hasMore) {
        BonusView view = getView();
        if (view != null) {
            if (code == 1) {
                if (isFirstPage) {
                    this.bonusItems.clear();
                    this.bonusItems.addAll(this.bonusModel.getItems());
                    view.setItems(this.bonusItems);
                } else {
                    this.bonusItems.addAll(this.bonusModel.getItems());
                    // The view is given only the new page, while bonusItems keeps the full set.
                    view.addItems(this.bonusModel.getItems());
                }
                if (hasMore) {
                    view.showLoadMore();
                } else {
                    view.showNoMore();
                }
            } else if (isFirstPage) {
                // When a first page fails and nothing has been loaded yet, the retry message goes
                // through onSchemeNavigate. Otherwise the view gets an empty message and keeps its
                // rows.
                if (this.bonusItems.isEmpty()) {
                    view.onSchemeNavigate(BaseApplication.getFormattedString(R.string.Android_failure_retry));
                } else {
                    view.onMessage("");
                }
            } else {
                // A later page that fails only reports a load-more error, and every row loaded
                // earlier stays.
                view.showLoadMoreError();
            }
        }
    }
}
