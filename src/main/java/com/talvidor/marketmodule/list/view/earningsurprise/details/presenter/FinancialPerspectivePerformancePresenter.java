/*
 * Connects the performance view to FinancialPerspectivePerformanceModel. It forwards load,
 * refresh, paging, sort and tab changes to the model, and it receives results through onLoadFinish
 * as the model's registered listener. The model only holds the latest page, so this class keeps
 * the running list in items. It replaces that list on a first page and appends to it for later
 * pages, and it passes the same list to showItems each time.
 */
package com.talvidor.marketmodule.list.view.earningsurprise.details.presenter;

import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketCommonTabBean;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.activity.ActivityCallbacks;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.marketmodule.R;
import com.talvidor.marketmodule.list.view.earningsurprise.details.model.FinancialPerspectivePerformanceModel;
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel;

import java.util.ArrayList;
import java.util.List;

public class FinancialPerspectivePerformancePresenter extends BasePresenter<FinancialPerspectivePerformancePresenter.PerformanceView> implements BaseModel.ModelListener {
    private FinancialPerspectivePerformanceModel model;

    /**
     * The list shown on screen; it is reset on tab change and on each successful first page, and
     * grown by later pages.
     */
    private List<CommonBaseMarketViewModel> items = new ArrayList<>();

    public FinancialPerspectivePerformancePresenter(int region, String tabId) {
        model = new FinancialPerspectivePerformanceModel(region);
        model.setTabKey(tabId);
        // Registering in the constructor makes this presenter the receiver of every onLoadFinish
        // for this model.
        model.register(this);
    }

    public void load() {
        model.load();
    }

    public void refresh() {
        model.refresh();
    }

    public void loadMore() {
        model.loadNextPage();
    }

    public void sort(String field, int direction) {
        model.setSort(field, direction);
        // A sort change always restarts from the first page, so rows under the old order are
        // replaced rather than appended to.
        model.refresh();
    }

    public void onTabSelected(MarketCommonTabBean tabBean) {
        PerformanceView v = getView();
        if (v == null) return;
        // Does nothing without an attached view. Otherwise it clears the list before refreshing,
        // so a failed first load of the new tab finds it empty and shows the error view instead of
        // a message.
        v.showLoading();
        items.clear();
        model.setTabKey(tabBean.id);
        refresh();
    }

    @Override
    public void onLoadFinish(BaseModel m, int status, String msg, boolean isEmpty, boolean isFirstPage, boolean hasMore) {
        PerformanceView v = getView();
        if (v == null) return;
        if (status == 1) {
            // Both branches end the same way after showItems: hasMore picks onNoHardware, else
            // onNotEnrolled, which sets the activity's load-more state.
            if (isFirstPage) {
                items.clear();
                items.addAll(model.getItems2());
                v.showItems(items);
                if (hasMore) {
                    v.onNoHardware();
                } else {
                    v.onNotEnrolled();
                }
            } else {
                items.addAll(model.getItems2());
                v.showItems(items);
                if (hasMore) {
                    v.onNoHardware();
                } else {
                    v.onNotEnrolled();
                }
            }
        } else {
            // A failed first page shows the full error view only when nothing is on screen;
            // otherwise the rows stay and a message is shown, with status -5 mapped to the network
            // error string.
            if (isFirstPage) {
                if (items.isEmpty()) {
                    v.showError();
                } else {
                    if (status == -5 || status == -5) {
                        v.onMessage(BaseApplication.getFormattedString(R.string.Android_network_error));
                    } else {
                        v.onMessage(msg);
                    }
                }
            } else {
                // A failed later page leaves items untouched, so the user can try loading more
                // again.
                v.showLoadError();
            }
        }
    }

    public interface PerformanceView extends ActivityCallbacks {
        void onNoHardware();

        void onNotEnrolled();

        void showLoadError();

        void showItems(List<CommonBaseMarketViewModel> data);
    }
}
