/*
 * Keeps per-widget settings in AppSettings under keys made of a prefix plus the appWidgetId, and
 * three comma-separated id lists recording which widgets each config screen set up. Redraws go to
 * the 2x1 provider or the page provider by the widget's registered provider class. A quote refresh
 * in syncWidget reads the widget's tickers from PortfolioService, marks the widget as syncing and
 * redraws it, runs a WidgetQuoteModel, and on the model's callback clears the mark and redraws
 * again; syncingIds and runningModels hold that state between those steps.
 */
package org.quadarix.stocks.widget.data;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.JobIntentService;

import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.portfolio.PortfolioService;
import com.talvidor.core.framework.service.services.json.convert.PortfolioTicker;
import com.talvidor.networkapi.logging.AppSettings;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger2;
import com.talvidor.portfoliosmodule.list.model.AbstractRefreshPositionPriceModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.quadarix.stocks.widget.provider.StocksAppWidget2x1Provider;
import org.quadarix.stocks.widget.provider.StocksAppWidgetProvider;
import org.quadarix.stocks.widget.service.StocksAppWidget2x1Service;
import org.quadarix.stocks.widget.service.StocksAppWidgetService;

/**
 * The settings of each home-screen widget, kept in AppSettings under its appWidgetId: theme, the
 * portfolio and sort key of a page widget, the ticker of a 2x1 widget. It also starts the widget
 * services, refreshes the quotes a widget shows and redraws widgets.
 */
public class WidgetDataManager {

    private static final String TAG = "WidgetDataManager";

    /**
     * Each per-widget key is one of these prefixes with the id appended, e.g. widget_theme_42 for
     * widget 42, so removeWidgets has to drop every prefix for an id.
     */
    private static final String KEY_THEME = "widget_theme_";
    private static final String KEY_PORTFOLIO = "widget_portfolio_id_";
    private static final String KEY_SORT = "widget_sort_key_";
    private static final String KEY_POSITION = "widget_position_key_";
    /**
     * Keys of comma-separated id lists such as "12,40", read and written only through readIds,
     * addId and removeId.
     */
    private static final String KEY_2X1_IDS = "widget_2x1_ids";
    private static final String KEY_PAGE_IDS = "widget_page_ids";
    private static final String KEY_OVERVIEW_IDS = "widget_overview_ids";

    /**
     * Job ids of the two widget services for JobIntentService.enqueueWork.
     */
    private static final int JOB_ID_PAGE = 10001;
    /**
     * Distinct from JOB_ID_PAGE, since enqueueWork expects one job id per service class.
     */
    private static final int JOB_ID_2X1 = 10002;

    /**
     * Widgets whose quotes are being refreshed; their sync button shows a spinner.
     */
    private static final Set<Integer> syncingIds = Collections.newSetFromMap(new ConcurrentHashMap<>());
    /**
     * Models of running refreshes with their listeners: BaseModel keeps its listeners weakly, so they are held here.
     */
    private static final Map<WidgetQuoteModel, BaseModel.ModelListener> runningModels = new ConcurrentHashMap<>();

    /*------------------------------ settings ------------------------------*/

    /**
     * 0 dark, 1 and 3 light, 2 black; an unset widget is dark.
     */
    public static int getWidgetTheme(int appWidgetId) {
        return AppSettings.getInstance().getInt(KEY_THEME + appWidgetId, 0);
    }

    public static void saveWidgetTheme(int appWidgetId, int theme) {
        AppSettings.getInstance().putInt(KEY_THEME + appWidgetId, theme);
    }

    public static String getWidgetPortfolioId(int appWidgetId) {
        // An empty result means unset; getWidgetTickers then finds no portfolio to load.
        return AppSettings.getInstance().getString(KEY_PORTFOLIO + appWidgetId, "");
    }

    public static String getWidgetSortKey(int appWidgetId) {
        return AppSettings.getInstance().getString(KEY_SORT + appWidgetId, "");
    }

