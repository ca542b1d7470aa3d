/*
 * Fetches the earnings calendar from today onward straight from the served application's server
 * and takes the first entry's ticker disSymbol. It then opens the home screen, follows the market
 * calendar route for region 6, and waits until a visible text view in the calendar's window shows
 * that symbol. find collects every matching view in the tree, and waitFor advances the main looper
 * in small steps until the condition holds or thirty seconds pass. The After method resets the
 * host override and stops the shared server.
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

import com.google.gson.JsonParser;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.marketmodule.list.view.calendar.details.MarketCalendarActivity;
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

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The earnings calendar (job 6): its route opens the calendar, which shows the server's next earnings. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServedApplication.class)
public class MarketCalendarTest {

    /**
     * Runs after each test regardless of outcome, so the server does not outlive the test that
     * started it.
     */
    @After
    public void stopTheServer() {
        HostConfig.setOverrideHost("");
        ServedApplication.server.stop();
    }

    @Test
    public void theCalendarShowsTheServersEarnings() throws Exception {
        // LocalDate.now() prints as yyyy-MM-dd, which makes the query start at the test machine's
        // current date. Region 6 matches the route's argument below.
        String earnings = ServedApplication.server.baseUrl() + "api/bgw/explore/calendar/earnings?regionId=6&startDate=" + java.time.LocalDate.now();
        String first;
        // A missing or empty data array, or an entry without a ticker object, throws here and
        // fails the test before any screen opens.
        try (InputStream in = new URL(earnings).openStream()) {
            first = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject()
                    .getAsJsonArray("data").get(0).getAsJsonObject().getAsJsonObject("ticker").get("disSymbol").getAsString();
        }
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        JumpRouter.jump(home, ActionCollection.marketCalendarUrl("6", "Calendar"));

        // JumpRouter only starts an intent under Robolectric. The activity is then built from that
        // captured intent.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(MarketCalendarActivity.class.getName(), next.getComponent().getClassName());
        // setup drives the activity through create, start and resume, so it begins its own request
        // to the server.
        Activity calendar = Robolectric.buildActivity(MarketCalendarActivity.class, next).setup().get();
        View page = calendar.getWindow().getDecorView();
        // The wait itself never fails, so the assertion on the next line repeats the same search.
        // contentEquals compares the symbol against the view's CharSequence, including styled
        // text.
        waitFor(() -> !find(page, v -> v.isShown() && v instanceof TextView && first.contentEquals(((TextView) v).getText())).isEmpty(), 30);
        assertTrue(!find(page, v -> v.isShown() && v instanceof TextView && first.contentEquals(((TextView) v).getText())).isEmpty());
    }

    /**
     * Functional interface for the view tests passed to find.
     */
    private interface Match {
        boolean test(View view);
    }

    /**
     * The view itself is tested before its children, so the list is in pre-order and can hold both
     * a parent and its child.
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
     * Looper time advances 250 ms per pass while real time advances about 100 ms, so posted delays
     * run ahead of the wall clock. The loop stops once the condition holds or about thirty
     * wall-clock seconds pass.
     */
    private static void waitFor(java.util.function.BooleanSupplier done, int seconds) {
        long end = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(seconds);
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                // Keeps the interrupt flag set. The loop does not stop early because of it.
                Thread.currentThread().interrupt();
            }
        }
    }
}
