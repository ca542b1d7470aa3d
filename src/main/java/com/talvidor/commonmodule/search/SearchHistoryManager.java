/*
 * Keeps the search history and the option-search history as in-memory lists inside one shared
 * instance, loading them on first access and handing reads and additions to SearchHistoryKt
 * helpers. The constructor loads both lists and then moves any entries stored under the older V5
 * preference key into the current history before deleting that key. clearHistory empties both
 * lists, rewrites every storage key and then notifies the registered listeners. Static helpers
 * return default index tuples parsed from inline JSON according to the user's region id. Two more
 * static helpers save and read back one overlap tuple per portfolio in the same preference store.
 */
package com.talvidor.commonmodule.search;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talvidor.commonmodule.networkinterface.infoapi.beans.SearchResultTuple;
import com.talvidor.core.basicdata.UserRegionId;
import com.talvidor.core.framework.baseui.activity.ActivityCallbacks;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.ktx.prefs.PreferenceExtensionsKt;
import com.talvidor.networkapi.logging.JsonUtils;
import com.talvidor.networkapi.logging.PreferenceStore;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SearchHistoryManager {

    /**
     * Created lazily by getInstance, so every caller in the process shares the same lists and
     * listeners.
     */
    private static SearchHistoryManager instance;
    /**
     * Holds ticker and function entries together; getHistoryItems and getHistoryBeans return views
     * built from it by SearchHistoryKt rather than this list itself.
     */
    private ArrayList<SearchHistoryItem> searchHistory = new ArrayList<>();
    /**
     * getSearchOptions returns this field directly, so a caller that changes that list changes
     * this one too.
     */
    private ArrayList<TickerQuote> searchOptions = new ArrayList<>();
    /**
     * Listeners stay here until unregisterClearListener is called with the same object, and
     * clearHistory calls them in the order they were added.
     */
    private ArrayList<HistoryClearListener> clearListeners = new ArrayList<>();

    /**
     * Runs only on the first getInstance call, so that first access does the preference reads and,
     * when migrating, a write.
     */
    private SearchHistoryManager() {
        // The current stores are loaded first, so migrated V5 entries end up after the entries
        // already saved.
        SearchHistoryKt.loadHistory(this, searchHistory);
        SearchHistoryKt.loadOptionHistory(this, searchOptions);
        //compatible with the old history storage format.
        final String key = "search_history_preference_key_V5";

        SearchHistoryPreference oldPre = new SearchHistoryPreference();
        if (oldPre.contains(key)) {
            String searchHistoriesJson = oldPre.getString(key, "");
            // If the key is present but its value is empty, nothing is migrated and the key is
            // left in place.
            if (!TextUtils.isEmpty(searchHistoriesJson)) {
                // The anonymous TypeToken subclass keeps the generic ArrayList<TickerQuote> type
                // at runtime, so Gson builds TickerQuote elements for the list.
                TypeToken<ArrayList<TickerQuote>> tickersTypeToken = new TypeToken<ArrayList<TickerQuote>>() {
                };
                ArrayList<TickerQuote> tickers = new Gson().fromJson(searchHistoriesJson, tickersTypeToken.getType());
                List<SearchHistoryItem> items = SearchHistoryKt.fromTickerList(this, tickers);
                searchHistory.addAll(items);
                // The old key is removed only after its items are merged, and the save that
                // follows writes the merged list, so later constructions find no key and skip this
                // block.
                oldPre.remove(key);
                SearchHistoryKt.saveHistory(this, searchHistory);
            }
        }
    }

    /**
     * synchronized so that two threads racing on first access cannot both run the constructor and
     * its migration.
     */
    public static synchronized SearchHistoryManager getInstance() {
        if (instance == null) {
            instance = new SearchHistoryManager();
        }
        return instance;
    }

    /**
     * 获取搜索记录数目
     */
    public int getHistoryCount() {
        // Raw size of the stored list, before any filtering that the SearchHistoryKt views apply.
        return searchHistory.size();
    }

    /**
     * 当前生效的搜索历史
     */
    public int getVisibleHistoryCount() {
        return SearchHistoryKt.countTickerResults(this, searchHistory);
    }

    /**
     * 获取搜索历史
     */
    public ArrayList<SearchHistoryItem> getHistoryItems() {
        return SearchHistoryKt.filterAvailableFunctions(searchHistory);
    }

    /**
     * 获取搜索历史
     * 搜索历史中的 ticker信息
     */
    public ArrayList<TickerQuote> getHistoryBeans() {
        return SearchHistoryKt.extractTickers(SearchHistoryManager.this, searchHistory);
    }

    /**
     * 获取搜索 option 历史数目
     */
    public int getOptionCount() {
        return searchOptions.size();
    }

    /**
     * 获取搜索 option 历史的 ticker信息
     */
    public ArrayList<TickerQuote> getSearchOptions() {
        // Returns the live field, not a copy.
        return searchOptions;
    }

    /**
     * 添加搜索历史，ticker
     */
    public void addHistoryItem(TickerQuote bean) {
        // The ticker quote is wrapped in TickerSearchResult so it can sit in the same list as
        // function entries.
        SearchHistoryKt.addResultToHistory(this, searchHistory, new TickerSearchResult(bean));
    }

    /**
     * 添加搜索历史，function
     */
    public void addHistoryItem(String functionId) {
        // The function id is wrapped in FunctionSearchResult and goes into the same mixed list as
        // ticker entries.
        SearchHistoryKt.addResultToHistory(this, searchHistory, new FunctionSearchResult(functionId));
    }

    /**
     * 添加搜索option
     */
    public void addSearchOption(TickerQuote bean) {
        // Options keep plain TickerQuote objects in their own list, apart from the mixed history.
        SearchHistoryKt.addTickerToHistory(this, searchOptions, bean);
    }

    /**
     * 添加历史记录
     */
    public void removeHistoryItem(String tickerSymbol) {
        SearchHistoryKt.addResultToHistory(this, searchHistory, new FunctionSearchResult(tickerSymbol));
    }

    /**
     * 清除搜索历史
     */
    public void clearHistory() {
        // Both lists are cleared in place, so a reference a caller already holds, such as the one
        // from getSearchOptions, also becomes empty.
        searchHistory.clear();
        searchOptions.clear();

        //clear all version of search history
        new SearchHistoryPreference().remove("search_history_preference_key");
        new SearchHistoryPreference().remove("search_history_preference_key_V5");
        // The older keys are deleted, while the V6 key is overwritten with the serialized empty
        // list.
        new SearchHistoryPreference().putString("search_history_preference_key_V6", JsonUtils.toJson(searchHistory));

        // Option history lives in a separate preference name and is overwritten here with the
        // now-empty option list.
        PreferenceExtensionsKt.put("search_option_key", JsonUtils.toJson(searchOptions), "search_option_history_preference_name");
        // Listeners run only after storage is rewritten, so any listener that reloads from
        // preferences reads the cleared data.
        for (HistoryClearListener listener : clearListeners) {
            listener.onHistoryCleared();
        }

    }

    public void registerClearListener(HistoryClearListener listener) {
        // There is no duplicate check, so a listener registered twice fires twice for each clear.
        clearListeners.add(listener);
    }

    public void unregisterClearListener(HistoryClearListener listener) {
        // ArrayList.remove drops only the first matching entry, so a listener added twice needs
        // two calls to be fully removed.
        clearListeners.remove(listener);
    }

    /**
     * Extends ActivityCallbacks, so every implementer also carries that interface's methods.
     */
    public interface HistoryClearListener extends ActivityCallbacks {

        void onHistoryCleared();
    }

    /**
     * SearchHistory 的 preference
     */
    public static class SearchHistoryPreference extends PreferenceStore {

        /**
         * Fixed at "all" with no setter, so every instance uses the same preference name.
         */
        private String scope = "all";

        @Override
        public String getPreferenceName() {
            // With the fixed scope this yields "module_market_search_history_all".
            return "module_market_search_history_" + scope;
        }
    }

    /**
     * 默认的指数数据
     */
    public static List<SearchResultTuple> getDefaultIndexTickers(String source) {
        // The region id picks which inline JSON list is parsed, and each call parses again, so
        // callers get new objects every time.
        int region = UserRegionId.getInstance().getRegionId();
        // Region ids 2, 3 and 12 each give a one-element list; any other id falls to the final
        // branch, which gives eleven entries.
        if (region == 2) {//Hong Kong
            String sHK = "[{\"tickerId\":913283993,\"symbol\":\"HSI\",\"name\":\"Hang Seng Index\",\"tinyName\":\"Hang Seng Index\",\"type\":1,\"fundSecType\":[50],\"secType\":[50],\"exchangeId\":87,\"exchangeCode\":\"IDXHKG\",\"showCode\":\"INDEXHANGSENG\",\"exchangeName\":\"HKEX Indexes\",\"regionId\":2,\"regionAreaCode\":\"852\",\"regionName\":\"Hong Kong\",\"regionAlias\":\"HK\",\"tickerStatus\":\"D\",\"disExchangeCode\":\"IDXHKG\",\"disSymbol\":\"HSI\"}]";
            // A typed TypeToken is needed so Gson builds SearchResultTuple elements rather than
            // generic maps.
            Type type = new TypeToken<List<SearchResultTuple>>() {
            }.getType();
            return new Gson().fromJson(sHK, type);

        } else if (region == 3) {//Canada
            String sCA = "[{\"tickerId\":925154728,\"symbol\":\"OSPTX\",\"name\":\"TSX-Toronto Stock Exchange 300 Composite Index\",\"tinyName\":\"TSX-Toronto Stock Exchange 300 Composite Index\",\"type\":1,\"fundSecType\":[50],\"secType\":[50],\"exchangeId\":101,\"exchangeCode\":\"IDXTSX\",\"showCode\":\"INDEXTSI\",\"exchangeName\":\"TSX Indexes\",\"regionId\":3,\"regionAreaCode\":\"1\",\"regionName\":\"Canada\",\"regionAlias\":\"CA\",\"tickerStatus\":\"D\",\"disExchangeCode\":\"IDXTSX\",\"disSymbol\":\"TSX\"}]";
            Type type = new TypeToken<List<SearchResultTuple>>() {
            }.getType();
            return new Gson().fromJson(sCA, type);
        } else if (region == 12) {//India
            String sIN = "[{\"tickerId\":913255515,\"symbol\":\"SENSEX\",\"name\":\"S&P BSE Sensex Index\",\"tinyName\":\"S&P BSE Sensex Index\",\"type\":1,\"fundSecType\":[50],\"secType\":[50],\"exchangeId\":89,\"exchangeCode\":\"INDEXBOM\",\"showCode\":\"INDEXBOM\",\"exchangeName\":\"S&P BSE Indexes\",\"regionId\":12,\"regionAreaCode\":\"91\",\"regionName\":\"India\",\"regionAlias\":\"IN\",\"tickerStatus\":\"D\",\"disExchangeCode\":\"IDXBOM\",\"disSymbol\":\"BSESN\"}]";
            Type type = new TypeToken<List<SearchResultTuple>>() {
            }.getType();
            return new Gson().fromJson(sIN, type);
        } else {// United States and other country.
            String sUS = "[{\"tickerId\": 913353822, \"tickerSymbol\": \"DJI\", \"tickerName\": \"DOW JONES\", \"tinyName\": \"DOW JONES\", \"tickerType\": 1, \"secType\": [50], \"exchangeId\": 54, \"exchangeCode\": \"DJ\", \"showCode\": \"IDXDJX\", \"exchangeName\": \"Dow Jones Indexes\", \"regionId\": 6, \"regionName\": \"United States\", \"disExchangeCode\": \"IDXDJX\", \"disSymbol\": \"DJI\"}, {\"tickerId\": 913354362, \"tickerSymbol\": \"SPX\", \"tickerName\": \"S&P 500\", \"tinyName\": \"S&P 500\", \"tickerType\": 1, \"secType\": [50], \"exchangeId\": 53, \"exchangeCode\": \"SP\", \"showCode\": \"IDXSP\", \"exchangeName\": \"S&P Indexes\", \"regionId\": 6, \"regionName\": \"United States\", \"disExchangeCode\": \"IDXSP\", \"disSymbol\": \"SPX\"}, {\"tickerId\": 913354090, \"tickerSymbol\": \"IXIC\", \"tickerName\": \"NASDAQ\", \"tinyName\": \"NASDAQ\", \"tickerType\": 1, \"secType\": [50], \"exchangeId\": 77, \"exchangeCode\": \"INDEXNASDAQ\", \"showCode\": \"IDXNAS\", \"exchangeName\": \"NASDAQ Global Indexes\", \"regionId\": 6, \"regionName\": \"United States\", \"disExchangeCode\": \"IDXNASDAQ\", \"disSymbol\": \"IXIC\"}, {\"tickerId\": 913283993, \"tickerSymbol\": \"HSI\", \"tickerName\": \"Hang Seng\", \"tinyName\": \"Hang Seng\", \"tickerType\": 1, \"secType\": [50], \"exchangeId\": 87, \"exchangeCode\": \"IDXHKG\", \"showCode\": \"IDXHKG\", \"exchangeName\": \"HKEX Indexes\", \"regionId\": 2, \"regionName\": \"Hong Kong\", \"disExchangeCode\": \"IDXHKG\", \"disSymbol\": \"HSI\"}, {\"tickerId\": 913254041, \"tickerSymbol\": \"HSCEI\", \"tickerName\": \"Hang Seng China Enterprises\", \"tinyName\": \"Hang Seng China Enterprises\", \"tickerType\": 1, \"secType\": [50], \"exchangeId\": 87, \"exchangeCode\": \"IDXHKG\", \"showCode\": \"IDXHKG\", \"exchangeName\": \"HKEX Indexes\", \"regionId\": 2, \"regionName\": \"Hong Kong\", \"disExchangeCode\": \"IDXHKG\", \"disSymbol\": \"HSCEI\"}, {\"tickerId\": 913254040, \"tickerSymbol\": \"HSCCI\", \"tickerName\": \"Hang Seng China-Affiliated Corp\", \"tinyName\": \"Hang Seng China-Affiliated Corp\", \"tickerType\": 1, \"secType\": [50], \"exchangeId\": 87, \"exchangeCode\": \"IDXHKG\", \"showCode\": \"IDXHKG\", \"exchangeName\": \"HKEX Indexes\", \"regionId\": 2, \"regionName\": \"Hong Kong\", \"disExchangeCode\": \"IDXHKG\", \"disSymbol\": \"HSCCI\"}, {\"tickerId\": 913243980, \"tickerSymbol\": \"000001\", \"tickerName\": \"SSE Composite\", \"tinyName\": \"SSE Composite\", \"tickerType\": 1, \"secType\": [50], \"exchangeId\": 92, \"exchangeCode\": \"IDXSSE\", \"showCode\": \"IDXSHA\", \"exchangeName\": \"Shanghai Indexes\", \"regionId\": 1, \"regionName\": \"Chinese Mainland\", \"disExchangeCode\": \"IDXSHA\", \"disSymbol\": \"000001\"}, {\"tickerId\": 913244420, \"tickerSymbol\": \"399001\", \"tickerName\": \"Shenzhen Component\", \"tinyName\": \"Shenzhen Component\", \"tickerType\": 1, \"secType\": [50], \"exchangeId\": 93, \"exchangeCode\": \"IDXSHE\", \"showCode\": \"IDXSHE\", \"exchangeName\": \"Shenzheng Indexes\", \"regionId\": 1, \"regionName\": \"Chinese Mainland\", \"disExchangeCode\": \"IDXSHE\", \"disSymbol\": \"399001\"}, {\"tickerId\": 913255515, \"tickerSymbol\": \"BSESN\", \"tickerName\": \"S&P BSE Sensex\", \"tinyName\": \"S&P BSE Sensex\", \"tickerType\": 1, \"secType\": [50], \"exchangeId\": 89, \"exchangeCode\": \"INDEXBOM\", \"showCode\": \"IDXBOM\", \"exchangeName\": \"S&P BSE Indexes\", \"regionId\": 12, \"regionName\": \"India\", \"disExchangeCode\": \"IDXBOM\", \"disSymbol\": \"BSESN\"}, {\"tickerId\": 913294073, \"tickerSymbol\": \"NSEI\", \"tickerName\": \"Nifty 50\", \"tinyName\": \"Nifty 50\", \"tickerType\": 1, \"secType\": [50], \"exchangeId\": 88, \"exchangeCode\": \"NSE\", \"showCode\": \"IDXNSE\", \"exchangeName\": \"NSE Indexes\", \"regionId\": 12, \"regionName\": \"India\", \"disExchangeCode\": \"IDXNSE\", \"disSymbol\": \"NSEI\"}, {\"tickerId\": 925154728, \"tickerSymbol\": \"TSX\", \"tickerName\": \"S&P/TSX Composite\", \"tinyName\": \"S&P/TSX Composite\", \"tickerType\": 1, \"secType\": [50], \"exchangeId\": 101, \"exchangeCode\": \"IDXTSX\", \"showCode\": \"IDXTSX\", \"exchangeName\": \"TSX Indexes\", \"regionId\": 3, \"regionName\": \"Canada\", \"disExchangeCode\": \"IDXTSX\", \"disSymbol\": \"TSX\"}]";
            Type type = new TypeToken<List<SearchResultTuple>>() {
            }.getType();
            return new Gson().fromJson(sUS, type);
        }
    }

    /**
     *  组合重叠标的
     */
    public static List<SearchResultTuple> getOverlapTickers(String portFlagId) {
        // Same prefix as saveOverlapTicker; for example, portFlagId "p7" reads the key
        // portfolio_overlap_ticker_tuple_prefix_p7.
        String preKey = "portfolio_overlap_ticker_tuple_prefix_";
        SearchHistoryPreference overlapPre = new SearchHistoryPreference();
        String localTickerJson = overlapPre.getString(preKey + portFlagId);
        if (!TextUtils.isEmpty(localTickerJson)) {
            // The saved value is a single tuple object, not an array, so it is parsed as one
            // SearchResultTuple and then wrapped in a list.
            SearchResultTuple tickers = new Gson().fromJson(localTickerJson, SearchResultTuple.class);
            List<SearchResultTuple> displayTickers = new ArrayList<>();
            // If the JSON parses to null, an empty list is returned and the region defaults below
            // are not used.
            if (tickers != null) {
                displayTickers.add(tickers);
            }
            return displayTickers;
        }

        // When nothing is saved for this portfolio, the result is the same as
        // getDefaultIndexTickers for the same region.
        int region = UserRegionId.getInstance().getRegionId();
        if (region == 2) {//Hong Kong HSI
            String sHK = "[{\"tickerId\":913283993,\"symbol\":\"HSI\",\"name\":\"Hang Seng Index\",\"tinyName\":\"Hang Seng Index\",\"type\":1,\"fundSecType\":[50],\"secType\":[50],\"exchangeId\":87,\"exchangeCode\":\"IDXHKG\",\"showCode\":\"INDEXHANGSENG\",\"exchangeName\":\"HKEX Indexes\",\"regionId\":2,\"regionAreaCode\":\"852\",\"regionName\":\"Hong Kong\",\"regionAlias\":\"HK\",\"tickerStatus\":\"D\",\"disExchangeCode\":\"IDXHKG\",\"disSymbol\":\"HSI\"}]";
            Type type = new TypeToken<List<SearchResultTuple>>() {
            }.getType();
            return new Gson().fromJson(sHK, type);

        } else if (region == 3) {//Canada OSPTX
            String sCA = "[{\"tickerId\":925154728,\"symbol\":\"OSPTX\",\"name\":\"TSX-Toronto Stock Exchange 300 Composite Index\",\"tinyName\":\"TSX-Toronto Stock Exchange 300 Composite Index\",\"type\":1,\"fundSecType\":[50],\"secType\":[50],\"exchangeId\":101,\"exchangeCode\":\"IDXTSX\",\"showCode\":\"INDEXTSI\",\"exchangeName\":\"TSX Indexes\",\"regionId\":3,\"regionAreaCode\":\"1\",\"regionName\":\"Canada\",\"regionAlias\":\"CA\",\"tickerStatus\":\"D\",\"disExchangeCode\":\"IDXTSX\",\"disSymbol\":\"TSX\"}]";
            Type type = new TypeToken<List<SearchResultTuple>>() {
            }.getType();
            return new Gson().fromJson(sCA, type);
        } else if (region == 12) {//India SENSEX
            String sIN = "[{\"tickerId\":913255515,\"symbol\":\"SENSEX\",\"name\":\"S&P BSE Sensex Index\",\"tinyName\":\"S&P BSE Sensex Index\",\"type\":1,\"fundSecType\":[50],\"secType\":[50],\"exchangeId\":89,\"exchangeCode\":\"INDEXBOM\",\"showCode\":\"INDEXBOM\",\"exchangeName\":\"S&P BSE Indexes\",\"regionId\":12,\"regionAreaCode\":\"91\",\"regionName\":\"India\",\"regionAlias\":\"IN\",\"tickerStatus\":\"D\",\"disExchangeCode\":\"IDXBOM\",\"disSymbol\":\"BSESN\"}]";
            Type type = new TypeToken<List<SearchResultTuple>>() {
            }.getType();
            return new Gson().fromJson(sIN, type);
        } else {// United States and other country.
            String sUS = "[{\"tickerId\": 913353822, \"tickerSymbol\": \"DJI\", \"tickerName\": \"DOW JONES\", \"tinyName\": \"DOW JONES\", \"tickerType\": 1, \"secType\": [50], \"exchangeId\": 54, \"exchangeCode\": \"DJ\", \"showCode\": \"IDXDJX\", \"exchangeName\": \"Dow Jones Indexes\", \"regionId\": 6, \"regionName\": \"United States\", \"disExchangeCode\": \"IDXDJX\", \"disSymbol\": \"DJI\"}, {\"tickerId\": 913354362, \"tickerSymbol\": \"SPX\", \"tickerName\": \"S&P 500\", \"tinyName\": \"S&P 500\", \"tickerType\": 1, \"secType\": [50], \"exchangeId\": 53, \"exchangeCode\": \"SP\", \"showCode\": \"IDXSP\", \"exchangeName\": \"S&P Indexes\", \"regionId\": 6, \"regionName\": \"United States\", \"disExchangeCode\": \"IDXSP\", \"disSymbol\": \"SPX\"}, {\"tickerId\": 913354090, \"tickerSymbol\": \"IXIC\", \"tickerName\": \"NASDAQ\", \"tinyName\": \"NASDAQ\", \"tickerType\": 1, \"secType\": [50], \"exchangeId\": 77, \"exchangeCode\": \"INDEXNASDAQ\", \"showCode\": \"IDXNAS\", \"exchangeName\": \"NASDAQ Global Indexes\", \"regionId\": 6, \"regionName\": \"United States\", \"disExchangeCode\": \"IDXNASDAQ\", \"disSymbol\": \"IXIC\"}, {\"tickerId\": 913283993, \"tickerSymbol\": \"HSI\", \"tickerName\": \"Hang Seng\", \"tinyName\": \"Hang Seng\", \"tickerType\": 1, \"secType\": [50], \"exchangeId\": 87, \"exchangeCode\": \"IDXHKG\", \"showCode\": \"IDXHKG\", \"exchangeName\": \"HKEX Indexes\", \"regionId\": 2, \"regionName\": \"Hong Kong\", \"disExchangeCode\": \"IDXHKG\", \"disSymbol\": \"HSI\"}, {\"tickerId\": 913254041, \"tickerSymbol\": \"HSCEI\", \"tickerName\": \"Hang Seng China Enterprises\", \"tinyName\": \"Hang Seng China Enterprises\", \"tickerType\": 1, \"secType\": [50], \"exchangeId\": 87, \"exchangeCode\": \"IDXHKG\", \"showCode\": \"IDXHKG\", \"exchangeName\": \"HKEX Indexes\", \"regionId\": 2, \"regionName\": \"Hong Kong\", \"disExchangeCode\": \"IDXHKG\", \"disSymbol\": \"HSCEI\"}, {\"tickerId\": 913254040, \"tickerSymbol\": \"HSCCI\", \"tickerName\": \"Hang Seng China-Affiliated Corp\", \"tinyName\": \"Hang Seng China-Affiliated Corp\", \"tickerType\": 1, \"secType\": [50], \"exchangeId\": 87, \"exchangeCode\": \"IDXHKG\", \"showCode\": \"IDXHKG\", \"exchangeName\": \"HKEX Indexes\", \"regionId\": 2, \"regionName\": \"Hong Kong\", \"disExchangeCode\": \"IDXHKG\", \"disSymbol\": \"HSCCI\"}, {\"tickerId\": 913243980, \"tickerSymbol\": \"000001\", \"tickerName\": \"SSE Composite\", \"tinyName\": \"SSE Composite\", \"tickerType\": 1, \"secType\": [50], \"exchangeId\": 92, \"exchangeCode\": \"IDXSSE\", \"showCode\": \"IDXSHA\", \"exchangeName\": \"Shanghai Indexes\", \"regionId\": 1, \"regionName\": \"Chinese Mainland\", \"disExchangeCode\": \"IDXSHA\", \"disSymbol\": \"000001\"}, {\"tickerId\": 913244420, \"tickerSymbol\": \"399001\", \"tickerName\": \"Shenzhen Component\", \"tinyName\": \"Shenzhen Component\", \"tickerType\": 1, \"secType\": [50], \"exchangeId\": 93, \"exchangeCode\": \"IDXSHE\", \"showCode\": \"IDXSHE\", \"exchangeName\": \"Shenzheng Indexes\", \"regionId\": 1, \"regionName\": \"Chinese Mainland\", \"disExchangeCode\": \"IDXSHE\", \"disSymbol\": \"399001\"}, {\"tickerId\": 913255515, \"tickerSymbol\": \"BSESN\", \"tickerName\": \"S&P BSE Sensex\", \"tinyName\": \"S&P BSE Sensex\", \"tickerType\": 1, \"secType\": [50], \"exchangeId\": 89, \"exchangeCode\": \"INDEXBOM\", \"showCode\": \"IDXBOM\", \"exchangeName\": \"S&P BSE Indexes\", \"regionId\": 12, \"regionName\": \"India\", \"disExchangeCode\": \"IDXBOM\", \"disSymbol\": \"BSESN\"}, {\"tickerId\": 913294073, \"tickerSymbol\": \"NSEI\", \"tickerName\": \"Nifty 50\", \"tinyName\": \"Nifty 50\", \"tickerType\": 1, \"secType\": [50], \"exchangeId\": 88, \"exchangeCode\": \"NSE\", \"showCode\": \"IDXNSE\", \"exchangeName\": \"NSE Indexes\", \"regionId\": 12, \"regionName\": \"India\", \"disExchangeCode\": \"IDXNSE\", \"disSymbol\": \"NSEI\"}, {\"tickerId\": 925154728, \"tickerSymbol\": \"TSX\", \"tickerName\": \"S&P/TSX Composite\", \"tinyName\": \"S&P/TSX Composite\", \"tickerType\": 1, \"secType\": [50], \"exchangeId\": 101, \"exchangeCode\": \"IDXTSX\", \"showCode\": \"IDXTSX\", \"exchangeName\": \"TSX Indexes\", \"regionId\": 3, \"regionName\": \"Canada\", \"disExchangeCode\": \"IDXTSX\", \"disSymbol\": \"TSX\"}]";
            Type type = new TypeToken<List<SearchResultTuple>>() {
            }.getType();
            return new Gson().fromJson(sUS, type);
        }
    }

    public static void saveOverlapTicker(String portFlagId, String stringTickerTupleJson) {
        String preKey = "portfolio_overlap_ticker_tuple_prefix_";
        SearchHistoryPreference selectedPre = new SearchHistoryPreference();
        // The string is written as given and replaces any earlier value for this portfolio;
        // getOverlapTickers later reads it back as a single SearchResultTuple object.
        selectedPre.putString(preKey + portFlagId, stringTickerTupleJson);
    }

}
