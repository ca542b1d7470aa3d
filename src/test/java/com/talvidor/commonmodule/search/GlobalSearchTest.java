/*
 * Drives the global search flow under Robolectric against the served application's backend. The
 * home screen jumps through the router to the search page, the test types a prefix, and the main
 * looper is pumped until a visible text view holding the full symbol appears. A recursive walk
 * over the decor view finds that result, so the test does not depend on which list or adapter
 * renders it. After each test the host override is reset and the served application's server is
 * stopped, because both are static state shared by every test in the run.
 */
package com.talvidor.commonmodule.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.globalsearch.GlobalSearchActivity;
import com.talvidor.core.framework.jump.JumpRouter;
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

import java.util.concurrent.TimeUnit;

/** Search (job 10): text typed into the search page's field finds the server's tickers, shown under the field. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServedApplication.class)
public class GlobalSearchTest {

    @After
    public void stopTheServer() {
        HostConfig.setOverrideHost("");
        ServedApplication.server.stop();
    }

    @Test
    public void typingAapFindsAapl() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The route key resolves through JumpRouter. This assertion only checks that the jump
        // reported success; the next lines check which activity the captured intent names.
        assertTrue(JumpRouter.jump(home, "target.search.global"));
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(GlobalSearchActivity.class.getName(), intent.getComponent().getClassName());
        // Robolectric records the intent without launching anything, so the page is built from the
        // captured intent to receive the same extras.
        GlobalSearchActivity page = Robolectric.buildActivity(GlobalSearchActivity.class, intent).setup().get();

        EditText input = page.findViewById(R.id.search_input);
        // A zero size would mean setup never laid the field out, and typing into it would not
        // match what a user can do.
        assertTrue(input.getWidth() > 0 && input.getHeight() > 0);
        input.setText("AAP");
        View found = null;
        // Each of up to 600 rounds runs 200 ms of queued main-thread work, then sleeps 50 ms of
        // real time so background threads can deliver. The loop stops at the first match, giving
        // about 30 seconds of real waiting at most.
        for (int i = 0; i < 600 && found == null; i++) {
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
            found = shownText(page.getWindow().getDecorView(), "AAPL");
        }
        assertNotNull(found);
        assertTrue(found.getHeight() > 0);
    }

    /**
     * A depth-first search that returns the first view that is a shown TextView whose text equals
     * the given string exactly. contentEquals compares against any CharSequence, so spanned text
     * matches too. The method returns null when no view in the tree matches.
     */
    private static View shownText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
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
