package com.talvidor.pad.ticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewParent;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.networkapi.config.HostConfig;
import com.talvidor.pad.ticker.detail.homepage.PadTickerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.quadarix.stocks.home.ui.PadMainActivity;
import org.quadarix.stocks.start.ServedApplication;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/** The tablet ticker page (job 11 on a tablet): a ticker's link opens it, and its header shows the ticker's name and the server's quote. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServedApplication.class, qualifiers = "w1280dp-h800dp-land")
public class PadTickerPageTest {

    @After
    public void stopTheServer() {
        HostConfig.setOverrideHost("");
        ServedApplication.server.stop();
    }

    @Test
    public void aTickerLinkOpensTheTabletPageWithTheServersQuote() throws Exception {
        PadMainActivity home = Robolectric.buildActivity(PadMainActivity.class).setup().get();
        // The server's session moves on while the page loads (its start alone may outlast a bar on a loaded machine):
        // every close it gives from now on, taken by a thread of the test's own, is one the page may show.
        Set<String> served = ConcurrentHashMap.newKeySet();
        served.add(servedClose("10001"));
        ScheduledExecutorService watch = Executors.newSingleThreadScheduledExecutor();
        watch.scheduleWithFixedDelay(() -> {
            try {
                served.add(servedClose("10001"));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }, 0, 200, TimeUnit.MILLISECONDS);
        // As the market tab's rows open a ticker: its link, through the routes the tablet's ticker component registers.
        TickerKey key = new TickerKey("10001");
        key.setTickerType("2");
        key.setExchangeCode("NAS");
        key.setDisExchangeCode("NASDAQ");
        key.setSymbol("AAPL");
        key.setDisSymbol("AAPL");
        key.setName("Apple Inc");
        key.setRegionId(6);
        assertTrue(JumpRouter.jump(home, ActionCollection.tickerDetailUrl(new TickerData(key))));
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(PadTickerActivity.class.getName(), intent.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(PadTickerActivity.class, intent).setup().get();

        String shown = "";
        for (long end = System.currentTimeMillis() + 30_000; System.currentTimeMillis() < end && !served.contains(shown); ) {
            ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
            TextView close = page.findViewById(R.id.close);
            shown = close == null || !close.isShown() ? "" : close.getText().toString();
        }
        watch.shutdownNow();
        assertTrue(shown + " is none of " + served, served.contains(shown));
        // The quote stands in the tablet page's right column, beside its tab pager.
        assertTrue(within(page.findViewById(R.id.close), page.findViewById(R.id.right_root_container)));
        assertEquals("Apple Inc", ((TextView) page.findViewById(R.id.ticker_detail_name)).getText().toString());
    }

    private static boolean within(View view, View ancestor) {
        for (ViewParent parent = view.getParent(); parent != null; parent = parent.getParent()) {
            if (parent == ancestor) {
                return true;
            }
        }
        return false;
    }

    /** The close of the server's quote for the ticker, as the page's own quote route gives it now. */
    private static String servedClose(String tickerId) throws Exception {
        URL url = new URL(ServedApplication.server.baseUrl() + "api/stock/tickerRealTime/getQuote?tickerId=" + tickerId);
        try (Reader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject().get("close").getAsString();
        }
    }
}
