/*
 * Static helpers for portfolio lists: sort-order resolution, show modes, holding filters, URL
 * builders, titles and list cloning. Order types come from PortfolioInfo for numeric portfolio
 * IDs, or from a keyed cache backed by PortfolioService for region lists. Both paths fall back to
 * the global order setting when the stored type is not allowed or is one of the reserved values.
 * The service references are looked up once in the static initializer, so ServiceRegistry must
 * already hold them when this class is first used.
 */
package com.talvidor.portfoliosmodule.list.formatter;

import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.utils.ListUtils;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.framework.service.services.portfolio.PortfolioService;
import com.talvidor.core.framework.service.services.json.convert.PortfolioInfo;
import com.talvidor.core.framework.service.services.json.convert.PortfolioTicker;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger;
import com.talvidor.portfoliosmodule.R;
import com.talvidor.portfoliosmodule.router.PortfolioUrls;
import com.talvidor.portfoliosmodule.list.model.PortfolioTickerItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class PortfolioUtils {

    private static final String TAG = "f";
    /**
     * Maps a sort key to an order type. On a cache miss, getOrderTypeByKey loads the value from
     * the service and stores -1 as 36.
     */
    private static ConcurrentHashMap<String, Integer> orderTypeCache = new ConcurrentHashMap<>();

    private static PreferenceService settingService;
    private static PortfolioService portfolioService;

    private static boolean enabled = false;

    static {
        settingService = ServiceRegistry.getInstance().getService(PreferenceService.class);
        portfolioService = ServiceRegistry.getInstance().getService(PortfolioService.class);
    }

    /**
     * An unknown portfolio gives 0. forceOrder skips the allowed-type check. The values 16, 17 and
     * anything at or below 0 are replaced by the global default. Example: a stored 17 with a
     * global order of 1 resolves to 0, while a global order of 2 gives 17 back.
     */
    public static int getOrderType(int portfolioId, boolean forceOrder) {
        int orderType = 0;
        PortfolioInfo portfolio = portfolioService.getPortfolioInfo(portfolioId);
        if (portfolio != null) {
            orderType = portfolio.getPositionOrderType();
            if (!forceOrder && !ListUtils.isOrderTypeAllowed(orderType, getShowMode(portfolioId), settingService.getCode())) {
                orderType = 0;
            }
        }

        if (orderType == 17 || orderType == 16 || orderType <= 0) {
            orderType = PortfolioUtils.getDefaultOrderType();
        }

        return orderType;
    }

    /**
     * A global order of 2 maps to 17, 3 maps to 16, and anything else maps to 0.
     */
    private static int getDefaultOrderType() {
        int globalOrderType = settingService.getOrder();
        if (globalOrderType == 2) {
            return 17;
        } else if (globalOrderType == 3) {
            return 16;
        }
        return 0;
    }

    /**
     * Writes only the in-memory cache; from then on getOrderTypeByKey returns this value for the
     * key instead of loading it from the service.
     */
    public static void putOrderType(String key, int orderType) {
        orderTypeCache.put(key, orderType);
    }

    /**
     * Example: the service returns -1 for a key, so 36 is cached; with a global order of 3, the
     * fallback turns 36 into 16, and 16 is returned. A type that is not allowed becomes 36 only
     * for this call, and the cached value stays as loaded.
     */
    public static int getOrderTypeByKey(String key, boolean forceOrder) {
        Integer orderType = orderTypeCache.get(key);
        if (orderType == null) {
            orderType = portfolioService.loadOrderType(key);
            if (orderType == -1) {
                orderType = 36;
            }
            orderTypeCache.put(key, orderType);
        }

        if (!forceOrder && !ListUtils.isOrderTypeAllowed(orderType, getShowModeByType(key), settingService.getCode())) {
            orderType = 36;
        }

        if (orderType == 17 || orderType == 16 || orderType <= 0 || orderType == 36) {
            orderType = PortfolioUtils.getFallbackOrderType();
        }

        return orderType;
    }

    /**
     * Same mapping as getDefaultOrderType, except that the final fallback is 36 instead of 0.
     */
    private static int getFallbackOrderType() {
        int globalOrderType = settingService.getOrder();
        if (globalOrderType == 2) {
            return 17;
        } else if (globalOrderType == 3) {
            return 16;
        }
        return 36;
    }

    /**
     * Returns 0 when no portfolio exists for the ID.
     */
    public static int getShowMode(final int portfolioId) {
        PortfolioInfo portfolio = portfolioService.getPortfolioInfo(portfolioId);
        return portfolio != null ? portfolio.getShowMode() : 0;
    }

    /**
     * A region list's show mode is that of the portfolio its type key stands for.
     */
    public static int getShowModeByType(String portfolioType) {
        return getShowMode(getPortfolioIdByKey(portfolioType));
    }

    public static int getPortfolioIdByKey(String sortKey) {
        return portfolioService.getPortfolioIdByKey(sortKey);
    }

    /**
     * Each ID is looked up with getTicker(0, id). A ticker is added only when its shares are
     * non-null and parse to a non-zero number; unparsable shares count as 0. holdings is appended
     * to, not cleared, and the result is true if at least one ticker was added.
     */
    public static boolean collectTransactionHoldings(List<Integer> list, List<PortfolioTicker> holdings) {
        Logger.log(TAG, "hasTransaction");
        boolean hasTransaction = false;
        for (Integer portfolioId : list) {
            PortfolioTicker portfolio = portfolioService.getTicker(0, portfolioId);
            if (portfolio != null && portfolio.getShares() != null && NumberUtils.toDouble(portfolio.getShares(), 0) != 0) {
                holdings.add(portfolio);
                hasTransaction = true;
            }
        }

        return hasTransaction;
    }

    /**
     * Adds every ticker the service reports as tradable by exchange code and symbol, appending the
     * same objects rather than copies.
     */
    public static boolean collectRegionTransactions(List<PortfolioTicker> list, List<PortfolioTicker> holdings) {
        Logger.log(TAG, "hasRegionTransaction");
        boolean hasTransaction = false;
        for (PortfolioTicker ticker : list) {
            if (portfolioService.isTradableSymbol(ticker.getExchangeCode(), ticker.getSymbol())) {
                PortfolioTicker portfolio = ticker;
                holdings.add(portfolio);
                hasTransaction = true;
            }
        }
        return hasTransaction;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        PortfolioUtils.enabled = enabled;
    }

    /**
     * The id becomes the ticker's sort order in the detail URL.
     */
    public static String buildPortfolioUrl(PortfolioTicker ticker, int id) {
        TickerData tmpData = new TickerData(ticker);
        tmpData.sortOrder = id;
        return ActionCollection.tickerDetailUrl(tmpData);
    }

    /**
     * Special-fund and EOD tickers use the plain portfolio URL. All others use the sort-aware
     * builder with a sort value of -1.
     */
    public static String buildPortfolioDetailUrl(PortfolioTicker data, int id) {
        TickerData type = new TickerData(data);
        type.orientation = 2;
        type.sortOrder = id;
        type.jumpFlag = 1;
        if (type.tickerKey.isSpecialFundOrEod()) {
            return ActionCollection.tickerUrlWithPortfolio(type, type.portfolioID, true);
        } else {
            return ActionCollection.tickerUrlWithPortfolioAndSort(type, type.portfolioID, true, -1);
        }
    }

    public static String buildPortfolioOrderUrl(PortfolioTicker ticker, int sortOrder) {
        return PortfolioUrls.itemAction(String.valueOf(ticker.getPortfolioId()), ticker.getId(), sortOrder);
    }

    public static String buildOrderUrl(String sortKey, PortfolioTicker ticker, int sortOrder) {
        return ActionCollection.tickerSortUrl(sortKey, ticker.getId(), sortOrder);
    }

    /**
     * Option tickers are built with supportSymbolName off; every item shows the split.
     */
    public static PortfolioTickerItem createPortfolioItem(PortfolioTicker ticker) {
        PortfolioTickerItem item = new PortfolioTickerItem(ticker);
        item.supportSymbolName = !ticker.isOption();
        item.isShowSplit = true;
        return item;
    }

    public static int getOverviewTitleRes() {
        return R.string.Android_portfolio_overview;
    }

    /**
     * Each element is copied with clone(), so later edits to the returned list's tickers do not
     * affect the source list. A null or empty source gives a new empty list.
     */
    public static List<PortfolioTicker> cloneList(List<PortfolioTicker> data) {
        List<PortfolioTicker> tmpLists = new ArrayList<>();
        if (!CollectionUtils.isEmpty(data)) {
            for (int i = 0; i < data.size(); ++i) {
                tmpLists.add(data.get(i).clone());
            }
        }


        return tmpLists;
    }

    /**
     * Resolution order: null gives "", a non-region portfolio gives its own title, then the
     * trade-holding check, then fixed strings for types -1, 6, 1 and 2. Any other region type
     * falls back to the stored title.
     */
    public static String getPortfolioTitle(PortfolioInfo portfolio) {
        if (portfolio == null) {
            return "";
        }

        if (!portfolio.isRegion()) {
            return portfolio.getTitle();
        }

        if (portfolio.isTradeHoldingPortfolio()) {
            return BaseApplication.getFormattedString(R.string.ZX_SY_CC_121_1001);
        }

        int portfolioType = portfolio.getPortfolioType();
        if (portfolioType == -1) {
            return BaseApplication.getFormattedString(R.string.ZX_SY_ZXLB_111_1045);
        } else if (portfolioType == 6) {
            return BaseApplication.getFormattedString(R.string.Quotes_Dsp_Cmb_1005);
        } else if (portfolioType == 1) {
            return BaseApplication.getFormattedString(R.string.Quotes_Dsp_Cmb_1006);
        } else if (portfolioType == 2) {
            return BaseApplication.getFormattedString(R.string.Quotes_Dsp_Cmb_1004);
        }
        return portfolio.getTitle();
    }

    public static boolean isSpecialTypeA(int regionId) {
        return regionId == 13 ||
                regionId == 15 ||
                regionId == 35 ||
                regionId == 11;
    }

    public static boolean isSpecialTypeB(int regionId) {
        return regionId == 12 ||
                regionId == 14 ||
                regionId == 34 ||
                regionId == 10;
    }


}
