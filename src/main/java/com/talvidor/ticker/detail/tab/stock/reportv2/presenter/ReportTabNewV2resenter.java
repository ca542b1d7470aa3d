/*
 * Coordinates the report tab's two data sources for one ticker, the finance index model and an
 * analysts model of type "report", and pushes their results to the fragment. Each model calls back
 * into onLoadFinish, which sets its loaded flag and tries updateView. The view is touched only
 * once both flags are true. updateTicker replaces both models and resets the flags and the cached
 * forecast EPS. Refresh, cancel and pending-request checks apply to the report model alone.
 */
package com.talvidor.ticker.detail.tab.stock.reportv2.presenter;

import androidx.lifecycle.LifecycleOwner;

import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.financev2.FinanceIndexNewV2Bean;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.tabsv2.AnalysisInfo;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.tabsv2.ForecastEpsInfo;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.model.UiMessage;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.ticker.event.TickerChangeState;
import com.talvidor.ticker.detail.homepage.analysts.TickerAnalystsModel;
import com.talvidor.ticker.detail.tab.stock.reportv2.ReportTabV2PlusFragment;
import com.talvidor.ticker.detail.tab.stock.reportv2.model.TickerReportNewV2Model;

public class ReportTabNewV2resenter extends BasePresenter<ReportTabV2PlusFragment> implements BaseModel.ModelListener {

    private TickerKey params;
    private TickerReportNewV2Model reportModel;
    private TickerAnalystsModel analystsModel;
    /**
     * Cached from the analysts reply; it survives report refreshes and is cleared only by
     * updateTicker.
     */
    private ForecastEpsInfo forecastEps;
    private boolean analystsLoaded;
    private boolean reportLoaded;

    /**
     * Models are created and registered here but do not load until loadData is called.
     */
    public ReportTabNewV2resenter(TickerKey params) {
        this.params = params;
        reportModel = new TickerReportNewV2Model(params.tickerId);
        reportModel.register(this);
        analystsModel = new TickerAnalystsModel(params.tickerId);
        analystsModel.setType("report");
        analystsModel.register(this);
    }

    @Override
    protected void onDestroy(LifecycleOwner owner) {
        super.onDestroy(owner);
        if (analystsModel != null) {
            analystsModel.unRegister(this);
        }
    }

    /**
     * The null check on reportModel also covers analystsModel, since both are always created
     * together.
     */
    public void loadData() {
        if (reportModel == null) {
            return;
        }
        reportModel.load();
        analystsModel.load();
    }

    public void refreshData() {
        if (reportModel == null) {
            return;
        }
        // The analysts model is not reloaded, so the forecast EPS shown stays the cached one.
        reportModel.refresh();
    }

    public void updateTicker(TickerChangeState event) {
        this.params = event.info;
        if (reportModel != null) {
            reportModel.unRegister(this);
        }
        if (analystsModel != null) {
            analystsModel.unRegister(this);
        }
        // Clearing the flags makes updateView wait for both new replies instead of drawing the new
        // report beside the old ticker's forecast.
        forecastEps = null;
        analystsLoaded = false;
        reportLoaded = false;

        reportModel = new TickerReportNewV2Model(this.params.tickerId);
        reportModel.register(this);
        reportModel.load();

        analystsModel = new TickerAnalystsModel(event.info.tickerId);
        analystsModel.setType("report");
        analystsModel.register(this);
        analystsModel.load();
    }

    @Override
    public void onLoadFinish(BaseModel model, int code, String msg, boolean dataEmpty, boolean isFirstPage, boolean hasNextPage) {
        // Only one of the two checks matches a given model, and each sets its own flag before
        // trying to draw.
        if (model instanceof TickerReportNewV2Model) {
            reportLoaded = true;
            updateView();
        }
        if (model instanceof TickerAnalystsModel) {
            analystsLoaded = true;
            AnalysisInfo data = ((TickerAnalystsModel) model).getAnalysisInfo();
            if (data != null) {
                forecastEps = data.forecastEps;
            }
            updateView();
        }
    }

    public void cancelRequests() {
        if (reportModel == null) {
            return;
        }
        reportModel.cancel();
    }

    public void refreshView() {
        updateView();
    }

    private void updateView() {
        // Nothing is drawn until both replies have arrived or while no view is attached;
        // refreshView lets the caller try again once a view exists.
        if (getView() == null || !reportLoaded || !analystsLoaded) {
            return;
        }
        // The forecast is drawn before the report is examined, so it appears even when the report
        // failed.
        if (forecastEps != null) {
            getView().showContent();
            getView().setForecastEps(forecastEps);
        }
        UiMessage message = reportModel.getBaseResponseData();
        if (message == null) {
            return;
        }
        // Example: report code 1 with an index shows content and the index; any other code with a
        // forecast present keeps the forecast and shows no failure.
        if (message.code == 1) {
            if (reportModel.getIndexInfo() != null) {
                FinanceIndexNewV2Bean info = reportModel.getIndexInfo();
                getView().showContent();
                getView().setFinanceIndex(info);
            }
        } else if (forecastEps == null) {
            getView().showLoadFailed();
        }
    }

    /**
     * Reflects only the report model's request state; an analysts load in flight is not counted.
     */
    public boolean hasPendingRequest() {
        if (reportModel == null) {
            return false;
        }
        return reportModel.isRequesting();
    }

}
