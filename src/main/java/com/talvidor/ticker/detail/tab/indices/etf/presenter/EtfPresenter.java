/*
 * Connects the ETF list view to an EtfListModel: it drives loading and paging, turns model results
 * into content, empty or error views, and passes live quote changes on as single-row updates. The
 * model reports finished loads through onLoadFinish and quote changes through onQuoteChanged, and
 * the presenter forwards both to the view when one is attached. Push start and stop calls from the
 * view go straight to the model. Switching tickers swaps in a fresh model with the same push flag.
 */
package com.talvidor.ticker.detail.tab.indices.etf.presenter;

import com.talvidor.commonmodule.position.model.PositionItem;
import com.talvidor.commonmodule.position.model.TickerItemData;
import com.talvidor.core.framework.baseui.activity.ActivityCallbacks;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.model.BaseNetworkDataModel;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger2;
import com.talvidor.ticker.detail.tab.base.BasePreloadTabPresenter;
import com.talvidor.ticker.detail.tab.indices.etf.listener.EtfListener;
import com.talvidor.ticker.detail.tab.indices.etf.model.EtfListModel;
import com.talvidor.ticker.event.TickerChangeState;

import java.util.List;

public class EtfPresenter extends BasePreloadTabPresenter<EtfPresenter.EtfPresenterView> implements BaseModel.ModelListener, EtfListener {
    private EtfListModel model;
    /**
     * Kept so that a model built in bindTicker gets the same push setting as the first one.
     */
    private final boolean pushEnabled;

    public EtfPresenter(String tickerId,boolean pushEnabled) {
        this.pushEnabled = pushEnabled;
        this.model = new EtfListModel(tickerId);
        this.model.setPushEnabled(pushEnabled);
        this.model.setCallback(this);
        this.model.register(this);
    }

    public void refreshData() {
        // startIndex otherwise still holds the offset after the last loaded page, and without this
        // reset the refresh would request rows past those.
        this.model.setStartIndex(0);
        this.model.refresh();
    }

    public boolean hasMore() {
        return this.model.hasNextPage();
    }

    public void loadMore() {
        this.model.loadNextPage();
    }

    @Override
    public void preload() {
        this.model.load();
    }

    public void bindTicker(TickerChangeState tickerState) {
        // Replaces the model for the new ticker. This model takes the pushEnabled flag the
        // constructor received, and the previous model stops its push, its request and its
        // reports here.
        this.model.unsubscribePush();
        this.model.cancel();
        this.model.unRegister(this);
        this.model = new EtfListModel(tickerState.info.tickerId);
        this.model.setPushEnabled(pushEnabled);
        this.model.register(this);
        this.model.setCallback(this);
        this.model.load();
    }

    @Override
    public boolean isPreloaded() {
        if (model != null) {
            return model.isRequesting();
        }
        return false;
    }

    @Override
    public void refreshPreloaded() {
        // Replays the model's current state onto a view: rows if any are held, else loading while
        // a request runs, error if the last request failed, and empty otherwise.
        if (getView() == null) {
            return;
        }
        if (!CollectionUtils.isEmpty(this.model.getItems())) {
            getView().showContent();
            ((EtfPresenterView) getView()).onListLoaded(this.model.getItems());
        } else {
            Logger2.log("EtfPresenter","showData isDataEmpty");
            if (this.model.isRequesting()) {
                getView().showLoading();
            } else if (this.model.getLastRequestStatus() == BaseNetworkDataModel.LoadState.ERROR) {
                getView().showError();
            } else {
                getView().showEmpty();
            }
        }
    }

    @Override
    public void onLoadFinish(BaseModel model, int errorCode, String errorMsg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
        if (getView() == null) {
            return;
        }
        // showContent runs first for every result, so the view leaves its loading state even when
        // an error view follows.
        getView().showContent();
        // Only code 1 updates the list; other codes leave the current rows on screen, or show the
        // error view when there are none.
        if (errorCode == 1) {
            if (!CollectionUtils.isEmpty(this.model.getItems())) {
                ((EtfPresenterView) getView()).onListLoaded(this.model.getItems());
            } else {
                // A successful load with no rows shows the empty view on the first page; on a
                // later page only a non-empty errorMsg surfaces, as a toast.
                if (isFirstPage) {
                    getView().showEmpty();
                } else if (!CollectionUtils.isEmpty(errorMsg)) {
                    ToastHelper.showToast(errorMsg);
                }
            }
        } else if (CollectionUtils.isEmpty(this.model.getItems())) {
            getView().showError();
        }
    }

    /**
     * Stop and start only forward to the model, which ignores them when push is disabled.
     */
    public void stopPush() {
        this.model.unsubscribePush();
    }

    /**
     * The list is gone: its live quotes stop, a request still running is dropped and the model no
     * longer reports here.
     */
    public void destroy() {
        this.model.unsubscribePush();
        this.model.cancel();
        this.model.unRegister(this);
    }

    public void startPush() {
        this.model.subscribePush();
    }

    /**
     * onItemChanged receives an index into the model's items list, header row included.
     */
    public interface EtfPresenterView extends ActivityCallbacks {
        void onListLoaded(List<PositionItem> data);

        void showContent();

        void showEmpty();

        void onItemChanged(int changeIndex, TickerItemData data);
    }

    @Override
    public void onQuoteChanged(int changeIndex, TickerItemData data) {
        if (getView() != null) {
            ((EtfPresenterView) getView()).onItemChanged(changeIndex, data);
        }
    }


}
