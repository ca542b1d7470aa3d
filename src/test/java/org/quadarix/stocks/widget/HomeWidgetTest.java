/*
 * Places home-screen widgets through Robolectric's AppWidgetManager shadow and reads the views it
 * renders for each widget id. fillTheWatchlist empties the first portfolio and adds the six
 * WATCHLIST tickers through the app's own add helper. place then registers the provider with its
 * config screen, binds a new id, runs and saves the config activity, and broadcasts the update.
 * The tests read the widget's view again after each step, since an update produces a new view.
 * Shown prices are checked against the server's realtime quote endpoint, and the @After stops the
 * server each test's application started.
 */
package org.quadarix.stocks.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.utils.addPortfolio.AddPortfolioHelper;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.json.convert.PortfolioTicker;
import com.talvidor.core.framework.service.services.portfolio.PortfolioService;
import com.talvidor.networkapi.config.HostConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.quadarix.stocks.R;
import org.quadarix.stocks.start.ServedApplication;
import org.quadarix.stocks.widget.activity.StocksAppWidget2x1ConfigActivity;
import org.quadarix.stocks.widget.activity.StocksAppWidgetPageConfigActivity;
import org.quadarix.stocks.widget.provider.StocksAppWidget2x1Provider;
import org.quadarix.stocks.widget.provider.StocksAppWidgetProvider;
import org.quadarix.stocks.widget.service.StocksAppWidgetService;
import org.quadarix.stocks.widget.util.WidgetUtils;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import androidx.appcompat.app.AlertDialog;

