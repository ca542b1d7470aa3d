/*
 * Keeps two lists in memory, the portfolios and one flat list of every portfolio's tickers tagged
 * with their portfolio id, both guarded by this instance's lock and written whole to the app
 * settings by save. Methods that change data take the lock, change the lists, save, and only then
 * tell the subscription, portfolio and change listeners, outside the lock. Storage keys carry the
 * signed-in username, so load and refreshCache read the current user's lists, and refreshCache
 * then replaces them with the server's lists for a signed-in user. Quote and order book updates
 * change rows in memory without calling save.
 */
package com.talvidor.portfoliosmodule.service;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.networkinterface.fmstockapi.beans.PortfolioBase;
import com.talvidor.commonmodule.networkinterface.fmstockapi.beans.PortfolioListBase;
import com.talvidor.commonmodule.networkinterface.fmstockapi.beans.PortfolioTickerBase;
import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.commonmodule.networkinterface.userapi.beans.TickerRemoteBean;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.bean.OrderBookItem;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.account.LoginService;
import com.talvidor.core.framework.service.services.json.convert.PortfolioInfo;
import com.talvidor.core.framework.service.services.json.convert.PortfolioTicker;
import com.talvidor.core.framework.service.services.json.listener.PortfolioListener;
import com.talvidor.core.framework.service.services.portfolio.PortfolioService;
import com.talvidor.core.framework.service.services.portfolio.bean.PortfolioTrading;
import com.talvidor.core.framework.service.services.portfolio.listener.PortfolioChangeListener;
import com.talvidor.core.framework.service.services.portfolio.listener.SubscriptionListener;
import com.talvidor.core.framework.service.services.refresh.RefreshService;
import com.talvidor.networkapi.http.ApiServiceFactory;
import com.talvidor.networkapi.http.MediaTypes;
import com.talvidor.networkapi.logging.AppSettings;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.JsonUtils;
import com.talvidor.portfoliosmodule.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The watchlists kept on the device (the portfolio "db"): the portfolios in the user's order and
 * the tickers of each in their own order, saved to the app settings on every change. Quotes and
 * order books written in by the price managers live in memory only. A first start has one
 * watchlist. A signed-in user's are kept apart: the server's watchlists replace them on each
 * refresh, and a ticker added or removed with sync goes to the server too.
 */
public class LocalPortfolioService implements PortfolioService, RefreshService {

    /**
     * Base keys; key() adds the username for a signed-in user, so each user has their own pair of
     * entries.
     */
    private static final String PORTFOLIOS_KEY = "local_portfolio_list";
    private static final String TICKERS_KEY = "local_portfolio_tickers";
    /**
     * The order type and holding gain keys take a suffix directly and do not pass through key(),
     * so all users on the device share them.
     */
    private static final String ORDER_TYPE_KEY = "local_portfolio_order_type_";
    private static final String HOLDING_GAIN_KEY = "local_portfolio_holding_gain_";

    /**
     * Built eagerly when the class loads, so the constructor's load reads the keys of whoever is
     * signed in at that moment.
     */
    private static final LocalPortfolioService instance = new LocalPortfolioService();

    /**
     * Portfolios in display order; an id handed out here is one above the highest in use, so at
     * least 1.
     */
    private final List<PortfolioInfo> portfolios = new ArrayList<>();
    /**
     * Every portfolio's tickers in one list; within a portfolio, list order is display order, and
     * insertTicker keeps a ticker id to one row per portfolio.
     */
    private final List<PortfolioTicker> tickers = new ArrayList<>();
    /**
     * Copy-on-write lists, so a listener can register or unregister while a notification loop runs
     * without a ConcurrentModificationException; each loop sees the listeners present when it
     * began.
     */
    private final List<SubscriptionListener> subscriptionListeners = new CopyOnWriteArrayList<>();
    private final List<PortfolioListener> portfolioListeners = new CopyOnWriteArrayList<>();
    private final List<PortfolioChangeListener> changeListeners = new CopyOnWriteArrayList<>();

    public static LocalPortfolioService getInstance() {
        return instance;
    }

    private LocalPortfolioService() {
        load();
    }

