package com.talvidor.marketmodule;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvidor.marketmodule.component.MarketHomeTab;
import com.talvidor.networkapi.config.HostConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.quadarix.stocks.home.ui.MainActivity;
import org.quadarix.stocks.start.ServedApplication;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

/**
 * The market tab's index card follows the quote push (job 4): the server's clock moves a bar every 5 s and pushes the
 * new quotes; the tab asks for its cards again only once a minute.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServedApplication.WithPush.class)
public class MarketQuotePushTest {

    @After
    public void stopTheServer() {
        HostConfig.setOverrideHost("");
        ServedApplication.server.stop();
    }

    @Test
    public void aPushedQuoteMovesTheIndexPrice() {
        // Frames wait for the looper's clock, as a phone's do for its screen: a page trace's frame count runs no clock.
        ShadowChoreographer.setPaused(true);
        // The tab's own refresh comes a minute on the main looper's clock after it starts, at the earliest.
        long refresh = SystemClock.uptimeMillis() + 60_000;
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = home.getWindow().getDecorView();
        find(root, v -> v.getTag() instanceof MarketHomeTab).get(0).performClick();

        Supplier<String> price = () -> {
            List<View> texts = find(root, v -> v.isShown() && v instanceof TextView);
            for (int i = 0; i + 1 < texts.size(); i++) {
                if ("Dow Jones Industrial Average".contentEquals(((TextView) texts.get(i)).getText())) {
                    return ((TextView) texts.get(i + 1)).getText().toString();
                }
            }
            return null;
        };
        waitFor(() -> price.get() != null, 30);
        String first = price.get();
        assertNotNull(first);
        waitFor(() -> !first.equals(price.get()) || SystemClock.uptimeMillis() >= refresh - 200, 60);
        assertNotEquals(first, price.get());
    }

    private interface Match {
        boolean test(View view);
    }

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

    private static void waitFor(java.util.function.BooleanSupplier done, int seconds) {
        long end = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(seconds);
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // The looper's clock runs no faster than real time, as on a phone: the tab's minute comes after the pushes'.
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
