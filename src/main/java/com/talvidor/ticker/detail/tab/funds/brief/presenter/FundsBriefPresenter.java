/*
 * Links the brief tab's view to a FundsBriefModel and turns model results into view calls. The
 * model is built and registered in the constructor. Refresh and preload requests pass straight to
 * it, and onLoadFinish maps each finished load to showing rows, an unloaded state or an error. A
 * ticker change replaces the model with a newly registered one.
 */
package com.talvidor.ticker.detail.tab.funds.brief.presenter;

import com.talvidor.core.framework.baseui.activity.ActivityCallbacks;
import com.talvidor.core.framework.baseui.model.ListItem;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.model.BaseNetworkDataModel;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger2;
import com.talvidor.ticker.detail.tab.base.BasePreloadTabPresenter;
import com.talvidor.ticker.detail.tab.funds.brief.model.FundsBriefModel;
import com.talvidor.ticker.event.TickerChangeState;

import java.util.List;

public class FundsBriefPresenter extends BasePreloadTabPresenter<FundsBriefPresenter.FundsBriefView> implements
        BaseModel.ModelListener {
    private FundsBriefModel model;
    private String tickerId;

    public FundsBriefPresenter(String tickerId) {
        this.tickerId = tickerId;
        initModel();
    }

    private void initModel() {
        if (model == null) {
            model = new FundsBriefModel(tickerId);
            model.register(this);
        }
    }

    public void refreshData() {
        model.refresh();
    }

    /**
     * Results from any model other than the current one are ignored, so a load still running for a
     * ticker that was switched away cannot overwrite the new ticker's rows. Code 1 with rows shows
     * them, code 1 with no rows calls onUnload, and any other code shows the error state.
     */
    @Override
    public void onLoadFinish(BaseModel model, int code, String msg, boolean empty, boolean isFirstPage, boolean hasNextPage) {
        Logger2.info("FundsBriefPresenter", "onLoadFinish responseCode:" + code + ", prompt:" + msg + ", isEmpty" + empty);
        if (model != this.model) {
            return;
        }
        if (null == getView()) {
            Logger2.info("FundsBriefPresenter", "onLoadFinish getPageView() == null");
            return;
        }

        if (code == 1) {
            if (!empty) {
                getView().hideLoading();
                getView().showItems(this.model.getItems());
            } else {
                getView().onUnload();
            }
        } else {
            getView().showError();
        }
    }

    @Override
    public void preload() {
        Logger2.info("FundsBriefPresenter", "loadData");
        model.load();
    }

    @Override
    public boolean isPreloaded() {
        Logger2.info("FundsBriefPresenter", "isRequesting:" + model.isRequesting());
        return model.isRequesting();
    }

    /**
     * Picks the view state from what the model holds now, in this priority: existing rows, then a
     * request in flight, then a last request that ended in ERROR, and otherwise onUnload.
     */
    @Override
    public void refreshPreloaded() {
        if (!CollectionUtils.isEmpty(this.model.getItems())) {
            Logger2.info("FundsBriefPresenter", "showData");
            getView().showItems(this.model.getItems());
        } else if (model.isRequesting()) {
            Logger2.info("FundsBriefPresenter", "showData loading");
            getView().showLoading();
        } else if(model.getLastRequestStatus() == BaseNetworkDataModel.LoadState.ERROR) {
            Logger2.info("FundsBriefPresenter", "showData error");
            getView().showError();
        } else {
            Logger2.info("FundsBriefPresenter", "showData empty");
            getView().onUnload();
        }
    }

    /**
     * The previous model is not unregistered; its later callbacks are dropped by the identity
     * check in onLoadFinish.
     */
    public void onTickerChanged(TickerChangeState state) {
        model = new FundsBriefModel(state.info.tickerId);
        model.register(this);
        model.load();
    }

    /**
     * View contract: the ActivityCallbacks methods plus delivery of the built rows.
     */
    public interface FundsBriefView extends ActivityCallbacks {
        void showItems(List<ListItem> items);
    }
}