    /**
     * Replaces the in-memory lists with what is stored; CollectionUtils.isEmpty guards a null or
     * empty result from either entry.
     */
    private synchronized void load() {
        portfolios.clear();
        tickers.clear();
        List<PortfolioInfo> savedPortfolios = JsonUtils.fromJson(AppSettings.getInstance().getString(key(PORTFOLIOS_KEY), ""),
                new TypeToken<List<PortfolioInfo>>() {
                }.getType());
        List<PortfolioTicker> savedTickers = JsonUtils.fromJson(AppSettings.getInstance().getString(key(TICKERS_KEY), ""),
                new TypeToken<List<PortfolioTicker>>() {
                }.getType());
        if (!CollectionUtils.isEmpty(savedPortfolios)) {
            portfolios.addAll(savedPortfolios);
        }
        if (!CollectionUtils.isEmpty(savedTickers)) {
            tickers.addAll(savedTickers);
        }
        // With no stored portfolio a single visible watchlist with id 1 and the default title is
        // made and saved at once, so a later load finds it instead of making another.
        if (portfolios.isEmpty()) {
            PortfolioInfo watchlist = new PortfolioInfo();
            watchlist.setId(1);
            watchlist.setTitle(BaseApplication.getResString(R.string.portfolio77_default_title));
            watchlist.setVisible(true);
            portfolios.add(watchlist);
            save();
        }
    }

    /**
     * Both lists are written in full on each call, so a change to one ticker rewrites every
     * portfolio's tickers.
     */
    private synchronized void save() {
        AppSettings.getInstance().putString(key(PORTFOLIOS_KEY), JsonUtils.toJson(portfolios));
        AppSettings.getInstance().putString(key(TICKERS_KEY), JsonUtils.toJson(tickers));
    }

    /**
     * A signed-in user's watchlists are kept apart from the device's own.
     */
    private String key(String name) {
        LoginService loginService = ServiceRegistry.getInstance().getService(LoginService.class);
        // For example the base key "local_portfolio_list" becomes "local_portfolio_list_" plus the
        // username; signed out, the base key is used alone.
        return loginService != null && loginService.isLoggedIn() ? name + "_" + loginService.getUsername() : name;
    }

    /**
     * Called after the lock is released; the three listener kinds are told in a fixed order:
     * subscription, portfolio, then change.
     */
    private void notifyPortfolioListChanged() {
        for (SubscriptionListener listener : subscriptionListeners) {
            listener.onPortfolioListChanged();
        }
        for (PortfolioListener listener : portfolioListeners) {
            listener.onChanged();
        }
        for (PortfolioChangeListener listener : changeListeners) {
            listener.onPortfolioChanged();
        }
    }

    private void notifyTickersChanged(int portfolioId, boolean added) {
        // The list handed to portfolio listeners is a fresh copy taken now, so it already holds
        // the change being reported.
        List<PortfolioTicker> current = getPortfolioTickers(portfolioId);
        for (SubscriptionListener listener : subscriptionListeners) {
            listener.onPortfolioChanged(portfolioId);
        }
        for (PortfolioListener listener : portfolioListeners) {
            listener.onTickersChanged(current, String.valueOf(portfolioId));
        }
        for (PortfolioChangeListener listener : changeListeners) {
            // insertTicker passes false for a ticker replaced in place, so change listeners get
            // onTickerRemoved for that case as well.
            if (added) {
                listener.onTickerAdded(portfolioId);
            } else {
                listener.onTickerRemoved(portfolioId);
            }
        }
    }

    /**
     * One above the highest id in use, so 1 for an empty list; ids 1, 2 and 5 give 6, and a freed
     * id comes back only if it was the highest.
     */
    private int nextPortfolioId() {
        int max = 0;
        for (PortfolioInfo info : portfolios) {
            max = Math.max(max, info.getId());
        }
        return max + 1;
    }

    /**
     * The same rule over all portfolios' tickers, so an id given here is above every ticker id in
     * the whole list, not just in its portfolio.
     */
    private int nextTickerId() {
        int max = 0;
        for (PortfolioTicker ticker : tickers) {
            max = Math.max(max, ticker.getId());
        }
        return max + 1;
    }

    @Override
    public synchronized List<PortfolioInfo> getPortfolios() {
        // A new list, but its PortfolioInfo objects are the stored ones, so changing one changes
        // the stored portfolio in memory without saving it.
        return new ArrayList<>(portfolios);
    }

    @Override
    public synchronized PortfolioInfo getPortfolioInfo(int portfolioId) {
        // Linear search by id; the first match wins, and null when none matches.
        for (PortfolioInfo info : portfolios) {
            if (info.getId() == portfolioId) {
                return info;
            }
        }
        return null;
    }

    @Override
    public synchronized PortfolioInfo getPortfolioByTitle(String title) {
        // Exact title match through TextUtils.equals, so null matches only null; this returns the
        // first match, while findPortfoliosByName below returns all of them.
        for (PortfolioInfo info : portfolios) {
            if (TextUtils.equals(info.getTitle(), title)) {
                return info;
            }
        }
        return null;
    }

