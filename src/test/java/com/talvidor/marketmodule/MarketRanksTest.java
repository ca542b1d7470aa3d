/*
 * Drives the market module's ranked and sector screens in Robolectric against the served
 * application's server. Each test reads the expected data straight from the server's JSON routes,
 * then opens the screen by a click or a JumpRouter route. It builds the next activity from the
 * intent Robolectric records instead of launching it, and checks what that activity shows. The
 * helpers find, which walks a view tree, and waitFor, which idles the main looper until a
 * condition holds, carry most checks. The server clock property spans the whole class, and the
 * server is stopped after each test.
 */
package com.talvidor.marketmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.marketmodule.component.MarketHomeTab;
import com.talvidor.marketmodule.list.view.base.MarketCardMoreView;
import com.talvidor.marketmodule.list.view.topgainers.ItemTopGainersView;
import com.talvidor.marketmodule.list.view.topgainers.details.MarketTopGainersActivity;
import com.talvidor.networkapi.config.HostConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.quadarix.stocks.home.ui.MainActivity;
import org.quadarix.stocks.start.ServedApplication;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import com.google.gson.JsonParser;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The ranked lists (job 4): the gainers card's "more" row opens the full list, which shows the server's top gainer; the
 * margin and OTC lists show their stocks' change as their quotes do.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServedApplication.class)
public class MarketRanksTest {

    /**
     * Set before any of the class's tests so the server reads it for all of them; the margin and
     * OTC test relies on a list and a quote reading one bar.
     */
    @org.junit.BeforeClass
    public static void stopTheServersClock() {
        System.setProperty("stocks.server.minuteSeconds", "3600");
    }

    @org.junit.AfterClass
    public static void startTheServersClock() {
        System.clearProperty("stocks.server.minuteSeconds");
    }

    /**
     * After each test the host override gets an empty host and the server is stopped, so no server
     * stays up into the next test.
     */
    @After
    public void stopTheServer() {
        HostConfig.setOverrideHost("");
        ServedApplication.server.stop();
    }

    @Test
    public void theGainersListShowsTheTopGainer() throws Exception {
        // Page 1 of size 1 holds only the top entry; its display symbol is the text the full list
        // must show.
        String ranking = ServedApplication.server.baseUrl() + "api/wlas/ranking/topGainers?regionId=6&rankType=1d&pageIndex=1&pageSize=1";
        String top;
        try (InputStream in = new URL(ranking).openStream()) {
            top = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject()
                    .getAsJsonArray("data").get(0).getAsJsonObject().getAsJsonObject("ticker").get("disSymbol").getAsString();
        }
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = home.getWindow().getDecorView();
        find(root, v -> v.getTag() instanceof MarketHomeTab).get(0).performClick();
        // A RecyclerView builds only rows near its viewport, and the gainers card may sit further
        // down the tab, so each poll scrolls every shown list 200 px until an ItemTopGainersView
        // exists.
        waitFor(() -> {
            for (View list : find(root, v -> v instanceof RecyclerView && v.isShown())) {
                list.scrollBy(0, 200);
            }
            return !find(root, v -> v instanceof ItemTopGainersView).isEmpty();
        }, 30);
        View card = find(root, v -> v instanceof ItemTopGainersView).get(0);
        find(card, v -> v instanceof MarketCardMoreView).get(0).performClick();

        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(MarketTopGainersActivity.class.getName(), next.getComponent().getClassName());
        Activity list = Robolectric.buildActivity(MarketTopGainersActivity.class, next).setup().get();
        View page = list.getWindow().getDecorView();
        // waitFor never fails on its own, so the same search is asserted right after the wait of
        // up to 30 s.
        waitFor(() -> !find(page, v -> v.isShown() && v instanceof TextView && top.contentEquals(((TextView) v).getText())).isEmpty(), 30);
        assertTrue(!find(page, v -> v.isShown() && v instanceof TextView && top.contentEquals(((TextView) v).getText())).isEmpty());
        // The table's header is one row of worded columns, and a ticker's cells one row under it.
        assertOneRow(page, R.id.header_price, R.id.header_change_ratio, R.id.header_market_value);
        assertOneRow(page, R.id.tv_price, R.id.tv_change_ratio, R.id.tv_market_value);
        // The market value header must hold visible wording: some TextView at or under it needs
        // non-empty text.
        View marketValue = find(page, v -> v.isShown() && v.getId() == R.id.header_market_value).get(0);
        assertTrue(!find(marketValue, v -> v instanceof TextView && ((TextView) v).getText().length() > 0).isEmpty());
    }

