/*
 * Robolectric tests of the full-screen chart and of the chart settings pages, run against the
 * app's served server. Six tests check five things. The chart draws the served minute bars as
 * candles and reopens in a style picked from its bottom bar. It draws second bars once its
 * presenter loads them. A touch on its order layer leaves other posted work to run. A synced
 * drawing comes back from the server after the local copies are removed. An indicator value field
 * and the indicator search history also behave as the users see them. Each test opens pages as the
 * app does, then polls with idle and the depth-first find until the expected views or data appear.
 * servedDay and the seconds request read the server's bars directly, so the chart is compared with
 * what the server sends.
 */
package com.talvidor.ticker.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.interfaces.datasets.ICandleDataSet;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.talvidor.ServedScreens;
import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.ticker.chart.common.model.ChartIndicatorItem;
import com.talvidor.commonmodule.ticker.chart.paintserver.PaintDataConverter;
import com.talvidor.commonmodule.ticker.chart.trade.order.ChartTradeOrderView;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.settings.FeatureSettings;
import com.talvidor.core.framework.service.services.settings.KeyValueStore;
import com.talvidor.financechats.uschart.painting.data.Drawing;
import com.talvidor.financechats.uschart.painting.data.SavePoint;
import com.talvidor.financechats.uschart.painting.data.StyledDrawing;
import com.talvidor.financechats.uschart.painting.geometry.PaintingViewModel;
import com.talvidor.financechats.views.BaseCombinedChartView;
import com.talvidor.networkapi.config.HostConfig;
import com.talvidor.ticker.R;
import com.talvidor.ticker.chart.fullschart.UsChartDetailActivity;
import com.talvidor.ticker.chart.fullschart.chart.UsChartContainerLayout;
import com.talvidor.ticker.chart.fullschart.chart.UsChartPresenter;
import com.talvidor.ticker.chartsetting.adapter.IndicatorListAdapter;
import com.talvidor.ticker.detailsub.activity.chartsetting.portrait.SettingRecyclerviewItemView2;
import com.talvidor.ticker.detailsub.activity.chartsetting.us.USChartKSettingAddActivity;
import com.talvidor.ticker.detailsub.view.UsChartDetailBottomView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.quadarix.stocks.start.ServedApplication;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