    /**
     * The ticker id a 2x1 widget shows.
     */
    public static String getPositionKey(int appWidgetId) {
        return AppSettings.getInstance().getString(KEY_POSITION + appWidgetId, "");
    }

    public static void saveWidgetConfig(int appWidgetId, int theme, String tickerId) {
        saveWidgetTheme(appWidgetId, theme);
        // The ticker id goes under the position key, which getWidgetTickers checks before the
        // portfolio id.
        AppSettings.getInstance().putString(KEY_POSITION + appWidgetId, tickerId);
    }

    public static void savePageWidgetConfig(int appWidgetId, int theme, String portfolioId, String sortKey) {
        saveWidgetTheme(appWidgetId, theme);
        AppSettings.getInstance().putString(KEY_PORTFOLIO + appWidgetId, portfolioId);
        AppSettings.getInstance().putString(KEY_SORT + appWidgetId, sortKey);
    }

    /**
     * Drops everything stored for widgets the user removed.
     */
    public static void removeWidgets(int[] appWidgetIds) {
        // A null array is ignored.
        if (appWidgetIds == null) {
            return;
        }
        for (int appWidgetId : appWidgetIds) {
            AppSettings.getInstance().remove(KEY_THEME + appWidgetId);
            AppSettings.getInstance().remove(KEY_PORTFOLIO + appWidgetId);
            AppSettings.getInstance().remove(KEY_SORT + appWidgetId);
            AppSettings.getInstance().remove(KEY_POSITION + appWidgetId);
            removeId(KEY_2X1_IDS, appWidgetId);
            removeId(KEY_PAGE_IDS, appWidgetId);
            removeId(KEY_OVERVIEW_IDS, appWidgetId);
            // Also clears the syncing mark, so isSyncing reports false for the id afterwards.
            syncingIds.remove(appWidgetId);
        }
    }

    /*------------------------------ widgets set up by their config screens ------------------------------*/

    public static boolean isWidgetAdded(Context context, int appWidgetId) {
        // The context is not read here; membership comes from the stored list alone.
        return readIds(KEY_2X1_IDS).contains(appWidgetId);
    }

    public static void addWidget(Context context, int appWidgetId) {
        addId(KEY_2X1_IDS, appWidgetId);
    }

    public static void removeWidget(Context context, int appWidgetId) {
        removeId(KEY_2X1_IDS, appWidgetId);
    }

    public static boolean isPageWidgetAdded(Context context, int appWidgetId) {
        return readIds(KEY_PAGE_IDS).contains(appWidgetId);
    }

    public static void addPageWidget(Context context, int appWidgetId) {
        addId(KEY_PAGE_IDS, appWidgetId);
    }

    public static void removePageWidget(Context context, int appWidgetId) {
        removeId(KEY_PAGE_IDS, appWidgetId);
    }

    public static boolean isOverviewWidgetAdded(Context context, int appWidgetId) {
        return readIds(KEY_OVERVIEW_IDS).contains(appWidgetId);
    }

    public static void addOverviewWidget(Context context, int appWidgetId) {
        addId(KEY_OVERVIEW_IDS, appWidgetId);
    }

    public static void removeOverviewWidget(Context context, int appWidgetId) {
        removeId(KEY_OVERVIEW_IDS, appWidgetId);
    }

    private static Set<Integer> readIds(String key) {
        Set<Integer> ids = new HashSet<>();
        String value = AppSettings.getInstance().getString(key, "");
        // An empty or missing list yields an empty set; pieces that don't parse as int are logged
        // and skipped, so "12,,40" gives {12, 40}.
        if (!TextUtils.isEmpty(value)) {
            for (String id : value.split(",")) {
                try {
                    ids.add(Integer.parseInt(id));
                } catch (NumberFormatException e) {
                    Logger2.warn(TAG, "bad widget id " + id);
                }
            }
        }
        return ids;
    }

