/*
 * Drives an option chain screen. It holds the expiry groups on display, saves list mode, sort
 * order and filters in BrokerCacheSettings, and routes loading through PhoneOptionViewModel. Live
 * data comes from two MQTT subscriptions, one on the underlying ticker and one on the visible
 * option ids; subscribeOptions rebuilds them and unsubscribeAll tears them down. Pushed quotes for
 * the underlying and for options go to different view model updates, while GetOptionQuotesModel
 * fetches snapshot quotes for the visible ids and onLoadFinish feeds them in. OPRA permission,
 * trade status and position callbacks are passed on to the OptionChainView.
 */
package com.talvidor.ticker.detailsub.presenter.option;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionBean;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionExpireDatePairBean;
import com.talvidor.commonmodule.networkinterface.subscriptionapi.ISubscriptionService;
import com.talvidor.commonmodule.option.OptionTracker;
import com.talvidor.commonmodule.option.strategy.OptionStrategyApi;
import com.talvidor.commonmodule.option.strategy.OptionStrategyManager;
import com.talvidor.commonmodule.option.strategy.selecter.StrategyListHelper;
import com.talvidor.commonmodule.option.viewmodel.OptionExpireGroupViewModel;
import com.talvidor.commonmodule.trade.model.ComboOrder;
import com.talvidor.commonmodule.trade.model.PositionGroup;
import com.talvidor.commonmodule.trade.api.TradeDataCallback;
import com.talvidor.commonmodule.trade.api.TradeService;
import com.talvidor.commonmodule.trade.tickerapi.option.OptionTradeApi;
import com.talvidor.commonmodule.trade.tickerapi.option.OptionTradeCallback;
import com.talvidor.commonmodule.utils.MqttPushManager;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.baseui.activity.ActivityCallbacks;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.core.framework.bean.PushMessageParser;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.subscription.bean.DataLevelBean;
import com.talvidor.core.ktx.thread.ThreadUtils;
import com.talvidor.core.statistics.webullreport.ReportParams;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger2;
import com.talvidor.networkapi.mqttpush.listener.MqttMessageListener;
import com.talvidor.networkapi.mqttpush.model.MqttSubscription;
import com.talvidor.networkapi.mqttpush.model.MqttTopic;
import com.talvidor.ticker.chart.BrokerCacheSettings;
import com.talvidor.ticker.detailsub.activity.option.PhoneOptionViewModel;
import com.talvidor.ticker.detailsub.activity.option.setting.OptionSettingManager;
import com.talvidor.ticker.detailsub.model.option.GetOptionQuotesModel;

import java.util.ArrayList;
import java.util.List;

