/*
 * Backs the market explore list. Rows are loaded through GetMarketExploreDataModel, reloaded on
 * each tick of a LooperManager or when the trade login state flips, and kept live by MQTT quote
 * pushes. A successful load replaces the flat row list, the ticker-id-to-rows map and the
 * key-to-position map together, then subscribes to quotes while the view is visible. For a
 * logged-in user whose IPO card allows buying, it also loads per-ticker IPO order status, caches
 * it in ipoStatusMap, writes it onto the card's rows and scrolls to the card. onHide pauses the
 * timer and drops the subscription, and onShow resumes both or does a full refresh when nothing
 * has loaded yet.
 */
package com.talvidor.marketmodule.list.presenter.v2;

import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketCommonTabBean;
import com.talvidor.commonmodule.networkinterface.tradeapi.beans.IPOStatus;
import com.talvidor.commonmodule.position.model.PositionItem;
import com.talvidor.commonmodule.trade.listener.TradeStateListener;
import com.talvidor.commonmodule.trade.api.TradeService;
import com.talvidor.commonmodule.utils.LooperManager;
import com.talvidor.commonmodule.utils.MqttPushManager;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.baseui.activity.ActivityCallbacks;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.core.framework.bean.PushMessageParser;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.ktx.thread.ThreadUtils;
import com.talvidor.core.networkapi.netstatus.NetStatusManager;
import com.talvidor.marketmodule.list.model.explore.GetMarketExploreDataModel;
import com.talvidor.marketmodule.list.view.ipocenter.us.MarketIPOCenterViewModel;
import com.talvidor.marketmodule.list.view.ipocenter.us.details.buying.MarketIPOCenterBuyingStatusModel;
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel;
import com.talvidor.marketmodule.utils.MarketCardOrderCache;
import com.talvidor.marketmodule.utils.MarketListStore;
import com.talvidor.networkapi.mqttpush.listener.MqttMessageListener;
import com.talvidor.networkapi.mqttpush.model.MqttSubscription;
import com.talvidor.networkapi.mqttpush.model.MqttTopic;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.NetworkLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MarketExplorePresenter
        extends BasePresenter<MarketExplorePresenter.ExploreView>
        implements BaseModel.ModelListener, MqttMessageListener {

    private static final String TAG = "MarketExplorePresenter";
    private LooperManager refreshTimer;
    /**
     * Flat rows handed to the view. Whether it is empty is how onShow, resumeRefresh and the error
     * path tell a first load from a reload.
     */
    private List<CommonBaseMarketViewModel> tickers = new ArrayList<>();
    /**
     * Maps a ticker id, kept as a string, to every row showing that ticker. Its keys decide the
     * push subscription, and its values are where an incoming quote is applied.
     */
    private Map<String, List<CommonBaseMarketViewModel>> tickerListsById = new HashMap<>();
    private GetMarketExploreDataModel exploreModel;
    private MarketIPOCenterBuyingStatusModel ipoBuyingModel;
    /**
     * IPO order status by ticker id. It survives reloads so a new IPO card gets the last known
     * status at once, and it is cleared only when the trade login state changes or a fresh status
     * reply replaces it.
     */
    private Map<String, IPOStatus> ipoStatusMap = new HashMap<>();
    private MqttSubscription pushSubscription;
    /**
     * Maps a row key to an adapter position and is filled from the model's per-group counts. It is
     * looked up by row id for quote updates and by card id for the scroll after IPO status
     * arrives.
     */
    private Map<String, Integer> tickerPositions = new HashMap<>();
    /**
     * IPO card from the latest load, set only when the status fetch was started. The status reply
     * is ignored while this is null.
     */
    private MarketIPOCenterViewModel lastIpoData;
    /**
     * Login state seen at the last successful load, which tradeCallback compares against to detect
     * a login or logout.
     */
    private boolean lastTradeState = false;

    private TradeService tradeService;

    private TradeStateListener tradeCallback = new TradeStateListener() {
        @Override
        public void onFeatureChanged2(String variables) {

        }

        @Override
        public void onFinished() {
            // Reloads only on an actual change, for example logged out at load time and logged in
            // now. The cached statuses belong to the old session, so they are dropped first.
            if (lastTradeState != isTradeLoggedIn()) {
                ipoStatusMap.clear();
                exploreModel.refresh();
            }
        }
    };

    private LooperManager.RefreshTimerListener timerCallback = new LooperManager.RefreshTimerListener() {
        @Override
        public void onTick() {
            // Each timer tick is a full reload, and the result arrives in onLoadFinish.
            exploreModel.refresh();
        }
    };

    public MarketExplorePresenter() {
        exploreModel = new GetMarketExploreDataModel();
        exploreModel.register(this);
        ipoBuyingModel = new MarketIPOCenterBuyingStatusModel();
        ipoBuyingModel.register(this);
        // The timer fires timerCallback with the period 60000. It is what drives loading once
        // refresh, resumeRefresh or resumeTimer starts it.
        refreshTimer = new LooperManager(timerCallback, 60000);
        // With no TradeService registered the presenter still lists rows, but isTradeLoggedIn
        // stays false, so IPO status is never fetched.
        tradeService = ServiceRegistry.getInstance().getService(TradeService.class);
        if (tradeService != null) {
            tradeService.registerTradeListener(tradeCallback);
        }
    }

    public interface ExploreView extends ActivityCallbacks {
        void showTickers(List<CommonBaseMarketViewModel> tickers);

        void showLoadError();

        void showRefreshError();

        void updateTickerItem(int position, TickerQuote quote);

        boolean isVisibleToUser();

        void scrollToPosition(int position);
    }

    /**
     * Shows the loading state and starts the timer. The data request itself comes from
     * timerCallback, not from this method.
     */
    public void refresh() {
        if (getAttachedView() != null) {
            getAttachedView().showLoading();
        }
        refreshTimer.start();
    }

    /**
     * When rows already exist, it starts the timer without showing loading, so the list stays on
     * screen during the reload.
     */
    public void resumeRefresh() {
        if (tickers.isEmpty()) {
            refresh();
        } else {
            refreshTimer.start();
        }
    }

    /**
     * Moves the chosen card to the top of the cached card order, then re-derives rows, push map
     * and positions from a MarketListStore fed with the current rows. The view is redrawn from
     * local data with no reload.
     */
    public void onTabSelected(CommonBaseMarketViewModel tab) {
        ExploreView view = getAttachedView();
        if (view == null) {
            return;
        }
        MarketCardOrderCache.getInstance().moveToTop("EXPLORE", tab.id);
        MarketListStore store = new MarketListStore("EXPLORE");
        store.updateItems(tickers);

        // The three collections are swapped under the GetMarketExploreDataModel class lock, so
        // code holding that lock never sees them half replaced.
        synchronized (GetMarketExploreDataModel.class) {
            tickers.clear();
            tickers.addAll(store.getItems());
            tickerListsById.clear();
            tickerListsById.putAll(store.getTickerPushMap());
            tickerPositions.clear();
            tickerPositions.putAll(store.getIndexMap());
        }

        if (view.isVisibleToUser()) {
            subscribePush();
        }
        view.showTickers(tickers);
    }

    /**
     * Cancels any in-flight load and stores the tab parameters for the next one, then calls
     * finishTask on the timer callback as onLoadFinish does after every load.
     */
    public void onTabChanged(String groupName, MarketCommonTabBean orgTab) {
        exploreModel.cancel();
        exploreModel.putTabParam(groupName, orgTab.id);
        timerCallback.finishTask();
    }

    public void resumeTimer() {
        refreshTimer.start();
    }

    /**
     * A first show with no rows goes through refresh. Later shows resume the timer and
     * re-subscribe, undoing onHide.
     */
    public void onShow() {
        if (tickers.isEmpty()) {
            refresh();
        } else {
            refreshTimer.resume();
            subscribePush();
        }
    }

    public void onHide() {
        refreshTimer.pause();
        unsubscribePush();
    }

    /**
     * Subscribes quotes only for keys of tickerListsById that parse as integers. A key such as
     * "abc" parses to -1 and is skipped, so keys "123" and "abc" subscribe only 123. An empty map
     * subscribes nothing and leaves pushSubscription unchanged.
     */
    private void subscribePush() {
        if (!CollectionUtils.isEmpty(tickerListsById)) {
            ArrayList<Integer> tickerIds = new ArrayList<>();
            for (String id : tickerListsById.keySet()) {
                int tickerId = NumberUtils.parseInt(id, -1);
                if (tickerId != -1) {
                    tickerIds.add(tickerId);
                }
            }
            // The returned handle overwrites any earlier one, and unsubscribePush releases only
            // the handle held here.
            pushSubscription = MqttPushManager.subscribeTickers(MqttTopic.TICKER_QUOTE, tickerIds, this);
        }
    }

    public void unsubscribePush() {
        if (pushSubscription != null) {
            MqttPushManager.unsubscribe(pushSubscription);
        }
    }

    /**
     * Handles replies from both models. For the explore model, status 1 is success and any other
     * code is an error, shown as a full-page error when no rows exist yet and as a refresh error
     * otherwise.
     */
    @Override
    public void onLoadFinish(BaseModel model, int statusCode, String message,
                             boolean isEmpty, boolean firstPage, boolean hasNextPage) {
        ExploreView view = getAttachedView();
        if (view == null) {
            return;
        }
        if (model instanceof GetMarketExploreDataModel) {
            if (statusCode == 1) {
                List<CommonBaseMarketViewModel> list =
                        exploreModel.getItems();
                tickers.clear();
                tickers.addAll(list);
                tickerListsById.clear();
                tickerListsById.putAll(exploreModel.getItemsByGroup());
                tickerPositions.clear();
                // Positions come from the model's per-group counts and are later used directly as
                // adapter indexes.
                tickerPositions.putAll(exploreModel.getCountByGroup());

                if (view.isVisibleToUser()) {
                    subscribePush();
                }

                // Cleared on each load, so a status reply for an earlier card is ignored unless
                // this load sets the card again.
                lastIpoData = null;
                lastTradeState = isTradeLoggedIn();
                if (lastTradeState && exploreModel.getIpoCard() != null && exploreModel.getIpoCard().hasBuyIpo) {
                    lastIpoData = exploreModel.getIpoCard();
                    // Cached statuses are applied before the new fetch, so rows marked by an
                    // earlier fetch stay marked while this one runs.
                    applyIpoStatus(lastIpoData, ipoStatusMap);
                    ipoBuyingModel.setAccountId(getTradeAccountId());
                    ipoBuyingModel.setTickerIds(collectTickerIds(lastIpoData));
                    ipoBuyingModel.refresh();
                }
                // An empty successful result goes to onUnload rather than to an error screen.
                if (tickers.isEmpty()) {
                    view.onUnload();
                } else {
                    view.showTickers(tickers);
                }
            } else {
                // With no rows, a connected device shows the load error. An offline device shows
                // the load error for code -5 and the generic error for any other code.
                if (tickers.isEmpty()) {
                    if (NetStatusManager.getInstance().isConnected()) {
                        view.showLoadError();
                    } else if (statusCode == -5) {
                        view.showLoadError();
                    } else {
                        view.showError();
                    }
                } else {
                    view.showRefreshError();
                }
            }
            // Runs after success and failure alike, so the timer's current task is closed whenever
            // the explore load ends.
            timerCallback.finishTask();
        } else if (model instanceof MarketIPOCenterBuyingStatusModel) {
            // Ignores the reply when no card is pending or the card has no rows. Otherwise the
            // cache is replaced, not merged, and an empty reply leaves it empty without touching
            // the row flags.
            if (lastIpoData != null && !CollectionUtils.isEmpty(lastIpoData.iPODataList)) {
                ipoStatusMap.clear();
                Map<String, IPOStatus> statuses = ipoBuyingModel.getStatuses();
                if (!CollectionUtils.isEmpty(statuses)) {
                    ipoStatusMap.putAll(statuses);
                    applyIpoStatus(lastIpoData, ipoStatusMap);
                }
                // Scrolls to the IPO card, whose position is keyed by the card id.
                view.scrollToPosition(tickerPositions.get(lastIpoData.id));
            }
        }
    }

    /**
     * Writes order status onto each TickerViewModel2 row of the card. Rows with an empty id or no
     * status keep their flags, and an empty map changes nothing. hasBuy is only ever set to true
     * here, while enableTrade is set both ways: false when the status is not available, true
     * otherwise.
     */
    private void applyIpoStatus(MarketIPOCenterViewModel model, Map<String, IPOStatus> statusMap) {
        if (CollectionUtils.isEmpty(statusMap)) {
            return;
        }
        for (PositionItem itemBase : model.iPODataList) {
            if (itemBase instanceof MarketIPOCenterViewModel.TickerViewModel2) {
                MarketIPOCenterViewModel.TickerViewModel2 tickerViewModel = (MarketIPOCenterViewModel.TickerViewModel2) itemBase;
                String tickerId = tickerViewModel.mTicker.getTickerId();
                if (CollectionUtils.isEmpty(tickerId)) {
                    continue;
                }
                if (!statusMap.containsKey(tickerId) || statusMap.get(tickerId) == null) {
                    continue;
                }
                IPOStatus IPOStatus = statusMap.get(tickerId);
                if (IPOStatus != null && IPOStatus.hasOrdered()) {
                    tickerViewModel.hasBuy = true;
                }
                if (IPOStatus != null && IPOStatus.isNotAvailable()) {
                    tickerViewModel.enableTrade = false;
                } else {
                    tickerViewModel.enableTrade = true;
                }
            }
        }
    }

    /**
     * Parses a pushed quote and drops it when parsing returns null. The view is captured before
     * posting, and the row lookup and update run inside the posted task.
     */
    @Override
    public void onMessageReceived(String topic, byte[] message, String transmitId) {
        NetworkLogger.log(TAG, "message:" + message);
        ExploreView view = getAttachedView();
        if (view == null) {
            return;
        }
        final TickerQuote tq = PushMessageParser.parse(message, transmitId);
        if (tq != null) {
            // Quotes for tickers with no rows are ignored. The row lookup runs on the posted thread,
            // the same one that rebuilds the map.
            ThreadUtils.post(() -> {
                List<CommonBaseMarketViewModel> models = tickerListsById.get(tq.getTickerId());
                if (!CollectionUtils.isEmpty(models)) {
                    MarketExplorePresenter.this.updateTickers(models, tq, view);
                }
            });
        }
    }

    /**
     * Applies the quote to each row showing the ticker. A row is redrawn only when its update
     * reports a change and its id has a known position.
     */
    private void updateTickers(List<CommonBaseMarketViewModel> list,
                               TickerQuote tq, ExploreView view) {
        for (CommonBaseMarketViewModel dto : list) {
            if (!dto.update(tq)) {
                continue;
            }
            Integer index = tickerPositions.get(dto.id);
            if (index != null) {
                view.updateTickerItem(index, tq);
            }
        }
    }

    /**
     * True only when a TradeService exists and reports that trading is ready.
     */
    private boolean isTradeLoggedIn() {
        return tradeService != null && tradeService.isTradeReady();
    }

    /**
     * Returns -1 when no TradeService is registered.
     */
    private long getTradeAccountId() {
        return tradeService != null ? tradeService.getTradeTimestamp() : -1;
    }

    /**
     * Collects the ticker ids of the card's TickerViewModel2 rows, in order, for the status
     * request. A null or empty card gives an empty list, and unlike applyIpoStatus, empty ids are
     * not filtered out.
     */
    private List<String> collectTickerIds(MarketIPOCenterViewModel model) {
        List<String> list = new ArrayList<>();
        if (model == null || CollectionUtils.isEmpty(model.iPODataList)) {
            return list;
        }
        for (PositionItem itemBase : model.iPODataList) {
            if (itemBase instanceof MarketIPOCenterViewModel.TickerViewModel2) {
                MarketIPOCenterViewModel.TickerViewModel2 tickerViewModel = (MarketIPOCenterViewModel.TickerViewModel2) itemBase;
                list.add(tickerViewModel.mTicker.getTickerId());
            }
        }
        return list;
    }
}
