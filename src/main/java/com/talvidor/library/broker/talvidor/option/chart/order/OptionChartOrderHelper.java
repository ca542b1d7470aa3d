/*
 * Keeps one ticker's chart order data loaded while someone is listening, and hands each listener
 * only the slice it asked for. Registering a ticker listener, an order listener or a broker id
 * calls updateLooper, which starts or pauses a polling loop depending on shouldRunLooper. Each
 * tick lazily builds a broker-specific model and refreshes it. The model's load result comes back
 * through modelListener, which calls dispatchData to fan the data out. Account and position pushes
 * for the same securities account restart the loop, and a broker change discards the model so the
 * next tick rebuilds it for the new broker.
 */
package com.talvidor.library.broker.talvidor.option.chart.order;

import android.text.TextUtils;

import com.talvidor.commonmodule.trade.api.TradeDataCallback;
import com.talvidor.commonmodule.trade.model.BracketOrder;
import com.talvidor.commonmodule.trade.model.ChartTradeOrder;
import com.talvidor.commonmodule.trade.model.ChartTradePosition;
import com.talvidor.commonmodule.trade.tickerapi.option.chart.OptionChartListener;
import com.talvidor.commonmodule.utils.LooperManager;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.utils.CallbackList;
import com.talvidor.library.base.push.AccountStateEvent;
import com.talvidor.library.base.push.PositionInfo;
import com.talvidor.library.base.push.PushListener;
import com.talvidor.library.base.push.TradeSubscriptionManager;
import com.talvidor.library.broker.common.ticker.manager.chart.model.BaseOptionChartOrderModel;
import com.talvidor.library.broker.common.ticker.manager.chart.model.WBAUOptionChartOrderModel;
import com.talvidor.library.broker.common.ticker.manager.chart.model.WBHKOptionChartOrderModel;
import com.talvidor.library.broker.common.ticker.manager.chart.model.WBJPOptionChartOrderModel;
import com.talvidor.library.broker.common.ticker.manager.chart.model.WBSGOptionChartOrderModel;
import com.talvidor.library.broker.common.ticker.manager.chart.model.WBUSOptionChartOrderModel;
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager;
import com.talvidor.library.trade.order.common.manager.OrderTypeUtils;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class OptionChartOrderHelper {
    private final static String TAG = "OptionChartOrderHelper";
    /**
     * Ticker id
     */
    public String tickerId;

    /**
     * Broker id
     */
    private int brokerId = -1;

    /**
     * Cached map for listeners, register by tickerId
     */
    private HashMap<String, CallbackList<OptionChartListener>> listenersByTicker;
    /**
     * Trade data listeners
     */
    private CallbackList<TradeDataCallback> orderListeners;

    /**
     * Data model, for loading data
     */
    private BaseOptionChartOrderModel<?> model;
    /**
     * Polling looper, paused when there are no listeners
     */
    private LooperManager looper;
    /**
     * Loop listener, To load data
     */
    private final LooperManager.RefreshTimerListener loopListener = new LooperManager.RefreshTimerListener() {
        @Override
        public void onRefresh() {
            // Checked on every tick so the loop pauses itself once the last listener leaves or the
            // account stops being active, even if nothing called stopLooper.
            if (!shouldRunLooper()) {
                stopLooper();
                return;
            }
            // The model is created lazily here rather than in setBrokerId, so a discarded model is
            // rebuilt on the next tick with the current broker id.
            if (model == null) {
                createModel();
            }

            Logger2.debug(TAG, "mModel loadData");
            model.refresh();
        }

        @Override
        protected void onStop() {
            super.onStop();
            // Clearing the model on stop means a resumed loop always starts from a freshly created
            // model and never from a cancelled one.
            if (model != null) {
                model.cancel();
                model.unRegister(modelListener);
                model = null;
            }
        }
    };
    /**
     * This is a flag variable,
     * must manual enable and disable by {@link #setEnabled(boolean)}
     */
    private boolean enabled = false;

    /**
     * Account listener, restarts the looper when the current broker's account changes.
     */
    private final PushListener accountListener = new PushListener() {
        @Override
        public void onOrderPush(AccountStateEvent event) {
            // update looper
            AccountInfo accountInfo = TradeAccountDataManager.getInstance().getAccountByBrokerId(brokerId);
            // Pushes for other accounts are ignored; only an event whose secAccountId equals that
            // of the account resolved from the current brokerId restarts polling.
            if (accountInfo != null && accountInfo.secAccountId == event.secAccountId) {
                if (looper != null)
                    looper.restart();
            }
        }

        @Override
        public void onPositionPush(PositionInfo positionInfo) {
            AccountInfo accountInfo = TradeAccountDataManager.getInstance().getAccountByBrokerId(brokerId);
            if (accountInfo != null && accountInfo.secAccountId == positionInfo.secAccountId) {
                if (looper != null)
                    looper.restart();
            }
        }
    };

    private final BaseModel.ModelListener modelListener = new BaseModel.ModelListener() {
        @Override
        public void onLoadFinish(BaseModel context, int statusCode, String msg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
            // only handle results of the current model
            if (context == model) {
                // Only status 1 dispatches data, but finishTask() below runs for any status.
                if (statusCode == 1) {
                    dispatchData();
                }

                try {
                    loopListener.finishTask();
                } catch (Exception e) {
                }
            }
        }
    };

    /**
     * The tickerId given here is the one passed to every model; brokerId starts at -1, so the
     * first setBrokerId call with a real id always takes the change branch.
     */
    public OptionChartOrderHelper(String tickerId) {
        this.tickerId = tickerId;
        this.listenersByTicker = new HashMap<>();
        this.orderListeners = new CallbackList<>();
    }

    private void createModel() {
        // The broker checks run in this order and the first match wins, with the US model as the
        // fallback for any broker id no check claims.
        if (TradeHelper.isBroker9Id(brokerId)) // HK
        {
            model = new WBHKOptionChartOrderModel(brokerId, tickerId);
        } else if (TradeHelper.isSingaporeBrokerId(brokerId)) // SG
        {
            model = new WBSGOptionChartOrderModel(brokerId, tickerId);
        } else if (TradeHelper.isAuBrokerIdSet(brokerId)) // JP
        {
            model = new WBJPOptionChartOrderModel(brokerId, tickerId);
        } else if (TradeHelper.isBrokerGroup13Id(brokerId)) // AU
        {
            model = new WBAUOptionChartOrderModel(brokerId, tickerId);
        } else  // US
        {
            model = new WBUSOptionChartOrderModel(brokerId, tickerId);
        }

        // Registering here is what routes load results to modelListener; every place that drops
        // the model unregisters the same listener.
        model.register(modelListener);
    }

    /**
     * Set up manual switch
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return enabled;
    }

    /**
     * If broker changed, we will need to reload data
     */
    public void setBrokerId(int brokerId) {
        Logger2.debug(TAG, "setBrokerId: brokerId" + brokerId);
        if (brokerId != this.brokerId) {
            Logger2.debug(TAG, "setBrokerId: brokerId change");
            // unsubscribe from the previous broker's account changes
            TradeSubscriptionManager.getInstance().unsubscribe(this.brokerId, accountListener);
            this.brokerId = brokerId;

            // destroy model
            if (model != null) {
                model.unRegister(modelListener);
                model.cancel();
                model.clear();
                model = null;

                stopLooper();
            }

            // With the model now null this pushes nulls to every listener, clearing data that
            // belonged to the previous broker.
            dispatchData();

            // Restarts polling under the new broker if listeners remain and its account is active.
            updateLooper();
        }
    }

    public void registerListener(String tickerId, OptionChartListener listener) {
        if (listener == null)
            return;

        Logger2.debug(TAG, "registerListener, optionTickerId:" + tickerId + ", " + listener.getClass().getSimpleName() + "@" + listener.hashCode());
        // Listeners are grouped by option ticker id, which can differ from the helper's own
        // tickerId; a new group is created on first use.
        CallbackList<OptionChartListener> listeners = listenersByTicker.get(tickerId);
        if (listeners == null) {
            listeners = new CallbackList<>();
            listenersByTicker.put(tickerId, listeners);
        }

        listeners.add(listener);

        // Dispatching at once gives the new listener the data already loaded instead of waiting up
        // to one polling period; existing listeners receive it again too.
        if (model != null)
            dispatchData();

        updateLooper();
    }

    public void unRegisterListener(String tickerId, OptionChartListener listener) {
        if (listener == null)
            return;

        Logger2.debug(TAG, "unRegisterListener, optionTickerId:" + tickerId + ", " + listener.getClass().getSimpleName() + "@" + listener.hashCode());
        CallbackList<OptionChartListener> listeners = listenersByTicker.get(tickerId);
        if (listeners != null) {
            listeners.remove(listener);

            // Empty groups are removed so the map only holds tickers that still have listeners.
            if (listeners.size() <= 0) {
                listenersByTicker.remove(tickerId);
            }
        }

        // Removing a listener can only pause polling, never start it.
        if (!shouldRunLooper()) {
            stopLooper();
        }
    }


    public void addOrderListener(TradeDataCallback listener) {
        orderListeners.add(listener);

        // Same as registerListener: a late subscriber gets the current model data immediately.
        if (model != null)
            dispatchData();

        updateLooper();
    }

    public void removeOrderListener(TradeDataCallback listener) {
        orderListeners.remove(listener);

        if (!shouldRunLooper()) {
            stopLooper();
        }

    }
    /**
     * Determining if the query condition is met
     */
    private boolean shouldRunLooper() {
        // The method returns true only when the broker's account exists and is active and at least
        // one listener of either kind remains. For example, with no ticker listeners, one order
        // listener and an active account, it returns true. With ten ticker listeners but no
        // account for brokerId, it returns false.
        boolean noActive = true;
        // check listeners
        if (!CollectionUtils.isEmpty(listenersByTicker)) { // listeners are not empty
            for (CallbackList<OptionChartListener> listener : listenersByTicker.values()) {
                if (listener == null)
                    continue;

                if (listener.size() > 0) { // listeners>0
                    noActive = false;
                    break;
                }
            }
        }

        AccountInfo accountInfo = TradeAccountDataManager.getInstance().getAccountByBrokerId(brokerId);
        return accountInfo != null && accountInfo.isActive() && (noActive == false || orderListeners.size() > 0);
    }

    private void updateLooper() {
        if (!shouldRunLooper()) {
            stopLooper();
            return;
        }

        startLooper();
    }

    // start request loop
    private void startLooper() {
        Logger2.debug(TAG, "startLooper");
        // The LooperManager is built once with loopListener and 10 * 1000 and started; later calls
        // only resume it, so the same instance survives pauses.
        if (null == looper) { // loop is null, start a new one
            Logger2.debug(TAG, "startLooper， startLoop");
            looper = new LooperManager(loopListener, 10 * 1000);
            looper.start();
        } else { // already created, resume the loop
            Logger2.debug(TAG, "startLooper， resume");
            looper.resume();
        }

        // subscribe to account changes
        TradeSubscriptionManager.getInstance().subscribe(brokerId, accountListener);
    }

    // stop the request loop
    private void stopLooper() {
        Logger2.debug(TAG, "stopLopper");
        if (null != looper) {
            // finishTask is called before pausing so a refresh still marked as running does not
            // outlive the pause.
            loopListener.finishTask();
            looper.pause();  // pause the loop
        }

        // unsubscribe from account changes
        TradeSubscriptionManager.getInstance().unsubscribe(brokerId, accountListener);
    }

    /**
     * The model's lists are read once per dispatch and shared by every ticker group; each group
     * then receives its own filtered view.
     */
    private void dispatchData() {
        Iterator<String> iterator = listenersByTicker.keySet().iterator();
        List<ChartTradePosition> positionItems = (null == model) ? null : model.getPositionItems();
        List<ChartTradeOrder> orders = (null == model) ? null : model.getOrderItems();
        List<BracketOrder> comboOrders = (null == model) ? null : model.getComboOrders();
        List prices = (null == model) ? null : model.getPriceSteps();

        while (iterator.hasNext()) {
            String optionTickerId = iterator.next();
            CallbackList<OptionChartListener> listeners = listenersByTicker.get(optionTickerId);
            if (listeners == null)
                continue;

            listeners.dispatch(listener -> dispatchToListener(optionTickerId, positionItems, orders, comboOrders, prices, listener));
        }

        orderListeners.dispatch(new CallbackList.CallbackListener<TradeDataCallback>() {
            @Override
            public void onNotify(TradeDataCallback callback) {
                // Order listeners receive the model's full positions and orders, unfiltered by
                // ticker, or two nulls when there is no model.
                if (model == null) {
                    callback.onSectionsLoaded(null, null);
                    return;
                }

                callback.onSectionsLoaded(model.getPositions(), model.getOrders());
            }
        });
    }

    private void dispatchToListener(String optionTickerId,
                                    List<ChartTradePosition> positionItems,
                                    List<ChartTradeOrder> orders,
                                    List<BracketOrder> comboOrders,
                                    List prices,
                                    OptionChartListener listener) {
        // Each listener gets the first matching position, its ticker's orders, its ticker's
        // bracket orders and the unfiltered price steps.
        listener.onChartTradeDataLoaded(
                findByTicker(optionTickerId, positionItems),
                filterOrders(optionTickerId, orders),
                filterPositions(optionTickerId, comboOrders),
                prices);
    }

    // Filter out orders by ticker
    private List<ChartTradeOrder> filterOrders(String tickerId, List<ChartTradeOrder> orders) {
        if (orders == null)
            return null;

        // The result stays null unless a match is found, so listeners must treat null as 'no
        // orders' as well as 'no data'. For example, orders for t1 and t2 filtered by t1 give a
        // one-element list; filtered by t3 they give null.
        List<ChartTradeOrder> result = null;
        for (ChartTradeOrder order : orders) {
            if (order != null && TextUtils.equals(tickerId, order.tickerId)) {
                if (result == null) {
                    result = new ArrayList<>();
                }

                result.add(order);
            }
        }

        return result;
    }

    // Filter out contract orders by ticker
    private List<BracketOrder> filterPositions(String tickerId, List<BracketOrder> bracketOrders) {
        if (bracketOrders == null)
            return null;

        // This method matches BracketOrder entries by tickerId and has the same null-when-no-match
        // rule as filterOrders.
        List<BracketOrder> bracketOrderList = null;
        for (BracketOrder bracketOrder : bracketOrders) {
            if (bracketOrder != null && TextUtils.equals(tickerId, bracketOrder.tickerId)) {
                if (bracketOrderList == null) {
                    bracketOrderList = new ArrayList<>();
                }
                bracketOrderList.add(bracketOrder);
            }
        }
        return bracketOrderList;
    }

    // Find the position of the ticker
    private ChartTradePosition findByTicker(String tickerId, List<ChartTradePosition> items) {
        if (items == null)
            return null;

        ChartTradePosition tickerPosition = null;
        // Only the first non-null item with an equal tickerId is returned; later duplicates are
        // ignored.
        for (ChartTradePosition item : items) {
            if (item != null && TextUtils.equals(tickerId, item.tickerId)) {
                tickerPosition = item;
                break;
            }
        }

        return tickerPosition;
    }

    /**
     * Get the price range description for the given limit price
     */
    public String getOrderDescription(String limitPrice) {
        List items = (null == model) ? null : model.getPriceSteps();
        double price = NumberUtils.toDouble(limitPrice);
        return OrderTypeUtils.truncatePriceToUnit(items, java.math.BigDecimal.valueOf(price));
    }
}
