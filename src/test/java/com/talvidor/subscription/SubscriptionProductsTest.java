/*
 * Robolectric test that starts from the home activity, takes the "subscription.products" route,
 * checks that the products activity is what gets started, then builds that activity from the
 * captured intent. It polls the activity's window until two product names appear as shown text.
 * The @After step resets the host override and stops the server held by ServedApplication, so the
 * next test starts with no running server. shownText is the depth-first view search that the
 * polling loop and the final check both use.
 */
package com.talvidor.subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.networkapi.config.HostConfig;
import com.talvidor.subscription.list.activity.SubscriptionProductsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.quadarix.stocks.home.ui.MainActivity;
import org.quadarix.stocks.start.ServedApplication;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Market-data subscriptions (job 57): the products page lists the products of the server's purchase template. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServedApplication.class)
public class SubscriptionProductsTest {

    @After
    public void stopTheServer() {
        HostConfig.setOverrideHost("");
        // The server is a static member of ServedApplication, so every test in the class starts
        // and stops the same one.
        ServedApplication.server.stop();
    }

    @Test
    public void theProductsPageListsTheServersProducts() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Robolectric records started activities instead of launching them, so after the route is
        // taken the intent it started is read back from home's shadow.
        assertTrue(JumpRouter.jump(home, "subscription.products"));
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(SubscriptionProductsActivity.class.getName(), intent.getComponent().getClassName());
        // Building from the captured intent gives the page the same extras the route put in it;
        // setup() takes it through create, start and resume.
        SubscriptionProductsActivity page = Robolectric.buildActivity(SubscriptionProductsActivity.class, intent).setup().get();

        View row = null;
        // Polls for up to 30 seconds. Each pass runs the main looper for 200 ms so that work
        // posted to it can run, then sleeps 50 ms so that work on other threads can move on.
        long end = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(30);
        while (row == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
            // The decor view is searched again on each pass, since the list's rows may be created
            // or replaced between passes.
            row = shownText(page.getWindow().getDecorView(), "Real-time US option quotes");
        }
        assertNotNull(row);
        // The second product is checked once, with no wait, because it is expected to be in the
        // same list that the first row's arrival showed as loaded.
        assertNotNull(shownText(page.getWindow().getDecorView(), "Full order book of Nasdaq stocks"));
    }

    private static View shownText(View view, String text) {
        // Matches only a TextView that is shown, meaning it and each ancestor are visible and
        // attached. contentEquals compares the text as characters, so a styled Spannable with the
        // same characters also matches.
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // Depth-first in child index order; the first match found ends the search.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = shownText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
