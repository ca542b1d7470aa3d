/*
 * Checks that a ticker detail link, built from a TickerData by ActionCollection, is routed by
 * JumpRouter to TickerActivityV3 with the ticker's id and symbol as extras. It also checks that
 * the page, built from that same intent, ends up showing more than one pager tab once the served
 * server answers. The test reads the started intent from the application's shadow and sets up the
 * page. It then polls by drawing the page, idling the main looper and counting tab views with the
 * recursive count helper, and the served server is stopped after each test.
 */
package com.talvidor.ticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.networkapi.config.HostConfig;
import com.talvidor.ticker.detail.TickerActivityV3;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.quadarix.stocks.start.ServedApplication;
import org.quadarix.stocks.home.ui.MainActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The ticker page's route, as the app registers it at its start (ComponentLoader loads TickerComponent). */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServedApplication.class)
public class TickerRoutesTest {

    @After
    public void stopTheServer() {
        HostConfig.setOverrideHost("");
        ServedApplication.server.stop();
    }

    @Test
    public void theTickerRouteOpensTheTickerPageOfItsTicker() {
        Application app = RuntimeEnvironment.getApplication();
        TickerKey key = new TickerKey("10001", "2", null);
        key.setSymbol("AAPL");
        key.setDisSymbol("AAPL");
        key.setExchangeCode("NAS");

        // The jump's boolean result is asserted, so a link that no route accepts fails here rather
        // than with a null intent on the next lines.
        assertTrue(JumpRouter.jump(app, ActionCollection.tickerDetailUrl(new TickerData(key))));

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(TickerActivityV3.class.getName(), started.getComponent().getClassName());
        assertEquals("10001", started.getStringExtra("key_ticker_id"));
        assertEquals("AAPL", started.getStringExtra("key_ticker_symbol"));

        // The link knows no list status; the server's quote does, and the page rebuilds for it with its tabs.
        Robolectric.buildActivity(MainActivity.class).setup();
        // The page is built from the very intent the router started, so it reads the same id and
        // symbol extras asserted above.
        View page = Robolectric.buildActivity(TickerActivityV3.class, started).setup().get().getWindow().getDecorView();
        int tabs = 0;
        // The loop polls for at most 30 seconds of wall time and ends at the first pass that finds
        // any tab view.
        for (long end = System.currentTimeMillis() + 30_000; System.currentTimeMillis() < end && tabs == 0; ) {
            // Each pass draws the decor view into a bitmap of the view's own size; createBitmap
            // throws if that width or height is zero.
            page.draw(new Canvas(Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888)));
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            tabs = count(page);
        }
        // The loop ends as soon as the count is above zero, so a page showing only one tab leaves
        // the loop but fails here.
        assertTrue(tabs > 1);
    }

    /**
     * Counts CommonPagerTitleView instances in the tree below the view, the view itself included,
     * depth first; a decor view holding two title views inside nested layouts gives 2.
     */
    private static int count(View view) {
        int tabs = view instanceof CommonPagerTitleView ? 1 : 0;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            tabs += count(((ViewGroup) view).getChildAt(i));
        }
        return tabs;
    }
}
