/*
 * Drives one market tab. GetRegionV2DataModel supplies the cards in tickerList, and tickerGroups
 * (ticker id to cards) and tickerPositions (card id to index) are rebuilt with it under a lock on
 * GetMarketExploreDataModel.class. A LooperManager built with 60,000 ms calls refreshListener,
 * whose onRefresh reloads regionModel. News is merged into the cards when MarketNewsModel
 * finishes, and MQTT quote pushes are routed through tickerGroups to update single cards on the
 * main thread. In IPO-center regions with a ready trade connection, a buying-status model marks
 * each IPO ticker as ordered or not tradable. refresh, resumeRefresh, onRefreshNeeded and onStop2
 * start, resume or stop the timer and the push subscription.
 */
package com.talvidor.marketmodule.list.presenter.v2;

import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketCommonTabBean;
import com.talvidor.commonmodule.networkinterface.subscriptionapi.ISubscriptionService;
import com.talvidor.commonmodule.networkinterface.tradeapi.beans.IPOStatus;
import com.talvidor.commonmodule.position.model.PositionItem;
import com.talvidor.commonmodule.trade.api.TradeService;
import com.talvidor.commonmodule.trade.listener.TradeStateListener;
import com.talvidor.commonmodule.utils.LooperManager;
import com.talvidor.commonmodule.utils.MqttPushManager;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.baseui.activity.ActivityCallbacks;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.core.framework.bean.PushMessageParser;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.ktx.app.service.ServiceKt;
import com.talvidor.core.ktx.thread.ThreadUtils;
import com.talvidor.core.networkapi.netstatus.NetStatusManager;
import com.talvidor.core.utils.AccountUtils;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.marketmodule.list.model.MarketNewsModel;
import com.talvidor.marketmodule.list.model.explore.GetMarketExploreDataModel;
import com.talvidor.marketmodule.list.model.v2.GetRegionV2DataModel;
import com.talvidor.marketmodule.list.view.index.MarketNewsHelper;
import com.talvidor.marketmodule.list.view.ipocenter.us.MarketIPOCenterViewModel;
import com.talvidor.marketmodule.list.view.ipocenter.us.details.buying.MarketIPOCenterBuyingStatusModel;
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel;
import com.talvidor.marketmodule.utils.MarketCardOrderCache;
import com.talvidor.marketmodule.utils.MarketListStore;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger2;
import com.talvidor.networkapi.mqttpush.listener.MqttMessageListener;
import com.talvidor.networkapi.mqttpush.model.MqttSubscription;
import com.talvidor.networkapi.mqttpush.model.MqttTopic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MarketChildPresenter extends BasePresenter<MarketChildPresenter.MarketChildView>
        implements BaseModel.ModelListener, PreferenceService.PreferenceChangeListener, MqttMessageListener {

    private static final String TAG = "MarketChildPresenter";
    /**
     * Main source of cards. Its results arrive in handleRegionResult, and the timer and the trade
     * listener both refresh it.
     */
    private com.talvidor.marketmodule.list.model.v2.GetRegionV2DataModel regionModel;
    protected List<com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel> tickerList = new ArrayList<>();
    /**
     * Keys are ticker ids as strings. One ticker may map to several cards, and every card in the
     * list is updated when a quote for that ticker is pushed.
     */
    protected Map<String, List<com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel>> tickerGroups = new HashMap<>();

    // News.
    private com.talvidor.marketmodule.list.model.MarketNewsModel newsModel;

    // Refresh.
    private LooperManager refreshTimer;

    // Push.
    private MqttSubscription mqttSubscription;

    private com.talvidor.commonmodule.networkinterface.subscriptionapi.ISubscriptionService subscriptionService;
    private com.talvidor.core.framework.service.services.PreferenceService pushService;
    private com.talvidor.marketmodule.list.view.ipocenter.us.MarketIPOCenterViewModel ipoCenterData;

    private com.talvidor.marketmodule.list.view.ipocenter.us.details.buying.MarketIPOCenterBuyingStatusModel buyingStatusModel;
    private com.talvidor.commonmodule.trade.api.TradeService tradeService;
    /**
     * ConcurrentHashMap rejects null keys and values, so updateIpoStatus skips such entries.
     */
    private Map<String, com.talvidor.commonmodule.networkinterface.tradeapi.beans.IPOStatus> ipoStatusMap = new ConcurrentHashMap<>();

    /**
     * Selects the behaviour: 1003 requests news as type 6, only 6 registers the trade listener,
     * and 2 and 1002 gate news on login and permission.
     */
    protected int marketType;
    /**
     * Maps a card id to its row index; used to scroll to the IPO card and to tell the view which
     * row a quote changed.
     */
    protected Map<String, Integer> tickerPositions = new HashMap<>();
    /**
     * Trade readiness recorded at the last successful region load. The trade listener reloads only
     * when readiness differs from it.
     */
    private boolean lastTradeState = false;

    public interface MarketChildView extends ActivityCallbacks {
        void showTickers(List<com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel> tickerList);

        void showContent();

        void showNetworkError();

        void showLoadError();

        void scrollTo(int position);

        void onTickerUpdated(int position, com.talvidor.core.framework.bean.TickerQuote quote);

        boolean isSubscribed();
    }

    /**
     * The preference listener is registered under key 6, the same key onPreferenceChange reacts
     * to. Models are registered before any load, so no result is missed.
     */
    public MarketChildPresenter(int marketType) {
        this.marketType = marketType;
        regionModel = createRegionModel(marketType);
        regionModel.register(this);

        subscriptionService = ServiceKt.getService(ISubscriptionService.class);
        pushService = ServiceKt.getService(PreferenceService.class);
        pushService.addListener(6, this);
        buyingStatusModel = new MarketIPOCenterBuyingStatusModel();
        buyingStatusModel.register(this);

        newsModel = new MarketNewsModel(marketType == 1003 ? 6 : marketType);
        newsModel.register(this);

        refreshTimer = new LooperManager(refreshListener, 60 * 1000L);
        tradeService = ServiceKt.getService(TradeService.class);
        if (tradeService != null && marketType == 6) {
            tradeService.registerTradeListener(tradeListener);
        }
    }

    /**
     * Overridable hook called from the constructor. An override therefore runs before the
     * subclass's field initializers.
     */
    protected GetRegionV2DataModel createRegionModel(int marketType) {
        return new GetRegionV2DataModel(marketType);
    }

    /**
     * The timer is started and news is requested. The timer is then stopped again when
     * shouldShowNews is false, that is for market types 2 and 1002 without a logged-in HK level-1
     * subscriber.
     */
    public void refresh() {
        if (getView() != null) getView().showLoading();
        refreshTimer.start();
        newsModel.load();
        if (!shouldShowNews()) {
            refreshTimer.stop();
        }
    }

    /**
     * A full refresh happens only when no cards are loaded yet; otherwise only the timer is
     * restarted.
     */
    public void resumeRefresh() {
        if (tickerList.isEmpty()) {
            refresh();
        } else {
            refreshTimer.start();
        }
    }

    public void reloadNews() {
        refreshTimer.start();
        newsModel.load();
    }

    /**
     * Same choice as resumeRefresh, but with cards present it also picks the timer action and
     * resubscribes quote pushes.
     */
    public void onRefreshNeeded() {
        if (tickerList.isEmpty()) {
            refresh();
        } else {
            toggleTimer();
            subscribePush();
        }
    }

    public void onStop2() {
        stopTimer();
        unsubscribePush();
    }

    /**
     * Keys that do not parse as integers are dropped, since toInt returns the -1 default. Example:
     * keys "913256135" and "abc" subscribe only the first. The new subscription replaces the
     * stored reference.
     */
    protected void subscribePush() {
        if (!CollectionUtils.isEmpty(tickerGroups)) {
            List<Integer> tickerIds = new ArrayList<>();
            for (String s : tickerGroups.keySet()) {
                int tickerId = NumberUtils.toInt(s, -1);
                if (tickerId != -1) {
                    tickerIds.add(tickerId);
                }
            }
            mqttSubscription = MqttPushManager.subscribeTickers(MqttTopic.TICKER_QUOTE, tickerIds, this);
        }
    }

    public void unsubscribePush() {
        if (mqttSubscription != null) {
            MqttPushManager.unsubscribe(mqttSubscription);
        }
    }

    /**
     * The chosen card is moved to the top of this market's cached order, and the list, push map
     * and index map are rebuilt from MarketListStore. They are swapped under the same lock that
     * onMessageReceived takes for its map lookup, so a push reads either the old or the new
     * groups.
     */
    public void applyTickerCache(CommonBaseMarketViewModel item) {
        MarketChildView view = getView();
        if (view == null) return;
        MarketCardOrderCache.getInstance().moveToTop(String.valueOf(marketType), item.id);

        MarketListStore store = new MarketListStore(String.valueOf(marketType));
        store.updateItems(tickerList);

        synchronized (GetMarketExploreDataModel.class) {
            tickerList.clear();
            tickerList.addAll(store.getItems());
            tickerGroups.clear();
            tickerGroups.putAll(store.getTickerPushMap());
            tickerPositions.clear();
            tickerPositions.putAll(store.getIndexMap());
        }

        if (view.isSubscribed()) subscribePush();
        view.showTickers(tickerList);
    }

    /**
     * Any pending region request is cancelled before the tab is added, and the timer task is
     * marked finished.
     */
    public void onTabChanged(String tabType, MarketCommonTabBean typeCode) {
        regionModel.cancel();
        regionModel.addTab(tabType, typeCode.id);
        refreshListener.finishTask();
    }

    @Override
    public void onLoadFinish(BaseModel baseModel, int code, String prompt, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
        MarketChildView view = getView();
        if (view == null) return;

        if (baseModel instanceof GetRegionV2DataModel) {
            handleRegionResult(code, view);
        } else if (baseModel instanceof MarketIPOCenterBuyingStatusModel) {
            updateIpoStatus();
        } else if (baseModel instanceof MarketNewsModel) {
            // A news failure is only logged. On success, news is merged into the cards and the
            // list is redrawn only if cards exist.
            if (code != 1) {
                Logger2.error(TAG, "request news failed, code = " + code + ", prompt = " + prompt);
            } else {
                MarketNewsHelper.INSTANCE.attachNewsList(tickerList, newsModel.getNewsList());
                if (!tickerList.isEmpty()) view.showTickers(tickerList);
            }
        }
    }

    /**
     * Registered only for market type 6. When trade readiness has changed since the last region
     * load, cached IPO statuses are discarded and the region reloads.
     */
    private TradeStateListener tradeListener = new TradeStateListener() {
        @Override
        public void onFeatureChanged2(String feature) {

        }

        @Override
        public void onFinished() {
            if (lastTradeState != isTradeConnected()) {
                ipoStatusMap.clear();
                regionModel.refresh();
            }
        }
    };

    private LooperManager.RefreshTimerListener refreshListener = new LooperManager.RefreshTimerListener() {
        @Override
        public void onRefresh() {
            regionModel.refresh();
        }
    };

    /**
     * Runs when the buying-status request finishes. Statuses are copied into ipoStatusMap and
     * applied to the IPO card, and the view scrolls to that card when its id has a known position.
     */
    private void updateIpoStatus() {
        if (ipoCenterData == null || CollectionUtils.isEmpty(ipoCenterData.iPODataList)) return;
        ipoStatusMap.clear();
        Map<String, com.talvidor.commonmodule.networkinterface.tradeapi.beans.IPOStatus> statusMap = buyingStatusModel.getStatuses();
        if (!CollectionUtils.isEmpty(statusMap)) {
            // Entries with a null key or value are skipped, since ConcurrentHashMap rejects them.
            try {
                for (Map.Entry<String, com.talvidor.commonmodule.networkinterface.tradeapi.beans.IPOStatus> entry : statusMap.entrySet()) {
                    if (entry.getKey() != null && entry.getValue() != null) {
                        ipoStatusMap.put(entry.getKey(), entry.getValue());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            applyIpoStatus(ipoCenterData, ipoStatusMap);
        }

        if (CollectionUtils.isEmpty(ipoCenterData.id)) {
            return;
        }
        Integer position = tickerPositions.get(ipoCenterData.id);
        if (position != null) {
            getView().scrollTo(position);
        }
    }

    /**
     * Success follows a set order. Cards are replaced and news attached, both maps are rebuilt
     * under the lock, and pushes are subscribed from the new groups. IPO statuses are then
     * handled: cached ones are applied at once, and a fresh fetch is requested, whose result comes
     * back through updateIpoStatus.
     */
    private void handleRegionResult(int code, MarketChildView view) {
        if (code == 1) {
            List<com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel> items = regionModel.getCards();
            tickerList.clear();
            tickerList.addAll(items);

            MarketNewsHelper.INSTANCE.attachNewsList(tickerList, newsModel.getNewsList());
            synchronized (GetMarketExploreDataModel.class) {
                tickerGroups.clear();
                tickerGroups.putAll(regionModel.getCardsByCategory());
                tickerPositions.clear();
                tickerPositions.putAll(regionModel.getCategoryCounts());
            }

            if (view.isSubscribed()) subscribePush();

            ipoCenterData = regionModel.getIpoCenterCard();
            lastTradeState = isTradeConnected();
            // The buying-status fetch runs only with a ready trade connection, an IPO-center
            // region and an IPO card that reports hasBuyIpo.
            if (lastTradeState && ColorUtils.isIpoCenterRegion(marketType)) {
                if (ipoCenterData != null && ipoCenterData.hasBuyIpo) {
                    applyIpoStatus(ipoCenterData, ipoStatusMap);
                    buyingStatusModel.setAccountId(getTradeTimestamp());
                    buyingStatusModel.setTickerIds(collectIpoTickerIds(ipoCenterData));
                    buyingStatusModel.refresh();
                }
            }
            if (tickerList.isEmpty()) {
                view.onUnload();
            } else {
                view.showTickers(tickerList);
            }
        } else {
            // Cards already shown are kept, with a load-error hint. With an empty list, a network
            // error is shown when offline or when code is -5; otherwise a generic error is shown.
            if (tickerList.isEmpty()) {
                if (!NetStatusManager.getInstance().isConnected()) {
                    view.showNetworkError();
                } else {
                    if (code == -5 || code == -5) {
                        view.showNetworkError();
                    } else {
                        view.showError();
                    }
                }
            } else {
                view.showLoadError();
            }
        }
        // Reached on both the success and the failure path, so the timer task is marked finished
        // after every region result.
        refreshListener.finishTask();
    }

    /**
     * Each IPO ticker defaults to not ordered and tradable. Example: a status with hasOrdered true
     * and isNotAvailable false gives hasBuy true and enableTrade true, and a ticker missing from
     * the map gets false and true. An empty map leaves every item unchanged.
     */
    private void applyIpoStatus(MarketIPOCenterViewModel ipoCenterData, Map<String, com.talvidor.commonmodule.networkinterface.tradeapi.beans.IPOStatus> statusMap) {
        if (!CollectionUtils.isEmpty(statusMap)) {
            for (PositionItem o : ipoCenterData.iPODataList) {
                if (o instanceof MarketIPOCenterViewModel.TickerViewModel2) {
                    MarketIPOCenterViewModel.TickerViewModel2 item = (MarketIPOCenterViewModel.TickerViewModel2) o;
                    String tickerId = item.mTicker.getTickerId();
                    boolean hasBuy = false;
                    boolean enableTrade = true;
                    if (!CollectionUtils.isEmpty(tickerId)) {
                        if (statusMap.containsKey(tickerId) && statusMap.get(tickerId) != null) {
                            com.talvidor.commonmodule.networkinterface.tradeapi.beans.IPOStatus ipoSubscribe = statusMap.get(tickerId);
                            hasBuy = ipoSubscribe != null && ipoSubscribe.hasOrdered();
                            enableTrade = !(ipoSubscribe != null && ipoSubscribe.isNotAvailable());
                        }
                    }

                    item.hasBuy = hasBuy;
                    item.enableTrade = enableTrade;
                }
            }
        }
    }

    @Override
    public void onMessageReceived(String topic, byte[] message, String list) {
        // Runs for each pushed quote message. A message that does not parse, or whose ticker has
        // no cards, changes nothing.
        Logger2.debug(TAG, "message:" + message);
        MarketChildView view = getView();
        if (view == null) return;

        TickerQuote quote = PushMessageParser.parse(message, list);
        if (quote != null) {
            final List<com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel> items;
            synchronized (GetMarketExploreDataModel.class) {
                items = tickerGroups.get(quote.getTickerId());
            }
            if (!CollectionUtils.isEmpty(items)) {
                // Apply the quote on the main thread and notify only the cards it changed
                ThreadUtils.post2(() -> {
                    for (com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel item: items) {
                        if (item.update(quote)) {
                            // Only cards whose update reports a change and whose id has a known
                            // position are passed to the view.
                            Integer position = tickerPositions.get(item.id);
                            if (position != null) view.onTickerUpdated(position, quote);
                        }
                    }
                });
            }
        }
    }

    /**
     * When news is allowed the timer is resumed; otherwise it is started.
     */
    private void toggleTimer() {
        if (shouldShowNews()) {
            refreshTimer.resume();
        } else {
            refreshTimer.start();
        }
    }

    private void stopTimer() {
        refreshTimer.stop();
    }

    /**
     * True for every market type except 2 and 1002. Those two also need a logged-in account with
     * HK level-1 permission.
     */
    private boolean shouldShowNews() {
        return !(marketType == 2 || marketType == 1002) ||
                ((AccountUtils.checkLoggedIn(false) && subscriptionService.hasHKLv1Permission()));
    }

    private boolean isTradeConnected() {
        return tradeService != null && tradeService.isTradeReady();
    }

    /**
     * Returns -1 when no trade service exists. The value is passed to the buying-status model
     * through setAccountId.
     */
    private long getTradeTimestamp() {
        return tradeService != null ? tradeService.getTradeTimestamp() : -1L;
    }

    /**
     * Collects the ticker id of each TickerViewModel2 row in order. The list is empty when the
     * card or its IPO list is missing.
     */
    private List<String> collectIpoTickerIds(com.talvidor.marketmodule.list.view.ipocenter.us.MarketIPOCenterViewModel ipoCenterData) {
        List<String> tickerIds = new ArrayList<>();
        if (ipoCenterData != null && !CollectionUtils.isEmpty(ipoCenterData.iPODataList)) {
            for (PositionItem item : ipoCenterData.iPODataList) {
                if (item instanceof MarketIPOCenterViewModel.TickerViewModel2) {
                    String tickerId = ((MarketIPOCenterViewModel.TickerViewModel2) item).mTicker.getTickerId();
                    tickerIds.add(tickerId);
                }
            }
        }
        return tickerIds;
    }

    @Override
    public void onPreferenceChange(int key) {
        if (key == 6) {
            MarketChildView view = getView();
            if (view != null) view.showContent();
        }
    }
}