    private static void addId(String key, int appWidgetId) {
        Set<Integer> ids = readIds(key);
        // Writes only when the id was new, so adding a listed id again leaves the stored string as
        // it is; the set has no order, so the rewritten list may hold the ids in any order.
        if (ids.add(appWidgetId)) {
            AppSettings.getInstance().putString(key, TextUtils.join(",", ids));
        }
    }

    private static void removeId(String key, int appWidgetId) {
        Set<Integer> ids = readIds(key);
        // Writes only when the id was present; removing the last id stores an empty string, which
        // readIds reads back as an empty set.
        if (ids.remove(appWidgetId)) {
            AppSettings.getInstance().putString(key, TextUtils.join(",", ids));
        }
    }

    /*------------------------------ drawing ------------------------------*/

    /**
     * Redraws each widget with the view of the provider it belongs to.
     */
    public static void updateWidgets(Context context, int[] appWidgetIds) {
        if (appWidgetIds == null) {
            return;
        }
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        for (int appWidgetId : appWidgetIds) {
            // Widgets not of the 2x1 provider, including ones AppWidgetManager has no info for,
            // get the page provider's view.
            if (is2x1Widget(appWidgetManager, appWidgetId)) {
                StocksAppWidget2x1Provider.updateView(context, appWidgetManager, appWidgetId);
            } else {
                StocksAppWidgetProvider.updateView(context, appWidgetManager, appWidgetId);
            }
        }
    }

    public static void updatePageWidgets(Context context, int[] appWidgetIds) {
        // Every id is drawn as a page widget, without checking its provider.
        if (appWidgetIds == null) {
            return;
        }
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        for (int appWidgetId : appWidgetIds) {
            StocksAppWidgetProvider.updateView(context, appWidgetManager, appWidgetId);
        }
    }

    /**
     * The overview widget shows the page widget's view in its own theme.
     */
    public static void updateOverviewWidgets(Context context, int[] appWidgetIds) {
        updatePageWidgets(context, appWidgetIds);
    }

    private static boolean is2x1Widget(AppWidgetManager appWidgetManager, int appWidgetId) {
        AppWidgetProviderInfo info = appWidgetManager.getAppWidgetInfo(appWidgetId);
        // Matches the class name of the provider the widget was registered with; missing info or
        // provider counts as not 2x1.
        return info != null && info.provider != null
                && StocksAppWidget2x1Provider.class.getName().equals(info.provider.getClassName());
    }

    /*------------------------------ services and quote refresh ------------------------------*/

    /**
     * From Android O a background app may not start a plain service, so the services run as
     * queued jobs there.
     */
    public static boolean shouldUseJobIntentService() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public static void startAllWidgetJobIntentService(Context context) {
        // Both services are queued on every call; their intents carry no widget id, so each
        // service refreshes all widgets of its provider.
        JobIntentService.enqueueWork(context, StocksAppWidgetService.class, JOB_ID_PAGE, new Intent(context, StocksAppWidgetService.class));
        JobIntentService.enqueueWork(context, StocksAppWidget2x1Service.class, JOB_ID_2X1, new Intent(context, StocksAppWidget2x1Service.class));
    }

    public static void startAllWidgetService(Context context) {
        if (shouldUseJobIntentService()) {
            startAllWidgetJobIntentService(context);
            return;
        }
        try {
            context.startService(new Intent(context, StocksAppWidgetService.class));
            context.startService(new Intent(context, StocksAppWidget2x1Service.class));
        } catch (Exception e) {
            // A failing startService is logged, not thrown; if the first start fails, the second
            // is not tried.
            Logger2.logException(TAG, e);
        }
    }

    public static boolean isSyncing(int appWidgetId) {
        // The mark set in syncWidget and cleared by the model's listener or by removeWidgets.
        return syncingIds.contains(appWidgetId);
    }