    /**
     * Checks that the views with these ids stand in one left-to-right row. Later ids are looked up
     * within the first view's parent, so they must lie in that subtree. Each cell must start
     * strictly right of the one before and lie less than the first cell's height away vertically.
     * With a 40 px first cell at (0, 100), a next cell at (120, 130) passes and one at (120, 150)
     * fails.
     */
    private static void assertOneRow(View page, int... ids) {
        View first = find(page, v -> v.isShown() && v.getId() == ids[0]).get(0);
        int[] at = new int[2];
        int[] last = new int[2];
        first.getLocationOnScreen(last);
        for (int i = 1; i < ids.length; i++) {
            ((View) first.getParent()).findViewById(ids[i]).getLocationOnScreen(at);
            assertTrue("cell " + i + " beside the one before it", at[0] > last[0] && Math.abs(at[1] - last[1]) < first.getHeight());
            // at is refilled for the next cell; without the copy, last would be the same array and
            // every x comparison would set a cell against itself.
            last = at.clone();
        }
    }

    private interface Match {
        boolean test(View view);
    }

    /**
     * Preorder depth-first search: the view is tested before its children, and children are
     * visited in index order, so matches come in tree order. It returns an empty list when nothing
     * matches, where callers' get(0) throws.
     */
    private static List<View> find(View view, Match match) {
        List<View> found = new ArrayList<>();
        if (match.test(view)) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) view).getChildAt(i), match));
            }
        }
        return found;
    }

    /**
     * Polls done until it returns true or the real-time deadline passes, and returns quietly
     * either way, leaving the verdict to the caller.
     */
    private static void waitFor(java.util.function.BooleanSupplier done, int seconds) {
        long end = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(seconds);
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // Runs main-looper tasks due within 250 ms of Robolectric's clock, where the UI posts
            // its updates; the real sleep lets background threads such as network calls finish.
            ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                // With the flag restored, later sleeps throw at once, so the loop keeps polling
                // without pause until done or the deadline.
                Thread.currentThread().interrupt();
            }
        }
    }

    @Test
    public void theMarginAndOtcListsShowEachStocksChangeAsItsQuote() throws Exception {
        // The server's clock stands still here (stocks.server.minuteSeconds), so a list and a quote read the same bar.
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // jump must report success; the route starts its activity on the application, whose shadow
        // holds the intent the list is built from.
        assertTrue(com.talvidor.core.framework.jump.JumpRouter.jump(app,
                com.talvidor.commonmodule.navigation.ActionCollection.marginStockUrl("Margin Stocks", "6")));
        Activity margin = Robolectric.buildActivity(com.talvidor.marketmodule.marginstock.MarketMarginStockActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        assertShowsItsQuote(margin, "10001");

        assertTrue(com.talvidor.core.framework.jump.JumpRouter.jump(app,
                com.talvidor.commonmodule.navigation.ActionCollection.otcStockUrl("OTC")));
        Activity otc = Robolectric.buildActivity(com.talvidor.marketmodule.otc.MarketOTCStockActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        assertShowsItsQuote(otc, "20001");
        assertShowsItsQuote(otc, "20002");
    }

    /** The list shows the ticker's name, its price and its change ratio in percent, as its quote gives them. */
    private static void assertShowsItsQuote(Activity list, String tickerId) throws Exception {
        com.google.gson.JsonObject quote;
        try (InputStream in = new URL(ServedApplication.server.baseUrl() + "api/bgw/quote/realtime?ids=" + tickerId).openStream()) {
            quote = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonArray().get(0).getAsJsonObject();
        }
        // The fraction becomes a percent with two decimals, rounded half up: 0.012345 gives 1.2345
        // and shows as 1.23%, while -0.00125 gives -0.125 and shows as -0.13%, since a tie rounds
        // away from zero.
        String change = quote.get("changeRatio").getAsBigDecimal().movePointRight(2).setScale(2, java.math.RoundingMode.HALF_UP) + "%";
        // The close is matched as the server's own string, so the page must show the same digits;
        // each text gets its own wait.
        for (String text : new String[] {quote.get("name").getAsString(), quote.get("close").getAsString(), change}) {
            assertTrue(tickerId + " shows " + text, com.talvidor.ServedScreens.waitFor(() -> com.talvidor.ServedScreens.shows(list, text), 30));
        }
    }

    @Test
    public void theFractionalSharesPageListsTheServersStocks() throws Exception {
        // Opened as the search's function list opens it (its route, the broker's id); it lists the stocks the server
        // lets one buy in fractions.
        String relation = ServedApplication.server.baseUrl() + "api/wlas/ranking/fractional-relation?regionId=6&brokerId=9";
        List<String> symbols = new ArrayList<>();
        try (InputStream in = new URL(relation).openStream()) {
            JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray("data")
                    .forEach(row -> symbols.add(row.getAsJsonObject().getAsJsonObject("ticker").get("disSymbol").getAsString()));
        }
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        assertTrue(com.talvidor.core.framework.jump.JumpRouter.jump(app,
                com.talvidor.commonmodule.navigation.ActionCollection.fractionalShareGuideListUrl("9")));
        Intent next = shadowOf(app).getNextStartedActivity();
        // The target class is read from the recorded intent and loaded by name, so the test builds
        // whatever activity the route resolves to.
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        View page = Robolectric.buildActivity(type, next).setup().get().getWindow().getDecorView();
        // Needs the server to return at least one row.
        String first = symbols.get(0);
        waitFor(() -> !find(page, v -> v.isShown() && v instanceof TextView && first.contentEquals(((TextView) v).getText())).isEmpty(), 30);

        List<String> shown = new ArrayList<>();
        for (View v : find(page, v -> v.isShown() && v instanceof TextView && symbols.contains(((TextView) v).getText().toString()))) {
            shown.add(((TextView) v).getText().toString());
        }
        // Compares at most five on each side, in order. With 8 served and 6 shown, both are cut to
        // five. With 3 served, the shown list must hold exactly those 3.
        assertEquals(symbols.subList(0, Math.min(5, symbols.size())), shown.subList(0, Math.min(5, shown.size())));
    }

    @Test
    public void aSectorsDetailListsItsTickers() throws Exception {
        // The sector list (its route, the user's region) opens a sector's detail, whose table lists the sector's tickers
        // under its header.
        java.net.HttpURLConnection post = (java.net.HttpURLConnection) new URL(ServedApplication.server.baseUrl()
                + "api/wlas/industry/IndustryList").openConnection();
        // With output enabled, HttpURLConnection sends the JSON body as a POST.
        post.setDoOutput(true);
        post.setRequestProperty("Content-Type", "application/json");
        post.getOutputStream().write("{\"regionId\":6,\"direction\":-1}".getBytes(StandardCharsets.UTF_8));
        com.google.gson.JsonObject sector;
        try (InputStream in = post.getInputStream()) {
            sector = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonArray().get(0).getAsJsonObject();
        }
        String name = sector.get("name").getAsString();
        List<String> symbols = new ArrayList<>();
        sector.getAsJsonArray("data").forEach(row -> symbols.add(row.getAsJsonObject().getAsJsonObject("ticker").get("disSymbol").getAsString()));
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        assertTrue(com.talvidor.core.framework.jump.JumpRouter.jump(app,
                com.talvidor.commonmodule.navigation.ActionCollection.hotSectorListUrl("6", "Sectors")));
        Intent next = shadowOf(app).getNextStartedActivity();
        Activity list = Robolectric.buildActivity(com.talvidor.marketmodule.list.view.hotsector.list.MarketHotSectorListActivity.class, next)
                .setup().get();
        View listPage = list.getWindow().getDecorView();
        waitFor(() -> !find(listPage, v -> v.isShown() && v.getId() == R.id.sector_name && name.contentEquals(((TextView) v).getText())).isEmpty(), 30);
        View row = find(listPage, v -> v.isShown() && v.getId() == R.id.sector_name && name.contentEquals(((TextView) v).getText())).get(0);
        // Climbs to the RecyclerView's direct child, the row, so the click goes to the row rather
        // than the name; outside a RecyclerView the climb reaches a non-View parent and the cast
        // fails.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();

        // The detail is started from the list activity, so that activity's shadow holds the
        // intent.
        next = shadowOf(list).getNextStartedActivity();
        View page = Robolectric.buildActivity(com.talvidor.marketmodule.list.view.hotsector.details.MarketSectorDetailActivity.class, next)
                .setup().get().getWindow().getDecorView();
        // Waits until the count of shown symbol cells equals the sector's ticker count, not just
        // until the first one appears.
        waitFor(() -> find(page, v -> v.isShown() && v.getId() == R.id.tv_ticker_symbol).size() == symbols.size(), 30);
        List<String> shown = new ArrayList<>();
        for (View v : find(page, v -> v.isShown() && v.getId() == R.id.tv_ticker_symbol)) {
            shown.add(((TextView) v).getText().toString());
        }
        // Sorting both sides compares which symbols appear and how often, not the order the table
        // shows them in.
        java.util.Collections.sort(symbols);
        java.util.Collections.sort(shown);
        assertEquals(symbols, shown);
        int[] header = new int[2];
        int[] first = new int[2];
        find(page, v -> v.isShown() && v.getId() == R.id.sectorTableHeader1).get(0).getLocationOnScreen(header);
        find(page, v -> v.isShown() && v.getId() == R.id.tv_ticker_symbol).get(0).getLocationOnScreen(first);
        assertTrue("the tickers stand under the header", first[1] > header[1]);
    }
}
