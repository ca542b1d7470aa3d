/*
 * Feeds the performance tab's view from a PerformanceAndRatingDataModel and registers itself as
 * that model's listener. Loads start from preload, refreshData or a ticker change. onTickerChanged
 * builds, registers and loads a new model for the new ticker id, and onLoadFinish ignores results
 * from any earlier model of that type. A finished load becomes a shown list, an unload when no
 * rows came back, or an error. refreshPreloaded replays whatever state the current model already
 * holds.
 */
package com.talvidor.ticker.detail.tab.funds.performance.presenter;

import com.talvidor.core.framework.baseui.activity.ActivityCallbacks;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.model.BaseNetworkDataModel;
import com.talvidor.core.framework.baseui.model.ListItem;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger2;
import com.talvidor.ticker.detail.tab.base.BasePreloadTabPresenter;
import com.talvidor.ticker.detail.tab.funds.performance.model.PerformanceAndRatingDataModel;
import com.talvidor.ticker.detail.tab.funds.performance.model.PerformanceDataModel;
import com.talvidor.ticker.event.TickerChangeState;

import java.util.ArrayList;
import java.util.List;

public class PerformancePresenter extends BasePreloadTabPresenter<PerformancePresenter.PerformanceView>
        implements BaseModel.ModelListener {
    private final String tickerId;
    /**
     * Reassigned by onTickerChanged; onLoadFinish compares the model that reported against this
     * field.
     */
    private PerformanceAndRatingDataModel dataModel;


    public PerformancePresenter(String tickerId) {
        this.tickerId = tickerId;
        initDataModel();
    }

    /**
     * Builds and registers a model only when none exists; the constructor calls this, so dataModel
     * is set before any other method runs.
     */
    private void initDataModel() {
        if (dataModel == null) {
            dataModel = new PerformanceAndRatingDataModel(tickerId);
            dataModel.register(this);
        }
    }

    public void onTickerChanged(TickerChangeState changeState) {
        dataModel = new PerformanceAndRatingDataModel(changeState.info.tickerId);
        dataModel.register(this);
        dataModel.load();
    }

    public void refreshData() {
        dataModel.refresh();
    }

    @Override
    public void onLoadFinish(BaseModel model, int status, String errorMessage, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
        Logger2.debug("PerformancePresenter", "onLoadFinish refresh ui, responseCode:" + status + ", isEmpty:" + isEmpty);
        // Results from a model that onTickerChanged has since replaced are dropped.
        if (model instanceof PerformanceAndRatingDataModel && model != dataModel) {
            return;
        }
        if (getView() == null) {
            Logger2.debug("PerformancePresenter", "onLoadFinish getView() == null");
            return;
        }

        // Status 1 is the same code under which the data models rebuild their rows; any other
        // status shows the error state.
        if (status == 1) {
            List<ListItem> items = new ArrayList<>();
            // Rows are read from whichever model type reported. A model of neither type leaves the
            // list empty, which leads to onUnload.
            if (model instanceof PerformanceAndRatingDataModel) {
                items = ((PerformanceAndRatingDataModel) model).getViewModelList();
            } else if (model instanceof PerformanceDataModel) {
                items = ((PerformanceDataModel) model).getViewModelList();
            }

            if (!CollectionUtils.isEmpty(items)) {
                getView().hideLoading();
                getView().showPerformanceList(items);

            } else {
                getView().onUnload();
            }
        } else {
            getView().showError();
        }
    }

    @Override
    public void preload() {
        dataModel.load();
    }

    @Override
    public boolean isPreloaded() {
        Logger2.debug("PerformancePresenter", "isRequesting:" + dataModel.isRequesting());
        return dataModel.isRequesting();
    }

    @Override
    public void refreshPreloaded() {
        // Checks in order: rows already built are shown, a request in flight shows loading, a last
        // request that ended in ERROR shows the error, and anything else goes to onUnload as no
        // data.
        if (!CollectionUtils.isEmpty(dataModel.getViewModelList())) {
            Logger2.debug("PerformancePresenter", "showData");
            getView().showPerformanceList(dataModel.getViewModelList());
        } else {
            if (dataModel.isRequesting()) {
                Logger2.debug("PerformancePresenter", "showData loading");
                getView().showLoading();
            } else {
                if (dataModel.getLastRequestStatus() == BaseNetworkDataModel.LoadState.ERROR) {
                    Logger2.debug("PerformancePresenter", "showData error");
                    getView().showError();
                } else {
                    Logger2.debug("PerformancePresenter", "showData empty");
                    getView().onUnload();
                }
            }
        }
    }

    // View
    public interface PerformanceView extends ActivityCallbacks {
        /**
         * Called with the model's own row list, and only once it holds at least one row.
         */
        void showPerformanceList(List<ListItem> list);
    }
}
