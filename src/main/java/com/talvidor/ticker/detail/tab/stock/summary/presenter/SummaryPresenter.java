/*
 * Presents the stock summary tab by combining two independent loads: SummaryModel supplies the
 * company profile and CompanyIndustrySectorNetModel supplies the sectors. preload, refreshData and
 * onTickerChanged start both together, and each reports to onLoadFinish in whatever order the
 * network returns. pushSummaryToView merges the latest sectors into the profile object before
 * showing it, so the view is redrawn again when the second load lands. Only the profile load
 * decides the loading, error and empty states.
 */
package com.talvidor.ticker.detail.tab.stock.summary.presenter;

import com.talvidor.core.framework.baseui.activity.ActivityCallbacks;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.model.BaseNetworkDataModel;
import com.talvidor.networkapi.logging.Logger2;
import com.talvidor.ticker.detail.tab.base.BasePreloadTabPresenter;
import com.talvidor.ticker.detail.tab.stock.summary.bean.CompanyIndustrySectorResult;
import com.talvidor.ticker.detail.tab.stock.summary.model.CompanyIndustrySectorNetModel;
import com.talvidor.ticker.detail.tab.stock.summary.model.SummaryModel;
import com.talvidor.ticker.event.TickerChangeState;

public class SummaryPresenter extends BasePreloadTabPresenter<SummaryPresenter.View2> implements BaseModel.ModelListener {
    private SummaryModel summaryModel;
    protected CompanyIndustrySectorNetModel sectorModel;

    public SummaryPresenter(String tickerId) {
        summaryModel = new SummaryModel(tickerId);
        summaryModel.register(this);

        sectorModel = new CompanyIndustrySectorNetModel(tickerId);
        sectorModel.register(this);
    }

    @Override
    public void preload() {
        summaryModel.load();
        sectorModel.load();
    }

    public void onTickerChanged(TickerChangeState event) {
        summaryModel = new SummaryModel(event.info.tickerId);
        summaryModel.register(this);
        summaryModel.load();

        sectorModel = new CompanyIndustrySectorNetModel(event.info.tickerId);
        sectorModel.register(this);
        sectorModel.load();
    }

    public void refreshData() {
        summaryModel.refresh();
        sectorModel.refresh();
    }

    /**
     * Only the profile model's request state is reported; the sector load is not considered.
     */
    @Override
    public boolean isPreloaded() {
        return summaryModel != null
                ? summaryModel.isRequesting()
                : false;
    }

    @Override
    public void refreshPreloaded() {
        if (getView() == null) {
            return;
        }

        if (summaryModel.getSummary() != null) {
            getView().hideLoading();
            pushSummaryToView();
        } else {
            Logger2.info("SummaryPresenter", "showData isDataEmpty");
            if (summaryModel.isRequesting()) {
                getView().showLoading();
            } else {
                if (summaryModel.getLastRequestStatus() == BaseNetworkDataModel.LoadState.ERROR) {
                    getView().showError();
                } else {
                    getView().onUnload();
                }
            }
        }
    }

    /**
     * Writes the sector list straight into the cached profile object, so the merged sectors stay
     * on it for later calls. If sectors have not arrived yet, the profile is shown without them.
     */
    private void pushSummaryToView() {
        View2 view = getView();
        if (view == null) {
            return;
        }
        if (sectorModel != null && summaryModel != null) {
            CompanyIndustrySectorResult sector = sectorModel.getSectors();
            CompanyIndustrySectorResult profile = summaryModel.getSummary();
            if (profile != null && sector != null) {
                profile.sectors = sector.sectors;
            }
            view.showSummary(profile);
        }
    }

    @Override
    public void onLoadFinish(BaseModel baseModel, int code, String msg, boolean isEmpty, boolean isFirstPage, boolean hasNext) {
        if (getView() == null) {
            return;
        }

        // Callbacks are matched by identity, so those from models replaced in onTickerChanged
        // match neither branch and are ignored.
        if (summaryModel == baseModel) {
            getView().hideLoading();
            if (code == 1) {
                CompanyIndustrySectorResult summary = summaryModel.getSummary();
                // Any one of these fields being set is enough to show the summary; sectors may
                // already be set here if an earlier sector callback merged them into this same
                // object.
                if (summary != null
                        && (summary.name != null || summary.profile != null
                            || summary.officers != null || summary.extraInfo != null
                            || summary.sectors != null)) {
                    pushSummaryToView();
                } else {
                    getView().onUnload();
                }
            } else {
                getView().showError();
            }
        } else if (sectorModel == baseModel) {
            // Sector results only trigger a re-merge and redraw; they never hide loading or show
            // an error.
            pushSummaryToView();
        }
    }

    public interface View2 extends ActivityCallbacks {
        void showSummary(CompanyIndustrySectorResult sectors);
    }
}