/**
 * The full-screen chart, opened from the ticker page as its chart's full-screen button opens it: it draws the
 * server's bars of the ticker as candles, and a chart style picked there is the one it opens with the next time.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServedApplication.class)
public class FullChartTest {

    @After
    public void stopTheServer() {
        // Sign-out runs after every test, including those that never signed in, before the host
        // override is set back and the server stops.
        ServedScreens.signOut();
        HostConfig.setOverrideHost("");
        ServedApplication.server.stop();
    }

    @Test
    public void theChartDrawsTheServersBarsAndKeepsItsStyle() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TickerKey key = new TickerKey("10001", "2", null);
        key.setSymbol("AAPL");
        key.setDisSymbol("AAPL");
        key.setExchangeCode("NAS");
        key.setRegionId(6);
        TickerData ticker = new TickerData(key);
        JumpRouter.jump(app, ActionCollection.tickerDetailUrl(ticker));
        Intent pageIntent = shadowOf(app).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(
                Class.forName(pageIntent.getComponent().getClassName()).asSubclass(Activity.class), pageIntent).setup().get();

        // The ticker page is the context, so the chart's intent is read from the page's shadow and
        // its class is asserted before the chart is built.
        ChartHelper.openChartPage(page, ticker, false, -1);
        Intent chartIntent = shadowOf(page).getNextStartedActivity();
        assertEquals(UsChartDetailActivity.class.getName(), chartIntent.getComponent().getClassName());
        // The controller, not just the activity, is kept so that this first chart can be paused,
        // stopped and destroyed later in the test.
        ActivityController<UsChartDetailActivity> first = Robolectric.buildActivity(UsChartDetailActivity.class, chartIntent).setup();

        CandleData candles = null;
        // A candle set with no entries counts as not loaded yet, so the loop runs until candles
        // arrive or 30 wall-clock seconds pass.
        for (long end = System.currentTimeMillis() + 30_000;
                System.currentTimeMillis() < end && (candles == null || candles.getEntryCount() == 0); ) {
            idle();
            // The chart view is looked up again on each pass, since getCombinedChartView may still
            // give null while the chart is being built.
            BaseCombinedChartView chart = find(first.get().getWindow().getDecorView(), UsChartContainerLayout.class)
                    .getChartLayout().getCombinedChartView();
            candles = chart == null ? null : chart.getCandleData();
        }
        assertNotNull(candles);
        assertTrue(candles.getEntryCount() > 1);
        // The oldest bar the server gives for the day is the chart's first candle.
        String[] served = servedDay("10001").get(0).getAsString().split(",");
        ICandleDataSet set = candles.getDataSetByIndex(0);
        CandleEntry oldest = set.getEntryForIndex(0);
        // The 0.001 tolerance absorbs float rounding between the parsed text and the values stored
        // in the entry.
        assertEquals(Float.parseFloat(served[1]), oldest.getOpen(), 0.001f);
        assertEquals(Float.parseFloat(served[2]), oldest.getClose(), 0.001f);
        assertEquals(Float.parseFloat(served[3]), oldest.getHigh(), 0.001f);
        assertEquals(Float.parseFloat(served[4]), oldest.getLow(), 0.001f);

        // The line style (501), picked from the bottom bar, is the style the chart opens with again: no candles.
        find(first.get().getWindow().getDecorView(), UsChartDetailBottomView.class).selectDrawType(501);
        // Idling before teardown lets the pick's follow-up work run before the first chart is
        // destroyed.
        idle();
        // The first chart goes through its whole lifecycle, so the chart built next is a new
        // instance that has to take its style from what was kept, not from this activity.
        first.pause().stop().destroy();
        UsChartDetailActivity again = Robolectric.buildActivity(UsChartDetailActivity.class, chartIntent).setup().get();
        BaseCombinedChartView chart = null;
        for (long end = System.currentTimeMillis() + 30_000;
                System.currentTimeMillis() < end && (chart == null || chart.getLineData() == null || chart.getLineData().getEntryCount() == 0); ) {
            idle();
            chart = find(again.getWindow().getDecorView(), UsChartContainerLayout.class).getChartLayout().getCombinedChartView();
        }
        assertTrue(chart.getLineData().getEntryCount() > 1);
        // Either no candle data or an empty set passes, because both mean no candles are drawn.
        assertTrue(chart.getCandleData() == null || chart.getCandleData().getEntryCount() == 0);
    }

    /**
     * The second view (job 13): the full chart switched to its one-second bars, as its interval picker switches it,
     * draws the server's second bars of the day as candles.
     */
    @Test
    public void theSecondViewDrawsTheServersSecondBars() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TickerKey key = new TickerKey("10001", "2", null);
        key.setSymbol("AAPL");
        key.setDisSymbol("AAPL");
        key.setExchangeCode("NAS");
        key.setRegionId(6);
        // The application is the context here, so the chart's intent is read from the
        // application's shadow.
        ChartHelper.openChartPage(app, new TickerData(key), false, -1);
        Intent chartIntent = shadowOf(app).getNextStartedActivity();
        UsChartDetailActivity chartPage = Robolectric.buildActivity(UsChartDetailActivity.class, chartIntent).setup().get();
        idle();
        // The presenter's loadChart is called directly with the interval code, bypassing the
        // picker's own views.
        find(chartPage.getWindow().getDecorView(), UsChartContainerLayout.class).getChartPresenter().loadChart(601, true);
        CandleData candles = null;
        for (long end = System.currentTimeMillis() + 30_000;
                System.currentTimeMillis() < end && (candles == null || candles.getEntryCount() < 2); ) {
            idle();
            BaseCombinedChartView chart = find(chartPage.getWindow().getDecorView(), UsChartContainerLayout.class)
                    .getChartLayout().getCombinedChartView();
            candles = chart == null ? null : chart.getCandleData();
        }
        assertNotNull(candles);
        assertTrue(candles.getEntryCount() > 1);
        // Every candle is one of the day's second bars as the server gives them (a bar's close set apart from a
        // minute's by the prices within it).
        java.util.Set<String> served = new java.util.HashSet<>();
        URL url = new URL(ServedApplication.server.baseUrl() + "api/quote/charts/seconds?type=s1&count=0&tickerIds=10001");
        try (Reader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            // The answer is an array whose first object holds a "data" array of comma-separated
            // strings, one per bar.
            for (com.google.gson.JsonElement row : JsonParser.parseReader(in).getAsJsonArray().get(0).getAsJsonObject().getAsJsonArray("data")) {
                String[] f = row.getAsString().split(",");
                // The key is the text of fields 1 and 2, the open and close compared below; the
                // match is on exact text, so it holds only when the served prices are written with
                // two decimals, as "190.10,190.25" would be.
                served.add(f[1] + "," + f[2]);
            }
        }
        ICandleDataSet set = candles.getDataSetByIndex(0);
        for (int i = 0; i < set.getEntryCount(); i++) {
            CandleEntry bar = set.getEntryForIndex(i);
            // Locale.US keeps the decimal point as '.', whatever the default locale, so the text
            // can match the served keys.
            String shown = String.format(java.util.Locale.US, "%.2f,%.2f", bar.getOpen(), bar.getClose());
            // Every candle is checked, not just the first, and the message names the candle that
            // matched no served bar.
            assertTrue(shown + " is no served second bar", served.contains(shown));
        }
    }

    /**
     * The full chart's order layer: a touch on it leaves the other work waiting on the window's handler to run.
     */
    @Test
    public void aTouchOnTheOrderLayerLeavesOtherWaitingWorkToRun() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TickerKey key = new TickerKey("10001", "2", null);
        key.setSymbol("AAPL");
        key.setDisSymbol("AAPL");
        key.setExchangeCode("NAS");
        key.setRegionId(6);
        ChartHelper.openChartPage(app, new TickerData(key), false, -1);
        Intent chartIntent = shadowOf(app).getNextStartedActivity();
        UsChartDetailActivity chartPage = Robolectric.buildActivity(UsChartDetailActivity.class, chartIntent).setup().get();
        idle();
        ChartTradeOrderView layer = find(chartPage.getWindow().getDecorView(), ChartTradeOrderView.class);
        // A one-element array lets the lambda record that it ran, since a lambda can only capture
        // effectively final locals.
        boolean[] ran = {false};
        // The runnable is posted one second ahead on the order layer's own handler, the same
        // handler the touch handling can reach.
        layer.getHandler().postDelayed(() -> ran[0] = true, 1000);
        // A down event at x 10 and y 10 with down and event times of 0 is fed straight to the
        // layer's touch handler.
        layer.handleTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 10f, 0));
        // Two seconds of looper time pass the one-second delay, so ran[0] stays false only if the
        // touch removed the pending runnable.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(ran[0]);
    }

    /**
     * Drawings (job 14): a line drawn on AAPL's full chart, with the chart menu's drawing sync on, is kept by the
     * server: when the chart is opened again on a device that holds no copy of it, the line is there.
     */
    @Test
    public void aLineDrawnOnTheChartIsThereWhenTheChartIsOpenedAgain() throws Exception {
        // The sign-in result is asserted, because drawing sync is only tested for a signed-in
        // user.
        assertTrue(ServedScreens.signIn().isLoggedIn());
        ServiceRegistry.getInstance().getService(FeatureSettings.class).setBannerShown(true);
        Application app = RuntimeEnvironment.getApplication();
        TickerKey key = new TickerKey("10001", "2", null);
        key.setSymbol("AAPL");
        key.setDisSymbol("AAPL");
        key.setExchangeCode("NAS");
        key.setRegionId(6);
        ChartHelper.openChartPage(app, new TickerData(key), false, -1);
        Intent chartIntent = shadowOf(app).getNextStartedActivity();
        ActivityController<UsChartDetailActivity> first = Robolectric.buildActivity(UsChartDetailActivity.class, chartIntent).setup();
        UsChartPresenter chart = find(first.get().getWindow().getDecorView(), UsChartContainerLayout.class).getChartPresenter();
        // The painting view model is created asynchronously, so the test waits up to 30 seconds
        // for it and asserts the wait's result.
        assertTrue(ServedScreens.waitFor(() -> chart.getPaintingViewModel() != null, 30));

        // A straight line through two of the day's prices, as the line tool leaves it, then the drawing panel closes.
        Drawing line = new Drawing(new StyledDrawing.LineStyle());
        // The fixed id is how the reopened chart is searched for this same line at the end of the
        // test.
        line.id = "test-line-1";
        line.type = "straightLine";
        line.lastModifyTime = System.currentTimeMillis();
        line.isNeedUploadToServer = true;
        SavePoint from = new SavePoint();
        // Save point times are in seconds, one hour (3600) apart; with a clock at 10,000,000 ms,
        // from.t is 6,400 and to.t is 10,000.
        from.t = System.currentTimeMillis() / 1000 - 3600;
        from.y = 190f;
        SavePoint to = new SavePoint();
        to.t = System.currentTimeMillis() / 1000;
        to.y = 195f;
        line.setSavePointList(java.util.Arrays.asList(from, to));
        // The line goes into the painting view model's line layer, then onPaintDismissed runs as
        // the closing of the drawing panel would.
        chart.getPaintingViewModel().getLine().addDrawingDataOneTime(line);
        chart.onPaintDismissed();
        // A fixed three-second wait, with a condition that never holds, gives the saved line time
        // to reach the server before the chart is destroyed.
        ServedScreens.waitFor(() -> false, 3);
        first.pause().stop().destroy();

        // The device's copy is gone (another device, or the app installed again).
        KeyValueStore store = ServiceRegistry.getInstance().getService(KeyValueStore.class);
        // Both local keys for ticker 10001 are removed, so the reopened chart can get the line
        // only from the server.
        store.remove(PaintDataConverter.getCacheKey("10001"));
        store.remove(PaintingViewModel.makeKey("10001", 0));
        UsChartDetailActivity again = Robolectric.buildActivity(UsChartDetailActivity.class, chartIntent).setup().get();
        UsChartPresenter reopened = find(again.getWindow().getDecorView(), UsChartContainerLayout.class).getChartPresenter();
        // The wait passes only when the reopened chart's line layer holds a drawing with the
        // test's id.
        assertTrue(ServedScreens.waitFor(() -> reopened.getPaintingViewModel() != null && reopened.getPaintingViewModel().getLine() != null
                && reopened.getPaintingViewModel().getLine().getDrawingDataOneTimeById("test-line-1") != null, 30));
    }

    /**
     * An indicator's setting page (job 13), opened by its route: a value field that the user leaves holding only a
     * decimal point goes back to the lowest value.
     */
    @Test
    public void aSettingLeftWithOnlyADecimalPointGoesBackToItsLowestValue() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The indicator page is reached through its route, and its class is read from the started
        // intent.
        JumpRouter.jump(app, ActionCollection.indicatorDetailUrl("49000"));
        Intent intent = shadowOf(app).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        SettingRecyclerviewItemView2 row = null;
        // Setting rows appear after asynchronous work, so the page is searched again on each pass
        // for up to 30 seconds.
        for (long end = System.currentTimeMillis() + 30_000; System.currentTimeMillis() < end && row == null; ) {
            idle();
            row = find(page.getWindow().getDecorView(), SettingRecyclerviewItemView2.class);
        }
        TextView field = row.findViewById(R.id.edit_text_view_id);
        field.setText(".");
        // The focus-loss callback is called directly, as leaving the field would call it, so the
        // field's check runs on the lone decimal point.
        field.getOnFocusChangeListener().onFocusChange(field, false);
        assertEquals("1", field.getText().toString());
    }

    /**
     * The indicator search of the chart settings (job 13): an indicator the user opens from the results is in the
     * search's history when the user comes back and clears the search.
     */
    @Test
    public void anIndicatorOpenedFromTheSearchIsInItsHistory() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The search page is built from an explicit intent, not through a route.
        ActivityController<USChartKSettingAddActivity> search = Robolectric.buildActivity(USChartKSettingAddActivity.class,
                new Intent(app, USChartKSettingAddActivity.class)).setup();
        EditText input = search.get().findViewById(R.id.search_input);
        RecyclerView list = search.get().findViewById(R.id.rv_indicator_list);
        input.setText("VOL");
        // Idling lets the work that follows the text change run before the adapter is read.
        idle();
        // The first result, opened as its row's tap opens it.
        ChartIndicatorItem picked = (ChartIndicatorItem) ((IndicatorListAdapter) list.getAdapter()).getItem(0).data;
        // onItemClick is called with that item and position 0, as a tap on the row calls it.
        search.get().onItemClick(picked, 0);
        // Pausing and resuming stands in for leaving for the indicator's page and coming back.
        search.pause().resume();
        input.setText("");
        idle();
        // The adapter is read again after the search is cleared, so a replaced adapter would also
        // be seen.
        IndicatorListAdapter rows = (IndicatorListAdapter) list.getAdapter();
        java.util.List<String> history = new java.util.ArrayList<>();
        for (int i = 0; i < rows.getItemCount(); i++) {
            history.add(((ChartIndicatorItem) rows.getItem(i).data).getText());
        }
        // The whole history list goes into the failure message, so a missing indicator shows what
        // the history did hold.
        assertTrue(history.toString(), history.contains(picked.getText()));
    }

    /** The day's minute bars of the ticker, oldest first, as the server answers the chart's request. */
    private static JsonArray servedDay(String tickerId) throws Exception {
        URL url = new URL(ServedApplication.server.baseUrl() + "api/quote/charts/queryMinutesMin?period=d1&tickerId=" + tickerId);
        try (Reader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            // The answer is an array whose first object's "data" array holds the bars as
            // comma-separated strings.
            return JsonParser.parseReader(in).getAsJsonArray().get(0).getAsJsonObject().getAsJsonArray("data");
        }
    }

    /**
     * Runs 300 ms of main-looper time, then sleeps 100 ms of wall time so work on other threads
     * can move on before the next check.
     */
    private static void idle() throws InterruptedException {
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        Thread.sleep(100);
    }

    /**
     * Depth-first, pre-order search that returns the first view of the type, starting with the
     * given view itself, or null if none matches; a match two layouts below the decor view is
     * returned as soon as it is reached.
     */
    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