public class BaseOptionChainPresenter<T extends BaseOptionChainPresenter.OptionChainView> extends
        BasePresenter<T> implements ISubscriptionService.DatalevelListener, TradeDataCallback, OptionTradeCallback,
        BaseModel.ModelListener, MqttMessageListener, OptionSettingManager.ColumnsChangeListener {
    /**
     * When this is set, the chain is fixed to one expiry: the strategy is forced to Single, and
     * the option trade service, its listener and the trade button are all skipped.
     */
    private String expireDate;

    public interface OptionChainView extends ActivityCallbacks {

        // 显示持仓
        void showPosition(List<PositionGroup> position, List<ComboOrder> combinedOrders);

        // 显示权限相关
        void showPermission(boolean hasPermission, boolean hideOpraPrice, boolean hidePrice, boolean hideExercisePrice);

        // 显示期权链
        void showOptionChain(List<OptionExpireGroupViewModel> options, String closePrice, String volatility1Y, String filterType, String listMode, boolean isDesc);

        void setLockVisible(boolean isVisible);

        void showChainMore(List<OptionExpireGroupViewModel> options, String closePrice, String volatility1Y, String filterType, String listMode, boolean isDesc);

        void showPageUpdate(List<OptionExpireGroupViewModel> options, String closePrice, String volatility1Y, String filterType, String listMode, boolean isDesc);

        void showExpireInfo(String expireDate, String expiryDateList, String currentDate, int period, boolean hasNodata);

        void setOptionType(String optionType);

        boolean isOptionPageVisible();

        void showLoading(int index);

        void showQuote(TickerQuote quote);

        void refreshChain();

        void setSortLabel(String labelStr);

        void showTradeButton();

        List<String> getTickerIds();

        void setLoadingVisible(boolean isLoading);
    }

    private String tickerId;
    protected PhoneOptionViewModel viewModel;
    /**
     * The last list passed to updateOptionList. The positions used by loadExpiryQuotes and
     * onExpandChanged index into it.
     */
    protected final List<OptionExpireGroupViewModel> optionItems = new ArrayList<>();
    protected String listMode;
    protected String sortType;
    /**
     * Lets subscribeOptions skip reloading quotes on its first call; every call sets it to false
     * at the end.
     */
    private boolean isFirstResume = true;
    protected TradeService tradeTickerService;
    protected OptionTradeApi optionTickerService;
    private ISubscriptionService mSubscriptionService;
    private GetOptionQuotesModel quotesModel;
    /**
     * Subscriptions on the underlying ticker. subscribeTicker empties the list before adding, so
     * it holds at most one entry.
     */
    private final List<MqttSubscription> subscriptions = new ArrayList<>();
    private final int refreshMessageWhat = 1;
    /**
     * Main-looper handler that also runs the debounced refreshRunnable; messages with what 1 call
     * refreshViewModel. unsubscribeAll and onDestroy drop everything pending on it.
     */
    private final Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (1 == msg.what) {
                refreshViewModel();
            }
        }
    };

    protected int expiryFilter; // 有效期类型

    /**
     * expireDate must be assigned before getStrategyName runs. The cached list mode, sort and
     * expiry filter must also be read before selectExpireDate calls the overridable
     * getExpiryFilter.
     */
    public BaseOptionChainPresenter(String tickerId, String tickerType, String expireDate,
                                    PhoneOptionViewModel viewModel) {
        this.tickerId = tickerId;
        this.expireDate = expireDate;
        this.viewModel = viewModel;

        listMode = BrokerCacheSettings.getInstance().getListMode();
        sortType = BrokerCacheSettings.getInstance().getSortType();
        expiryFilter = BrokerCacheSettings.getInstance().getExpiryFilter();

        tradeTickerService = ServiceRegistry.getInstance().getService(TradeService.class);
        // The option service is looked up only when CollectionUtils reports the expiry date empty.
        // With a fixed expiry, optionTickerService stays null and the later trade calls are
        // skipped.
        if (tradeTickerService != null && CollectionUtils.isEmpty(this.expireDate)) {
            optionTickerService = tradeTickerService.getOptionServiceFor(this.tickerId);
        }
        mSubscriptionService = ServiceRegistry.getInstance().getService(ISubscriptionService.class);
        viewModel.selectExpireDate(getStrategyName(tickerId, tickerType), getExpiryFilter());
        quotesModel = new GetOptionQuotesModel();
        // Registering here routes the quote snapshot results to onLoadFinish.
        quotesModel.register(this);
        OptionSettingManager.getInstance().addListener(this);
    }

    protected int getExpiryFilter() {
        return expiryFilter;
    }

    protected String getStrategyName(String tickerId, String tickerType) {
        // A fixed expiry always maps to the Single strategy; otherwise StrategyListHelper picks
        // the default.
        if (!TextUtils.isEmpty(expireDate)) {
            return "Single";
        }
        return StrategyListHelper.resolveDefaultStrategy(tickerId, tickerType, expireDate);
    }

    @Override
    public void attachView(T view) {
        super.attachView(view);
        // Applies the cached sort label as soon as a view attaches, because setSortOrder updates
        // only a view that is already attached.
        view.setSortLabel(sortType);
    }

    public void updateOptionList(List<OptionExpireGroupViewModel> optionItems2) {
        T view = getView();
        if (view != null) {
            // The local copy is replaced only while a view is attached, but the delayed refresh
            // below is scheduled either way.
            optionItems.clear();
            optionItems.addAll(optionItems2);
            view.showOptionChain(optionItems2, viewModel.getCloseText(), viewModel.getVolatility1y(),
                    getStrategyFilter(),
                    listMode, isDescending());
        }
        // Removing the pending runnable before posting debounces it. A burst of updates yields one
        // quote reload and resubscribe, 300 ms after the last update.
        uiHandler.removeCallbacks(refreshRunnable);
        uiHandler.postDelayed(refreshRunnable, 300);
    }

    public void renderChain() {
        T view = getView();
        if (view != null) {
            view.showExpireInfo(getStrategyType(), getOptionTypeValue(), listMode, expiryFilter, isDescending());
        }
    }

    public void saveOptionFilter(String type) {
        BrokerCacheSettings.getInstance().setOptionFilter(type);
    }

    /**
     * Saves the mode and redraws the current items; unlike updateOptionList, it does not
     * reschedule the refresh.
     */
    public void setListMode(String listMode) {
        this.listMode = listMode;
        BrokerCacheSettings.getInstance().setListMode(listMode);
        if (getView() != null) {
            getView().showPageUpdate(optionItems, viewModel.getCloseText(), viewModel.getVolatility1y(),
                    getStrategyFilter(), this.listMode, isDescending());
        }
    }

    public void setSortOrder(String sortType) {
        this.sortType = sortType;
        BrokerCacheSettings.getInstance().setSortType(sortType);
        if (getView() != null) {
            getView().setSortLabel(sortType);
        }
    }

    /**
     * isWithOptionType is not read; the current items are redrawn through showChainMore.
     */
    public void refreshSortedList(boolean isWithOptionType) {
        if (getView() != null) {
            getView().showChainMore(optionItems, viewModel.getCloseText(), viewModel.getVolatility1y(),
                    getStrategyFilter(),
                    listMode, isDescending());
        }
    }

    public void onOptionTypeClick(String type) {
        saveOptionFilter(type);
        // The match ignores case, so CALL and Call both report Calls. Any other type is saved but
        // not tracked.
        if ("call".equalsIgnoreCase(type)) {
            OptionTracker.track("ClickType",
                    ReportParams.from("OptionChainType", "Calls"));
        } else if ("put".equalsIgnoreCase(type)) {
            OptionTracker.track("ClickType",
                    ReportParams.from("OptionChainType", "Puts"));
        } else if ("all".equalsIgnoreCase(type)) {
            OptionTracker.track("ClickType",
                    ReportParams.from("OptionChainType", "All"));
        }
        getView().setOptionType(getStrategyType());
    }

    public void loadExpiryQuotes(int position) {
        final List<Integer> filterValues = getSettingFilters();
        final int strikeRange = getStrikeRange();
        // An in-range position reloads that expiry using its request key, underlying symbol and
        // multiplier. Any other position, including -1, reloads with empty strings.
        if (position < optionItems.size() && position >= 0) {
            TickerOptionExpireDatePairBean expirePair = optionItems.get(position).mTickerOptionExpireDatePairBean;
            viewModel.reloadOptions(filterValues, strikeRange,
                    expirePair.getExpireDataRequestKey(), expirePair.getUnSymbol(),
                    expirePair.getQuoteMultiplier());
        } else {
            viewModel.reloadOptions(filterValues, strikeRange, "", "", "");
        }
    }

    /**
     * Unlike onTickersAdded, this reloads without forcing a refresh and also rebuilds the option
     * subscription.
     */
    public void onSubscribedTickersChanged(List<String> tickerIds) {
        loadQuotes(tickerIds, false);
        subscribeTickerOptions();
    }

    public void onTickersAdded(List<String> tickerIds) {
        loadQuotes(tickerIds, true);
    }

    /**
     * Only configures quotesModel, and the results arrive in onLoadFinish. isExpand becomes the
     * force-refresh flag.
     */
    public void loadQuotes(List<String> tickerIds, boolean isExpand) {
        quotesModel.setTickerIds(tickerIds);
        quotesModel.setForceRefresh(isExpand);
    }

    public void onExpandChanged(int position, boolean isExpand) {
        T view = getView();
        if (view == null) {
            return;
        }
        // position must be a valid index into optionItems here. A group that is already loaded
        // only refreshes quotes for the visible ids. Otherwise the group is marked with loading
        // status 1, the spinner is shown, and the expiry is fetched with the current strategy key.
        if (isExpand) {
            OptionExpireGroupViewModel expireGroup = optionItems.get(position);
            if (expireGroup.isDoneStatus()) { // 已经拉过行情
                onTickersAdded(view.getTickerIds());
            } else {
                expireGroup.setLoadingStatus(1);
                view.showLoading(position);
                TickerOptionExpireDatePairBean datePairBean = expireGroup.mTickerOptionExpireDatePairBean;
                viewModel.loadOptionsByExpire(tickerId, datePairBean.getExpireDataRequestKey(),
                        datePairBean.getUnSymbol(), datePairBean.getQuoteMultiplier(),
                        (String) viewModel.getStrategyKey().getValue());
            }
        }
        // Also runs on collapse, so the option subscription follows whatever ids the view reports
        // now.
        subscribeTickerOptions();
    }

    public void subscribeOptions() {
        T view = getView();
        if(view != null) {
            // The first call after construction does not reload quotes. From the second call on,
            // the visible ids are reloaded with force refresh.
            if(!isFirstResume) {
                onTickersAdded(view.getTickerIds());
            }
        }
        resubscribe();

        if (optionTickerService != null && CollectionUtils.isEmpty(expireDate)) {
            optionTickerService.setOptionListener((TradeDataCallback) this);
        }

        // Asynchronous permission check; the answer comes back through onPermissonGet.
        mSubscriptionService.isUserSubscribed("OPRA", this);
        isFirstResume = false;
    }

    public void unsubscribeAll() {
        // Cancels both MQTT subscriptions and any pending refresh, so no reload runs after this
        // point.
        cleanupSubscriptions();
        uiHandler.removeCallbacksAndMessages(null);
        if (optionTickerService != null) {
            optionTickerService.removeOptionListener(this);
        }
    }

    public void refreshQuotes() {
        viewModel.loadOptions(tickerId, getSettingFilters(), getStrikeRange(), (String) viewModel.getStrategyKey().getValue());
    }

    protected int getStrikeRange() {
        return OptionSettingManager.getInstance().getStrikeCount();
    }

    public List<Integer> getSettingFilters() {
        return OptionSettingManager.getInstance().getExpiryFilters();
    }

    public void refreshViewModel() {
        viewModel.refreshOptions();
    }

    public void onExpirePageSelected(int position) {
        T view = getView();
        if (view == null) {
            return;
        }
        onTickersAdded(view.getTickerIds());
    }

    public void showOpraDetails(Context context) {
        mSubscriptionService.showProductDetails(context, "opra-derivative");
        TalvidorReportManager.reportPageWithExtra("Stock_options", "OPRA_realtime_data", (ReportParams) null);
    }

    @Override
    protected void onDestroy(LifecycleOwner owner) {
        super.onDestroy(owner);
        uiHandler.removeCallbacksAndMessages(null);
    }

    /**
     * The answer decides which topic subscribeTicker uses for the underlying.
     */
    public boolean isAllowedStrategy() {
        return OptionStrategyManager.getStrategyByName(getOptionTypeValue()).isAdjustable();
    }

    public String getOptionTypeValue() {
        return (String) viewModel.getStrategyKey().getValue();
    }


    /**
     * Serves as the debounce token in updateOptionList, where removeCallbacks matches this same
     * instance.
     */
    public Runnable refreshRunnable = this::refreshSubscribedTickers;

    private void refreshSubscribedTickers() {
        T view = getView();
        if (view != null) {
            List<String> tickerIds = view.getTickerIds();
            loadQuotes(tickerIds, false);
            subscribeTickerOptions();
        }
    }

    private void cleanupSubscriptions() {
        clearTickerSubscriptions();
        unsubscribeTickerOption();
    }

    private void resubscribe() {
        subscribeTicker();
        subscribeTickerOptions();
    }

    private void subscribeTicker() {
        // Clears first so that repeated calls do not stack subscriptions. Nothing is subscribed
        // while the option page is hidden.
        clearTickerSubscriptions();
        T view = getView();
        if (view != null && view.isOptionPageVisible()) {
            // Adjustable strategies subscribe the underlying on the option quote topic, and all
            // others on the basic quote topic.
            if (isAllowedStrategy()) {
                subscriptions.add(MqttPushManager.subscribeTicker(MqttTopic.OPTION_QUOTE,
                        "Ticker", tickerId, this));
            } else {
                subscriptions.add(MqttPushManager.subscribeTicker(MqttTopic.BASIC_QUOTE,
                        "Ticker", tickerId, this));
            }
        }
    }

    private void clearTickerSubscriptions() {
        if (!CollectionUtils.isEmpty(subscriptions)) {
            for (MqttSubscription subscriber : subscriptions) {
                MqttPushManager.unsubscribe(subscriber);
            }
            subscriptions.clear();
        }
    }

    private MqttSubscription tickerOptionSubscriber;
    private void subscribeTickerOptions() {
        // Drops the previous option subscription before building a new one from the ids the view
        // reports now.
        unsubscribeTickerOption();

        long startTime = System.currentTimeMillis();
        if (getView() != null && getView().isOptionPageVisible()) {
            List<Integer> tickerList = new ArrayList<>();
            List<String> optionIds = getView().getTickerIds();
            if (!CollectionUtils.isEmpty(optionIds)) {
                for(String optionId : optionIds){
                    // Ids that do not parse as an int are skipped, so ["101", "x", "202"]
                    // subscribes to [101, 202]. If no id parses, no new subscription is made.
                    int optionIdInt = NumberUtils.parseInt(optionId, -1);
                    if(optionIdInt != -1) {
                        tickerList.add(optionIdInt);
                    }
                }
            }
            if(!CollectionUtils.isEmpty(tickerList)) {
                tickerOptionSubscriber = MqttPushManager.subscribeTickers(MqttTopic.OPTION_QUOTE,
                        "TickerOption", tickerList, this);
            }

            long endTime = System.currentTimeMillis();
            final long totalTime = endTime - startTime;

            // The logged time covers only the id parsing and the subscribe call.
            Logger2.debug("Topic", "registerTickerOptionSubscriberListener  time :" + totalTime + "" +
                    "  tickerList ：" + tickerList.toString());
        }
    }

    public void unsubscribeTickerOption() {
        if (tickerOptionSubscriber != null) {
            MqttPushManager.unsubscribe(tickerOptionSubscriber);
        }
    }

    @Override
    public void onLoadFinish(BaseModel model, int errorCode, String errorMsg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
        T view = getView();
        if (view == null) {
            return;
        }
        Logger2.debug("TickerOptionP", "onLoadFinish  start");
        if (model instanceof GetOptionQuotesModel) {
            // Only errorCode 1 applies the fetched quotes, but the chain is refreshed for any
            // result from this model.
            if (errorCode == 1) {
                List<TickerOptionBean> tickerOptionBeans = quotesModel.getOptionQuotes();
                if (!CollectionUtils.isEmpty(tickerOptionBeans)) {
                    for (TickerOptionBean item : tickerOptionBeans) {
                        viewModel.updateTickerOption(item, false);
                    }
                }
            }
            view.refreshChain();
        }
    }

    protected boolean isDescending() {
        return "DESC".equals(sortType);
    }

    @Override
    public void onMessageReceived(String receivedTopic, byte[] bytes, String payload) {
        T view = getView();
        if (view == null) {
            return;
        }
        // Parsing happens outside the lock. The lock keeps two messages handled by this presenter
        // from updating the view model at the same time.
        TickerQuote quote = PushMessageParser.parse(bytes, payload);
        synchronized (this) {
            if (quote == null) {
                return;
            }
            // tickerId must be non-null. A quote for the underlying becomes the realtime quote.
            // Any other id is treated as an option quote: it is applied to the view model and then
            // posted to the view through ThreadUtils.post.
            boolean isActiveTicker = tickerId.equals(quote.getTickerId());
            if (isActiveTicker) {
                applyQuote(quote);
            } else {
                viewModel.updateTickerOptionFromQuote(quote);
                ThreadUtils.post(() -> notifyQuote(view, quote));
            }
        }
    }

    /**
     * The posted lambda passes the view read when the message arrived, so a view attached later is
     * not the one notified.
     */
    private static void notifyQuote(OptionChainView callback, TickerQuote quote) {
        callback.showQuote(quote);
    }

    public void applyQuote(TickerQuote quote) {
        viewModel.updateRealtimeQuote(quote, false);
    }

    /**
     * For the all strategy type, this returns the saved strategy filter from BrokerCacheSettings
     * instead of the literal type.
     */
    public String getStrategyType() {
        OptionStrategyApi strategyApi = OptionStrategyManager.getStrategyByName(getOptionTypeValue());
        if ("all".equalsIgnoreCase(strategyApi.getStrategyType())) {
            return BrokerCacheSettings.getInstance().getStrategyFilter();
        }
        return strategyApi.getStrategyType();
    }

    /**
     * Resolves the same way as getStrategyType; the result is passed as filterType to every chain
     * redraw.
     */
    protected String getStrategyFilter() {
        OptionStrategyApi strategyApi = OptionStrategyManager.getStrategyByName(getOptionTypeValue());
        if ("all".equalsIgnoreCase(strategyApi.getStrategyType())) {
            return BrokerCacheSettings.getInstance().getStrategyFilter();
        }
        return strategyApi.getStrategyType();
    }

    @Override
    public void onOptionStatusChanged(boolean canTrade, boolean isLeased) {
        if (getView() != null) {
            getView().setLoadingVisible(isLeased);
        }
        onTradeStateChanged(canTrade, isLeased);
    }

    private void onTradeStateChanged(boolean canTrade, boolean isLeased) {
        if (tradeTickerService != null && canTrade && CollectionUtils.isEmpty(expireDate)) {
            if (getView() != null) {
                getView().showTradeButton();
            }
        }
    }

    @Override
    public void onOptionUpdated() {
        if (getView() != null) {
            getView().setLoadingVisible(false);
        }
    }

    @Override
    public void refreshOnPage() {
        // Redraws only in page list mode; other modes ignore the column change.
        if ("page".equals(listMode) && getView() != null) {
            getView().showChainMore(optionItems, viewModel.getCloseText(), viewModel.getVolatility1y(),
                    getStrategyFilter(), listMode, isDescending());
        }
    }

    @Override
    public void onSectionsLoaded(List<PositionGroup> combinedPositions, List<ComboOrder> combinedOrders) {
        if (getView() != null) {
            getView().showPosition(combinedPositions, combinedOrders);
        }
    }

    /**
     * An empty strategy key counts as all strategies.
     */
    public boolean isAllStrategy() {
        String type = (String) viewModel.getStrategyKey().getValue();
        if (!CollectionUtils.isEmpty(type)) {
            return "all".equalsIgnoreCase(
                    OptionStrategyManager.getStrategyByName(type).getStrategyType());
        }
        return true;
    }

    private boolean hasOpraPermission = false;

    @Override
    public void onPermissonGet(boolean hasPermission, boolean isSubscription, boolean isExpired) {
        // Stored before the view check, so the latest permission is kept even with no view
        // attached.
        hasOpraPermission = hasPermission;
        T view = getView();
        if (view == null) {
            return;
        }

        if (getView() != null) {
            getView().setLockVisible(!hasPermission);
        }
        DataLevelBean key = ColorUtils.getDataLevelBean("OPRA");
        // True only when the OPRA data level bean and its data both exist and report the option
        // permission expired.
        boolean isOutOfUse = key != null && key.data != null && key.data.isExpiredOptionPermission();
        getView().showPermission(hasPermission, isSubscription, isExpired, isOutOfUse);
    }
}
