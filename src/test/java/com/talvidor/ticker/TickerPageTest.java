package com.talvidor.ticker;

import static com.talvidor.ServedScreens.find;
import static com.talvidor.ServedScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.talvidor.ServedScreens;
import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.tabsv2.RatingInfo;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.tabsv2.TargetPriceInfo;
import com.talvidor.commonmodule.networkinterface.wlansapi.beans.CapitalFlow;
import com.talvidor.commonmodule.networkinterface.wlansapi.beans.LatestCapitalFlow;
import com.talvidor.commonmodule.networkinterface.wlansapi.beans.MoneyFlow;
import com.talvidor.commonmodule.networkinterface.userapi.beans.Memo;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.ticker.chart.trade.TradeInfoLayout;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.databus.TalvidorDataBus;
import com.talvidor.networkapi.config.HostConfig;
import com.talvidor.ticker.chart.minichart.MiniContainerLayout;
import com.talvidor.ticker.detail.TickerActivityV3;
import com.talvidor.ticker.detail.container.TickerIntentParamsLauncher;
import com.talvidor.ticker.detail.homepage.analysts.TickerAnalystsPriceItemView;
import com.talvidor.ticker.detail.homepage.analysts.TickerAnalystsRatingItemView;
import com.talvidor.ticker.detail.homepage.header.handicap.HandicapValueFormatter;
import com.talvidor.ticker.detail.homepage.header.handicap.HeaderHandicapItemView;
import com.talvidor.ticker.detail.homepage.tickbytick.moneyflow.MoneyFlowViewV2;
import com.talvidor.ticker.detail.homepage.model.TickerNtvDepthShareData;
import com.talvidor.ticker.detail.homepage.totalview.TotalView;
import com.talvidor.ticker.detail.model.NtvDepthModel;
import com.talvidor.ticker.detail.tab.notes.NotesEditActivity;
import com.talvidor.ticker.detail.tab.notes.model.NotesModel;
import com.talvidor.ticker.news.model.NewsListModel;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.quadarix.stocks.home.ui.MainActivity;
import org.quadarix.stocks.start.ServedApplication;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;
import java.util.function.Supplier;

