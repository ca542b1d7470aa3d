/*
 * Loads, stores and refreshes per-user option strategy lists, kept as JSON in AppSettings in two
 * caches, one for index tickers and one for the rest. Refresh methods check that the trade service
 * accepts the underlying, then call refresh on a newly created model, optionally registering a
 * finish listener first. Load methods read the cache of the logged-in username and keep only names
 * OptionStrategyManager knows. When none survive, they return a synthesized Single entry instead.
 * A login listener attached at class load refreshes both caches on login and registration, and the
 * class also resolves and saves the default strategy.
 */
package com.talvidor.commonmodule.option.strategy.selecter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.talvidor.commonmodule.config.AppConfigManager;
import com.talvidor.commonmodule.option.strategy.IndexStrategy;
import com.talvidor.commonmodule.option.strategy.OptionStrategyManager;
import com.talvidor.commonmodule.trade.api.TradeService;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.account.LoginListener;
import com.talvidor.core.framework.service.services.account.LoginService;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.networkapi.logging.AppSettings;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.JsonUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class StrategyListHelper {
    /**
     * Login and registration refresh both caches with an empty underlying id; logout and cancel do
     * nothing.
     */
    private static LoginListener sessionListener = new LoginListener() {
        @Override
        public void onCancel() {
        }

        @Override
        public void onLogout() {
        }

        @Override
        public void onLogin() {
            StrategyListHelper.refreshStrategies("");
            StrategyListHelper.refreshIndexStrategies("");
        }

        @Override
        public void onRegister() {
            StrategyListHelper.refreshStrategies("");
            StrategyListHelper.refreshIndexStrategies("");
        }
    };

    static {
        // Runs once, when the class is first loaded; if LoginService is not registered at that
        // moment, the listener is never attached.
        LoginService loginService = ServiceRegistry.getInstance().getService(LoginService.class);
        if (loginService != null) {
            loginService.addLoginListener(sessionListener);
        }
    }

    /**
     * Nothing is notified when this refresh finishes; it returns quietly if the trade service is
     * missing or rejects the underlying.
     */
    public static void refreshStrategies(String underlyingId) {
        TradeService tradeService = ServiceRegistry.getInstance().getService(TradeService.class);
        if (tradeService == null || !tradeService.isTradeSymbolValid(underlyingId)) {
            return;
        }
        new OptionStrategyModel(underlyingId).refresh();
    }

    /**
     * The listener is registered before refresh is called. When the guard returns early, the
     * listener is neither registered nor called, so callers check tradability first, as the
     * presenter does.
     */
    public static void refreshStrategiesWithListener(BaseModel.ModelListener modelListener, String underlyingId) {
        TradeService tradeService = ServiceRegistry.getInstance().getService(TradeService.class);
        if (tradeService == null || !tradeService.isTradeSymbolValid(underlyingId)) {
            return;
        }
        OptionStrategyModel optionStrategyModel = new OptionStrategyModel(underlyingId);
        if (modelListener != null) {
            optionStrategyModel.register(modelListener);
        }
        optionStrategyModel.refresh();
    }

    /**
     * Index-cache counterpart of refreshStrategies, using IndexOptionStrategyModel.
     */
    public static void refreshIndexStrategies(String underlyingId) {
        TradeService tradeService = ServiceRegistry.getInstance().getService(TradeService.class);
        if (tradeService == null || !tradeService.isTradeSymbolValid(underlyingId)) {
            return;
        }
        new IndexOptionStrategyModel(underlyingId).refresh();
    }

    /**
     * Index-cache counterpart of refreshStrategiesWithListener, with the same early return that
     * skips the listener.
     */
    public static void refreshIndexStrategiesWithListener(BaseModel.ModelListener modelListener, String underlyingId) {
        TradeService tradeService = ServiceRegistry.getInstance().getService(TradeService.class);
        if (tradeService == null || !tradeService.isTradeSymbolValid(underlyingId)) {
            return;
        }
        IndexOptionStrategyModel indexOptionStrategyModel = new IndexOptionStrategyModel(underlyingId);
        if (modelListener != null) {
            indexOptionStrategyModel.register(modelListener);
        }
        indexOptionStrategyModel.refresh();
    }

    /**
     * Stores the JSON under the logged-in username, or under an empty key when nobody is logged in
     * or the name is blank, so each account keeps its own list.
     */
    public static void saveStrategies(List<IndexStrategy> list) {
        String userKey = "";
        LoginService loginService = ServiceRegistry.getInstance().getService(LoginService.class);
        if (loginService != null && loginService.isLoggedIn() && !TextUtils.isEmpty(loginService.getUsername())) {
            userKey = loginService.getUsername();
        }
        AppSettings.getInstance().saveStrategyJson(JsonUtils.toJson(list), userKey);
    }

    /**
     * Same user-key rule as saveStrategies, but writes the index-strategy cache.
     */
    public static void submitStrategies(List<IndexStrategy> list) {
        String userKey = "";
        LoginService loginService = ServiceRegistry.getInstance().getService(LoginService.class);
        if (loginService != null && loginService.isLoggedIn() && !TextUtils.isEmpty(loginService.getUsername())) {
            userKey = loginService.getUsername();
        }
        AppSettings.getInstance().saveIndexStrategyJson(JsonUtils.toJson(list), userKey);
    }

    /**
     * underlyingId only gates the read through isTradeSymbolValid; the stored list is keyed by
     * user, not by underlying. A null or empty parse result becomes a new empty list, so callers
     * never get null.
     */
    private static List<IndexStrategy> fetchStrategies(String underlyingId) {
        TradeService tradeService = ServiceRegistry.getInstance().getService(TradeService.class);
        if (tradeService == null || !tradeService.isTradeSymbolValid(underlyingId)) {
            return new ArrayList<>();
        }
        String userKey = "";
        LoginService loginService = ServiceRegistry.getInstance().getService(LoginService.class);
        if (loginService != null && loginService.isLoggedIn() && !TextUtils.isEmpty(loginService.getUsername())) {
            userKey = loginService.getUsername();
        }
        List<IndexStrategy> parsed = parseList(AppSettings.getInstance().getStrategyJson(userKey), IndexStrategy.class);
        return CollectionUtils.isEmpty(parsed) ? new ArrayList<>() : parsed;
    }

    /**
     * Index-cache twin of fetchStrategies, with the same gate and the same empty-list result.
     */
    private static List<IndexStrategy> fetchIndexStrategies(String underlyingId) {
        TradeService tradeService = ServiceRegistry.getInstance().getService(TradeService.class);
        if (tradeService == null || !tradeService.isTradeSymbolValid(underlyingId)) {
            return new ArrayList<>();
        }
        String userKey = "";
        LoginService loginService = ServiceRegistry.getInstance().getService(LoginService.class);
        if (loginService != null && loginService.isLoggedIn() && !TextUtils.isEmpty(loginService.getUsername())) {
            userKey = loginService.getUsername();
        }
        List<IndexStrategy> parsed = parseList(AppSettings.getInstance().getIndexStrategyJson(userKey), IndexStrategy.class);
        return CollectionUtils.isEmpty(parsed) ? new ArrayList<>() : parsed;
    }

    /**
     * Returns the first list entry whose name equals the stored default for this ticker type,
     * unless config excludes its key or it is Diagonal while global trading is off; every other
     * case gives Single. Example: a stored Diagonal that is in the list, with trading off, returns
     * Single.
     */
    public static String resolveDefaultStrategy(String excludeConfigKey, String tickerId, String underlyingId) {
        TradeService tradeService = ServiceRegistry.getInstance().getService(TradeService.class);
        if (tradeService != null && tradeService.isTradeSymbolValid(underlyingId)) {
            List<IndexStrategy> loadStrategies = ColorUtils.isIndexType(tickerId) ? loadIndexStrategies(underlyingId) : loadStrategies(underlyingId);
            if (!CollectionUtils.isEmpty(loadStrategies)) {
                for (IndexStrategy indexStrategy : loadStrategies) {
                    // The index-type flag selects which stored default is read, so index and
                    // non-index tickers keep separate defaults.
                    if (TextUtils.equals(indexStrategy.getStrategyName(), AppSettings.getInstance().getDefaultStrategy("Single", ColorUtils.isIndexType(tickerId)))) {
                        List<String> disallowStrategyList = AppConfigManager.getInstance().getDisallowStrategyList(excludeConfigKey);
                        // Mirrors the buildItems filters for config exclusions and Diagonal.
                        if (!CollectionUtils.isEmpty(disallowStrategyList) && disallowStrategyList.contains(indexStrategy.getStrategyKey())) {
                            return "Single";
                        }
                        if (!tradeService.isTradeEnabledGlobal() && "Diagonal".equalsIgnoreCase(indexStrategy.getStrategyKey())) {
                            return "Single";
                        }
                        return indexStrategy.getStrategyName();
                    }
                }
            }
            return "Single";
        }
        return "Single";
    }

    /**
     * Always returns a new, non-empty list. It holds the cached entries whose non-blank name
     * OptionStrategyManager knows, each with its key replaced by its name, or else one synthesized
     * Single entry. Example: a cache holding Single and an unknown name gives just Single.
     */
    public static List<IndexStrategy> loadStrategies(String underlyingId) {
        ArrayList<IndexStrategy> result = new ArrayList<>();
        List<IndexStrategy> fetchStrategies = fetchStrategies(underlyingId);
        List<String> strategyNames = OptionStrategyManager.getStrategyNames();
        if (!CollectionUtils.isEmpty(fetchStrategies)) {
            for (IndexStrategy indexStrategy : fetchStrategies) {
                if (!TextUtils.isEmpty(indexStrategy.getStrategyName()) && strategyNames.contains(indexStrategy.getStrategyName())) {
                    // The key is forced to the name, so later key checks (disallow lists,
                    // currentKey, Diagonal) compare names.
                    indexStrategy.setStrategyKey(indexStrategy.getStrategyName());
                    result.add(indexStrategy);
                }
            }
        }
        // The fallback guarantees at least one row, for example when fetchStrategies returned
        // nothing because the underlying is not tradable.
        if (CollectionUtils.isEmpty(result)) {
            IndexStrategy singleStrategy = new IndexStrategy();
            singleStrategy.setContent("");
            singleStrategy.setGranted(true);
            singleStrategy.setH5url("");
            singleStrategy.setProfit("All");
            ArrayList<String> outlookList = new ArrayList<>();
            outlookList.add("All");
            singleStrategy.setOutlookList(outlookList);
            singleStrategy.setProfit("All");
            singleStrategy.setStrategyName("Single");
            singleStrategy.setStrategyKey("Single");
            result.add(singleStrategy);
        }
        return result;
    }

    /**
     * Index-cache twin of loadStrategies, with the same name filter and Single fallback.
     */
    public static List<IndexStrategy> loadIndexStrategies(String underlyingId) {
        ArrayList<IndexStrategy> result = new ArrayList<>();
        List<IndexStrategy> fetchIndexStrategies = fetchIndexStrategies(underlyingId);
        List<String> strategyNames = OptionStrategyManager.getStrategyNames();
        if (!CollectionUtils.isEmpty(fetchIndexStrategies)) {
            for (IndexStrategy indexStrategy : fetchIndexStrategies) {
                if (!TextUtils.isEmpty(indexStrategy.getStrategyName()) && strategyNames.contains(indexStrategy.getStrategyName())) {
                    indexStrategy.setStrategyKey(indexStrategy.getStrategyName());
                    result.add(indexStrategy);
                }
            }
        }
        if (CollectionUtils.isEmpty(result)) {
            IndexStrategy singleStrategy = new IndexStrategy();
            singleStrategy.setContent("");
            singleStrategy.setGranted(true);
            singleStrategy.setH5url("");
            singleStrategy.setProfit("All");
            ArrayList<String> outlookList = new ArrayList<>();
            outlookList.add("All");
            singleStrategy.setOutlookList(outlookList);
            singleStrategy.setProfit("All");
            singleStrategy.setStrategyName("Single");
            singleStrategy.setStrategyKey("Single");
            result.add(singleStrategy);
        }
        return result;
    }

    /**
     * The default is kept per ticker type (index or not), not per ticker; resolveDefaultStrategy
     * reads it back.
     */
    public static void saveDefaultStrategy(String strategyName, String tickerId) {
        AppSettings.getInstance().saveDefaultStrategy(strategyName, ColorUtils.isIndexType(tickerId));
    }

    /**
     * Builds a List-of-cls runtime type so Gson creates cls elements rather than generic maps. A
     * null string gives null, which the fetch methods turn into an empty list; malformed JSON
     * makes Gson throw JsonSyntaxException to the caller.
     */
    public static <T> List<T> parseList(String json, final Class cls) {
        Type type = new ParameterizedType() {
            @Override
            public Type[] getActualTypeArguments() {
                return new Type[]{cls};
            }

            @Override
            public Type getOwnerType() {
                // List is a top-level type, so there is no owner type.
                return null;
            }

            @Override
            public Type getRawType() {
                return List.class;
            }
        };
        return (List) new Gson().fromJson(json, type);
    }
}
