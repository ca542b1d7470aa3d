/*
 * Process-wide registry that caches trade managers per ticker id and tab controllers per
 * ticker-and-broker key, creating each on first request. getChartManager resolves a broker id when
 * none is given, using getDefaultBrokerId for non-HK tickers. removeTradeManager releases a
 * ticker's trade manager and drops every controller whose key starts with that ticker id.
 */
package com.talvidor.library.broker.common.ticker.manager;

import android.text.TextUtils;

import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.trade.tickerapi.text.TickerTradeTabController;
import com.talvidor.library.broker.common.ticker.manager.pad.HkIpoTicker;
import com.talvidor.library.broker.common.ticker.manager.ipo2.IpoOrderHandler;
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.bean.AccountInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 交易详情管理类
 */
public class TickerManagerRegistry {
    /**
     * Keyed by the raw ticker id. Values are always PadTickerTradeManager instances created in
     * getTradeManager.
     */
    private final HashMap<String, TickerTradeManager> tradeManagers = new HashMap<>();
    /**
     * Keyed as tickerId + "_" + brokerId, which removeTradeManager splits back on the underscore.
     */
    private final HashMap<String, TickerTradeTabController> chartManagers = new HashMap<>();

    private TickerManagerRegistry() {
    }

    /**
     * volatile so that a thread passing the unsynchronized null check sees a fully constructed
     * instance. Creation happens once, under the class lock.
     */
    private static volatile TickerManagerRegistry instance = null;
    public static TickerManagerRegistry getInstance() {
        if (instance == null) {
            synchronized (TickerManagerRegistry.class) {
                if (instance == null) {
                    instance = new TickerManagerRegistry();
                }
            }
        }
        return instance;
    }

    public TickerTradeManager getTradeManager(String tickerId) {
        TickerTradeManager manager = tradeManagers.get(tickerId);
        if (manager == null) {
            manager = new PadTickerTradeManager(tickerId);
            tradeManagers.put(tickerId, manager);
        }
        return manager;
    }

    public TickerTradeTabController getChartManager(TickerKey ticker, int brokerId) {
        // A null ticker maps to the literal key prefix "null" and always gets an IpoOrderHandler.
        String tickerId = ticker == null ? "null" : ticker.tickerId;
        String key = null;
        // 根据实际传入的brokerId更新
        if (brokerId > 0) {
            key = tickerId + "_" + brokerId;
        } else {
            // 使用默认的brokerId,港股必须是9
            if (ticker != null && ticker.isHk()) {
                brokerId = 9;
            } else {
                brokerId = getDefaultBrokerId();
            }
            key = tickerId + "_" + brokerId;
        }

        // For example, ticker 700 with brokerId 0 and isHk true gives key "700_9", while the same
        // ticker with brokerId 12 gives "700_12". Both create an HkIpoTicker, because the type
        // depends only on isHk.
        TickerTradeTabController manager = chartManagers.get(key);
        if (manager == null) {
            if (ticker != null && ticker.isHk()) {
                manager = new HkIpoTicker(tickerId);
            } else {
                manager = new IpoOrderHandler(tickerId, brokerId);
            }
            chartManagers.put(key, manager);
        }
        return manager;
    }

    public static int getDefaultBrokerId() {
        // The config-type-6 account wins first, but only if it is an arms broker, active and
        // supports click IPO.
        AccountInfo armsAccount = TradeAccountDataManager.getInstance().getAccountByConfigType(6);
        if (armsAccount != null) {
            if (TradeHelper.isArmsBroker(armsAccount) && armsAccount.isActive() && armsAccount.supportClickIPO) {
                return armsAccount.brokerId;
            }
        }
        List<AccountInfo> accountList = TradeAccountDataManager.getInstance().getActiveDerivativeAccounts();
        AccountInfo account = null;
        // The first click-IPO account is kept as a fallback, and a broker 8 or 80 account replaces
        // it and stops the scan. With no match at all, the result is 8.
        for (AccountInfo item : accountList) {
            if (!item.supportClickIPO) continue;
            if (account == null) account = item;
            if (TradeHelper.isBroker8Or80(item)) {
                account = item;
                break;
            }
        }
        if (account != null) return account.brokerId;
        return 8;
    }

    public void removeTradeManager(String tickerKey) {
        TickerTradeManager manager = tradeManagers.get(tickerKey);
        if (manager != null) {
            manager.release();
            tradeManagers.remove(tickerKey);
        }

        Iterator<String> iterator = chartManagers.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            if (!TextUtils.isEmpty(key)) {
                String[] values = key.split("_");
                if (tickerKey.equals(values[0])) {
                    TickerTradeTabController manager1 = chartManagers.get(key);
                    if (manager1 != null) {
                        manager1.refreshTab();
                        // Removing through the iterator avoids a ConcurrentModificationException
                        // while walking the key set. The controller is refreshed just before it is
                        // dropped.
                        iterator.remove();
                    }
                }
            }
        }
    }
}