    @Override
    public synchronized List<PortfolioInfo> findPortfoliosByName(String name) {
        List<PortfolioInfo> result = new ArrayList<>();
        for (PortfolioInfo info : portfolios) {
            if (TextUtils.equals(info.getTitle(), name)) {
                result.add(info);
            }
        }
        return result;
    }

    @Override
    public long addPortfolio(PortfolioInfo portfolio) {
        // 0 means not added; real ids start at 1, so callers can test for 0.
        if (portfolio == null || TextUtils.isEmpty(portfolio.getTitle())) {
            return 0;
        }
        synchronized (this) {
            // The caller's object itself is stored, with its id overwritten and made visible, so
            // any id it came with is ignored.
            portfolio.setId(nextPortfolioId());
            portfolio.setVisible(true);
            portfolios.add(portfolio);
            save();
        }
        notifyPortfolioListChanged();
        return portfolio.getId();
    }

    @Override
    public void deletePortfolio(PortfolioInfo portfolio) {
        if (portfolio == null) {
            return;
        }
        synchronized (this) {
            // Looked up by id, so a different object with the same id deletes the stored one; an
            // unknown id changes and tells nothing.
            PortfolioInfo stored = getPortfolioInfo(portfolio.getId());
            if (stored == null) {
                return;
            }
            portfolios.remove(stored);
            List<PortfolioTicker> gone = new ArrayList<>();
            // The portfolio's tickers go with it in the same save; listeners hear only a list
            // change, not each ticker's removal.
            for (PortfolioTicker ticker : tickers) {
                if (ticker.getPortfolioId() == stored.getId()) {
                    gone.add(ticker);
                }
            }
            tickers.removeAll(gone);
            save();
        }
        notifyPortfolioListChanged();
    }

    @Override
    public void updatePortfolio(PortfolioInfo portfolio, boolean sync) {
        if (portfolio == null) {
            return;
        }
        synchronized (this) {
            // The caller's object replaces the stored one with the same id; with no id match
            // nothing is saved, yet subscription listeners are still told below.
            for (int i = 0; i < portfolios.size(); i++) {
                if (portfolios.get(i).getId() == portfolio.getId()) {
                    portfolios.set(i, portfolio);
                    save();
                    break;
                }
            }
        }
        for (SubscriptionListener listener : subscriptionListeners) {
            listener.onPortfolioUpdated(portfolio.getId());
        }
    }

    @Override
    public void sortPortfolios(List<PortfolioInfo> order) {
        if (order == null) {
            return;
        }
        synchronized (this) {
            // Example: stored A, B, C, D and order C, A, C, X give C, A, B, D: known ids in the
            // given order once each, the unknown X skipped, and the unnamed B and D after them in
            // their old order.
            List<PortfolioInfo> sorted = new ArrayList<>();
            for (PortfolioInfo info : order) {
                PortfolioInfo stored = getPortfolioInfo(info.getId());
                if (stored != null && !sorted.contains(stored)) {
                    sorted.add(stored);
                }
            }
            for (PortfolioInfo info : portfolios) {
                if (!sorted.contains(info)) {
                    sorted.add(info);
                }
            }
            portfolios.clear();
            portfolios.addAll(sorted);
            save();
        }
        for (SubscriptionListener listener : subscriptionListeners) {
            listener.onPortfolioOrderChanged();
        }
    }

    @Override
    public synchronized List<PortfolioInfo> getPortfoliosContaining(String tickerId) {
        // Only visible portfolios, through findPortfoliosByTickerId with includeHidden false.
        return findPortfoliosByTickerId(tickerId, false);
    }

    @Override
    public synchronized List<PortfolioInfo> findPortfoliosByTickerId(String tickerId, boolean includeHidden) {
        List<PortfolioInfo> result = new ArrayList<>();
        for (PortfolioInfo info : portfolios) {
            if ((includeHidden || info.isVisible()) && getPortfolioTicker(info.getId(), tickerId) != null) {
                result.add(info);
            }
        }
        return result;
    }

    @Override
    public boolean isLocked(int portfolioId) {
        PortfolioInfo info = getPortfolioInfo(portfolioId);
        // An unknown id counts as not locked; only a trade holding portfolio is locked.
        return info != null && info.isTradeHoldingPortfolio();
    }

    @Override
    public synchronized boolean isSpecialType(int portfolioType) {
        for (PortfolioInfo info : portfolios) {
            // True when some region or trade holding portfolio has this type; plain portfolios of
            // the type do not count.
            if (info.getPortfolioType() == portfolioType && (info.isRegion() || info.isTradeHoldingPortfolio())) {
                return true;
            }
        }
        return false;
    }

