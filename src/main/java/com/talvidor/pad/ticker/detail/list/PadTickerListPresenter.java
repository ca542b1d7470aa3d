/*
 * Loads the tickers of a portfolio or a region on a background task and keeps them in a master
 * list, with id-to-quote and id-to-position maps. It pushes the list to the attached view and
 * subscribes to push data and quotes for it. Incoming updates are merged into the same quote
 * objects the view shows, and only the affected rows are redrawn. While the view is visible, a
 * main-thread timer resends the visible ticker ids to the subscriber once a minute. The fragment
 * drives it in this order: loadPortfolio or loadRegion, then onViewResumed and onViewPaused as
 * visibility changes.
 */
package com.talvidor.pad.ticker.detail.list;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionBeanUtils;
import com.talvidor.commonmodule.networkinterface.subscriptionapi.ISubscriptionService;
import com.talvidor.commonmodule.utils.ListUtils;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.baseui.activity.ActivityCallbacks;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.framework.task.BackgroundTask;
import com.talvidor.core.framework.task.TaskExecutor;
import com.talvidor.core.framework.service.services.AlertService;
import com.talvidor.core.framework.service.services.portfolio.PortfolioService;
import com.talvidor.core.framework.service.services.json.listener.PortfolioListener;
import com.talvidor.core.framework.service.services.portfolio.listener.SubscriptionListener;
import com.talvidor.core.framework.service.services.json.convert.PortfolioInfo;
import com.talvidor.core.framework.service.services.json.convert.PortfolioTicker;
import com.talvidor.core.framework.service.services.portfolio.bean.convert.TickerQuoteMapper;
import com.talvidor.core.framework.service.services.session.EmbeddedViewService;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.ExchangeUtils;
import com.talvidor.core.utils.StringUtils;
import com.talvidor.datamodule.ticker.TickerData;
import com.talvidor.datamodule.ticker.TickerDataListener;
import com.talvidor.datamodule.ticker.TickerHttpListener;
import com.talvidor.datamodule.ticker.TickerPushData;
import com.talvidor.datamodule.ticker.TickerListResponse;
import com.talvidor.datamodule.ticker.TickerManager;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.pad.ticker.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PadTickerListPresenter extends BasePresenter<PadTickerListPresenter.TickerListView>
        implements ISubscriptionService.OnHKDataLevelChangedListener, SubscriptionListener, PortfolioListener, TickerHttpListener
        , TickerDataListener {

    /**
     * Master list, in display order. Both maps must be rebuilt after every change to it, so that
     * their entries point at these exact objects and positions.
     */
    private final List<TickerQuote> tickers = new ArrayList<>();
    private final Map<String, TickerQuote> tickerById = new HashMap<>();
    /**
     * Shares keys with tickerById because rebuildIndex fills both maps in the same loop. Any id
     * found in one is also in the other.
     */
    private final Map<String, Integer> tickerIndex = new HashMap<>();

    /**
     * Taken from the fragment's fromPortfolio flag. Only when true do HK permission rules limit
     * quote requests.
     */
    private final boolean useHkLevel;
    private String portfolioId;
    private String regionId;
    private long lastRefreshTime;
    private boolean autoRefresh = true;
    // re-syncs the visible tickers once a minute while auto refresh is on
    private final Handler refreshHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Clearing the queue before reposting keeps at most one pending tick. 1 * 60 * 1000 is
            // 60000 ms.
            if (autoRefresh && msg.what == 0x66) {
                pushQuotes();
                PadTickerListPresenter.this.refreshHandler.removeCallbacksAndMessages(null);
                PadTickerListPresenter.this.refreshHandler.sendEmptyMessageDelayed(0x66, 1 * 60 * 1000);
            }
        }
    };

    private final PortfolioService portfolioService;
    private final ISubscriptionService subscriptionService;
    private final AlertService tickerFilterService;

    private final EmbeddedViewService quoteSubscriber;

    public PadTickerListPresenter(boolean useHkLevel) {
        this.useHkLevel = useHkLevel;
        // The portfolio service is used without a null check, unlike the subscription, filter and
        // embedded view services.
        portfolioService = ServiceRegistry.getInstance().getService(PortfolioService.class);
        subscriptionService = ServiceRegistry.getInstance().getService(ISubscriptionService.class);
        if (subscriptionService != null) {
            subscriptionService.registerHkDataLevelChangedListener(this);
        }
        tickerFilterService = ServiceRegistry.getInstance().getService(AlertService.class);
        quoteSubscriber = ServiceRegistry.getInstance().getService(EmbeddedViewService.class);
        portfolioService.addSubscriptionListener(this);
        portfolioService.addPortfolioListener(this);

        // Starts with empty maps to match the empty list.
        rebuildIndex();
    }


    /**
     * Copies the entries, so later changes to the caller's list do not affect this one. A null or
     * empty input leaves an empty list.
     */
    public void setTickers(List<TickerQuote> list) {
        tickers.clear();
        if (!CollectionUtils.isEmpty(list)) {
            tickers.addAll(list);
        }
        rebuildIndex();
    }

    public void loadPortfolio(final String portfolioId) {
        this.portfolioId = portfolioId;
        // Clearing the region id makes onRegionSelected ignore events while a portfolio is shown.
        regionId = "";

        // Sort type 0 is used when the portfolio is unknown. The title is set right away, and is
        // empty in that case.
        int sortType = 0;

        if (!CollectionUtils.isEmpty(portfolioId)) {

            PortfolioInfo portfolioInfo = portfolioService.getPortfolioInfo(portfolioService.getPortfolioIdByKey(portfolioId));
            if (portfolioInfo != null) {
                sortType = portfolioInfo.getPositionOrderType();
            }
            TickerListView view = getAttachedView();
            if (view != null) {
                view.setTitle(portfolioInfo != null ? portfolioInfo.getTitle() : "");
            }
        }

        // The sort type is copied into a final local so the background task can capture it.
        final int finalSortType = sortType;
        TaskExecutor.execute((Runnable) new BackgroundTask() {
            @Override
            public void onPostExecute(Object o) {
                applyTickers((List<TickerQuote>)o);
            }

            @Override
            public Object doInBackground() {
                // Fetching and mapping run in doInBackground, and the result reaches
                // onTickersLoaded through onPostExecute.
                return loadTickers();
            }

            public List<TickerQuote> loadTickers() {
                List<PortfolioTicker> tickers = fetchPortfolioTickers(portfolioId, finalSortType);
                return toTickerBeans(tickers);
            }

            public void applyTickers(List<TickerQuote> tickers) {
                onTickersLoaded(tickers);
            }
        });
    }

    public void loadRegion(final String regionId) {
        this.regionId = regionId;
        // Clearing the portfolio id makes onPortfolioSelected ignore events while a region is
        // shown.
        this.portfolioId = "";
        TickerListView view = getAttachedView();
        if (view != null) {
            // The title is resolved only when a view is attached. An unknown region shows a fixed
            // string resource.
            PortfolioInfo portfolioInfo = portfolioService.getPortfolioInfo(portfolioService.getPortfolioIdByKey(regionId));
            if (portfolioInfo != null) {
                view.setTitle(tickerFilterService != null ? tickerFilterService.getAlertTitle(portfolioInfo) : portfolioInfo.getTitle());
            } else {
                view.setTitleRes(R.string.ZX_SY_ZXLB_111_1045);
            }
        }

        TaskExecutor.execute((Runnable) new BackgroundTask() {
            @Override
            public void onPostExecute(Object o) {
                applyTickers((List<TickerQuote>)o);
            }

            @Override
            public Object doInBackground() {
                return loadTickers();
            }

            public List<TickerQuote> loadTickers() {
                List<PortfolioTicker> tickers = fetchRegionTickers(regionId);
                return toTickerBeans(tickers);
            }

            public void applyTickers(List<TickerQuote> tickers) {
                onTickersLoaded(tickers);
            }
        });
    }

    /**
     * Null input gives an empty list, and null entries are skipped.
     */
    private List<TickerQuote> toTickerBeans(List<PortfolioTicker> in) {
        List<TickerQuote> list = new ArrayList<>();
        if (!CollectionUtils.isEmpty(in)) {
            for (PortfolioTicker t : in) {
                if (t == null) continue;
                list.add(TickerQuoteMapper.toTickerQuote(t));
            }
        }
        return list;
    }

    /**
     * setTickers rebuilds the maps before the view gets the list and before the subscription steps
     * read it. The final step sends the whole master list, not just the on-screen rows.
     */
    private void onTickersLoaded(List<TickerQuote> list) {
        setTickers(list);
        TickerListView view = getAttachedView();
        if (view != null) {
            view.setTickers(this.tickers);
        }
        requestQuotes();
        subscribeTickerData();
        syncSubscriptions(true);
    }

    /**
     * Shows the current list and requests quotes without subscribing to push data. The
     * tracked-ticker path in the fragment uses it after setTickers.
     */
    public void refreshView() {
        TickerListView view = getAttachedView();
        if (view != null) {
            view.setTickers(this.tickers);
        }
        requestQuotes();
    }

    public void onViewResumed() {
        subscribeTickerData();
        // The first resume skips the resend, since loading a list already sends the tags.
        if (!firstRun) pushQuotes();
        firstRun = false;
        startAutoRefresh();
    }

    public void onViewPaused() {
        unsubscribeTickerData();
        stopAutoRefresh();
    }

    private void startAutoRefresh() {
        autoRefresh = true;
        refreshHandler.sendEmptyMessageDelayed(0x66, 1 * 60 * 1000);
    }

    private void stopAutoRefresh() {
        // Clearing the flag also makes a message that is already being handled do nothing.
        autoRefresh = false;
        refreshHandler.removeCallbacksAndMessages(null);
    }

    private void pushQuotes() {
        syncSubscriptions(false);
    }

    /**
     * An empty id list leaves the subscriber's previous tags unchanged.
     */
    private void syncSubscriptions(boolean cached) {
        List<String> list = collectTickerIds(cached);
        if (!CollectionUtils.isEmpty(list)) {
            quoteSubscriber.setTags(list);
        }
    }


    /**
     * cached uses the master list. Otherwise it uses only the items the view reports. With no view
     * attached the result is empty. Empty ticker ids are skipped.
     */
    private List<String> collectTickerIds(boolean cached) {
        List<TickerQuote> datas = new ArrayList<>();
        TickerListView view = getAttachedView();
        if (view != null) {
            if (cached) {
                datas.addAll(tickers);
            } else {
                datas = view.getTickers();
            }
        }
        List<String> list = new ArrayList<>();

        if (!CollectionUtils.isEmpty(datas)) {
            for (TickerQuote t : datas) {
                if (!CollectionUtils.isEmpty(t.getTickerId())) {
                    list.add(t.getTickerId());
                }
            }
        }

        return list;
    }

    private boolean firstRun = true;

    /**
     * Unsubscribing first keeps this listener from being registered twice. Only ids that pass the
     * validity check are parsed to ints.
     */
    public void subscribeTickerData() {
        unsubscribeTickerData();
        if (!CollectionUtils.isEmpty(tickers)) {
            List<Integer> list = new ArrayList<>();
            for (TickerQuote ticker : tickers) {
                if (ColorUtils.isValidId(ticker.getTickerId())) {
                    list.add(StringUtils.parseInt(ticker.getTickerId()));
                }
            }
            TickerManager.getInstance().subscribe(list, this);
        }
    }

    private void unsubscribeTickerData() {
        TickerManager.getInstance().unsubscribe(this);
    }

    @Override
    public void onTickerDataFirstCallback(final TickerPushData tickerData) {
        onTickerPushDataCallback(tickerData);
    }

    @Override
    public void onTickerPushDataCallback(TickerPushData tickerData) {
        if (tickerData == null) {
            return;
        }
        TickerQuote t = tickerData.getQuote();
        if (t == null) return;
        // Updates for ids not in the list are ignored.
        TickerQuote old = tickerById.get(t.getTickerId());
        if (old == null) {
            return;
        }
        // The update is merged into the quote object the view shows, and the returned flag decides
        // whether the row is redrawn.
        final boolean needRefresh = TickerOptionBeanUtils.updateTickerRealTime(old, t);
        if (needRefresh) {
            // The unboxed get cannot miss here, because tickerById and tickerIndex share keys.
            final int index = tickerIndex.get(t.getTickerId());
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    TickerListView view = getAttachedView();
                    if (view != null) {
                        view.refreshItem(index);
                    }
                }
            });
        }
    }

    @Override
    public void onTickerDataFirstCallback(final TickerListResponse tickerData) {
        onTickerHttpDataCallback(tickerData);
    }

    /**
     * Each ticker's realtime quote in the response is merged into its row. Only visible rows are
     * redrawn, not the changed indexes.
     */
    @Override
    public void onTickerHttpDataCallback(final TickerListResponse tickerData) {
        if (tickerData == null) return;
        List<TickerQuote> list = new ArrayList<>();
        // Entries whose realtime quote is null are skipped below.
        for (TickerData data : tickerData.getTickerDataList()) {
            list.add(data.getTickerRealtime());
        }

        if (!CollectionUtils.isEmpty(list)) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) == null) {
                    continue;
                }
                TickerQuote tickerBase = tickerById.get(list.get(i).getTickerId());
                TickerOptionBeanUtils.updateTickerRealTime(tickerBase, list.get(i));
            }

            TickerListView view = getAttachedView();
            if (view != null) {
                view.refreshVisibleItems();
            }
        }

    }

    private void requestQuotes() {
        // throttles repeated requests within 400 ms
        long now = System.currentTimeMillis();
        // For example, calls at 1000 ms and 1300 ms leave the second one doing nothing, while a
        // call at 1400 ms proceeds, since 400 is not less than 400. Throttled calls are dropped,
        // not delayed.
        if (now - lastRefreshTime < 400) {
            return;
        }
        lastRefreshTime = System.currentTimeMillis();

        List<String> realTickerIds = new ArrayList<>();
        if (useHkLevel) {
            List<String> snapshotTickerIds = new ArrayList<>();

            // without HK level-1 permission, hidden HK tickers only get a snapshot
            // and at most 20 shown HK tickers are subscribed
            if (!CollectionUtils.isEmpty(tickers)) {
                int count = 0;
                for (TickerQuote q : tickers) {
                    if (q == null) {
                        continue;
                    }
                    String tickerId = q.getTickerId();
                    if (ColorUtils.isValidId(tickerId)) {
                        // Example without permission: 25 shown HK tickers, 3 hidden HK tickers and
                        // 5 others. The result is 5 others plus the first 20 shown HK tickers as
                        // live quotes, and 3 snapshots. The last 5 shown HK tickers get neither.
                        if (!hasHkPermission() && ExchangeUtils.isHkExchange(q.getExchangeCode()) && !isTickerShown(q)) {
                            snapshotTickerIds.add(tickerId);
                        }

                        if (hasHkPermission() || !ExchangeUtils.isHkExchange(q.getExchangeCode())) {
                            realTickerIds.add(tickerId);
                        } else if (isTickerShown(q)) {
                            if (count < 20) {
                                realTickerIds.add(tickerId);
                                count++;
                            }
                        }
                    }
                }
            }
            // A snapshot request is sent even when no id qualifies.
            TickerManager.getInstance().requestSnapshot(snapshotTickerIds, this);
        } else {
            // Outside HK-level mode, every valid id gets a live quote, with no permission check or
            // cap.
            for (TickerQuote q : tickers) {
                if (q == null) {
                    continue;
                }
                String tickerId = q.getTickerId();
                if (ColorUtils.isValidId(tickerId)) {
                    realTickerIds.add(tickerId);
                }
            }
        }

        TickerManager.getInstance().subscribeQuotes(realTickerIds, this);
    }


    /**
     * Missing subscription service counts as no permission.
     */
    private boolean hasHkPermission() {
        if (subscriptionService != null) {
            return subscriptionService.hasHKLv1Permission();
        }
        return false;
    }

    /**
     * Missing filter service counts every ticker as shown.
     */
    private boolean isTickerShown(TickerQuote quote) {
        if (tickerFilterService != null) {
            return tickerFilterService.checkAlert(quote);
        }
        return true;
    }

    private void rebuildIndex() {
        tickerById.clear();
        tickerIndex.clear();
        for (int i = 0; i < tickers.size(); i++) {
            TickerQuote q = tickers.get(i);
            // A null entry is skipped but keeps its position, so stored indexes still match the
            // view's positions.
            if (q == null) continue;
            tickerById.put(q.getTickerId(), q);
            tickerIndex.put(q.getTickerId(), i);
        }
    }

    private List<PortfolioTicker> fetchPortfolioTickers(String portfolioId, int sortType) {
        // The portfolio id is normalized first, while region ids are passed through unchanged.
        List<PortfolioTicker> list = portfolioService.getPortfolioTickers(NumberUtils.normalizeId(portfolioId));
        ListUtils.sortByOrder(list, sortType);
        return list;
    }

    private List<PortfolioTicker> fetchRegionTickers(String regionId) {
        List<PortfolioTicker> list = portfolioService.getPortfolioTickers(regionId);
        int sortType = portfolioService.loadOrderType(regionId);
        // -1 means no stored order, and type 36 is used instead.
        if (sortType == -1) sortType = 36;
        ListUtils.sortByOrder(list, sortType);
        return list;
    }


    /**
     * Reloads only when this exact portfolio is on screen, and is ignored in region mode.
     */
    public void onPortfolioSelected(int portfolioId) {
        if (CollectionUtils.isEmpty(this.portfolioId)) return;
        if (TextUtils.equals(this.portfolioId, String.valueOf(portfolioId))) {
            loadPortfolio(this.portfolioId);
        }
    }

    /**
     * Reloads only when this exact region is on screen, and is ignored in portfolio mode.
     */
    public void onRegionSelected(String regionId) {
        if (CollectionUtils.isEmpty(this.regionId)) return;
        if (TextUtils.equals(this.regionId, regionId)) {
            loadRegion(this.regionId);
        }
    }

    @Override
    public void onChanged() {
        // Re-runs the quote request, so the HK split is worked out again against the current
        // permission.
        requestQuotes();
    }

    @Override
    public void onEvent(String event) {

    }

    public void onPortfoliosLoaded() {

    }

    @Override
    public void onTickerAdded(PortfolioTicker ticker) {

    }

    @Override
    public void onTickersChanged(List<PortfolioTicker> tickers, String str) {

    }

    @Override
    public void onTickerChanged(PortfolioTicker ticker, String str) {

    }

    public void onTickersReordered(List<PortfolioTicker> tickers, int i) {

    }

    /**
     * Implemented by the fragment. An index passed to refreshItem is a position in the master
     * list, and getTickers returns only the items the adapter reports as visible.
     */
    public interface TickerListView extends ActivityCallbacks {
        void setTickers(List<TickerQuote> list);

        void refreshItem(int index);

        List<TickerQuote> getTickers();

        void refreshVisibleItems();

        void setTitle(String title);

        void setTitleRes(int res);
    }
}
