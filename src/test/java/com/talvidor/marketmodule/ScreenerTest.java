/*
 * Exercises the stock screener in Robolectric against the served application's server: the home
 * with a signed-in user, the result page built from the same intent the builder's launcher makes,
 * and the FlowLayout that lays out the result page's rule labels. The falling-stocks test first
 * reads the server's quotes and splits the names by the sign of the change ratio. It then expects
 * the result page to show every falling name and none of the rising ones.
 */
package com.talvidor.marketmodule;

import static com.talvidor.ServedScreens.shows;
import static com.talvidor.ServedScreens.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talvidor.ServedScreens;
import com.talvidor.commonmodule.views.flow.FlowLayout;
import com.talvidor.marketmodule.screener.common.result.ScreenerResultActivity;
import com.talvidor.marketmodule.screener.common.result.ScreenerResultActivityLauncher;
import com.talvidor.marketmodule.screener.stocks.builder.utils.ScreenerCondition;
import com.talvidor.marketmodule.screener.stocks.home.adapter.itemview.NewScreenerRuleCardView;
import com.talvidor.marketmodule.screener.stocks.home.ui.StockScreenerActivity;
import com.talvidor.networkapi.config.HostConfig;
import com.talvidor.networkapi.logging.JsonUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.quadarix.stocks.start.ServedApplication;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stock screener (job 7): its home lists the user's saved screeners; the results of a screener of falling US
 * stocks, opened as the screener builder opens them, list exactly the stocks that the server's quotes show falling.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServedApplication.class)
public class ScreenerTest {

    /**
     * Signs the user out before the host and server are reset, so no test's sign-in carries into
     * the next.
     */
    @After
    public void stopTheServer() {
        ServedScreens.signOut();
        HostConfig.setOverrideHost("");
        ServedApplication.server.stop();
    }

    /** The screener home opens, stays open and lists the signed-in user's saved screener under the create card. */
    @Test
    public void theScreenerHomeListsTheSavedScreener() {
        assertTrue(ServedScreens.signIn().isLoggedIn());
        StockScreenerActivity page = Robolectric.buildActivity(StockScreenerActivity.class).setup().get();
        assertTrue(waitFor(() -> shows(page, "Rising large volume"), 30));
        assertFalse(page.isFinishing());
        RecyclerView list = page.findViewById(R.id.stock_screen_rv);
        assertTrue(list.isShown());
        // The first child the list holds must be the NewScreenerRuleCardView, with the saved
        // screener after it.
        assertTrue(list.getChildAt(0) instanceof NewScreenerRuleCardView);
    }

    @Test
    public void aScreenerOfFallingStocksListsTheFallingOnes() throws Exception {
        List<String> falling = new ArrayList<>();
        List<String> rising = new ArrayList<>();
        String quotes = ServedApplication.server.baseUrl() + "api/bgw/quote/realtime?ids=10001,10002,10003,10004,10005";
        try (InputStream in = new URL(quotes).openStream()) {
            for (JsonElement e : JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonArray()) {
                // A change ratio of exactly 0 lands in the rising list.
                JsonObject quote = e.getAsJsonObject();
                (quote.get("changeRatio").getAsDouble() < 0 ? falling : rising).add(quote.get("name").getAsString());
            }
        }
        // Guards the wait below: allMatch over an empty list is true, so without at least one
        // falling stock the wait would pass at once.
        assertFalse(falling.isEmpty());

        // The builder's selection: a region and a range, each a ScreenerCondition, in the JSON the builder sends.
        Map<String, ScreenerCondition> selected = new LinkedHashMap<>();
        // The entries go into a LinkedHashMap, so the JSON lists the region before the
        // change-ratio range.
        ScreenerCondition region = new ScreenerCondition("string", "list");
        region.listValue = "securities.region.name.6";
        selected.put("wlas.screener.rule.region", region);
        ScreenerCondition change = new ScreenerCondition("percent", "range");
        change.rangeValue = "lte=0";
        selected.put("wlas.screener.rule.changeRatio", change);
        Intent intent = ScreenerResultActivityLauncher.getIntentFrom(RuntimeEnvironment.getApplication(), "",
                JsonUtils.toJson(selected), "Falling", "source_normal", false, 1);

        Activity result = Robolectric.buildActivity(ScreenerResultActivity.class, intent).setup().get();
        // Waits, with a limit of 30, until every falling name shows; rising names are then checked
        // once.
        assertTrue(waitFor(() -> falling.stream().allMatch(name -> shows(result, name)), 30));
        for (String name : rising) {
            assertFalse(name, shows(result, name));
        }
    }

    /** The result page's rule labels wrap again when the label row is measured a second time at a narrower width. */
    @Test
    public void theRuleLabelsWrapAgainAtANarrowerWidth() {
        // A bare Activity only supplies the context for the layout and its children.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FlowLayout labels = new FlowLayout(activity);
        for (int i = 0; i < 4; i++) {
            // Each child ignores its measure specs and always reports 100 by 40.
            labels.addView(new View(activity) {
                @Override
                protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                    setMeasuredDimension(100, 40);
                }
            });
        }
        // At an exact 1000 px the four children, 400 px wide together, fit one line; that height
        // is the baseline.
        labels.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int oneLine = labels.getMeasuredHeight();

        // Measures the same instance again at 250 px, less than the 400 the children need, so they
        // cannot share one line and the height must exceed the first.
        labels.measure(View.MeasureSpec.makeMeasureSpec(250, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertTrue(labels.getMeasuredHeight() > oneLine);
    }
}
