/*
 * Checks the market tab and the ETF zone in Robolectric against the served application's server.
 * One test opens the tab from the home activity and waits for an index name. The other follows the
 * ETF zone's JumpRouter route, clicks an index card and builds the detail activity from the
 * recorded intent. Both poll the view tree with a local find, idling the main looper between
 * looks.
 */
package com.talvidor.marketmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.marketmodule.component.MarketHomeTab;
import com.talvidor.marketmodule.list.view.hotetf.details.HotEtfDetailsActivity;
import com.talvidor.marketmodule.list.view.hotetf.list.HotEtfNavigationActivity;
import com.talvidor.networkapi.config.HostConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.quadarix.stocks.home.ui.MainActivity;
import org.quadarix.stocks.start.ServedApplication;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The market tab (job 4): a tap on its bottom item opens it, and it shows the server's index card. The ETF zone (job 8):
 * its index card opens the page that lists the index's ETFs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServedApplication.class)
public class MarketTabTest {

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
    public void theMarketTabShowsTheServersIndices() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = home.getWindow().getDecorView();
        find(root, v -> v.getTag() instanceof MarketHomeTab).get(0).performClick();

        boolean shown = false;
        // Up to 300 rounds, each running main-looper tasks due within 250 ms and sleeping 100 ms
        // for network threads, so at least about half a minute of real time; the loop ends early
        // once the index name shows.
        for (int i = 0; i < 300 && !shown; i++) {
            ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
            shown = !find(root, v -> v.isShown() && v instanceof TextView
                    && "Dow Jones Industrial Average".contentEquals(((TextView) v).getText())).isEmpty();
        }
        assertTrue(shown);
    }

    @Test
    public void theEtfZonesIndexCardListsItsEtfs() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // jump starts the route's activity on the application, whose shadow hands over the intent
        // the zone is built from.
        assertTrue(JumpRouter.jump(app, ActionCollection.marketHotEtfUrl("")));
        Activity zone = Robolectric.buildActivity(HotEtfNavigationActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        View zoneRoot = zone.getWindow().getDecorView();
        waitFor(zoneRoot, "S&P 500");
        View card = find(zoneRoot, v -> v.isShown() && v instanceof TextView && "S&P 500".contentEquals(((TextView) v).getText())).get(0);
        // Climbs from the text to the nearest view, itself included, that has a click listener; if
        // there is none, the climb reaches a non-View parent and the cast fails.
        while (!card.hasOnClickListeners()) {
            card = (View) card.getParent();
        }
        card.performClick();

        Intent next = shadowOf(zone).getNextStartedActivity();
        assertEquals(HotEtfDetailsActivity.class.getName(), next.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(HotEtfDetailsActivity.class, next).setup().get();
        View root = page.getWindow().getDecorView();
        waitFor(root, "SPY");
        assertFalse(page.isFinishing());
        // SPY must be inside the first shown RecyclerView in tree order, not merely anywhere on
        // the page.
        View list = find(root, v -> v.isShown() && v instanceof RecyclerView).get(0);
        assertFalse(find(list, v -> v.isShown() && v instanceof TextView && "SPY".contentEquals(((TextView) v).getText())).isEmpty());
    }

    /**
     * Waits at most 300 rounds for a shown TextView reading exactly text, and never fails by
     * itself; callers assert afterwards.
     */
    private static void waitFor(View root, String text) throws InterruptedException {
        for (int i = 0; i < 300 && find(root, v -> v.isShown() && v instanceof TextView
                && text.contentEquals(((TextView) v).getText())).isEmpty(); i++) {
            ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
    }

    private interface Match {
        boolean test(View view);
    }

    /**
     * Preorder depth-first search returning every matching view, the root included, in tree order.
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
}
