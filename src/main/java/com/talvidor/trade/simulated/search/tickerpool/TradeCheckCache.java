/*
 * Answers whether an account can trade a ticker symbol for the whole process, through one lazily
 * created instance and a key of the form accountId__tickerSymbol. A cached answer is delivered at
 * once. Otherwise the callback is told the check is running and is queued under its key, and only
 * the first caller for that key starts a SimulatedTradeCheckSearchResultModel with this cache as
 * its listener. onLoadFinish clears the in-flight flag, stores only positive answers, and hands
 * the result or error to every queued callback before dropping the queue.
 */
package com.talvidor.trade.simulated.search.tickerpool;

import com.talvidor.commonmodule.trade.tickerapi.callback.TradeCheckCallback;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TradeCheckCache implements BaseModel.ModelListener {
    private static volatile TradeCheckCache instance;
    // canTradeMap 缓存标的是否可以交易的结果
    public HashMap<String, Boolean> canTradeMap = new HashMap<>();
    // 检测过程中已经被调用过 checkTradable 的待返回回调
    private HashMap<String, List<TradeCheckCallback>> pendingCallbacks = new HashMap<>();
    // 已经开始检测中的，正在等待 api 返回
    private HashMap<String, Boolean> inFlight = new HashMap<>();

    /**
     * Double-checked locking on the volatile field creates the instance once even when several
     * threads race here.
     */
    public static TradeCheckCache getInstance() {
        if (instance == null) {
            synchronized (TradeCheckCache.class) {
                if (instance == null) {
                    instance = new TradeCheckCache();
                }
            }
        }
        return instance;
    }

    public void cacheResult(String accountId, String tickerSymbol, boolean canTrade) {
        canTradeMap.put(buildKey(accountId, tickerSymbol), canTrade);
    }

    private String buildKey(String accountId, String tickerSymbol) {
        // For example, "7" and "AAPL" give "7__AAPL"; a null part becomes the text "null".
        return accountId + "__" + tickerSymbol;
    }

    // 获取标的是否可交易的结果，如果发现缓存中没有，会通知联网查询，然后触发回调
    public void checkTradable(String accountId, String tickerSymbol, TradeCheckCallback callback) {
        if (callback == null) return;

        String key = buildKey(accountId, tickerSymbol);
        // This class stores only true answers, so a false answer is fetched again on the next
        // check.
        if (canTradeMap.containsKey(key)) {
            callback.onResult(accountId, tickerSymbol, canTradeMap.get(key));
            return;
        }

        callback.onChecking();

        // The callback is queued before the in-flight test so that callers joining a running
        // request are still notified.
        addCallback(key, callback);

        // 是否在检测中，等待联网结果
        if (inFlight.get(key) != null && inFlight.get(key)) {
            return;
        }

        inFlight.put(key, true);
        SimulatedTradeCheckSearchResultModel model = new SimulatedTradeCheckSearchResultModel();
        // Registering this cache routes the model's completion to onLoadFinish.
        model.register(this);
        model.setAccountId(accountId);
        model.setTickerSymbol(tickerSymbol);
        model.load();
    }

    private void addCallback(String key, TradeCheckCallback callback) {
        List<TradeCheckCallback> list = pendingCallbacks.get(key);
        if (list == null) {
            list = new ArrayList<>();
            pendingCallbacks.put(key, list);
        }
        list.add(callback);
    }


    @Override
    public void onLoadFinish(BaseModel baseModel, int code, String message, boolean isEmpty, boolean hasMore, boolean hasNextPage) {
        if (baseModel instanceof SimulatedTradeCheckSearchResultModel) {
            SimulatedTradeCheckSearchResultModel model = (SimulatedTradeCheckSearchResultModel) baseModel;
            String accountId = model.getAccountId();
            String tickerSymbol = model.getTickerSymbol();
            boolean canTrade = model.isTradable();
            String key = buildKey(accountId, tickerSymbol);

            // The flag is cleared before any notification, so a later check after an error or a
            // false answer starts a fresh request.
            inFlight.put(key, false);
            if (code == 1) {
                if (canTrade) {
                    TradeCheckCache.getInstance().cacheResult(accountId, tickerSymbol, true);
                }
                notifyCallbacks(accountId, tickerSymbol, canTrade);
            } else {
                notifyErrors(accountId, tickerSymbol, message);
            }
        }
    }

    private void notifyCallbacks(String accountId, String tickerSymbol, boolean canTrade) {
        String key = buildKey(accountId, tickerSymbol);
        List<TradeCheckCallback> list = pendingCallbacks.get(key);
        if (!CollectionUtils.isEmpty(list)) {
            for (TradeCheckCallback c : list) {
                c.onResult(accountId, tickerSymbol, canTrade);
            }
        }
        // Removing the list makes each queued callback fire once per request.
        pendingCallbacks.remove(key);
    }

    private void notifyErrors(String accountId, String tickerSymbol, String msg) {
        String key = buildKey(accountId, tickerSymbol);
        List<TradeCheckCallback> list = pendingCallbacks.get(key);
        if (!CollectionUtils.isEmpty(list)) {
            for (TradeCheckCallback c : list) {
                c.onError(msg);
            }
        }
        pendingCallbacks.remove(key);
    }
}
