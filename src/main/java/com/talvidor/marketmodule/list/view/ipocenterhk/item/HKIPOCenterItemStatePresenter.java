/*
 * Fetches trade status for the ticker rows of an IPO list and writes it back into those rows, then
 * reports each changed row to the attached view. loadData collects ticker ids from the list and
 * starts the status model. onLoadFinish copies enableTrade and orderId into matching rows and
 * caches enableTrade by ticker id. applyBuyingStatus reads that cache to fill hasBuy on a later
 * list. A trade listener registered in the constructor refreshes the model when a trade finishes,
 * and onDestroy unregisters it.
 */
package com.talvidor.marketmodule.list.view.ipocenterhk.item;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.talvidor.commonmodule.networkinterface.tradeapi.beans.HKIPOTickerListInfo;
import com.talvidor.commonmodule.position.model.PositionItem;
import com.talvidor.commonmodule.trade.api.TradeService;
import com.talvidor.commonmodule.trade.listener.TradeStateListener;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.marketmodule.list.view.ipocenter.us.MarketIPOCenterViewModel;
import com.talvidor.marketmodule.list.view.ipocenterhk.model.HKIPOCenterBuyingStatusModel;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HKIPOCenterItemStatePresenter extends BasePresenter<HKIPOCenterItemStatePresenter.ItemStateView>
        implements BaseModel.ModelListener {
    /**
     * After loadData this is the same list object as the model's iPODataList, so updates in
     * onLoadFinish change those rows directly.
     */
    public List<PositionItem> items = new ArrayList<>();
    private List<String> tickerIds = new ArrayList<>();
    private TradeStateListener tradeCallback = new TradeStateListener() {
        @Override
        public void onFinished() {
            buyingStatusModel.refresh();
        }

        @Override
        public void onFeatureChanged2(String message) {
        }
    };

    /**
     * Ticker id to the last enableTrade value received; it outlives a single loadData so a fresh
     * list can be pre-filled.
     */
    private HashMap<String, Boolean> buyingStatusMap = new HashMap<>();
    private TradeService tradeService;
    private HKIPOCenterBuyingStatusModel buyingStatusModel;

    public HKIPOCenterItemStatePresenter() {
        tradeService = ServiceRegistry.getInstance().getService(TradeService.class);
        if (tradeService != null) {
            tradeService.registerTradeListener(tradeCallback);
        }

        buyingStatusModel = new HKIPOCenterBuyingStatusModel();
        // Uses the trade account id, or -1 when no trade service is registered.
        buyingStatusModel.setRegionId(getAccountId());
        buyingStatusModel.register(this);
    }

    public void loadData(MarketIPOCenterViewModel iPOModel) {
        // Ids are cleared first, so a null or empty model leaves no stale ids and no request is
        // made; items keep their previous value in that case.
        tickerIds.clear();
        if (iPOModel == null || CollectionUtils.isEmpty(iPOModel.iPODataList)) {
            return;
        }

        items = iPOModel.iPODataList;
        for (int i = 0; i < items.size(); i++) {
            PositionItem item = items.get(i);
            if (item instanceof MarketIPOCenterViewModel.TickerViewModel2) {
                tickerIds.add(((MarketIPOCenterViewModel.TickerViewModel2) item).mTicker.getTickerId());
            }
        }

        buyingStatusModel.setTickerIds(tickerIds);
        buyingStatusModel.load();
    }

    private long getAccountId() {
        if (tradeService != null) {
            return tradeService.getTradeAccountId();
        }
        return -1;
    }

    /**
     * Only tickers already in the cache are changed; the cached enableTrade value is stored into
     * hasBuy. Items without a ticker or ticker id are skipped.
     */
    public void applyBuyingStatus(ArrayList<PositionItem> dataList) {
        for (int i = 0; i < dataList.size(); i ++) {
            PositionItem positionItem = dataList.get(i);
            if (positionItem instanceof MarketIPOCenterViewModel.TickerViewModel2) {
                MarketIPOCenterViewModel.TickerViewModel2 ticker = (MarketIPOCenterViewModel.TickerViewModel2) positionItem;
                if (ticker.mTicker == null || CollectionUtils.isEmpty(ticker.mTicker.getTickerId())) {
                    continue;
                }
                if (buyingStatusMap.containsKey(ticker.mTicker.getTickerId())) {
                    ticker.hasBuy = buyingStatusMap.get(ticker.mTicker.getTickerId());
                }
            }

        }
    }

    @Override
    public void onLoadFinish(BaseModel model, int code, String msg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
        // A detached view gets no callbacks, and the rows are then left unchanged.
        if (getAttachedView() == null) {
            return;
        }

        List<HKIPOTickerListInfo> tickerInfos = buyingStatusModel.getTickerInfoList();
        // Only code 1 counts as a usable result. Any other code, or an empty result, just makes
        // the view redraw its current list.
        if (code != 1 || tickerInfos == null || CollectionUtils.isEmpty(tickerInfos)) {
            getAttachedView().onListChanged();
            return;
        }

        // Each status entry is checked against every row, so one ticker id that appears in several
        // rows updates all of them. Each row is passed on with its index in this list, and that
        // index is also its position in the view's list.
        for (HKIPOTickerListInfo tickerInfo : tickerInfos) {
            for (int i = 0; i < items.size(); i++) {
                PositionItem item = items.get(i);
                if (!(item instanceof MarketIPOCenterViewModel.TickerViewModel2)) {
                    continue;
                }
                MarketIPOCenterViewModel.TickerViewModel2 ticker = (MarketIPOCenterViewModel.TickerViewModel2) item;
                if (ticker.mTicker == null || !ticker.mTicker.getTickerId().equals(tickerInfo.tickerId)) {
                    continue;
                }
                ticker.enableTrade = tickerInfo.enableTrade;
                ticker.orderId = tickerInfo.orderId;
                buyingStatusMap.put(tickerInfo.tickerId, tickerInfo.enableTrade);
                getAttachedView().onItemUpdated(ticker, i);
            }
        }
    }


    @Override
    protected void onDestroy(@NonNull LifecycleOwner owner) {
        super.onDestroy(owner);
        if (tradeService != null) {
            tradeService.unregisterTradeListener(tradeCallback);
        }
        buyingStatusMap.clear();
    }

    /**
     * Contract the hosting view implements: single-row updates on success, a plain redraw
     * otherwise.
     */
    public interface ItemStateView {
        void onItemUpdated(PositionItem item, int position);
        void  onListChanged();
    }
}
