/*
 * Drives the crypto summary tab view from a single CryptoSummaryModel. preload and onTickerChanged
 * start a load, and the model calls back onLoadFinish, which chooses between summary, unloaded and
 * error states. refreshPreloaded reapplies whatever state the model already holds to a view that
 * attaches after loading began. A ticker change swaps in a fresh model, and the identity check in
 * onLoadFinish drops callbacks from earlier models.
 */
package com.talvidor.ticker.detail.tab.stock.summary.presenter;

import com.talvidor.core.framework.baseui.activity.ActivityCallbacks;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.model.BaseNetworkDataModel;
import com.talvidor.networkapi.logging.Logger2;
import com.talvidor.ticker.detail.tab.base.BasePreloadTabPresenter;
import com.talvidor.ticker.detail.tab.stock.summary.bean.CompanyIndustrySectorResult;
import com.talvidor.ticker.detail.tab.stock.summary.model.CryptoSummaryModel;
import com.talvidor.ticker.event.TickerChangeState;

public class CryptoSummaryPresenter extends BasePreloadTabPresenter<CryptoSummaryPresenter.View2> implements BaseModel.ModelListener {
    private CryptoSummaryModel model;

    public CryptoSummaryPresenter(String tickerId) {
        model = new CryptoSummaryModel(tickerId);
        model.register(this);
    }

    @Override
    public void preload() {
        model.load();
    }

    /**
     * A new model is built instead of reusing the old one, so a late response for the previous
     * ticker cannot overwrite the new summary.
     */
    public void onTickerChanged(TickerChangeState event) {
        model = new CryptoSummaryModel(event.info.tickerId);
        model.register(this);
        model.load();
    }

    public void refreshData() {
        model.refresh();
    }

    @Override
    public boolean isPreloaded() {
        return model != null
                ? model.isRequesting()
                : false;
    }

    /**
     * Cached data wins first; without it an in-flight request shows loading, and otherwise the
     * last request status picks error or the unloaded state.
     */
    @Override
    public void refreshPreloaded() {
        if (getView() == null) {
            return;
        }

        if (model.getSummary() != null) {
            getView().hideLoading();
            getView().showSummary(model.getSummary());
        } else {
            Logger2.info("SummaryPresenter", "showData isDataEmpty");
            if (model.isRequesting()) {
                getView().showLoading();
            } else {
                if (model.getLastRequestStatus() == BaseNetworkDataModel.LoadState.ERROR) {
                    getView().showError();
                } else {
                    getView().onUnload();
                }
            }
        }
    }

    @Override
    public void onLoadFinish(BaseModel baseModel, int code, String msg, boolean isEmpty, boolean isFirstPage, boolean hasNext) {
        if (baseModel != model) {
            return;
        }
        if (getView() == null) {
            return;
        }
        getView().hideLoading();
        // Any code other than 1 is shown as an error.
        if (code == 1) {
            CompanyIndustrySectorResult summary = model.getSummary();
            // A summary with both name and profile null counts as empty, for example a brief whose
            // cryptoBrief was missing, and shows the unloaded state.
            if (summary != null && !(summary.name == null && summary.profile == null)) {
                getView().showSummary(model.getSummary());
            } else {
                getView().onUnload();
            }
        } else {
            getView().showError();
        }
    }

    public interface View2 extends ActivityCallbacks {
        void showSummary(CompanyIndustrySectorResult sectors);
    }
}