    /**
     * The ids of every widget of the provider; the services refresh them all when started without
     * a widget id.
     */
    public static int[] getWidgetIds(Context context, Class<?> providerClass) {
        return AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, providerClass));
    }

    /**
     * Refreshes the quotes of the tickers one widget shows and redraws it: with a spinner while
     * the request runs, with the new prices when it ends.
     */
    public static void syncWidget(final Context context, final int appWidgetId) {
        final List<PortfolioTicker> tickers = getWidgetTickers(appWidgetId);
        // With nothing to refresh the widget is still redrawn once, without the syncing mark.
        if (CollectionUtils.isEmpty(tickers)) {
            updateWidgets(context, new int[]{appWidgetId});
            return;
        }
        // Marked before the first redraw, so that redraw already sees the widget as syncing.
        syncingIds.add(appWidgetId);
        updateWidgets(context, new int[]{appWidgetId});
        WidgetQuoteModel model = new WidgetQuoteModel(tickers);
        // The listener ignores its arguments: success, failure or an empty result alike clear the
        // mark and redraw with whatever prices the tickers now hold.
        BaseModel.ModelListener listener = (finishedModel, responseCode, prompt, isEmpty, isFirstPage, hasNextPage) -> {
            runningModels.remove(model);
            syncingIds.remove(appWidgetId);
            updateWidgets(context, new int[]{appWidgetId});
        };
        // Stored before register and refresh, so the listener is strongly held for the whole
        // request; the listener removes its own entry when it runs.
        runningModels.put(model, listener);
        model.register(listener);
        model.refresh();
    }

    private static List<PortfolioTicker> getWidgetTickers(int appWidgetId) {
        List<PortfolioTicker> tickers = new ArrayList<>();
        PortfolioService portfolioService = ServiceRegistry.getInstance().getService(PortfolioService.class);
        // Without the portfolio service the list is empty, which makes syncWidget just redraw.
        if (portfolioService == null) {
            return tickers;
        }
        String positionKey = getPositionKey(appWidgetId);
        String portfolioId = getWidgetPortfolioId(appWidgetId);
        // A 2x1 widget's single ticker wins: the portfolio id is used only when no position key is
        // set, and a key that matches no ticker gives an empty list.
        if (!TextUtils.isEmpty(positionKey)) {
            PortfolioTicker ticker = portfolioService.getTickerByKey(positionKey);
            if (ticker != null) {
                tickers.add(ticker);
            }
        } else if (!TextUtils.isEmpty(portfolioId)) {
            List<PortfolioTicker> list = portfolioService.getPortfolioTickers(portfolioId);
            if (list != null) {
                tickers.addAll(list);
            }
        }
        return tickers;
    }

    /**
     * Asks for the realtime quotes of the widget's tickers and writes price and change onto them.
     */
    private static class WidgetQuoteModel extends AbstractRefreshPositionPriceModel {
        private final List<PortfolioTicker> tickers;

        WidgetQuoteModel(List<PortfolioTicker> tickers) {
            super(false, false);
            this.tickers = tickers;
        }

        @Override
        public List<PortfolioTicker> getTickers() {
            return tickers;
        }

        @Override
        public void onQuotesLoaded(List<TickerQuote> items, boolean includeMore, boolean delayed) {
            // A null or empty quote list leaves every ticker as it was.
            if (CollectionUtils.isEmpty(items)) {
                return;
            }
            // Each quote is compared with every ticker, so all tickers sharing its id get the
            // values; null quotes and quotes matching no ticker are skipped, e.g. quotes for A and
            // C against tickers A and B leave B unchanged.
            for (TickerQuote quote : items) {
                for (PortfolioTicker ticker : tickers) {
                    if (quote != null && TextUtils.equals(quote.getTickerId(), ticker.getTickerId())) {
                        // Close, change and change ratio become the ticker's current price, price
                        // change and change percent.
                        ticker.setCurrentPrice(quote.getClose());
                        ticker.setPriceChange(quote.getChange());
                        ticker.setPriceChangePercent(quote.getChangeRatio());
                    }
                }
            }
        }
    }
}
