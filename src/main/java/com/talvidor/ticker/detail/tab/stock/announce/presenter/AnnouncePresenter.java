/*
 * Drives the announcement tab of a ticker detail page. It owns one AnnounceModel and passes
 * preload, filter and paging requests to it. Each load result reported to onLoadFinish becomes a
 * view state. reloadForTicker swaps in a new model for another ticker. refreshPreloaded draws
 * whatever a preload already produced once the view is present.
 */
package com.talvidor.ticker.detail.tab.stock.announce.presenter;

import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.model.BaseNetworkDataModel;
import com.talvidor.networkapi.logging.Logger2;
import com.talvidor.ticker.event.TickerChangeState;
import com.talvidor.ticker.detail.tab.base.BasePreloadTabPresenter;
import com.talvidor.ticker.detail.tab.stock.announce.fragment.AnnounceFragment;
import com.talvidor.ticker.detail.tab.stock.announce.model.AnnounceModel;

public class AnnouncePresenter extends BasePreloadTabPresenter<AnnounceFragment> implements BaseModel.ModelListener {
    /**
     * Replaced whole by reloadForTicker, so callers must not keep a reference to it across a
     * ticker change.
     */
    private AnnounceModel model;

    public AnnouncePresenter(TickerKey tickerKey) {
        // Registers without loading; the first request comes from preload or reloadForTicker.
        model = new AnnounceModel(tickerKey.tickerId);
        model.register(this);
    }


    public void reloadForTicker(TickerChangeState tickerIdMsg) {
        // The new model takes over at once, and onLoadFinish ignores any later reply from the one
        // it replaces.
        model = new AnnounceModel(tickerIdMsg.info.tickerId);
        model.register(this);
        model.load();
    }


    /**
     * 筛选类型
     *
     * @param typeId filter type
     */
    public void applyFilter(String typeId) {
        if (model != null) {
            // A running request is cancelled first, then the new type ids apply and refresh
            // reloads the main list only.
            if (model.isRequesting()) {
                model.cancel();
            }
            model.setTypeIds(typeId);
            model.setMainListOnly(true);
            model.refresh();
        }
    }

    public void release() {
        if (model != null) {
            // Asks the model for its next page, and the result arrives through onLoadFinish.
            model.loadNextPage();
        }
    }


    @Override
    public void onLoadFinish(BaseModel model, int code, String msg, boolean isEmpty, boolean isFirstPage,
            boolean hasNextPage) {
        if (getView() == null) return;
        // Drops results from any model other than the current one, such as one replaced by
        // reloadForTicker.
        if (model != this.model) return;
        getView().hideLoading();
        // Runs before the code check, so the load-more state follows hasNextPage on failures too.
        getView().setLoadMoreState(hasNextPage);
        // Code 1 is the success path. Any other code shows the error page only once isFirstPage is
        // set and the model still holds no data.
        if (code == 1) {
            // The view gets the model's own isFirstPage, not the callback argument.
            this.getView().showData(this.model.getDataList(), this.model.isFirstPage());
        } else if (isFirstPage) {
            if (!this.model.hasData()) {
                this.getView().showError();
            }
        }
    }

    @Override
    public void preload() {
        if (model != null) {
            model.load();
        }
    }

    @Override
    public boolean isPreloaded() {
        if (model != null) {
            // True while the model has a request in flight, and false when there is no model.
            return model.isRequesting();
        }
        return false;
    }

    @Override
    public void refreshPreloaded() {
        if (getView() == null) return;
        // A non-null list is shown even when it holds no items.
        if (model.getDataList() != null) {
            getView().hideLoading();
            this.getView().showData(this.model.getDataList(), this.model.isFirstPage());
        } else {
            Logger2.log("AnnouncePresenter", "showData isDataEmpty");
            // Without data, show a state page matching the last request's outcome
            if (this.model.getLastRequestStatus() == BaseNetworkDataModel.LoadState.EMPTY) {
                if (this.model.isFirstPage() && !this.model.hasData()) {
                    // An empty first page with no data shows the empty state.
                    this.getView().onUnload();
                }
            } else if (this.model.getLastRequestStatus() == BaseNetworkDataModel.LoadState.ERROR) {
                if (this.model.isFirstPage() && !this.model.hasData()) {
                    this.getView().showError();
                }
            } else {
                // Any other status, such as a request still running, keeps the loading indicator
                // up.
                this.getView().showLoading();
            }
        }
    }
}
