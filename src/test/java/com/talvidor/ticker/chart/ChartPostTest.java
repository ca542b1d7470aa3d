/*
 * Drives the chart post flow end to end against the served server, then checks the server's side
 * over plain HTTP. The test signs in, routes to the ticker page and opens the full chart from that
 * page. It clicks through the terms dialog and the post dialog, then polls with waitFor until
 * chartPost finds a post with components in the ticker's post list. The uuid of that post's first
 * component then fetches the snapshot, whose data is JSON text that is parsed a second time.
 * fragment finds dialogs in the chart's fragment manager, and get fetches and parses any server
 * path.
 */
package com.talvidor.ticker.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talvidor.ServedScreens;
import com.talvidor.commonmodule.comment.CommentsAgreeDialog;
import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.networkapi.config.HostConfig;
import com.talvidor.ticker.R;
import com.talvidor.ticker.chart.fullschart.UsChartDetailActivity;
import com.talvidor.ticker.detailsub.view.pop.PostPointDialogFragment;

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
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Posting a chart (job 26): on the full-screen chart of AAPL a signed-in user taps the post icon, agrees to the
 * community's terms, writes a line in the dialog that shows the chart and sends it; the server then holds a post about AAPL that carries the
 * chart's snapshot, which names the ticker it was drawn for.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServedApplication.class)
public class ChartPostTest {

    @After
    public void stopTheServer() {
        // Sign-out comes first and undoes the test's sign-in, then the host override is set back
        // and the served server is stopped.
        ServedScreens.signOut();
        HostConfig.setOverrideHost("");
        ServedApplication.server.stop();
    }

    @Test
    public void aPostSentFromTheChartCarriesItsSnapshot() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Sign-in happens before any page opens, so the ticker page and the chart are created for
        // a signed-in user.
        ServedScreens.signIn();
        TickerKey key = new TickerKey("10001", "2", null);
        key.setSymbol("AAPL");
        key.setDisSymbol("AAPL");
        key.setName("Apple Inc");
        key.setExchangeCode("NAS");
        key.setRegionId(6);
        TickerData ticker = new TickerData(key);
        // The jump's result is not asserted here; if nothing was started, the next lines fail on a
        // null intent.
        JumpRouter.jump(app, ActionCollection.tickerDetailUrl(ticker));
        Intent pageIntent = shadowOf(app).getNextStartedActivity();
        // The page class is read from the started intent, and asSubclass throws if that class is
        // not an Activity.
        Activity page = Robolectric.buildActivity(
                Class.forName(pageIntent.getComponent().getClassName()).asSubclass(Activity.class), pageIntent).setup().get();
        // The ticker page is passed as the context, so the chart's intent is read from the page's
        // shadow rather than the application's.
        ChartHelper.openChartPage(page, ticker, false, -1);
        Intent chartIntent = shadowOf(page).getNextStartedActivity();
        UsChartDetailActivity chart = Robolectric.buildActivity(UsChartDetailActivity.class, chartIntent).setup().get();
        // The condition never holds, so this simply runs the main looper for the full 3 seconds
        // while the chart loads.
        waitFor(() -> false, 3);

        chart.findViewById(R.id.iv_add_post).performClick();
        // A first post asks the user to agree to the community's terms.
        waitFor(() -> fragment(chart, CommentsAgreeDialog.class) != null
                && fragment(chart, CommentsAgreeDialog.class).getView() != null, 30);
        // The agree dialog is waited on until its view exists, because a fragment can be added
        // before its view is inflated.
        fragment(chart, CommentsAgreeDialog.class).getView().findViewById(R.id.confirmBtn).performClick();
        waitFor(() -> dialog(chart) != null && dialog(chart).getView() != null, 30);
        PostPointDialogFragment dialog = dialog(chart);
        // waitFor returns quietly on timeout, so this assertion is what reports a post dialog that
        // never appeared.
        assertNotNull(dialog);
        EditText edit = dialog.getView().findViewById(R.id.edt_main);
        // append keeps any text already in the field, which is why the check below asks only that
        // the posted text ends with the typed line.
        edit.append("Breaking out");
        dialog.getView().findViewById(R.id.btn_send).performClick();
        // chartPost returns null on any error, so the wait keeps retrying until a post with
        // components is listed or 30 seconds pass.
        waitFor(() -> chartPost() != null, 30);

        JsonObject post = chartPost();
        assertNotNull(post);
        assertTrue(post.toString(), post.getAsJsonObject("content").get("txt").getAsString().endsWith("Breaking out"));
        // The snapshot is assumed to be the post's first component; its uuid is the key for the
        // snapshot request below.
        String uuid = post.getAsJsonObject("content").getAsJsonArray("componentVos").get(0).getAsJsonObject().get("uuid").getAsString();
        // snapshotData holds JSON as a string, so the fetched object is read first and that field
        // is then parsed again into the snapshot object.
        JsonObject snapshot = JsonParser.parseString(get("api/social/feed/snapshot/" + uuid).getAsJsonObject()
                .get("snapshotData").getAsString()).getAsJsonObject();
        // Gson's getAsString gives the same text whether the server sends the ticker id as a
        // number or as a string.
        assertEquals("10001", snapshot.get("tickerId").getAsString());
    }

    private static PostPointDialogFragment dialog(UsChartDetailActivity chart) {
        return fragment(chart, PostPointDialogFragment.class);
    }

    /**
     * Returns the first fragment of the given type among those the activity's own fragment manager
     * lists, or null when there is none; fragments nested inside other fragments are not searched.
     */
    private static <T extends Fragment> T fragment(UsChartDetailActivity chart, Class<T> type) {
        for (Fragment f : chart.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** The newest post about AAPL that carries a component, as the ticker's post list serves it. */
    private static JsonObject chartPost() {
        try {
            // Posts are scanned in the order the server lists them, and the first one whose
            // content has componentVos is returned.
            for (JsonElement e : get("api/social/feed/ticker/posts?tickerId=10001").getAsJsonArray()) {
                JsonObject content = e.getAsJsonObject().getAsJsonObject("content");
                // getAsJsonObject gives null for a missing member, so a post without content is
                // skipped rather than throwing.
                if (content != null && content.has("componentVos")) {
                    return e.getAsJsonObject();
                }
            }
        } catch (Exception e) {
            // A failed request, or an answer that is not an array of objects, counts as not yet
            // posted, so the polling goes on.
            return null;
        }
        return null;
    }

    private static JsonElement get(String path) throws Exception {
        // The path is appended to the base URL as it is, so callers pass it without a leading
        // slash.
        URL url = new URL(ServedApplication.server.baseUrl() + path);
        try (Reader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in);
        }
    }

    /** Runs the main looper (where retrofit hands its results) until the condition holds or the seconds pass. */
    private static void waitFor(BooleanSupplier done, int seconds) {
        // The deadline is in wall time, and the condition is checked before each pass, so a
        // condition that already holds returns without idling.
        long end = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(seconds);
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            try {
                // The real sleep gives threads other than the main looper time to deliver results
                // between passes.
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // The interrupt flag is set again, but the loop still runs until the condition
                // holds or the deadline passes.
                Thread.currentThread().interrupt();
            }
        }
    }
}