    /**
     * A region list's key is its portfolio type; any other key is a portfolio id. -1 when the key
     * names neither.
     */
    @Override
    public synchronized int getPortfolioIdByKey(String key) {
        // Region types are tried first, so a key such as "2" picks the region of type 2 before
        // portfolio id 2. "abc" matches no region and does not parse, giving -1; "7" with no
        // region of type 7 and no portfolio 7 gives -1 as well.
        for (PortfolioInfo info : portfolios) {
            if (info.isRegion() && TextUtils.equals(String.valueOf(info.getPortfolioType()), key)) {
                return info.getId();
            }
        }
        try {
            int id = Integer.parseInt(key);
            return getPortfolioInfo(id) == null ? -1 : id;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    @Override
    public int loadOrderType(String key) {
        // Reads an int under the order type prefix plus the key, not through key(); -1 when
        // nothing is stored.
        return AppSettings.getInstance().getInt(ORDER_TYPE_KEY + key, -1);
    }

    @Override
    public synchronized List<PortfolioTicker> getPortfolioTickers(int portfolioId) {
        List<PortfolioTicker> result = new ArrayList<>();
        for (PortfolioTicker ticker : tickers) {
            // Rows keep the flat list's order, so the result is in the portfolio's display order;
            // the rows are the stored objects, not copies.
            if (ticker.getPortfolioId() == portfolioId) {
                result.add(ticker);
            }
        }
        return result;
    }

    /**
     * "-1" is every watchlist's tickers together (the total cap and the all-holdings page read it).
     */
    @Override
    public List<PortfolioTicker> getPortfolioTickers(String portfolioId) {
        // Checked before parsing, since "-1" would otherwise parse to an id no portfolio made here
        // ever has.
        if ("-1".equals(portfolioId)) {
            synchronized (this) {
                return new ArrayList<>(tickers);
            }
        }
        try {
            // A key that is not a number gives an empty list instead of an exception.
            return getPortfolioTickers(Integer.parseInt(portfolioId));
        } catch (NumberFormatException e) {
            return new ArrayList<>();
        }
    }

    @Override
    public synchronized PortfolioTicker getPortfolioTicker(int portfolioId, String tickerId) {
        for (PortfolioTicker ticker : tickers) {
            // The first row matching both the portfolio id and the ticker id; ticker ids compare
            // as strings.
            if (ticker.getPortfolioId() == portfolioId && TextUtils.equals(ticker.getTickerId(), tickerId)) {
                return ticker;
            }
        }
        return null;
    }

    @Override
    public synchronized PortfolioTicker getTickerByKey(String tickerId) {
        for (PortfolioTicker ticker : tickers) {
            // Any portfolio: the first row with this ticker id in list order, so which portfolio's
            // row comes back depends on where the rows sit.
            if (TextUtils.equals(ticker.getTickerId(), tickerId)) {
                return ticker;
            }
        }
        return null;
    }

    /**
     * The row with this id, from the portfolios of this type only when a type other than 0 is
     * given.
     */
    @Override
    public synchronized PortfolioTicker getTicker(int portfolioType, int id) {
        for (PortfolioTicker ticker : tickers) {
            if (ticker.getId() != id) {
                continue;
            }
            PortfolioInfo info = getPortfolioInfo(ticker.getPortfolioId());
            // A row whose portfolio is unknown is found only when the type is 0.
            if (portfolioType == 0 || (info != null && info.getPortfolioType() == portfolioType)) {
                return ticker;
            }
        }
        return null;
    }

    @Override
    public synchronized List<PortfolioTicker> getAllTickers() {
        return new ArrayList<>(tickers);
    }

    /**
     * One row per ticker across all portfolios, in the order first met.
     */
    @Override
    public synchronized List<PortfolioTicker> getRegionTickers(String regionId) {
        List<PortfolioTicker> result = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        for (PortfolioTicker ticker : tickers) {
            // Only rows with this region id count; if a ticker sits in portfolios 2 and 1, the row
            // that comes earlier in the flat list is the one returned.
            if (TextUtils.equals(ticker.getRegionID(), regionId) && !seen.contains(ticker.getTickerId())) {
                seen.add(ticker.getTickerId());
                result.add(ticker);
            }
        }
        return result;
    }

    @Override
    public synchronized boolean isTradableSymbol(String exchangeCode, String symbol) {
        for (PortfolioTicker ticker : tickers) {
            // The first row with this exchange code and symbol decides, whatever its portfolio;
            // with no such row the answer is false.
            if (TextUtils.equals(ticker.getExchangeCode(), exchangeCode) && TextUtils.equals(ticker.getSymbol(), symbol)) {
                return ticker.isTradable();
            }
        }
        return false;
    }

    /**
     * A ticker already in its portfolio is replaced in place; a new one goes in front.
     */
    @Override
    public void savePortfolioTicker(PortfolioTicker ticker, boolean sync) {
        // Same as insertTicker, with its id result dropped.
        insertTicker(ticker, sync);
    }

    @Override
    public long insertTicker(PortfolioTicker ticker, boolean sync) {
        // -1 for a null ticker, an empty ticker id or a portfolio that does not exist; otherwise
        // the stored row's id is returned.
        if (ticker == null || TextUtils.isEmpty(ticker.getTickerId()) || getPortfolioInfo(ticker.getPortfolioId()) == null) {
            return -1;
        }
        boolean added;
        synchronized (this) {
            PortfolioTicker stored = getPortfolioTicker(ticker.getPortfolioId(), ticker.getTickerId());
            // Decided under the lock, so two threads adding the same ticker to one portfolio
            // cannot both add it.
            added = stored == null;
            if (added) {
                ticker.setId(nextTickerId());
                int first = 0;
                // Finds the portfolio's first row and inserts before it: rows A of 2, B of 1, C of
                // 1 and a new D of 1 give A, D, B, C; a portfolio with no rows yet gets its first
                // row at the end of the list.
                while (first < tickers.size() && tickers.get(first).getPortfolioId() != ticker.getPortfolioId()) {
                    first++;
                }
                tickers.add(first, ticker);
            } else {
                // A replaced row keeps the stored id, so the id stays stable when the same ticker
                // is saved again.
                ticker.setId(stored.getId());
                tickers.set(tickers.indexOf(stored), ticker);
            }
            // Saved before any network call or listener runs, so the stored lists already hold the
            // change when they do.
            save();
        }
        if (added) {
            // Only a new row is sent to the server; replacing a stored row stays local.
            if (sync) {
                sendTickerChange(ticker, true);
            }
            for (SubscriptionListener listener : subscriptionListeners) {
                listener.onTickerAdded(ticker);
            }
        } else {
            for (SubscriptionListener listener : subscriptionListeners) {
                listener.onTickerChanged(ticker);
            }
        }
        notifyTickersChanged(ticker.getPortfolioId(), added);
        return ticker.getId();
    }

    @Override
    public void addTickers(List<PortfolioTicker> newTickers, List<PortfolioInfo> targets) {
        if (newTickers == null || targets == null) {
            return;
        }
        for (PortfolioInfo target : targets) {
            for (PortfolioTicker ticker : newTickers) {
                // Each target gets its own clone, so setting the portfolio id on one does not move
                // the others; a ticker already in a target is replaced there, and new ones are
                // sent with sync.
                PortfolioTicker copy = ticker.clone();
                copy.setPortfolioId(target.getId());
                insertTicker(copy, true);
            }
        }
    }

    /**
     * Once the server has the ticker in the portfolio, the local list holds it too.
     */
    @Override
    public void markTickerAdded(String tickerId, int portfolioId) {
        // The new row carries only its ticker id and portfolio, and goes in with sync false
        // because the server already has it.
        if (getPortfolioTicker(portfolioId, tickerId) == null) {
            PortfolioTicker ticker = new PortfolioTicker();
            ticker.setTickerId(tickerId);
            ticker.setPortfolioId(portfolioId);
            insertTicker(ticker, false);
        }
    }

    @Override
    public void removePortfolioTicker(int portfolioId, String tickerId) {
        removeTicker(portfolioId, tickerId, true);
    }

    /**
     * With sync the removal is also sent to the server.
     */
    private void removeTicker(int portfolioId, String tickerId, boolean sync) {
        synchronized (this) {
            // The row sent to the server is the stored one, which still carries the portfolio id
            // that sendTickerChange uses to find the server id.
            PortfolioTicker stored = getPortfolioTicker(portfolioId, tickerId);
            if (stored == null) {
                return;
            }
            tickers.remove(stored);
            save();
            if (sync) {
                sendTickerChange(stored, false);
            }
        }
        notifyTickersChanged(portfolioId, false);
    }

    @Override
    public void sortPortfolioTickers(int portfolioId, List<PortfolioTicker> order) {
        if (order == null) {
            return;
        }
        synchronized (this) {
            // Example: the flat list is D of 2, then B, A, C of 1, and the order is C, B: the list
            // becomes C, B, A, D, with the named rows first, then the portfolio's other rows, then
            // every other portfolio's rows.
            List<PortfolioTicker> others = new ArrayList<>();
            List<PortfolioTicker> sorted = new ArrayList<>();
            for (PortfolioTicker ticker : order) {
                PortfolioTicker stored = getPortfolioTicker(portfolioId, ticker.getTickerId());
                if (stored != null && !sorted.contains(stored)) {
                    sorted.add(stored);
                }
            }
            for (PortfolioTicker ticker : tickers) {
                if (ticker.getPortfolioId() != portfolioId) {
                    others.add(ticker);
                } else if (!sorted.contains(ticker)) {
                    sorted.add(ticker);
                }
            }
            tickers.clear();
            tickers.addAll(sorted);
            tickers.addAll(others);
            save();
        }
        for (SubscriptionListener listener : subscriptionListeners) {
            listener.onPortfolioOrderChanged();
        }
    }

    /**
     * Moves the positions the server has already moved.
     */
    @Override
    public void moveTickers(int fromPortfolioId, int toPortfolioId, List<PortfolioTicker> positions) {
        // Nothing moves when the target portfolio is unknown.
        if (positions == null || getPortfolioInfo(toPortfolioId) == null) {
            return;
        }
        for (PortfolioTicker position : positions) {
            if (position == null) {
                continue;
            }
            PortfolioTicker stored = getPortfolioTicker(fromPortfolioId, position.getTickerId());
            if (stored == null) {
                continue;
            }
            // Removed without sync, and the same row is then put into the target with sync off,
            // since the server has already moved it.
            removeTicker(fromPortfolioId, stored.getTickerId(), false);
            // If the target already holds the ticker, the row is only dropped from the source;
            // otherwise it goes in front of the target's rows with a new id from nextTickerId.
            if (getPortfolioTicker(toPortfolioId, stored.getTickerId()) == null) {
                stored.setPortfolioId(toPortfolioId);
                insertTicker(stored, false);
            }
        }
    }

    @Override
    public void updateQuotes(List<TickerQuote> quotes, boolean exclude, int portfolioId, boolean more) {
        // The rows are read before applyQuotes takes the lock; a row replaced in between is no
        // longer found by indexOf and is skipped.
        applyQuotes(quotes, getPortfolioTickers(portfolioId));
        for (SubscriptionListener listener : subscriptionListeners) {
            // Listeners get a fresh list read after applyQuotes, so it holds the quoted copies.
            listener.onTickersLoaded(getPortfolioTickers(portfolioId), portfolioId);
        }
    }

    @Override
    public void updateQuotes(List<TickerQuote> quotes, boolean exclude, String regionId, boolean more) {
        // The region version tells no listener.
        applyQuotes(quotes, getRegionTickers(regionId));
    }

    private void applyQuotes(List<TickerQuote> quotes, List<PortfolioTicker> rows) {
        if (CollectionUtils.isEmpty(quotes) || CollectionUtils.isEmpty(rows)) {
            return;
        }
        Map<String, TickerQuote> byId = new HashMap<>();
        for (TickerQuote quote : quotes) {
            if (quote != null) {
                // With two quotes for one ticker id the later one in the list wins; null quotes
                // are skipped.
                byId.put(quote.getTickerId(), quote);
            }
        }
        // A quoted row is replaced by a copy with the quote, so a list drawn from the earlier rows
        // sees the change when it compares them.
        synchronized (this) {
            for (PortfolioTicker stored : rows) {
                TickerQuote quote = byId.get(stored.getTickerId());
                // Found by identity, not equals, so only the very object read from the list is
                // replaced.
                int index = indexOf(stored);
                if (quote == null || index < 0) {
                    continue;
                }
                // The clone goes into the list and is filled under the lock, so no synchronized
                // reader sees a half-written row, and the old object is left as it was.
                PortfolioTicker row = stored.clone();
                tickers.set(index, row);
                row.setCurrentPrice(quote.getClose());
                row.setPriceChange(quote.getChange());
                row.setPriceChangePercent(quote.getChangeRatio());
                row.setpPrice(quote.getpPrice());
                row.setpChange(quote.getpChange());
                row.setpChRatio(quote.getpChRatio());
                row.setStatus(quote.getStatus());
                row.setTradeTime(quote.getTradeTime());
                row.setUtcOffset(quote.getUtcOffset());
                row.setTotalMarketValue(quote.getMarketValue());
            }
        }
    }

    private int indexOf(PortfolioTicker row) {
        for (int i = 0; i < tickers.size(); i++) {
            if (tickers.get(i) == row) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void updateOrderBooks(List<OrderBookItem> orderBooks, boolean exclude, int portfolioId) {
        applyOrderBooks(orderBooks, getPortfolioTickers(portfolioId));
    }

    @Override
    public void updateOrderBooks(List<OrderBookItem> orderBooks, boolean exclude, String regionId) {
        applyOrderBooks(orderBooks, getRegionTickers(regionId));
    }

    private void applyOrderBooks(List<OrderBookItem> orderBooks, List<PortfolioTicker> rows) {
        if (CollectionUtils.isEmpty(orderBooks) || CollectionUtils.isEmpty(rows)) {
            return;
        }
        // Unlike quotes, order books are written into the stored rows themselves, with no copy.
        synchronized (this) {
            for (OrderBookItem book : orderBooks) {
                if (book == null) {
                    continue;
                }
                for (PortfolioTicker row : rows) {
                    if (TextUtils.equals(row.getTickerId(), book.tickerId)) {
                        // Only the best level of each side is kept: the first ask and the first
                        // bid, or null for an empty or missing side.
                        row.setAskOne(CollectionUtils.isEmpty(book.askList) ? null : book.askList.get(0));
                        row.setBidOne(CollectionUtils.isEmpty(book.bidList) ? null : book.bidList.get(0));
                    }
                }
            }
        }
    }

    /**
     * Trades are kept by the server only; a holding page without a portfolio id has none.
     */
    @Override
    public List<PortfolioTrading> getTradings(int tickerId) {
        return new ArrayList<>();
    }

    @Override
    public void saveHoldingGain(String accountId, String dayGain, String dayGainRatio, String marketValue,
                                String totalGain, String totalGainRatio) {
        // Stored as one JSON map under the holding gain prefix plus the account id; a later save
        // for the same account overwrites it whole.
        Map<String, String> gain = new HashMap<>();
        gain.put("dayGain", dayGain);
        gain.put("dayGainRatio", dayGainRatio);
        gain.put("marketValue", marketValue);
        gain.put("totalGain", totalGain);
        gain.put("totalGainRatio", totalGainRatio);
        AppSettings.getInstance().putString(HOLDING_GAIN_KEY + accountId, JsonUtils.toJson(gain));
    }

    /**
     * New rows go in front, so the smallest order is the first row's: 0 while rows are kept in
     * list order.
     */
    @Override
    public int getMinSortOrder(int portfolioId) {
        return 0;
    }

    @Override
    public void refreshCache() {
        // Reloading first switches to the lists stored under the current user's key, so a sign-in
        // or sign-out since the last load takes effect before the server answers.
        load();
        notifyPortfolioListChanged();
        if (isLoggedIn()) {
            quoteApi().checkPortfolioListV2(new HashMap<>()).enqueue(new Callback<PortfolioListBase>() {
                @Override
                public void onResponse(Call<PortfolioListBase> call, Response<PortfolioListBase> response) {
                    // On a failure, an unsuccessful reply or an empty body the local lists stay as
                    // loaded.
                    if (response.isSuccessful() && response.body() != null) {
                        replaceWithServerList(response.body());
                    }
                }

                @Override
                public void onFailure(Call<PortfolioListBase> call, Throwable t) {
                }
            });
        }
    }

    /**
     * The server's watchlists in their sort order; a watchlist whose id is a number keeps it as
     * its local id, and each keeps the order type and show mode the device has for it.
     */
    private void replaceWithServerList(PortfolioListBase list) {
        synchronized (this) {
            // Sorted before ids are handed out, so fallback portfolio ids and ticker ids follow
            // the server's order.
            list.sortByOrder();
            List<PortfolioInfo> serverPortfolios = new ArrayList<>();
            List<PortfolioTicker> serverTickers = new ArrayList<>();
            Set<Integer> usedIds = new HashSet<>();
            // Numeric ids are collected first from every portfolio, including those skipped below,
            // so a fallback id never takes a number some server portfolio uses.
            for (PortfolioBase base : list.portfolioList) {
                if (base == null) {
                    continue;
                }
                try {
                    usedIds.add(Integer.parseInt(base.portfolioId));
                } catch (NumberFormatException e) {
                    // not a numeric id
                }
            }
            for (PortfolioBase base : list.portfolioList) {
                // Portfolios not marked for push to service are left out of the local list
                // entirely.
                if (base == null || !base.isPushToService()) {
                    continue;
                }
                PortfolioInfo info = new PortfolioInfo();
                try {
                    info.setId(Integer.parseInt(base.portfolioId));
                } catch (NumberFormatException e) {
                    // Example: server ids "3", "abc", "5" in that order give usedIds {3, 5}; "3"
                    // keeps 3, "abc" starts at 1 + 1 = 2, which is free, and "5" keeps 5.
                    int id = serverPortfolios.size() + 1;
                    while (!usedIds.add(id)) {
                        id++;
                    }
                    info.setId(id);
                }
                // Looked up in the lists still held, before they are replaced below, so the
                // device's order type and show mode carry over to the same id.
                PortfolioInfo stored = getPortfolioInfo(info.getId());
                if (stored != null) {
                    info.setPositionOrderType(stored.getPositionOrderType());
                    info.setShowMode(stored.getShowMode());
                }
                info.setServerId(base.portfolioId);
                info.setTitle(base.name);
                info.setPortfolioType(base.categoryType);
                info.setRegion(base.isRegion());
                info.setVisible(base.isVisible);
                serverPortfolios.add(info);
                if (base.tickerList == null) {
                    continue;
                }
                for (PortfolioTickerBase tickerBase : base.tickerList) {
                    PortfolioTicker ticker = new TickerKey(tickerBase).getPosition();
                    // Ticker ids are renumbered 1, 2, 3 and on across all server portfolios in
                    // order, so local ticker ids do not survive a refresh; the server's own id is
                    // kept as serverId.
                    ticker.setId(serverTickers.size() + 1);
                    ticker.setPortfolioId(info.getId());
                    ticker.setServerId(tickerBase.id);
                    ticker.setShares(tickerBase.holdings);
                    serverTickers.add(ticker);
                }
            }
            // Both lists are replaced in one step under the lock, so no synchronized reader sees
            // server portfolios with the old local tickers.
            portfolios.clear();
            portfolios.addAll(serverPortfolios);
            tickers.clear();
            tickers.addAll(serverTickers);
            save();
        }
        notifyPortfolioListChanged();
    }

    private boolean isLoggedIn() {
        LoginService loginService = ServiceRegistry.getInstance().getService(LoginService.class);
        return loginService != null && loginService.isLoggedIn();
    }

    private FastjsonQuoteGwInterface quoteApi() {
        return ApiServiceFactory.getInstance().createService(FastjsonQuoteGwInterface.class);
    }

    /**
     * Sends an added or removed ticker of a watchlist the server knows, for a signed-in user; the
     * reply has no body.
     */
    private void sendTickerChange(PortfolioTicker ticker, boolean added) {
        PortfolioInfo info = getPortfolioInfo(ticker.getPortfolioId());
        // Nothing is sent for an unknown portfolio, one with no server id, or when signed out.
        if (info == null || TextUtils.isEmpty(info.getServerId()) || !isLoggedIn()) {
            return;
        }
        TickerRemoteBean remoteBean = new TickerRemoteBean();
        remoteBean.setPortfolioId(info.getServerId());
        // The server takes the ticker id as a number, parsed from the stored string.
        remoteBean.setTickerId(Integer.parseInt(ticker.getTickerId()));
        remoteBean.setSymbol(ticker.getSymbol());
        remoteBean.setTickerType(ticker.getTickerType());
        RequestBody body = RequestBody.create(MediaTypes.JSON, remoteBean.toRemoteJson());
        Call<Void> call = added ? quoteApi().insertPositionV2(body) : quoteApi().deletePositionV2(body);
        // The reply is ignored either way; the local change was already saved.
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
            }
        });
    }

    @Override
    public void refresh() {
        // The refresh service's entry point does the same as refreshCache.
        refreshCache();
    }

    @Override
    public void addSubscriptionListener(SubscriptionListener listener) {
        // null and a listener already registered are ignored, so a listener is told once per
        // event.
        if (listener != null && !subscriptionListeners.contains(listener)) {
            subscriptionListeners.add(listener);
        }
    }

    @Override
    public void removeSubscriptionListener(SubscriptionListener listener) {
        // Removing a listener that is not registered does nothing.
        subscriptionListeners.remove(listener);
    }

    @Override
    public void addPortfolioListener(PortfolioListener listener) {
        if (listener != null && !portfolioListeners.contains(listener)) {
            portfolioListeners.add(listener);
        }
    }

    @Override
    public void addChangeListener(PortfolioChangeListener listener) {
        if (listener != null && !changeListeners.contains(listener)) {
            changeListeners.add(listener);
        }
    }

    @Override
    public void removeChangeListener(PortfolioChangeListener listener) {
        changeListeners.remove(listener);
    }
}
