/*
 * Keeps one ticker's positions and open orders fresh for the chart while a broker account is set,
 * and sends the chart's place, close, modify and cancel actions on to the trade screens and
 * helpers. A LooperManager calls refreshCallback every 20 seconds, which builds the
 * broker-specific model on first use and asks it to refresh. modelListener then passes the loaded
 * lists to every registered TickerTradeDataListener. Polling and the push subscription run only
 * while the broker's account is active and at least one listener is registered; refreshState
 * checks this again after each listener change, broker change and reset. A separate
 * ChartForShareTradeOrderHelper holds the buy/sell records, requested with the broker id and a
 * timestamp.
 */
package com.talvidor.library.broker.common.ticker.manager.chart;

import android.content.Context;
import android.text.TextUtils;

import com.talvidor.commonmodule.trade.model.Order2;
import com.talvidor.commonmodule.trade.model.OrderGroup;
import com.talvidor.commonmodule.trade.model.OrderDisplayData;
import com.talvidor.commonmodule.trade.model.Position;
import com.talvidor.commonmodule.trade.model.PositionDisplayData;
import com.talvidor.commonmodule.trade.model.PriceSection;
import com.talvidor.commonmodule.trade.tickerapi.data.BuySellRecordListener;
import com.talvidor.commonmodule.trade.tickerapi.data.TickerTradeDataListener;
import com.talvidor.commonmodule.trade.tickerapi.data.TickerItemListener;
import com.talvidor.commonmodule.utils.LooperManager;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.core.utils.CallbackList;
import com.talvidor.core.utils.ContextUtils;
import com.talvidor.core.utils.CurrencyUtils;
import com.talvidor.financechats.v3.listener.OrderActionListener;
import com.talvidor.library.base.push.AccountStateEvent;
import com.talvidor.library.base.push.PositionInfo;
import com.talvidor.library.base.push.PushListener;
import com.talvidor.library.base.push.TradeSubscriptionManager;
import com.talvidor.library.broker.common.abtest.BrokerABTestManager;
import com.talvidor.library.broker.common.order.v2.OrderPlacer;
import com.talvidor.library.broker.common.order.v2.PlaceOrderActivityV2;
import com.talvidor.library.broker.common.ticker.manager.chart.model.BaseChartPositionAndOpenOrderModel;
import com.talvidor.library.broker.common.ticker.manager.chart.model.WBAUChartPositionAndOpenOrderModel;
import com.talvidor.library.broker.common.ticker.manager.chart.model.WBChartPositionAndOpenOrderModel;
import com.talvidor.library.broker.common.ticker.manager.chart.model.WBHKChartPositionAndOpenOrderModel;
import com.talvidor.library.broker.common.ticker.manager.chart.model.WBJPChartPositionAndOpenOrderModel;
import com.talvidor.library.broker.common.ticker.manager.chart.model.WBSGChartPositionAndOpenOrderModel;
import com.talvidor.library.broker.common.ticker.position.helper.CloseOrderHelper;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.mananger.BrokerPermissionManager;
import com.talvidor.library.trade.mananger.TradeTokenGuard;
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager;
import com.talvidor.library.trade.mananger.cache.TickerTradeCache;
import com.talvidor.library.trade.order.common.manager.OrderTypeUtils;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger2;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChartPositionAndOpenOrderHelper {
    /**
     * Created on demand by prepareCache or createCacheIfNeeded, and kept across broker changes
     * because reset never clears it.
     */
    private ChartForShareTradeOrderHelper chartDataManager;
    /**
     * Once true it stays true, since nothing here sets it back. requestDataIfNeeded therefore
     * sends at most one request, while setTimestamp sends one on every call that has a positive
     * broker id.
     */
    private boolean dataRequested;
    /**
     * Set to true on a broker change, and cleared only when setTimestamp actually sends a request.
     */
    private boolean dirty;
    /**
     * Holds the isNotify flag from the latest registerBuySellListener call. With timeInitialized,
     * it decides whether the first automatic setTimestamp(now) happens.
     */
    private boolean notifyEnabled;
    private LooperManager refreshTimer;
    /**
     * -1 means no broker. The jump and submit methods refuse to act while it is -1, and
     * setTimestamp and requestDataIfNeeded also need it to be positive.
     */
    private int brokerId = -1;
    public String tickerId;
    /**
     * Milliseconds passed to updateBuySellModel. 0 means not set yet, and requestDataIfNeeded
     * waits for a positive value.
     */
    private long lastNotifyTime = 0;
    private CallbackList<TickerTradeDataListener> listeners;
    /**
     * Stays null until the first timer tick. onStop, reset and destroy drop it, so the next tick
     * builds a model for the current broker.
     */
    private BaseChartPositionAndOpenOrderModel model = null;
    /**
     * Makes the automatic setTimestamp(now) run once. It runs in registerBuySellListener or
     * setBrokerId, whichever first finds notifyEnabled true.
     */
    private boolean timeInitialized = false;
    private LooperManager.RefreshTimerListener refreshCallback = new LooperManager.RefreshTimerListener() {
        @Override
        public void onRefresh() {
            // Rechecks on every tick, because the account may have gone inactive or the last
            // listener may have left since the timer started.
            if (!ChartPositionAndOpenOrderHelper.this.hasActiveAccount()) {
                ChartPositionAndOpenOrderHelper.this.stopLooper();
                return;
            }
            // The model is created here, not in setBrokerId, so it matches the broker id at the
            // moment polling actually runs.
            if (ChartPositionAndOpenOrderHelper.this.model == null) {
                ChartPositionAndOpenOrderHelper.this.initModel();
            }
            Logger2.debug("ChartPositionAndOpenOrderHelper", "mModel loadData");
            ChartPositionAndOpenOrderHelper.this.model.refresh();
        }

        @Override
        protected void onStop() {
            super.onStop();
            // Cancels any pending load and unregisters before dropping the model, so a late result
            // cannot reach the listeners; the next tick rebuilds it.
            if (ChartPositionAndOpenOrderHelper.this.model != null) {
                ChartPositionAndOpenOrderHelper.this.model.cancel();
                ChartPositionAndOpenOrderHelper.this.model.unRegister(ChartPositionAndOpenOrderHelper.this.modelListener);
                ChartPositionAndOpenOrderHelper.this.model = null;
            }
        }
    };
    /**
     * Only result code 1 pushes the model's lists to listeners. finishTask runs on success and failure
     * alike, so a failed load does not stall the timer; any exception from finishTask is ignored.
     */
    private BaseModel.ModelListener modelListener = new BaseModel.ModelListener() {
        @Override
        public void onLoadFinish(BaseModel baseModel, int code, String msg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
            Logger2.debug("sgdesc", "onLoadFinish:");
            // The model may already have been cleared by reset, destroy or onStop, so its lists
            // are read only while it still exists.
            if (code == 1 && ChartPositionAndOpenOrderHelper.this.model != null) {
                ChartPositionAndOpenOrderHelper.this.notifyListeners(ChartPositionAndOpenOrderHelper.this.model.getPositionItems(), ChartPositionAndOpenOrderHelper.this.model.getOrderItems(), ChartPositionAndOpenOrderHelper.this.model.getComboItems(), ChartPositionAndOpenOrderHelper.this.model.getPriceRules(), ChartPositionAndOpenOrderHelper.this.model.getPositions());
            } else {
                Logger2.debug("sgdesc", "onLoadFinish: responseCode is fail , mModel = " + ChartPositionAndOpenOrderHelper.this.model);
            }
            try {
                ChartPositionAndOpenOrderHelper.this.refreshCallback.finishTask();
            } catch (Exception unused) {
            }
        }
    };
    private boolean ignoreTimer = false;
    /**
     * Subscribed for brokerId in startLooper and unsubscribed in stopLooper, reset and destroy. A
     * push forces an immediate refresh only when it matches both this tickerId and the
     * secAccountId of the current broker's account.
     */
    private PushListener accountEventListener = new PushListener() {
        @Override
        public void onOrderPush(AccountStateEvent accountStateEvent) {
            if (!TextUtils.equals(ChartPositionAndOpenOrderHelper.this.tickerId, accountStateEvent.tickerId)) {
                return;
            }
            AccountInfo accountInfo = TradeAccountDataManager.getInstance().getAccountByBrokerId(ChartPositionAndOpenOrderHelper.this.brokerId);
            // Before the first startLooper there is no timer, so pushes are ignored until then.
            if (accountInfo != null && accountInfo.secAccountId == accountStateEvent.secAccountId && ChartPositionAndOpenOrderHelper.this.refreshTimer != null) {
                ChartPositionAndOpenOrderHelper.this.refreshTimer.refreshNow();
            }
        }

        @Override
        public void onPositionPush(PositionInfo positionInfo) {
            if (!TextUtils.equals(ChartPositionAndOpenOrderHelper.this.tickerId, positionInfo.tickerId)) {
                return;
            }
            AccountInfo accountInfo = TradeAccountDataManager.getInstance().getAccountByBrokerId(ChartPositionAndOpenOrderHelper.this.brokerId);
            if (accountInfo != null && accountInfo.secAccountId == positionInfo.secAccountId && ChartPositionAndOpenOrderHelper.this.refreshTimer != null) {
                ChartPositionAndOpenOrderHelper.this.refreshTimer.refreshNow();
            }
        }
    };

    /**
     * The ticker is fixed for the helper's life, and the listener list starts empty, so
     * hasActiveAccount is false until addListener runs.
     */
    public ChartPositionAndOpenOrderHelper(String str) {
        this.tickerId = str;
        this.listeners = new CallbackList<>();
    }

    /**
     * The broker checks run in this order and the first match picks the model; a broker id that
     * matches none uses WBChartPositionAndOpenOrderModel. Registering modelListener is what sends
     * load results to notifyListeners.
     */
    private void initModel() {
        if (TradeHelper.isBroker9Id(this.brokerId)) {
            this.model = new WBHKChartPositionAndOpenOrderModel(this.brokerId, this.tickerId);
        } else if (TradeHelper.isSingaporeBrokerId(this.brokerId)) {
            this.model = new WBSGChartPositionAndOpenOrderModel(this.brokerId, this.tickerId);
        } else if (TradeHelper.isAuBrokerIdSet(this.brokerId)) {
            this.model = new WBJPChartPositionAndOpenOrderModel(this.brokerId, this.tickerId);
        } else if (TradeHelper.isBrokerGroup13Id(this.brokerId)) {
            this.model = new WBAUChartPositionAndOpenOrderModel(this.brokerId, this.tickerId);
        } else {
            this.model = new WBChartPositionAndOpenOrderModel(this.brokerId, this.tickerId);
        }
        this.model.register(this.modelListener);
    }

    /**
     * A null listener is ignored. If a model already exists, its current lists are sent at once;
     * dispatch reaches every listener, not only the new one. refreshState then starts polling,
     * because the listener count is now above zero.
     */
    public void addListener(TickerTradeDataListener tickerTradeDataListener) {
        if (tickerTradeDataListener == null) {
            return;
        }
        Logger2.debug("ChartPositionAndOpenOrderHelper", "registerListener:" + tickerTradeDataListener.getClass().getSimpleName() + "@" + tickerTradeDataListener.hashCode());
        this.listeners.add(tickerTradeDataListener);
        BaseChartPositionAndOpenOrderModel baseChartPositionAndOpenOrderModel = this.model;
        if (baseChartPositionAndOpenOrderModel != null) {
            notifyListeners(baseChartPositionAndOpenOrderModel.getPositionItems(), this.model.getOrderItems(), this.model.getComboItems(), this.model.getPriceRules(), this.model.getPositions());
        }
        refreshState();
    }

    /**
     * Removing the last listener, or finding the account inactive, stops polling and the push
     * subscription.
     */
    public void removeListener(TickerTradeDataListener tickerTradeDataListener) {
        if (tickerTradeDataListener == null) {
            return;
        }
        Logger2.debug("ChartPositionAndOpenOrderHelper", "unRegisterListener:" + tickerTradeDataListener.getClass().getSimpleName() + "@" + tickerTradeDataListener.hashCode());
        this.listeners.remove(tickerTradeDataListener);
        if (hasActiveAccount()) {
            return;
        }
        stopLooper();
    }

    private void prepareCache() {
        if (this.chartDataManager == null) {
            this.chartDataManager = new ChartForShareTradeOrderHelper(this.tickerId);
        }
        createCacheIfNeeded();
    }

    /**
     * Guards every access to chartDataManager except loadNextPage.
     */
    private void createCacheIfNeeded() {
        if (this.chartDataManager == null) {
            this.chartDataManager = new ChartForShareTradeOrderHelper(this.tickerId);
        }
    }

    /**
     * The time is stored even when no broker is set yet. For example, setTimestamp(t) with
     * brokerId -1 only stores t; a later setBrokerId(5) reaches requestDataIfNeeded, finds
     * dataRequested false, 5 > 0 and t > 0, and sends the request.
     */
    public void setTimestamp(long j) {
        createCacheIfNeeded();
        this.lastNotifyTime = j;
        int i = this.brokerId;
        if (i <= 0) {
            return;
        }
        this.dirty = false;
        this.dataRequested = true;
        this.chartDataManager.updateBuySellModel(i, j);
    }

    public boolean isDirty() {
        return this.dirty;
    }

    /**
     * Creates the cache first, so this never meets a null chartDataManager.
     */
    public long getSecAccountId() {
        createCacheIfNeeded();
        return this.chartDataManager.getSecAccountId();
    }

    /**
     * Needs chartDataManager to exist already. Unlike getSecAccountId, this does not create it.
     */
    public void loadNextPage(long j) {
        this.chartDataManager.loadNextPage(j);
    }

    /**
     * The first call with isNotify true stamps the current time and sends a request if a broker is
     * set. Later calls only register the listener and overwrite notifyEnabled.
     */
    public void registerBuySellListener(BuySellRecordListener listener, boolean isNotify) {
        this.notifyEnabled = isNotify;
        prepareCache();
        this.chartDataManager.registerListener(listener, isNotify);
        if (!this.timeInitialized && this.notifyEnabled) {
            setTimestamp(new Date().getTime());
            this.timeInitialized = true;
        }
    }

    public void unregisterBuySellListener(BuySellRecordListener listener) {
        prepareCache();
        this.chartDataManager.unRegisterListener(listener);
    }

    /**
     * Every listener gets the same list instances. reset passes nulls for all five lists to clear
     * the chart, so onDataLoaded must accept null lists.
     */
    private void notifyListeners(final List<PositionDisplayData> positionData, final List<OrderDisplayData> orderData, final List<OrderGroup> orderChartData, final List<PriceSection> priceSections, final List<Position> positions) {
        Logger2.debug("sgdesc", "startNotify:");
        this.listeners.dispatch(new CallbackList.CallbackListener() {
            @Override
            public void onNotify(Object o) {
                notifyListener((TickerTradeDataListener) o);
            }

            public void notifyListener(TickerTradeDataListener tickerTradeDataListener) {
                tickerTradeDataListener.onDataLoaded(positionData, orderData, orderChartData, priceSections, positions);
            }
        });
    }

    /**
     * Truncates the price to the unit given by the current model's price rules; when no model
     * exists yet, null rules are passed.
     */
    public String formatOrderField(String str) {
        BaseChartPositionAndOpenOrderModel baseChartPositionAndOpenOrderModel = this.model;
        return OrderTypeUtils.truncatePriceToUnit(baseChartPositionAndOpenOrderModel == null ? null : baseChartPositionAndOpenOrderModel.getPriceRules(), NumberUtils.toBigDecimal(str));
    }

    /**
     * Setting the same id again does nothing.
     */
    public void setBrokerId(int i) {
        Logger2.debug("ChartPositionAndOpenOrderHelper", "setBrokerId: brokerId" + i);
        if (i == this.brokerId) {
            return;
        }
        Logger2.debug("ChartPositionAndOpenOrderHelper", "setBrokerId: brokerId change");
        // reset must run before the new id is stored: it unsubscribes under the old id, clears the
        // old model and sends empty data.
        reset();
        this.brokerId = i;
        refreshState();
        // Sends a buy/sell request if a timestamp arrived earlier while no broker was set.
        requestDataIfNeeded();
        // Set after requestDataIfNeeded. The setTimestamp call below clears it again when it runs
        // for the first time with notifications enabled.
        this.dirty = true;
        if (!this.timeInitialized && this.notifyEnabled) {
            setTimestamp(new Date().getTime());
            this.timeInitialized = true;
        }
    }

    public void setIgnoreTimer(boolean ignoreTimer) {
        this.ignoreTimer = ignoreTimer;
    }

    public boolean isIgnoreTimer() {
        return this.ignoreTimer;
    }

    public int getBrokerId() {
        return this.brokerId;
    }

    /**
     * Unsubscribes while brokerId still holds the old value, because the subscription is keyed by
     * broker id. The refreshState at the end sees -1, finds no account and stops the timer.
     */
    public void reset() {
        TradeSubscriptionManager.getInstance().unsubscribe(this.brokerId, this.accountEventListener);
        this.brokerId = -1;
        BaseChartPositionAndOpenOrderModel baseChartPositionAndOpenOrderModel = this.model;
        if (baseChartPositionAndOpenOrderModel != null) {
            baseChartPositionAndOpenOrderModel.unRegister(this.modelListener);
            this.model.cancel();
            this.model.clear();
            this.model = null;
        }
        notifyListeners(null, null, null, null, null);
        refreshState();
    }

    /**
     * Both conditions must hold: the broker has an active account, and at least one listener is
     * registered.
     */
    private boolean hasActiveAccount() {
        AccountInfo accountInfo = TradeAccountDataManager.getInstance().getAccountByBrokerId(this.brokerId);
        return accountInfo != null && accountInfo.isActive() && this.listeners.size() > 0;
    }

    private void refreshState() {
        if (!hasActiveAccount()) {
            stopLooper();
        } else {
            startLooper();
        }
    }

    private void requestDataIfNeeded() {
        if (this.dataRequested || this.brokerId <= 0 || this.lastNotifyTime <= 0) {
            return;
        }
        createCacheIfNeeded();
        this.dataRequested = true;
        this.chartDataManager.updateBuySellModel(this.brokerId, this.lastNotifyTime);
    }

    /**
     * The first call creates and starts the timer; later calls resume it. The push subscription is
     * renewed on each call for the current brokerId.
     */
    private void startLooper() {
        Logger2.debug("ChartPositionAndOpenOrderHelper", "startLooper");
        LooperManager looperManager = this.refreshTimer;
        if (looperManager == null) {
            // refresh positions and open orders every 20 seconds
            this.refreshTimer = new LooperManager(this.refreshCallback, 20000L);
            this.refreshTimer.start();
        } else {
            looperManager.resume();
        }
        TradeSubscriptionManager.getInstance().subscribe(this.brokerId, this.accountEventListener);
    }

    private void stopLooper() {
        Logger2.debug("ChartPositionAndOpenOrderHelper", "stopLopper");
        LooperManager looperManager = this.refreshTimer;
        if (looperManager != null) {
            // Marks the current task finished, as onLoadFinish does after each load, before
            // stopping the timer.
            this.refreshCallback.finishTask();
            this.refreshTimer.stop();
        }
        TradeSubscriptionManager.getInstance().unsubscribe(this.brokerId, this.accountEventListener);
    }

    /**
     * False when no broker is set, or when the ticker has no cached TickerTradeCache with a
     * non-null TickerInfo.
     */
    public boolean hasTickerInfo() {
        if (this.brokerId == -1) {
            return false;
        }
        TickerTradeCache tickerTradeCache = BrokerPermissionManager.getInstance().getCachedInfo(this.tickerId);
        return (tickerTradeCache == null || tickerTradeCache.getTickerInfo() == null) ? false : true;
    }

    /**
     * Checks the broker and arguments, then verifies the trade token. On success it opens a limit
     * order with side BUY or SELL and the price truncated by formatOrderField; on failure nothing
     * happens.
     */
    public void jumpToPlaceOrderActivity(final Context context, final TickerBase tickerBase, final String price, final boolean isBuy) {
        if (this.brokerId == -1) {
            Logger2.error("ChartPositionAndOpenOrderHelper", "jumpToPlaceOrderActivity error, brokerId is -1");
        } else if (context == null || tickerBase == null || !NumberUtils.isValidNumber(price)) {
            Logger2.error("ChartPositionAndOpenOrderHelper", "jumpToPlaceOrderActivity params error");
        } else {
            TradeTokenGuard.verifyToken(context, new TradeTokenGuard.TokenCallback() {
                @Override
                public void onSuccess() {
                    // brokerId and the model's price rules are read when the token check succeeds,
                    // not when the call was made.
                    PlaceOrderActivityV2.launchLimit(context, ChartPositionAndOpenOrderHelper.this.brokerId, tickerBase, isBuy ? "BUY" : "SELL", ChartPositionAndOpenOrderHelper.this.formatOrderField(price));
                }

                @Override
                public void onFailure() {
                }
            });
        }
    }

    /**
     * After the token check, CloseOrderHelper chooses the action, quantity and order type for
     * closing the position. OrderPlacer then places the order with the account looked up at that
     * moment.
     */
    public void jumpToClosePositionActivity(final Context context, final Position position) {
        if (this.brokerId == -1) {
            Logger2.error("ChartPositionAndOpenOrderHelper", "jumpToClosePositionActivity error, brokerId is -1");
        } else if (context != null && position != null) {
            TradeTokenGuard.verifyToken(context, new TradeTokenGuard.TokenCallback() {
                @Override
                public void onSuccess() {
                    final AccountInfo accountInfo = TradeAccountDataManager.getInstance().getAccountByBrokerId(ChartPositionAndOpenOrderHelper.this.brokerId);
                    CloseOrderHelper.INSTANCE.closePosition(position, accountInfo, new CloseOrderHelper.CloseActionCallback() {
                        @Override
                        public void onCloseAction(String action, String quantity, String orderType) {
                            OrderPlacer.placeOrderWithArgs(context, accountInfo, position, action, quantity, orderType);
                        }
                    });
                }

                @Override
                public void onFailure() {
                }
            });
        } else {
            Logger2.error("ChartPositionAndOpenOrderHelper", "jumpToClosePositionActivity params error");
        }
    }

    public void jumpToModifyActivity(final Context context, final Order2 order2) {
        if (this.brokerId == -1) {
            Logger2.error("ChartPositionAndOpenOrderHelper", "jumpToModifyActivity error, brokerId is -1");
        } else if (context == null || order2 == null) {
            Logger2.error("ChartPositionAndOpenOrderHelper", "jumpToModifyActivity params error");
        } else {
            TradeTokenGuard.verifyToken(context, new TradeTokenGuard.TokenCallback() {
                @Override
                public void onSuccess() {
                    // Needs an Activity that can be reached from the given context, found through
                    // ContextUtils.getActivity.
                    PlaceOrderActivityV2.launchModify(ContextUtils.getActivity(context), ChartPositionAndOpenOrderHelper.this.brokerId, order2, -1);
                }

                @Override
                public void onFailure() {
                }
            });
        }
    }

    /**
     * There is no token check here, because RelatedOrderModifyJumpHelper does its own. The orders
     * are copied into a new ArrayList, which that helper keeps in a static field.
     */
    public void jumpToModifyRelatedActivity(Context context, List<Order2> listOrder) {
        if (this.brokerId == -1) {
            Logger2.error("ChartPositionAndOpenOrderHelper", "jumpToModifyRelatedActivity error, brokerId is -1");
        } else if (context == null || CollectionUtils.isEmpty(listOrder)) {
            Logger2.error("ChartPositionAndOpenOrderHelper", "jumpToModifyRelatedActivity params error");
        } else {
            RelatedOrderModifyJumpHelper.startModifyJump(context, TradeAccountDataManager.getInstance().getAccountByBrokerId(this.brokerId), new ArrayList<Order2>(listOrder));
        }
    }

    /**
     * Only an unset broker is reported to orderActionListener. Invalid arguments are only logged,
     * and the listener is never called for them.
     */
    public void submitModifyOrder(final Context context, final Order2 modifyOrder, final String price, final OrderActionListener orderActionListener) {
        int i = this.brokerId;
        int typeIndex = -1;
        if (i == -1) {
            if (orderActionListener != null) {
                orderActionListener.onError("brokerId is -1");
                return;
            }
            return;
        }
        if (context != null && modifyOrder != null && NumberUtils.isValidNumber(price)) {
            String currencySymbol = CurrencyUtils.getCurrencySymbol(modifyOrder.ticker.getCurrencyId());
            String orderType = modifyOrder.orderType;
            // orderType must be non-null, because a switch on a null String throws
            // NullPointerException.
            switch (orderType) {
                case "STP LMT":
                    typeIndex = 0;
                    break;
                case "STP TRAIL":
                    typeIndex = 1;
                    break;
                case "ALO":
                    typeIndex = 2;
                    break;
                case "ELO":
                    typeIndex = 3;
                    break;
                case "LMT":
                    typeIndex = 4;
                    break;
                case "STP":
                    typeIndex = 5;
                    break;
                case "LMTO":
                    typeIndex = 6;
                    break;
                default:
                    break;
            }
            // limit-priced orders move their limit price, stop orders their stop (aux) price
            String oldPrice;
            // The new price is written into modifyOrder itself, so the caller's Order2 changes
            // even if the submit later fails. An order type outside these cases changes no price
            // and uses an empty old price in the message.
            switch (typeIndex) {
                case 0:
                case 2:
                case 3:
                case 4:
                case 6:
                    oldPrice = modifyOrder.lmtPrice;
                    modifyOrder.lmtPrice = price;
                    break;
                case 1:
                case 5:
                    oldPrice = modifyOrder.auxPrice;
                    modifyOrder.auxPrice = price;
                    break;
                default:
                    oldPrice = "";
                    break;
            }
            // The decimal count comes from the old price, so both prices in the confirmation
            // message are shown with the same precision.
            int decimalCount = NumberUtils.getDecimalCount(oldPrice);
            String message = context.getString(R.string.GGXQ_Chart_Set_1059, currencySymbol + NumberUtils.formatDecimal(oldPrice, decimalCount), currencySymbol + NumberUtils.formatDecimal(price, decimalCount));
            ChartModifyOrderHelper.submit(context, TradeAccountDataManager.getInstance().getAccountByBrokerId(this.brokerId), OrderTypeUtils.buildOrderRequestFromBean(modifyOrder, TradeAccountDataManager.getInstance().getAccountByBrokerId(this.brokerId)), message, orderActionListener);
            return;
        }
        Logger2.error("ChartPositionAndOpenOrderHelper", "submitModifyOrder params error");
    }

    public void submitPlaceOrder(final Context context, final List<Order2> orders, final Order2 originOrder, final String price, final OrderActionListener orderActionListener) {
        if (this.brokerId == -1) {
            if (orderActionListener != null) {
                orderActionListener.onError("brokerId is -1");
                return;
            }
            return;
        }
        AccountInfo accountInfo = TradeAccountDataManager.getInstance().getAccountByBrokerId(this.brokerId);
        // Allowed when isSupportedBrokerId passes, or for a Singapore or Broker9 id whose account
        // exists and has the chart related-order test enabled. Any other broker gets an error
        // through the listener.
        if (TradeHelper.isSupportedBrokerId(this.brokerId) || ((TradeHelper.isSingaporeBrokerId(this.brokerId) || TradeHelper.isBroker9Id(this.brokerId)) && accountInfo != null && BrokerABTestManager.getInstance().isChartRelatedOrderEnabled(accountInfo))) {
            ChartModifyRelatedOrderHelper.submit(context, accountInfo, orders, originOrder, price, orderActionListener);
        } else if (orderActionListener != null) {
            orderActionListener.onError("brokerId is invalidate :" + this.brokerId);
        }
    }

    public void submitCancelOrder(final Context context, final Order2 originOrder, final TickerItemListener callback) {
        if (this.brokerId == -1) {
            if (callback != null) {
                callback.onFailure("brokerId is -1");
            }
        } else if (context != null && originOrder != null) {
            // After a successful cancel, the caller is told first and the order is then removed
            // from the model, so it drops out before the next 20-second refresh. Cancel and
            // failure are only passed on to the caller.
            ChartCancelOrderHelper.cancelOrder(context, TradeAccountDataManager.getInstance().getAccountByBrokerId(this.brokerId), originOrder, new TickerItemListener() {
                @Override
                public void onSuccess() {
                    TickerItemListener actionCallback = callback;
                    if (actionCallback != null) {
                        actionCallback.onSuccess();
                    }
                    if (ChartPositionAndOpenOrderHelper.this.model != null) {
                        ChartPositionAndOpenOrderHelper.this.model.removeOrder(originOrder);
                    }
                }

                @Override
                public void onCancel() {
                    TickerItemListener actionCallback = callback;
                    if (actionCallback != null) {
                        actionCallback.onCancel();
                    }
                }

                @Override
                public void onFailure(String str) {
                    TickerItemListener actionCallback = callback;
                    if (actionCallback != null) {
                        actionCallback.onFailure(str);
                    }
                }
            });
        } else {
            Logger2.error("ChartPositionAndOpenOrderHelper", "submitCancelOrder params error");
        }
    }

    /**
     * Unlike reset, this keeps brokerId, sends no empty data to listeners and does not clear the
     * model's lists; it drops the model and stops the timer directly.
     */
    public void destroy() {
        BaseChartPositionAndOpenOrderModel baseChartPositionAndOpenOrderModel = this.model;
        if (baseChartPositionAndOpenOrderModel != null) {
            baseChartPositionAndOpenOrderModel.cancel();
            this.model.unRegister(this.modelListener);
            this.model = null;
        }
        LooperManager looperManager = this.refreshTimer;
        if (looperManager != null) {
            looperManager.stop();
        }
        TradeSubscriptionManager.getInstance().unsubscribe(this.brokerId, this.accountEventListener);
    }
}
