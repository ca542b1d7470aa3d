/*
 * Checks the signed-in watchlists against the served application's server: titles and prices on
 * the watchlist tab, a move of tickers between watchlists, and a real-time price manager's order
 * book. Expected values come from the server's quote endpoints over HTTP and are fetched again on
 * each poll, because prices move while screens load. Each test signs in, waits until
 * PortfolioService holds two watchlists, acts through a screen or manager, then polls with
 * ServedScreens.waitFor. Teardown signs out, clears the host override and stops the server.
 */
package com.talvidor.portfoliosmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.talvidor.ServedScreens;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.json.convert.PortfolioInfo;
import com.talvidor.core.framework.service.services.json.convert.PortfolioTicker;
import com.talvidor.core.framework.service.services.portfolio.PortfolioService;
import com.talvidor.networkapi.config.HostConfig;
import com.talvidor.portfoliosmodule.component.PortfolioTab;
import com.talvidor.portfoliosmodule.list.activity.PortfolioPositionManagerActivity;
import com.talvidor.portfoliosmodule.list.presenter.manager.PortfolioTickerRealPriceManager;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.quadarix.stocks.home.ui.MainActivity;
import org.quadarix.stocks.start.ServedApplication;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

/**
 * The watchlist (job 19): once the demo user signs in, the watchlist tab lists the user's watchlists of the server,
 * the first one's tickers each with the server's price; signed out, the device's own watchlist is back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServedApplication.class)
public class WatchlistServerTest {

    private final PortfolioService watchlists = ServiceRegistry.getInstance().getService(PortfolioService.class);

    @After
    public void signOutAndStopTheServer() {
        ServedScreens.signOut();
        HostConfig.setOverrideHost("");
        ServedApplication.server.stop();
    }

    @Test
    public void aSignedInUsersWatchlistsShowWithTheServersPrices() throws Exception {
        ServedScreens.signIn();
        // Two watchlists mark the server's lists as loaded; the titles are then checked in the
        // order the service keeps them.
        ServedScreens.waitFor(() -> watchlists.getPortfolios().size() == 2, 30);
        List<String> titles = new ArrayList<>();
        for (PortfolioInfo info : watchlists.getPortfolios()) {
            titles.add(info.getTitle());
        }
        assertEquals(Arrays.asList("Watchlist", "Chips"), titles);

        List<PortfolioTicker> tickers = watchlists.getPortfolioTickers(watchlists.getPortfolios().get(0).getId());
        // The first watchlist holds four tickers on the server, and each is looked for on screen
        // below.
        assertEquals(4, tickers.size());
        // The server's session moves on while the list loads: every price it gives from now on is one the list may show.
        Map<String, Set<String>> served = new HashMap<>();
        // Each run adds every served price to a set per ticker id, so any price seen while loading
        // is accepted.
        Runnable serve = () -> serverPrices(tickers).forEach((id, price) -> served.computeIfAbsent(id, k -> new HashSet<>()).add(price));
        serve.run();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Opens the watchlist tab by clicking the first view tagged with a PortfolioTab.
        ServedScreens.find(home.getWindow().getDecorView(), v -> v.getTag() instanceof PortfolioTab).get(0).performClick();
        // Polling the server inside the condition keeps the accepted prices current while the
        // screen catches up.
        ServedScreens.waitFor(() -> {
            serve.run();
            return tickers.stream().allMatch(ticker -> ServedScreens.shows(home, ticker.getTickerName())
                    && served.get(ticker.getTickerId()).stream().anyMatch(price -> !priceShown(home, price).isEmpty()));
        }, 30);

        // Repeats the wait's checks as assertions, so a failure names the ticker and the prices it
        // could have shown.
        for (PortfolioTicker ticker : tickers) {
            String tickerId = ticker.getTickerId();
            assertTrue(ticker.getTickerName(), ServedScreens.shows(home, ticker.getTickerName()));
            assertTrue(ticker.getTickerName() + " at one of " + served.get(tickerId),
                    served.get(tickerId).stream().anyMatch(price -> !priceShown(home, price).isEmpty()));
        }

        // Signed out, the device's own watchlist shows again.
        ServedScreens.signOut();
        // Sign-out leaves one watchlist, and a null server id marks it as the device's own.
        ServedScreens.waitFor(() -> watchlists.getPortfolios().size() == 1, 30);
        assertEquals(1, watchlists.getPortfolios().size());
        assertNull(watchlists.getPortfolios().get(0).getServerId());
    }

    /**
     * Moving tickers (job 19): on the first watchlist's manager page the user selects every ticker, taps "move to" and
     * picks the other watchlist; the server then lists them in that one and no longer in the first.
     */
    @Test
    public void tickersMovedToAnotherWatchlistAreListedThere() {
        ServedScreens.signIn();
        ServedScreens.waitFor(() -> watchlists.getPortfolios().size() == 2, 30);
        PortfolioInfo first = watchlists.getPortfolios().get(0);
        PortfolioInfo chips = watchlists.getPortfolios().get(1);
        Set<String> moved = new HashSet<>();
        // Every ticker of the first watchlist is recorded, so the final check can require all of
        // them in the other one.
        watchlists.getPortfolioTickers(first.getId()).forEach(ticker -> moved.add(ticker.getTickerId()));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PortfolioPositionManagerActivity.class);
        // The manager page takes the watchlist id as a string extra.
        intent.putExtra("portfolioId", String.valueOf(first.getId()));
        PortfolioPositionManagerActivity page = Robolectric.buildActivity(PortfolioPositionManagerActivity.class, intent).setup().get();
        page.findViewById(R.id.ll_all_select).performClick();
        page.findViewById(R.id.ll_move_to).performClick();
        // A condition that never holds turns waitFor into a pause for its full timeout, giving the
        // move-to dialog time to open.
        ServedScreens.waitFor(() -> false, 1);
        // Takes the decor view of the first DialogFragment's dialog window; get() fails the test
        // if no dialog opened.
        View dialog = page.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof DialogFragment)
                .map(f -> ((DialogFragment) f).getDialog().getWindow().getDecorView()).findFirst().get();
        View row = ServedScreens.find(dialog, v -> v instanceof TextView && chips.getTitle().equals(((TextView) v).getText().toString())).get(0);
        // Climbs from the title text to the direct child of the RecyclerView, the row that takes
        // the click.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        dialog.findViewById(R.id.tvSave).performClick();

        // Read back from the server, as the watchlist tab reads the lists again.
        Supplier<Set<String>> listedInChips = () -> {
            Set<String> ids = new HashSet<>();
            watchlists.getPortfolioTickers(chips.getId()).forEach(ticker -> ids.add(ticker.getTickerId()));
            return ids;
        };
        // Waits for the move to show in the service; this result is not asserted, the final check
        // below is.
        ServedScreens.waitFor(() -> !watchlists.getPortfolioTickers(chips.getId()).isEmpty()
                && watchlists.getPortfolioTickers(first.getId()).isEmpty(), 30);
        // Refreshing the cache makes the service read the lists again, and the pause gives that
        // reload time to start.
        watchlists.refreshCache();
        ServedScreens.waitFor(() -> false, 3);
        // containsAll rather than equality, because the other watchlist may already hold tickers
        // of its own.
        assertTrue(ServedScreens.waitFor(() -> watchlists.getPortfolios().size() == 2
                && listedInChips.get().containsAll(moved) && watchlists.getPortfolioTickers(first.getId()).isEmpty(), 30));
    }

    /**
     * The order book of a watchlist's rows (job 12): the price manager of a real-time list loads each row's best ask
     * and bid from the server; AAPL's row then holds an ask the server gave, a bid below it.
     */
    @Test
    public void aRealTimeListsRowsHoldTheServersBestAskAndBid() {
        ServedScreens.signIn();
        ServedScreens.waitFor(() -> watchlists.getPortfolios().size() == 2, 30);
        int first = watchlists.getPortfolios().get(0).getId();
        Set<String> served = new HashSet<>();
        Runnable serve = () -> {
            // Reads the first ask price the server gives for ticker 10001 from its order-book
            // endpoint.
            try (InputStream in = new URL(ServedApplication.server.baseUrl() + "api/bgw/quote/orderBook?ids=10001").openStream()) {
                served.add(JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonArray().get(0)
                        .getAsJsonObject().getAsJsonArray("askList").get(0).getAsJsonObject().get("price").getAsString());
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        };
        serve.run();
        // The manager needs a listener, but results are read from the service, so this one ignores
        // every call.
        BaseModel.ModelListener listener = (model, code, msg, a, b, c) -> { };
        // loadTickers is overridden to return the first watchlist's tickers from the service,
        // whatever all is.
        PortfolioTickerRealPriceManager prices = new PortfolioTickerRealPriceManager(first, true, listener) {
            @Override
            public List<PortfolioTicker> loadTickers(boolean all) {
                return watchlists.getPortfolioTickers(first);
            }
        };
        prices.refresh();
        Supplier<PortfolioTicker> apple = () -> watchlists.getPortfolioTickers(first).stream()
                .filter(ticker -> "10001".equals(ticker.getTickerId())).findFirst().get();
        assertTrue(ServedScreens.waitFor(() -> {
            serve.run();
            // The ask must be present and match one of the prices the server gave during the wait.
            return apple.get().getAskOne() != null && served.contains(apple.get().getAskOne().getPrice());
        }, 30));
        // Prices are parsed as doubles so the bid is compared with the ask numerically.
        assertTrue(Double.parseDouble(apple.get().getBidOne().getPrice()) < Double.parseDouble(apple.get().getAskOne().getPrice()));
        // Keeps the listener reachable up to this point, so it cannot be collected while the
        // manager refreshes.
        java.lang.ref.Reference.reachabilityFence(listener);
    }

    private static List<View> priceShown(MainActivity home, String price) {
        // Formats the raw price the way the app does, so it matches the visible text exactly.
        String shown = NumberUtils.formatPrice((Object) price);
        return ServedScreens.find(home.getWindow().getDecorView(), v -> v.isShown() && v instanceof TextView
                && ((TextView) v).getText().toString().equals(shown));
    }

    /** The server's last price of each ticker, by ticker id. */
    private static Map<String, String> serverPrices(List<PortfolioTicker> tickers) {
        // Joins the ids with commas, the first without one: ids 10001 and 10003 give
        // "10001,10003".
        StringBuilder ids = new StringBuilder();
        for (PortfolioTicker ticker : tickers) {
            ids.append(ids.length() == 0 ? "" : ",").append(ticker.getTickerId());
        }
        Map<String, String> prices = new HashMap<>();
        // The endpoint returns a JSON array; each quote's close is stored under its tickerId, and
        // a repeated id overwrites the earlier entry.
        try (InputStream in = new URL(ServedApplication.server.baseUrl() + "api/bgw/quote/realtime?ids=" + ids).openStream()) {
            for (JsonElement quote : JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonArray()) {
                prices.put(quote.getAsJsonObject().get("tickerId").getAsString(), quote.getAsJsonObject().get("close").getAsString());
            }
        } catch (Exception e) {
            // A fetch or parse failure fails the test rather than returning a partial map.
            throw new AssertionError(e);
        }
        return prices;
    }
}
