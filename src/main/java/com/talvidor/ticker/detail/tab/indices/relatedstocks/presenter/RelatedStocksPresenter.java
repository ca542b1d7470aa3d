/*
 * Drives the related-stocks tab. It owns one RelatedStocksModel, forwards refresh, paging, cancel
 * and push calls to it, and turns its results into view calls. Load results arrive through
 * onLoadFinish and live row updates through onItemChanged, and both are dropped when no view is
 * attached. A ticker change replaces the model with a fresh one wired the same way, and destroy
 * stops pushes and unregisters.
 */
package com.talvidor.ticker.detail.tab.indices.relatedstocks.presenter;

import com.talvidor.commonmodule.position.model.PositionItem;
import com.talvidor.commonmodule.position.model.TickerItemData;
import com.talvidor.core.framework.baseui.activity.ActivityCallbacks;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.model.BaseNetworkDataModel;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.ticker.detail.tab.base.BasePreloadTabPresenter;
import com.talvidor.ticker.detail.tab.indices.etf.listener.EtfListener;
import com.talvidor.ticker.detail.tab.indices.relatedstocks.model.RelatedStocksModel;
import com.talvidor.ticker.event.TickerChangeState;

import java.util.List;

public class RelatedStocksPresenter extends BasePreloadTabPresenter<RelatedStocksPresenter.RelatedStocksView>
        implements BaseModel.ModelListener, EtfListener {

    /**
     * The current model, replaced on each ticker change.
     */
    private RelatedStocksModel model;

    /**
     * Kept so each replacement model gets the same realtime setting.
     */
    private final boolean realtimeEnabled;

    /**
     * dataId is the ticker id whose related list is loaded. The model reports back to this
     * presenter both as ModelListener and as EtfListener.
     */
    public RelatedStocksPresenter(String dataId, boolean realtimeEnabled) {
        this.realtimeEnabled = realtimeEnabled;
        model = new RelatedStocksModel(dataId);
        model.setRealtimeEnabled(realtimeEnabled);
        model.setEtfListener(this);
        model.register(this);
    }

    public boolean hasData() {
        // This reports hasNextPage, not whether any items exist.
        return model.hasNextPage();
    }

    public void resetAndRefresh() {
        // Resets the offset to 0 so the refresh asks for the first page. The refresh path in the
        // model then clears the old rows.
        model.setPageIndex(0);
        model.refresh();
    }

    public void cancelRequest() {
        model.cancel();
    }

    public void loadMore() {
        // Requests the next page at the offset the last load left in the model.
        model.loadNextPage();
    }

    /**
     * The list is gone: its live quotes stop, a request still running is dropped and the model no
     * longer reports here.
     */
    public void destroy() {
        model.unsubscribePush();
        model.cancel();
        model.unRegister(this);
    }

    @Override
    public void preload() {
        model.load();
    }

    public void onTickerChanged(TickerChangeState changeState) {
        // A ticker change swaps in a fresh model. That model takes the realtimeEnabled flag the
        // constructor received.
        model.unsubscribePush();
        // The old model is stopped and unregistered before the swap, so its late results no longer
        // reach this presenter.
        model.cancel();
        model.unRegister(this);
        model = new RelatedStocksModel(changeState.info.tickerId);
        model.setRealtimeEnabled(realtimeEnabled);
        model.register(this);
        model.setEtfListener(this);
        // The new model starts loading at once, and as a new instance its offset is 0.
        model.load();
    }

    @Override
    public boolean isPreloaded() {
        if (model != null) {
            // Reports whether a request is running, not whether data has arrived.
            return model.isRequesting();
        }
        return false;
    }

    @Override
    public void refreshPreloaded() {
        // Shows what the model already holds, in this order of priority: rows, then a spinner
        // while a request runs, then the error view if the last request failed, and otherwise the
        // unloaded state.
        if (getView() == null) return;

        getView().hideLoading();
        if (!CollectionUtils.isEmpty(model.getItems())) {
            getView().showList(model.getItems());
        } else if (model.isRequesting()) {
            getView().showLoading();
        } else if (model.getLastRequestStatus() == BaseNetworkDataModel.LoadState.ERROR) {
            getView().showError();
        } else {
            getView().onUnload();
        }
    }

    @Override
    public void onLoadFinish(BaseModel baseModel, int code, String errorMsg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
        if (getView() == null) return;

        getView().hideLoading();
        // A successful load is handled here. A failed load with no rows shows the error view.
        if (code == 1) {
            // On success with no rows, isFirstPage leads to onUnload. Otherwise a non-empty error
            // message is toasted.
            if (!CollectionUtils.isEmpty(model.getItems())) {
                getView().showList(model.getItems());
            } else if (isFirstPage) {
                getView().onUnload();
            } else if (!CollectionUtils.isEmpty(errorMsg)) {
                ToastHelper.showToast(errorMsg);
            }
        } else if (CollectionUtils.isEmpty(model.getItems())
                && model.getLastRequestStatus() == BaseNetworkDataModel.LoadState.ERROR) {
            getView().showError();
        }
    }

    public void unsubscribePush() {
        model.unsubscribePush();
    }

    public void subscribePush() {
        model.subscribePush();
    }

    @Override
    public void onItemChanged(int index, TickerItemData data) {
        // Push updates that arrive while no view is attached are dropped, not queued.
        if (getView() != null)
            getView().onItemUpdated(index, data);
    }

    /**
     * showList receives the model's own items list, and onItemUpdated gets a row index that counts
     * the header.
     */
    public interface RelatedStocksView extends ActivityCallbacks {
        void showList(List<PositionItem> data);

        void onItemUpdated(int index, TickerItemData data);
    }
}
