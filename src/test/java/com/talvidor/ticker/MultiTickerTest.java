/*
 * Robolectric test that builds a TickerKey for AAPL and opens the multi-ticker page through its
 * route. It types MSFT into the search box, clicks the MSFT result row and then the OK button, and
 * waits for the chart to hold two lines. It checks the lines' ticker ids, and checks that each
 * line's first Y equals the first minute's open divided by the previous close, minus one.
 * servedDay asks the running server directly for the same minute data, so the expected numbers
 * come from the server and not from the page. row finds a clickable row by its text, and waitFor
 * polls the main looper until a condition holds or a deadline passes.
 */
package com.talvidor.ticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.financechats.v3.chart.ChartData;
import com.talvidor.financechats.v3.chart.GraphicView;
import com.talvidor.networkapi.config.HostConfig;
import com.talvidor.ticker.detailsub.activity.overview.MultiTickerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.quadarix.stocks.start.ServedApplication;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Compare tickers (job 15): the multi-ticker chart opened for AAPL by its route; the user searches MSFT, adds it and
 * confirms, and the chart draws both tickers' lines from the server's bars, each its change from its previous close.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServedApplication.class)
public class MultiTickerTest {

    @After
    public void stopTheServer() {
        HostConfig.setOverrideHost("");
        ServedApplication.server.stop();
    }

    @Test
    public void aSecondTickerChosenIsDrawnBesideTheFirst() throws Exception {
        // The key's first argument, 10001, is the id that the chart's first line is keyed by in
        // the assertion below.
        TickerKey aapl = new TickerKey("10001", "2", null);
        aapl.setSymbol("AAPL");
        aapl.setName("Apple Inc");
        aapl.setExchangeCode("NAS");
        // Opened by its route, as the app's links open it.
        assertTrue(JumpRouter.jump(RuntimeEnvironment.getApplication(), ActionCollection.tickerMultiTickerUrl(aapl, null, 6, null)));
        // The route was taken from the application context, so the intent is read from the
        // application's shadow rather than an activity's.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MultiTickerActivity.class.getName(), intent.getComponent().getClassName());
        MultiTickerActivity page = Robolectric.buildActivity(MultiTickerActivity.class, intent).setup().get();
        View chooser = page.findViewById(R.id.multi_ticker_choose_content);
        // This wait's result is not asserted; if the chooser never shows, the later steps fail
        // instead.
        waitFor(chooser::isShown, 15);

        ((EditText) page.findViewById(R.id.multi_ticker_ed_search)).setText("MSFT");
        View search = page.findViewById(R.id.multi_ticker_left_search);
        waitFor(() -> row(search, "MSFT") != null, 30);
        // row is called again rather than kept from the wait, so the click goes to the view that
        // is present now.
        row(search, "MSFT").performClick();
        // OK is clicked right after the pick, with no looper run between the two clicks.
        page.findViewById(R.id.multi_ticker_ok_button).performClick();

        GraphicView chart = page.findViewById(R.id.multi_ticker_chart);
        // Waits until the chart is shown and its data holds exactly two lines, one per ticker.
        waitFor(() -> chart.isShown() && chart.getChartData() != null && chart.getChartData().getLines().size() == 2, 30);
        ChartData data = chart.getChartData();
        assertNotNull(data);
        // Comparing TreeSets makes the check independent of the order of the map's keys.
        assertEquals(new TreeSet<>(List.of("10001", "10002")), new TreeSet<>(data.getLines().keySet()));
        // Today's lines: each ticker's change from its previous close, starting at its first minute's open.
        for (String tickerId : data.getLines().keySet()) {
            JsonObject served = servedDay(tickerId);
            float preClose = served.get("preClose").getAsFloat();
            // Each data entry is a comma-separated string, and field 1 is read as the open. For
            // example, a preClose of 100 and a first open of 101 give 101 / 100 - 1 = 0.01 as the
            // line's first Y.
            float firstOpen = Float.parseFloat(served.getAsJsonArray("data").get(0).getAsString().split(",")[1]);
            // Allows a float error of 0.0001, one hundredth of a percent.
            assertEquals(firstOpen / preClose - 1, data.getLines().get(tickerId).get(0).getY(), 0.0001f);
        }
    }

    /** Today's minute bars of the ticker, oldest first, and its previous close, as the server answers the chart. */
    private static JsonObject servedDay(String tickerId) throws Exception {
        // Asks the server for the d1 period of the ticker; the reply is a JSON array whose first
        // element holds preClose and the data rows.
        URL url = new URL(ServedApplication.server.baseUrl() + "api/quote/charts/queryMinutesMin?period=d1&tickerId=" + tickerId);
        try (Reader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonArray().get(0).getAsJsonObject();
        }
    }

    /** The clickable row of the list that shows the text. */
    private static View row(View view, String text) {
        // EditText is left out because it extends TextView and the search box itself holds "MSFT";
        // without this check the box could be returned instead of a result row.
        if (view instanceof TextView && !(view instanceof EditText) && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            View row = view;
            // Walks up from the text to the nearest clickable ancestor, the view a tap would go
            // to.
            while (row != null && !row.isClickable()) {
                row = (View) row.getParent();
            }
            return row;
        }
        if (view instanceof ViewGroup) {
            List<View> children = new ArrayList<>();
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                children.add(((ViewGroup) view).getChildAt(i));
            }
            for (View child : children) {
                View found = row(child, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs the main looper (where retrofit hands its results) until the condition holds or the seconds pass. */
    private static void waitFor(BooleanSupplier done, int seconds) {
        long end = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(seconds);
        // The condition is checked before each pass, so a condition that is already true returns
        // at once without running the looper.
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // Restores the interrupt flag; the loop still runs until the condition holds or
                // the deadline passes.
                Thread.currentThread().interrupt();
            }
        }
    }
}
