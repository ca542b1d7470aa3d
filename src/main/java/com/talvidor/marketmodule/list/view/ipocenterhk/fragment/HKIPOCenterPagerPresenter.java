/*
 * Bridges HKIPOCenterPageModel and the filing view for one region: the constructor makes a
 * "filing" page model and registers as its listener, loadData and refreshData forward to it, and
 * onLoadFinish turns each result into hideLoading plus showTable, onUnload, or showError on the
 * view.
 */
package com.talvidor.marketmodule.list.view.ipocenterhk.fragment;

import android.content.Context;

import com.talvidor.commonmodule.widget.table.ColumnBase;
import com.talvidor.commonmodule.widget.table.ScreenerColumn;
import com.talvidor.core.framework.baseui.activity.ActivityCallbacks;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.marketmodule.list.view.ipocenterhk.model.HKIPOCenterPageModel;

import java.util.List;

/**
 * Loads the filing tab of the HK IPO center: the columns are built with the model, the rows come
 * from each load.
 */
public class HKIPOCenterPagerPresenter extends BasePresenter<HKIPOCenterPagerPresenter.FilingView> implements BaseModel.ModelListener {
    private HKIPOCenterPageModel pageModel;

    public interface FilingView extends ActivityCallbacks {
        void showTable(List<ScreenerColumn> columns, List<ColumnBase> rows);
    }

    public HKIPOCenterPagerPresenter(Context context, int regionId) {
        pageModel = new HKIPOCenterPageModel(context, regionId, "filing");
        pageModel.register(this);
    }

    public void loadData() {
        pageModel.load();
    }

    public void refreshData() {
        pageModel.refresh();
    }

    @Override
    public void onLoadFinish(BaseModel<?> model, int responseCode, String prompt, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
        // A result arriving after the view is detached is dropped.
        if (getView() == null) return;
        // Only code 1 counts as success; any other code goes to showError, which in the fragment
        // arms the retry on next visibility.
        if (responseCode == 1) {
            if (pageModel.isDataEmpty()) {
                // Empty data goes through onUnload instead of showTable, so the table is neither
                // built nor updated.
                getView().onUnload();
            } else {
                getView().hideLoading();
                // Passed in showTable's order: the first list is the columns, the second the rows.
                getView().showTable(pageModel.getFilingItems(), pageModel.getUpcomingItems());
            }
        } else {
            getView().showError();
        }
    }
}