/**
 * The ticker page (jobs 11, 12, 18): opened for a ticker, its header shows that ticker's name and the server's quote,
 * which the quote push then moves; its tick-by-tick list, its level-2 book and the ticker's notes come from the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServedApplication.class)
public class TickerPageTest {

    @After
    public void stopTheServer() {
        ServedScreens.signOut();
        HostConfig.setOverrideHost("");
        ServedApplication.server.stop();
    }

    @Test
    public void thePageShowsTheServersQuoteOfItsTicker() {
        // The server's session moves on while the page loads (its start alone may outlast a bar on a loaded machine):
        // every close it gives from now on, taken by a thread of the test's own, is one the page may show.
        Set<String> served = ConcurrentHashMap.newKeySet();
        served.add(servedClose());
        ScheduledExecutorService watch = Executors.newSingleThreadScheduledExecutor();
        watch.scheduleWithFixedDelay(() -> served.add(servedClose()), 0, 200, TimeUnit.MILLISECONDS);
        Activity page = openApple();
        Supplier<String> shown = () -> shownClose(page);
        boolean matched = waitFor(() -> served.contains(shown.get()), 30);
        watch.shutdownNow();
        assertTrue(shown.get() + " is none of " + served, matched);
        assertEquals("Apple Inc", ((TextView) page.findViewById(R.id.ticker_detail_name)).getText().toString());
    }

    /** The header's market value (job 11, the stat with the market value icon): the served price times AAPL's shares. */
    @Test
    public void theHeadersMarketValueIsThePriceTimesTheShares() throws Exception {
        java.math.BigDecimal shares = served("api/stock/tickerRealTime/getQuote?tickerId=10001").getAsJsonObject().get("totalShares").getAsBigDecimal();
        Set<String> served = ConcurrentHashMap.newKeySet();
        ScheduledExecutorService watch = Executors.newSingleThreadScheduledExecutor();
        watch.scheduleWithFixedDelay(() -> served.add(NumberUtils.formatUnitNumber(
                new java.math.BigDecimal(servedClose()).multiply(shares).toPlainString(), "--", 1)), 0, 200, TimeUnit.MILLISECONDS);
        Activity page = openApple();
        Supplier<String> shown = () -> find(page.getWindow().getDecorView(), v -> v instanceof HeaderHandicapItemView
                && v.findViewById(R.id.tx_handicap_icon).getVisibility() == View.VISIBLE).stream()
                .map(v -> ((TextView) v.findViewById(R.id.tx_handicap_value)).getText().toString()).findFirst().orElse("");
        boolean matched = waitFor(() -> served.contains(shown.get()), 30);
        watch.shutdownNow();
        assertTrue(shown.get() + " is none of " + served, matched);
    }

    /** The header's stats (job 11): a 3-year beta the server gives without a number shows as it came, not as "null". */
    @Test
    public void aBetaWithoutANumberShowsAsItCame() {
        assertEquals("--", HandicapValueFormatter.formatValue("beta3Y", "--"));
    }

    /**
     * The server's clock moves a bar every 5 s and pushes the quote: the page's price follows each move within a
     * few seconds, before the next. Without the push it follows only as its own quote requests come back, every 20 s.
     */
    @Test
    @Config(application = ServedApplication.WithPush.class)
    public void aPushedQuoteMovesThePrice() {
        Activity page = openApple();
        assertTrue(waitFor(() -> servedClose().equals(shownClose(page)), 30));
        for (int move = 0; move < 3; move++) {
            String before = servedClose();
            assertTrue(waitFor(() -> !before.equals(servedClose()), 12));
            // The clock may move again before the page is looked at: each close served since the move is a pushed one.
            Set<String> now = new HashSet<>(Set.of(servedClose()));
            assertTrue(now + " is not shown but " + shownClose(page), within(() -> {
                now.add(servedClose());
                return now.contains(shownClose(page));
            }, 4000));
        }
    }

    /** Tick by tick (job 11): the trades of the server's deals route, each at its time of day at the exchange. */
    @Test
    public void theTickByTickListShowsTheServersTradesAtTheirTimeOfDay() throws Exception {
        Activity page = openApple();
        openQuotesTab(page);
        Set<String> served = new HashSet<>();
        Supplier<List<View>> times = () -> find(page.getWindow().getDecorView(), v -> v instanceof TradeInfoLayout && v.isShown())
                .stream().flatMap(list -> find(list, v -> v instanceof TextView
                        && ((TextView) v).getText().toString().matches("\\d\\d:\\d\\d:\\d\\d")).stream())
                .collect(java.util.stream.Collectors.toList());
        assertTrue(waitFor(() -> !times.get().isEmpty(), 30));
        for (JsonElement deal : served("api/stock/capitalflow/deals?tickerId=10001&count=60").getAsJsonObject().getAsJsonArray("data")) {
            served.add(deal.getAsJsonObject().get("time").getAsString());
        }
        String newest = ((TextView) times.get().get(0)).getText().toString();
        assertTrue(newest + " is none of " + served, served.contains(newest));
    }

    /**
     * Money flow (job 11): the flow loads again with each new trade detail, and the bars' axis follows it, so a day
     * that turns to an outflow stands below zero rather than being cut off at the axis of the first load.
     */
    @Test
    public void theMoneyFlowAxisFollowsTheReloadedFlow() {
        Activity page = openApple();
        MoneyFlowViewV2 flow = new MoneyFlowViewV2(page);
        flow.initViews();
        flow.setData(capitalFlow(1_000_000f, 2_000_000f));
        flow.setData(capitalFlow(-3_000_000f, 2_000_000f));
        BarChart bars = flow.findViewById(R.id.bc_decrease_chart);
        assertEquals(-3_000_000f, bars.getAxisLeft().getAxisMinimum(), 1f);
        assertEquals(2_000_000f, bars.getAxisLeft().getAxisMaximum(), 1f);
    }

    /**
     * Level 2 (job 12): the demo user has not bought the depth, so the page shows no level-2 book; the depth that the
     * page's own model loads for a user who has, handed to the page as the page hands it on, shows every level.
     */
    @Test
    public void theLevelTwoBookShowsOnlyTheDepthThePageIsGiven() {
        Activity page = openApple();
        openQuotesTab(page);
        assertTrue(waitFor(() -> !shownClose(page).isEmpty(), 30));
        waitFor(() -> false, 2);
        TotalView totalView = page.findViewById(R.id.total_view);
        assertFalse(totalView.isShown());

        NtvDepthModel depth = new NtvDepthModel("10001");
        AtomicBoolean loaded = new AtomicBoolean();
        // The model holds its listeners weakly: the test keeps its own, as a presenter does.
        BaseModel.ModelListener listener = (model, code, msg, a, b, c) -> loaded.set(code == 1);
        depth.register(listener);
        depth.load();
        assertTrue(waitFor(loaded::get, 30));
        java.lang.ref.Reference.reachabilityFence(listener);
        TalvidorDataBus.getShareData(page, TickerNtvDepthShareData.class).postData("10001", depth.getDepth());
        assertTrue(waitFor(totalView::isShown, 15));
        assertEquals(Integer.parseInt(depth.getDepth().getNtvSize()), totalView.getTotalBidAskView().getChildCount());
        assertTrue(depth.getDepth().getBidList().size() > 1);
    }

    /**
     * The full stats grid (job 11), signed in: the arrow beside the header's stats opens every row of the grid, each at
     * least 14 px high with room for its titles and values, rather than squashed so that they are drawn over one another.
     */
    @Test
    public void theFullStatsGridOpensWithRoomForEachRow() {
        assertTrue(ServedScreens.signIn().isLoggedIn());
        Activity page = openApple();
        ViewGroup grid = page.findViewById(R.id.head_handicap_left_root);
        assertTrue(waitFor(() -> !find(grid, v -> v.getId() == R.id.handicap_title).isEmpty(), 30));
        page.findViewById(R.id.menu_icon).performClick();
        // The grid opens over a short animation, to the height of all its rows.
        assertTrue(waitFor(() -> grid.getHeight() > 0
                && grid.getChildAt(grid.getChildCount() - 1).getBottom() <= grid.getHeight(), 10));
        for (int i = 0; i < grid.getChildCount(); i++) {
            View row = grid.getChildAt(i);
            assertTrue("row " + i + " stands " + row.getHeight() + " px", row.getHeight() >= 14);
            for (View text : find(row, v -> v.getId() == R.id.handicap_title || v.getId() == R.id.handicap_text_value)) {
                assertTrue(((TextView) text).getText() + " stands " + text.getHeight() + " px", text.getHeight() >= 14);
            }
        }
    }

    /** Notes (job 18): a note saved on the editor that the page's menu opens is kept by the server and read back. */
    @Test
    public void aSavedNoteIsReadBackFromTheServer() {
        assertTrue(ServedScreens.signIn().isLoggedIn());
        TickerKey apple = new TickerKey("10001");
        apple.setExchangeCode("NAS");
        apple.setSymbol("AAPL");
        apple.setDisSymbol("AAPL");
        apple.setName("Apple Inc");
        Intent intent = new Intent(Robolectric.buildActivity(MainActivity.class).setup().get(), NotesEditActivity.class);
        intent.putExtra("note_beans", "");
        intent.putExtra("ticker_beans", apple);
        NotesEditActivity editor = Robolectric.buildActivity(NotesEditActivity.class, intent).setup().get();
        waitFor(() -> false, 2);
        ((EditText) editor.findViewById(R.id.et_notes)).setText("Sell half above 250");
        editor.findViewById(R.id.iv_note_save).performClick();
        assertTrue(editor.isFinishing());

        Supplier<String> kept = () -> {
            NotesModel notes = new NotesModel("10001");
            AtomicBoolean loaded = new AtomicBoolean();
            BaseModel.ModelListener listener = (model, code, msg, a, b, c) -> loaded.set(code == 1);
            notes.register(listener);
            notes.load();
            waitFor(loaded::get, 5);
            java.lang.ref.Reference.reachabilityFence(listener);
            List<Memo> memos = notes.getMemos();
            return memos.isEmpty() ? "" : memos.get(0).content;
        };
        assertTrue(waitFor(() -> "Sell half above 250".equals(kept.get()), 30));
    }

    /**
     * The tabs (job 11), signed in: each tab the user taps shows what it loaded with no loading layer left in front of
     * it (the positions tab the demo account's AAPL position, the comments tab AAPL's post), and the chart tab, tapped
     * again, shows its chart.
     */
    @Test
    public void eachTabShowsWhatItLoadedWithNoLoadingLayerInFront() {
        assertTrue(ServedScreens.signIn().isLoggedIn());
        Activity page = openApple();
        View window = page.getWindow().getDecorView();
        // The screen draws the page as it goes, which moves the pager on to the tapped tab, whose views then stand on it.
        Predicate<View> onScreen = v -> {
            int[] at = new int[2];
            v.getLocationOnScreen(at);
            return v.isShown() && v.getHeight() > 0 && at[0] >= 0 && at[0] < window.getWidth() && at[1] < window.getHeight();
        };
        Supplier<Boolean> loadingInFront = () -> {
            window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
            return !find(window, v -> v.getId() == R.id.loading_view && onScreen.test(v)).isEmpty();
        };
        // The user scrolls the comments down past their header to the posts.
        Supplier<Boolean> postListed = () -> {
            find(window, v -> v.getId() == R.id.communityRecyclerView).forEach(v -> v.scrollBy(0, v.getHeight()));
            return ServedScreens.shows(page, "Added more AAPL to my watchlist today.");
        };
        List<View> tabs = find(window, v -> v instanceof CommonPagerTitleView);
        for (View tab : tabs.subList(1, tabs.size())) {
            String title = ((TextView) find(tab, v -> v instanceof TextView).get(0)).getText().toString().trim();
            tab.performClick();
            waitFor(() -> false, 2);
            assertTrue(title + " keeps a loading layer in front", waitFor(() -> !loadingInFront.get()
                    && (!title.equals(page.getString(R.string.JY_KSXD_Act_1005)) || !find(window, v -> v.getId()
                    == R.id.rvPositionList && onScreen.test(v) && ((ViewGroup) v).getChildCount() > 0).isEmpty())
                    && (!title.equals(page.getString(R.string.Stock_Ticker_News_1008))
                    || postListed.get()), 20));
        }
        tabs.get(0).performClick();
        assertTrue(waitFor(() -> !loadingInFront.get()
                && !find(window, v -> v instanceof MiniContainerLayout && onScreen.test(v)).isEmpty(), 20));
    }

    /**
     * The analysts' target price card (job 11), bound first for a ticker without targets and then, as a list reuses
     * it, for one with them: the second ticker's chart shows.
     */
    @Test
    public void theTargetPriceCardShowsTheChartOfATickerWithTargets() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        TickerAnalystsPriceItemView card = new TickerAnalystsPriceItemView(home);
        card.setData(new TargetPriceInfo());
        TargetPriceInfo targets = new TargetPriceInfo();
        targets.current = "190.50";
        targets.high = "250.00";
        targets.low = "160.00";
        targets.mean = "210.00";
        card.setData(targets);
        assertEquals(View.VISIBLE, card.findViewById(R.id.analysts_price_chart).getVisibility());
    }

    /** The analysts' rating card (job 11): a "buy" consensus that comes without its spread shows the buy label. */
    @Test
    public void theRatingCardShowsAConsensusThatComesWithoutItsSpread() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        TickerAnalystsRatingItemView card = new TickerAnalystsRatingItemView(home);
        RatingInfo rating = new RatingInfo();
        rating.ratingAnalysis = "buy";
        rating.ratingAnalysisTotals = "12";
        card.setData(rating);
        assertEquals(home.getString(R.string.GGXQ_Finance_291_1007),
                ((TextView) card.findViewById(R.id.analysts_rating_action)).getText().toString());
    }

    /**
     * The news tab's list (job 11): AAPL's news, fewer than a page, end the list, so no more are offered; a refresh that
     * finds no news (here of a ticker that has none) leaves no row of the news before.
     */
    @Test
    public void theNewsListEndsAtItsLastNewsAndARefreshWithNoneLeavesNoRow() {
        TickerKey apple = new TickerKey("10001");
        apple.setExchangeCode("NAS");
        apple.setSymbol("AAPL");
        apple.setDisSymbol("AAPL");
        NewsListModel news = new NewsListModel(apple);
        AtomicInteger loads = new AtomicInteger();
        AtomicBoolean more = new AtomicBoolean(true);
        // The model holds its listeners weakly: the test keeps its own, as a presenter does.
        BaseModel.ModelListener listener = (model, code, msg, isEmpty, firstPage, nextPage) -> {
            if (code == 1) {
                more.set(nextPage);
                loads.incrementAndGet();
            }
        };
        news.register(listener);
        news.refresh();
        assertTrue(waitFor(() -> loads.get() == 1, 30));
        assertFalse(news.getListItems().isEmpty());
        assertFalse(more.get());

        TickerKey northwind = new TickerKey("20001");
        northwind.setExchangeCode("OTC");
        northwind.setSymbol("NWMRF");
        northwind.setDisSymbol("NWMRF");
        news.setTickerInfo(northwind);
        news.refresh();
        assertTrue(waitFor(() -> loads.get() == 2, 30));
        java.lang.ref.Reference.reachabilityFence(listener);
        assertTrue(news.getListItems().isEmpty());
    }

    /** AAPL's page, opened as a list row opens it: the ticker's key travels as the launcher's extras. */
    static Activity openApple() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent intent = TickerIntentParamsLauncher.getIntentFrom(home, TickerActivityV3.class, null, null, "10001", "2",
                null, "NAS", "AAPL", "NASDAQ", null, "true", "Apple Inc", "6", "AAPL", null, null, "stock", null, null, null,
                null, null, null, "1");
        Activity page = Robolectric.buildActivity(TickerActivityV3.class, intent).setup().get();
        // The page sets up its tabs once it has been drawn, as the screen draws it.
        View window = page.getWindow().getDecorView();
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
        assertTrue(waitFor(() -> find(window, v -> v instanceof CommonPagerTitleView).size() > 1, 30));
        return page;
    }

    /** A ticker's flow of the last days, oldest first: each day's net main inflow (an outflow below zero). */
    private static CapitalFlow capitalFlow(float... netInflows) {
        CapitalFlow flow = new CapitalFlow();
        flow.historical = new ArrayList<>();
        for (int i = 0; i < netInflows.length; i++) {
            LatestCapitalFlow day = new LatestCapitalFlow();
            day.date = "2024010" + (i + 2);
            day.item = new MoneyFlow();
            day.item.majorInflow = Math.max(0f, netInflows[i]);
            day.item.majorOutflow = Math.max(0f, -netInflows[i]);
            flow.historical.add(day);
        }
        flow.latest = flow.historical.get(netInflows.length - 1);
        return flow;
    }

    /** The user taps the quotes tab, which follows the chart tab on a stock's page. */
    private static void openQuotesTab(Activity page) {
        List<View> tabs = find(page.getWindow().getDecorView(), v -> v instanceof CommonPagerTitleView);
        tabs.get(1).performClick();
    }

    private static boolean within(java.util.function.BooleanSupplier done, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return done.getAsBoolean();
    }

    private static String shownClose(Activity page) {
        TextView close = page.findViewById(R.id.close);
        return close == null || !close.isShown() ? "" : close.getText().toString();
    }

    /** The close of the server's quote for AAPL, as the page's own quote route gives it now. */
    private static String servedClose() {
        try {
            return served("api/stock/tickerRealTime/getQuote?tickerId=10001").getAsJsonObject().get("close").getAsString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonElement served(String route) throws Exception {
        URL url = new URL(ServedApplication.server.baseUrl() + route);
        try (Reader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in);
        }
    }
}
