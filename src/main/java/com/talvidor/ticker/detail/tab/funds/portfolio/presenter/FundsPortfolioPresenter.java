/*
 * Drives a fund ticker's portfolio tab: it owns a FundsPortfolioModel and is registered as that
 * model's listener. The tab can be preloaded. preload starts the model's request early, and
 * refreshPreloaded later maps the model's current state onto the view: cached items, still
 * requesting, last error, or nothing. reload swaps in a new model for a changed ticker and loads
 * it at once. onLoadFinish drops callbacks from any model other than the current one, so a late
 * answer for the old ticker cannot overwrite the new one.
 */
package com.talvidor.ticker.detail.tab.funds.portfolio.presenter;

import com.talvidor.core.framework.baseui.activity.ActivityCallbacks;
import com.talvidor.core.framework.baseui.model.ListItem;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.model.BaseNetworkDataModel;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger2;
import com.talvidor.ticker.detail.tab.base.BasePreloadTabPresenter;
import com.talvidor.ticker.detail.tab.funds.portfolio.model.FundsPortfolioModel;
import com.talvidor.ticker.event.TickerChangeState;

import java.util.List;

public class FundsPortfolioPresenter extends BasePreloadTabPresenter<FundsPortfolioPresenter.PortfolioView> implements BaseModel.ModelListener {

    /**
     * Used only for the first model; reload takes the ticker from the change event and leaves this
     * field unchanged.
     */
    private String tickerId;

    private FundsPortfolioModel model;

    public FundsPortfolioPresenter(String tickerId) {
        this.tickerId = tickerId;
        initModel();
    }

    /**
     * Creates the model once; reload skips this guard and replaces the model.
     */
    private void initModel() {
        if (model == null) {
            model = new FundsPortfolioModel(tickerId);
            model.register(this);
        }
    }

    public void reload(TickerChangeState changeTickerId) {
        // The previous model is not unregistered here; any result it still delivers is dropped by
        // the reference check in onLoadFinish.
        model = new FundsPortfolioModel(changeTickerId.info.tickerId);
        model.register(this);
        model.load();
    }

    public void refreshData() {
        this.model.refresh();
    }

    @Override
    public void onLoadFinish(BaseModel model, int code, String msg, boolean isDataEmpty, boolean isFirstPage, boolean hasNextPage) {
        // With no view attached the result is not shown, but the model still holds its items for a
        // later refreshPreloaded.
        if (getView() == null) return;
        if (model != this.model) return;
        if (code == 1) {
            // A successful but empty result shows the unloaded state rather than an error.
            if (!isDataEmpty) {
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
        this.model.load();
    }

    @Override
    public boolean isPreloaded() {
        // True only while the model's request is running, and false again once it has finished.
        return this.model.isRequesting();
    }

    @Override
    public void refreshPreloaded() {
        // Checks run in priority order. Cached items win even if a new request is running or the
        // last one failed; next comes loading, then a recorded error, and otherwise the empty
        // state.
        if (!CollectionUtils.isEmpty(this.model.getItems())) {
            Logger2.debug("FundsPortfolioPresenter", "showData");
            getView().showItems(this.model.getItems());
        } else if (this.model.isRequesting()) {
            Logger2.debug("FundsPortfolioPresenter", "showData loading");
            getView().showLoading();
        } else if (this.model.getLastRequestStatus() == BaseNetworkDataModel.LoadState.ERROR) {
            Logger2.debug("FundsPortfolioPresenter", "showData error");
            getView().showError();
        } else {
            Logger2.debug("FundsPortfolioPresenter", "showData empty");
            getView().onUnload();
        }
    }

    /**
     * hideLoading, showLoading, showError and onUnload, all called above, come from
     * ActivityCallbacks or its supertypes; this interface adds only the item list.
     */
    public interface PortfolioView extends ActivityCallbacks {
        void showItems(List<ListItem> items);
    }
}
