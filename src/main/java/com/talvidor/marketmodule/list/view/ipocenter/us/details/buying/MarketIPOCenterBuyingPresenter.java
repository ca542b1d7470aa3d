/*
 * Coordinates two models for the buying list. The list model supplies rows and ticker ids. When
 * the user is logged in to trading and trading is ready, the status model fetches the per-ticker
 * order status for the account. Both report to onLoadFinish: a list result copies the rows into
 * the presenter's own items, keeps rows already marked as ordered, and starts the status request,
 * while a status result only reapplies statuses to the current items. A trade-state listener
 * registered in the constructor cancels both models and refreshes the list when trade state
 * finishes changing.
 */
package com.talvidor.marketmodule.list.view.ipocenter.us.details.buying;

import com.talvidor.commonmodule.networkinterface.tradeapi.beans.IPOStatus;
import com.talvidor.commonmodule.trade.api.TradeService;
import com.talvidor.commonmodule.trade.listener.TradeStateListener;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.activity.ActivityCallbacks;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.marketmodule.R;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class MarketIPOCenterBuyingPresenter extends BasePresenter<MarketIPOCenterBuyingPresenter.BuyingView> implements BaseModel.ModelListener {
    public interface BuyingView extends ActivityCallbacks {
        void showItems(List<MarketIPOCenterBuyingItemModel> items);
        void finishRefresh();
    }

    private MarketIPOCenterBuyingListModel listModel;
    private MarketIPOCenterBuyingStatusModel statusModel;
    private List<MarketIPOCenterBuyingItemModel> items = new ArrayList<>();
    private int regionId;
    private TradeService tradeService;
    /**
     * Cancels both models before refreshing, so that a fresh list load starts for the changed
     * trade state.
     */
    private TradeStateListener tradeListener = new TradeStateListener() {
        @Override
        public void onFinished() {
            listModel.cancel();
            statusModel.cancel();
            refreshData();
        }

        @Override
        public void onFeatureChanged2(String s) {
        }
    };

    public MarketIPOCenterBuyingPresenter(int regionId,boolean showNormal) {
        this.regionId = regionId;
        listModel = new MarketIPOCenterBuyingListModel(regionId,showNormal);
        // The presenter listens to both models, so onLoadFinish tells them apart by reference.
        listModel.register(this);
        statusModel = new MarketIPOCenterBuyingStatusModel();
        statusModel.register(this);
        tradeService = ServiceRegistry.getInstance().getService(TradeService.class);
        if (tradeService != null) {
            tradeService.registerTradeListener(tradeListener);
        }
    }

    public void loadData() {
        this.listModel.load();
    }

    public void refreshData() {
        this.listModel.refresh();
    }

    @Override
    public void onLoadFinish(BaseModel model, int code, String errorMsg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
        // Results that arrive after the view has been detached are dropped.
        if (this.getAttachedView() == null) return;

        // A failure from either model ends the host's refresh. With no items yet, it shows the
        // error page; otherwise it shows only a retry message, so the existing rows stay visible.
        if (code != 1) {
            getAttachedView().finishRefresh();
            if (CollectionUtils.isEmpty(items)) {
                getAttachedView().showError();
            } else {
                getAttachedView().onMessage(BaseApplication.getFormattedString(R.string.Android_failure_retry));
            }
            return;
        }

        if (model == listModel) {
            // The copy holds the same item objects as the model, so status changes below also
            // write into the model's items.
            List<MarketIPOCenterBuyingItemModel> oldItems = new ArrayList<>();
            if (listModel.getItems() != null) {
                oldItems.addAll(listModel.getItems());
            }
            if (this.isTradeLoggedIn() && isTradeEnabled() && !CollectionUtils.isEmpty(listModel.getTickerIds())) {
                //用户已进行认购，然后下拉刷新时，则已认购的保持不变
                if (!CollectionUtils.isEmpty(items)) {
                    for (MarketIPOCenterBuyingItemModel old : items) {
                        if (old != null && old.status == MarketIPOCenterBuyingItemModel.STATUS_HAVED) {
                            for (MarketIPOCenterBuyingItemModel newItem : oldItems) {
                                if (newItem != null && Objects.equals(newItem.tickerId, old.tickerId)) {
                                    newItem.status = old.status;
                                    break;
                                }
                            }
                        }
                    }
                }
                // The account id comes from getTradeAccountId. The ticker list is shared by
                // reference with the list model.
                statusModel.setAccountId(getTradeAccountId());
                statusModel.setTickerIds(listModel.getTickerIds());
                statusModel.refresh();
            }
            // Items are replaced and statuses applied at once from the last known status map, so
            // rows appear before the new status request answers.
            items.clear();
            items.addAll(oldItems);
            applyStatuses();
            updateView();
        } else if (model == statusModel) {
            applyStatuses();
            updateView();
        }
    }

    /**
     * Overrides each row's status from the status map, keyed by tickerId. No entry, or a
     * not-available status, gives STATUS_UN_ABLE; ordered gives STATUS_HAVED; otherwise the row
     * gets STATUS_ING unless it already had STATUS_STOP. For example, before any status result the
     * map is empty, so every row becomes STATUS_UN_ABLE, including rows the list model set to
     * STATUS_ING or STATUS_STOP.
     */
    private void applyStatuses() {
        if (CollectionUtils.isEmpty(items)) return;
        Map<String, IPOStatus> map = statusModel.getStatuses();
        for (MarketIPOCenterBuyingItemModel item : items) {
            IPOStatus status = map.get(item.tickerId);
            if (status == null || status.isNotAvailable()) {
                item.status = MarketIPOCenterBuyingItemModel.STATUS_UN_ABLE;
                continue;
            }
            if (status.hasOrdered()) {
                item.status = MarketIPOCenterBuyingItemModel.STATUS_HAVED;
            } else if (item.status != MarketIPOCenterBuyingItemModel.STATUS_STOP) {
                item.status = MarketIPOCenterBuyingItemModel.STATUS_ING;
            }
        }
    }

    /**
     * An empty list is reported through onUnload, which in the fragment also clears dataDirty.
     * Otherwise loading is hidden and the rows are shown.
     */
    private void updateView() {
        getAttachedView().finishRefresh();
        if (CollectionUtils.isEmpty(items)) {
            getAttachedView().onUnload();
        } else {
            getAttachedView().hideLoading();
            getAttachedView().showItems(items);
        }
    }

    private boolean isTradeLoggedIn() {
        return tradeService != null && tradeService.isTradeLoggedIn();
    }

    private boolean isTradeEnabled() {
        return tradeService != null && tradeService.isTradeReady();
    }

    /**
     * Returns -1 when no trade service is registered. The status request sends this value as its
     * account id.
     */
    private long getTradeAccountId() {
        if (tradeService != null) {
            return tradeService.getTradeTimestamp();
        }
        return -1;
    }
}