/**
 * Home-screen widgets (job 22), placed as the launcher places them: a portfolio widget set up on its config screen with
 * the user's watchlist shows the watchlist's tickers, with the server's prices once its sync button has refreshed it,
 * and its next-page button turns to the next page; a 2x1 widget set up with one ticker of the watchlist shows it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServedApplication.class)
public class HomeWidgetTest {

    /**
     * Each row is ticker id, symbol, name; tickerIdOf maps a shown name back by the third column.
     * Six rows at five per page give the widget two pages, the second holding one ticker.
     */
    private static final String[][] WATCHLIST = {{"10001", "AAPL", "Apple Inc"}, {"10002", "MSFT", "Microsoft Corp"},
            {"10003", "TSLA", "Tesla Inc"}, {"10004", "NVDA", "NVIDIA Corp"}, {"10005", "AMZN", "Amazon.com Inc"},
            {"10006", "SPY", "SPDR S&P 500 ETF Trust"}};

    private final Application app = RuntimeEnvironment.getApplication();
    private final AppWidgetManager widgets = AppWidgetManager.getInstance(app);
    /**
     * JUnit makes a new instance for each test method, so widget ids start again at 1 in each
     * test; place takes one per widget.
     */
    private int nextWidgetId = 1;

    @After
    public void stopTheServer() {
        HostConfig.setOverrideHost("");
        ServedApplication.server.stop();
    }

    @Test
    public void thePortfolioWidgetShowsTheWatchlistWithTheServersPricesPageByPage() throws Exception {
        fillTheWatchlist();
        // A null SetUp saves the config screen as it opens.
        int widget = place(StocksAppWidgetProvider.class, StocksAppWidgetPageConfigActivity.class, null);
        View view = shadowOf(widgets).getViewFor(widget);
        // "1/2": six tickers at five rows per page.
        assertEquals("1/2", text(view, R.id.widget_text_page_static));

        // The server's session moves a bar every 5 s: each price it gives while the widget refreshes is one it may show.
        List<Map<String, String>> served = new ArrayList<>();
        // Taken before the sync, so a price the widget shows before the first poll below still has
        // a map to match.
        served.add(serverPrices());
        view.findViewById(R.id.rl_syn).performClick();
        // The sync click starts a service, which Robolectric only records; the test builds and
        // runs it itself with flags 0 and start id 1.
        Intent sync = shadowOf(app).getNextStartedService();
        assertEquals(StocksAppWidgetService.class.getName(), sync.getComponent().getClassName());
        Robolectric.buildService(StocksAppWidgetService.class, sync).create().startCommand(0, 1);
        // ArrayList.add always returns true, so each check first stores a fresh price map and then
        // looks at row 0's price. The wait ends when that price is no longer "--" or after 30 s.
        waitFor(() -> served.add(serverPrices()) && !"--".equals(text(shadowOf(widgets).getViewFor(widget), WidgetUtils.ThemeIds.priceTextIds[0])), 30);
        // Covers a price the server moved between the last poll and the widget's render.
        served.add(serverPrices());

        view = shadowOf(widgets).getViewFor(widget);
        Set<String> shown = new HashSet<>();
        for (int row = 0; row < 5; row++) {
            String name = text(view, WidgetUtils.ThemeIds.titleTextIds[row]);
            String price = text(view, WidgetUtils.ThemeIds.priceTextIds[row]);
            String tickerId = tickerIdOf(name);
            // The bar moves while the widget refreshes, so a price passes if it equals that
            // ticker's close in any of the maps taken.
            assertTrue(name + " at " + price, served.stream().anyMatch(prices -> price.equals(prices.get(tickerId))));
            shown.add(name);
        }

        view.findViewById(R.id.widget_btn_next_static).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        view = shadowOf(widgets).getViewFor(widget);
        assertEquals("2/2", text(view, R.id.widget_text_page_static));
        shown.add(text(view, WidgetUtils.ThemeIds.titleTextIds[0]));
        // Row 0 holds the sixth ticker and row 1 is hidden; with page 1's five names, a set of six
        // proves each ticker was shown once across the two pages.
        assertEquals(View.INVISIBLE, view.findViewById(WidgetUtils.ThemeIds.itemLayoutIds[1]).getVisibility());
        assertEquals(WATCHLIST.length, shown.size());
    }

    @Test
    public void the2x1WidgetShowsTheTickerChosenOnItsConfigScreen() {
        fillTheWatchlist();
        int widget = place(StocksAppWidget2x1Provider.class, StocksAppWidget2x1ConfigActivity.class, config -> {
            config.findViewById(R.id.select_stock_layout).performClick();
            // The chooser lists the watchlist's name, then its tickers in the watchlist's order.
            List<PortfolioTicker> tickers = watchlistTickers();
            for (int i = 0; i < tickers.size(); i++) {
                // The dialog's list starts with the watchlist's name at index 0, so the ticker at
                // watchlist index i is list item i + 1; only ticker 10002's item is clicked.
                if ("10002".equals(tickers.get(i).getTickerId())) {
                    ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, i + 1, 0);
                }
            }
        });
        assertEquals("Microsoft Corp", text(shadowOf(widgets).getViewFor(widget), R.id.widget_stocks_name));
    }

    private static List<PortfolioTicker> watchlistTickers() {
        PortfolioService watchlists = ServiceRegistry.getInstance().getService(PortfolioService.class);
        // The first portfolio is the one fillTheWatchlist fills.
        return watchlists.getPortfolioTickers(watchlists.getPortfolios().get(0).getId());
    }

    /** The user's watchlist holds six of the server's tickers, added as the ticker page's "add" does. */
    private void fillTheWatchlist() {
        PortfolioService watchlists = ServiceRegistry.getInstance().getService(PortfolioService.class);
        int watchlist = watchlists.getPortfolios().get(0).getId();
        // Emptying first makes the count check below exactly six, whatever the watchlist held
        // before.
        for (PortfolioTicker ticker : watchlists.getPortfolioTickers(watchlist)) {
            watchlists.removePortfolioTicker(watchlist, ticker.getTickerId());
        }
        // A bare activity serves as the page addTicker takes.
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        for (String[] ticker : WATCHLIST) {
            TickerKey key = new TickerKey(ticker[0]);
            key.setSymbol(ticker[1]);
            key.setDisSymbol(ticker[1]);
            key.setName(ticker[2]);
            key.setExchangeCode("NAS");
            key.setDisExchangeCode("NASDAQ");
            key.setTickerType("2");
            key.setRegionId(6);
            AddPortfolioHelper.addTicker(page, key, 0, false);
        }
        assertEquals(WATCHLIST.length, watchlists.getPortfolioTickers(watchlist).size());
    }

    private interface SetUp {
        void on(Activity config);
    }

    /**
     * The launcher's part: a new widget of the provider is bound, its config screen runs and is saved, and on
     * RESULT_OK the system asks the provider to update the widget.
     */
    private int place(Class<? extends AppWidgetProvider> provider, Class<? extends Activity> configScreen, SetUp setUp) {
        ComponentName component = new ComponentName(app, provider);
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = component;
        info.configure = new ComponentName(app, configScreen);
        ShadowAppWidgetManager launcher = shadowOf(widgets);
        // The provider must be installed with its configure component before its widget id can be
        // bound.
        launcher.addInstalledProvider(info);
        int widget = nextWidgetId++;
        launcher.bindAppWidgetId(widget, component);

        // The config screen learns which widget it sets up only from EXTRA_APPWIDGET_ID.
        Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setComponent(info.configure)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widget);
        Activity config = Robolectric.buildActivity(configScreen, configure).setup().get();
        if (setUp != null) {
            setUp.on(config);
        }
        config.findViewById(R.id.save_button).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Fails unless the save click set RESULT_OK, which the launcher's part below then acts on.
        assertEquals(Activity.RESULT_OK, shadowOf(config).getResultCode());

        // An explicit broadcast to the provider with just this id, as the system sends after a
        // config screen returns RESULT_OK.
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(component)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{widget}));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return widget;
    }

    /** The server's last price of each watchlist ticker, by ticker id. */
    private static Map<String, String> serverPrices() {
        // Builds "10001,10002,...,10006", with no comma before the first id.
        StringBuilder ids = new StringBuilder();
        for (String[] ticker : WATCHLIST) {
            ids.append(ids.length() == 0 ? "" : ",").append(ticker[0]);
        }
        Map<String, String> prices = new HashMap<>();
        // The path is appended directly, so baseUrl must end with a slash. The response is a JSON
        // array of objects with tickerId and close, and close is kept as a string so it compares
        // exactly with the widget's text.
        try (InputStream in = new URL(ServedApplication.server.baseUrl() + "api/bgw/quote/realtime?ids=" + ids).openStream()) {
            for (JsonElement quote : JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonArray()) {
                prices.put(quote.getAsJsonObject().get("tickerId").getAsString(), quote.getAsJsonObject().get("close").getAsString());
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return prices;
    }

    /**
     * A name outside WATCHLIST throws an AssertionError, which fails the test with that name.
     */
    private static String tickerIdOf(String name) {
        for (String[] ticker : WATCHLIST) {
            if (ticker[2].equals(name)) {
                return ticker[0];
            }
        }
        throw new AssertionError("not in the watchlist: " + name);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Runs the main looper (where retrofit hands its results) until the condition holds or the seconds pass. */
    private static void waitFor(java.util.function.BooleanSupplier done, int seconds) {
        // The condition is checked before each round, so one that already holds returns at once.
        // Each round gives 100 ms of looper time and 50 ms of real sleep, and an interrupt only
        // keeps the thread's flag set until the deadline.
        long end = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(seconds);
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
