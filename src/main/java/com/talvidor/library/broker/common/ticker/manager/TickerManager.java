/*
 * Lazily creates and caches per-ticker helper objects in four maps: trade managers, chart managers
 * and option managers keyed by ticker id, and IPO tab controllers keyed by
 * "<tickerId>_<brokerId>". getTicker, getQuote, getOptionTicker and getIpoTicker each return the
 * cached object or build and store a new one, so callers asking for the same key share one
 * instance. getIpoTicker fills in a missing broker id from the ticker's market or from
 * getTradeBroker, which searches the user's accounts for one that supports IPO purchase.
 * removeTicker releases the trade manager and tears down every IPO controller for that ticker.
 */
package com.talvidor.library.broker.common.ticker.manager;

import android.text.TextUtils;

import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.trade.tickerapi.text.TickerTradeTabController;
import com.talvidor.library.broker.common.ticker.manager.ipo.IpoBuyingTicker;
import com.talvidor.library.broker.common.ticker.manager.ipo.hk.BaseHkIpoTicker;
import com.talvidor.library.broker.talvidor.option.cache.OptionTradeManager;
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.bean.AccountInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class TickerManager {
    private final HashMap<String, TickerTradeManager> tickerMap;
    private final HashMap<String, TickerTradeTabController> ipoTickerMap;
    private final HashMap<String, TickerChartManager> quoteTickerMap;
    private final HashMap<String, OptionTradeManager> optionTickerMap;
    /**
     * Declared volatile so that a thread seeing a non-null value in getInstance's unlocked first
     * check also sees a fully constructed object.
     */
    private static volatile TickerManager instance;
    
    private TickerManager() {
        this.tickerMap = new HashMap<>();
        this.ipoTickerMap = new HashMap<>();
        this.quoteTickerMap = new HashMap<>();
        this.optionTickerMap = new HashMap<>();
    }
    
    /**
     * The outer check avoids taking the lock once the instance exists, and the inner check stops
     * two threads that both passed the outer check from each building one.
     */
    public static TickerManager getInstance() {
        if (instance == null) {
            synchronized (TickerManager.class) {
                if (instance == null) {
                    instance = new TickerManager();
                }
            }
        }
        return instance;
    }

    public TickerTradeManager getTicker(String tickerId) {
        TickerTradeManager ticker = tickerMap.get(tickerId);
        if (ticker == null) {
            ticker = new TickerTradeManager(tickerId);
            tickerMap.put(tickerId, ticker);
        }

        return ticker;
    }
    
    public TickerChartManager getQuote(String tickerId) {
        TickerChartManager ticker = quoteTickerMap.get(tickerId);
        if (ticker == null) {
            ticker = new TickerChartManager(tickerId);
            quoteTickerMap.put(tickerId, ticker);
        }
        return ticker;
    }

    public OptionTradeManager getOptionTicker(String tickerId) {
        // A null id is mapped to "", so null and empty ids share one cached OptionTradeManager.
        if (tickerId == null) {
            tickerId = "";
        }
        OptionTradeManager ticker = optionTickerMap.get(tickerId);
        if (ticker == null) {
            ticker = new OptionTradeManager(tickerId);
            optionTickerMap.put(tickerId, ticker);
        }
        return ticker;
    }

    /**
     * Unlike getTicker, this never creates an entry and returns null when the id has no manager
     * yet.
     */
    public TickerTradeManager findTicker(String tickerId) {
        return tickerMap.get(tickerId);
    }

    public TickerTradeTabController getIpoTicker(TickerKey tickerKey, int brokerId) {
        // A null key yields the literal id "null", so every null-key lookup shares one cache entry
        // per broker id.
        String tickerId = tickerKey == null ? "null" : tickerKey.tickerId;
        // A brokerId of zero or below is replaced: HK tickers use 9, and others use
        // getTradeBroker's brokerId, or 8 when it finds no account. Example: non-HK id "700",
        // brokerId 0, getTradeBroker returning an account with brokerId 80 gives the key "700_80".
        if (brokerId <= 0) {
            if (tickerKey != null && tickerKey.isHk()) {
                brokerId = 9;
            } else {
                AccountInfo account = getTradeBroker();
                brokerId = account != null
                        ? account.brokerId
                        : 8;
            }
        }
        String key = tickerId + "_" + brokerId;
        TickerTradeTabController ipoTicker = ipoTickerMap.get(key);
        if (ipoTicker == null) {
            // The controller type depends only on the market, so an HK ticker always gets a
            // BaseHkIpoTicker, which takes no broker id, even when an explicit broker id was
            // passed.
            if (tickerKey != null && tickerKey.isHk()) {
                ipoTicker = new BaseHkIpoTicker(tickerId);
            } else {
                ipoTicker = new IpoBuyingTicker(tickerId, brokerId);
            }
            ipoTickerMap.put(key, ipoTicker);
        }
        return ipoTicker;
    }

    /**
     * Candidates are tried in order: the config-type-6 account if it is an arms broker, active and
     * supports click IPO; then active derivative accounts; then the broker-8 account, which may
     * itself be null.
     */
    public AccountInfo getTradeBroker(){
        AccountInfo firstTradeBroker = TradeAccountDataManager
                .getInstance()
                .getAccountByConfigType(6);

        if (firstTradeBroker != null) {
            if (TradeHelper.isArmsBroker(firstTradeBroker) && firstTradeBroker.isActive()) {
                if (firstTradeBroker.supportClickIPO) {
                    return firstTradeBroker;
                }
            }
        }

        List<AccountInfo> derivativeAccounts =  TradeAccountDataManager.getInstance().getActiveDerivativeAccounts();
        AccountInfo result = null;
        // Example: accounts [A supports, not 8/80; B is 8 but unsupported; C supports, is 80] give
        // C, and without C the result stays A; accounts without click-IPO support are never chosen
        // in this loop.
        for (AccountInfo wbAccount: derivativeAccounts) {
            if (wbAccount.supportClickIPO) {
                if (result == null) {
                    result = wbAccount;
                }
                if(TradeHelper.isBroker8Or80(wbAccount)) {
                    result = wbAccount;
                    break;
                }
            }
        }
        if (result == null) {
            result = TradeAccountDataManager.getInstance().getAccountByBrokerId(8);
        }
        return result;
    }

    public void removeTicker(String tickerId) {
        if (TextUtils.isEmpty(tickerId)) return;

        TickerTradeManager removeManager = tickerMap.get(tickerId);
        if (removeManager != null) {
            removeManager.release();
            tickerMap.remove(tickerId);
        }

        // keys are "<tickerId>_<brokerId>"
        Iterator<String> iterator = ipoTickerMap.keySet().iterator();
        // Entries are removed through the iterator because removing from ipoTickerMap directly
        // while walking its key set would throw ConcurrentModificationException.
        while (iterator.hasNext()) {
            String key = iterator.next();
            // The text before the first "_" must equal tickerId exactly, so "700" matches "700_9"
            // and "700_8" but not "7000_9".
            if (!TextUtils.isEmpty(key) && tickerId.equals(key.split("_")[0])) {
                TickerTradeTabController tt = ipoTickerMap.get(key);
                if (tt != null) {
                    // Each matching controller runs refreshTab before its entry is removed, and an
                    // entry whose value is null stays in the map.
                    tt.refreshTab();
                    iterator.remove();
                }
            }
        }
    }
}
