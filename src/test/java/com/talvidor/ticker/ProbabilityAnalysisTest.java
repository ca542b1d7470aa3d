package com.talvidor.ticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.networkapi.config.HostConfig;
import com.talvidor.ticker.detailsub.activity.option.analysis.ProbabilityAnalysisActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.quadarix.stocks.start.ServedApplication;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Option probability analysis (job 17): opened by its route for AAPL, the page shows the probability that the price
 * ends beyond the price the user drags the chart to; with no price chosen yet, the point is the current price at the
 * option's expiry (the server's next expiry).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServedApplication.class)
public class ProbabilityAnalysisTest {

    @After
    public void stopTheServer() {
        HostConfig.setOverrideHost("");
        ServedApplication.server.stop();
    }

    @Test
    public void theProbabilityFollowsThePriceTheUserPicks() {
        // Opened by its route, as the option pages' links open it.
        assertTrue(JumpRouter.jump(RuntimeEnvironment.getApplication(),
                ActionCollection.proBabilityAnalysisUrl("10001", Collections.emptyList())));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ProbabilityAnalysisActivity.class.getName(), intent.getComponent().getClassName());
        ProbabilityAnalysisActivity page = Robolectric.buildActivity(ProbabilityAnalysisActivity.class, intent).setup().get();
        View chart = page.findViewById(R.id.lineChart);
        waitFor(() -> chart.isShown() && chart.getHeight() > 0, 30);

        // No price picked: the point is the expiry date at the current price.
        TextView point = (TextView) ((ViewGroup) page.findViewById(R.id.ll_distribution)).getChildAt(0);
        TextView probability = (TextView) ((ViewGroup) page.findViewById(R.id.ll_distribution)).getChildAt(1);
        assertTrue(point.getText().toString(), point.getText().toString().startsWith("2026-12-18  "));
        String atThePrice = probability.getText().toString();
        assertTrue(atThePrice, atThePrice.startsWith("ITM "));

        // The guide lies over the chart until tapped; then the user drags the price line to the chart's top.
        View guide = page.findViewById(R.id.layout_guide);
        if (guide.isShown()) {
            guide.performClick();
        }
        drag(chart, chart.getWidth() / 2f, chart.getHeight() / 10f);
        List<String> picked = texts(point, probability);
        assertTrue(picked.get(0), picked.get(0).matches("\\d+D  .+"));
        assertNotEquals(atThePrice, picked.get(1));
        float above = percent(picked.get(1));
        assertTrue(picked.get(1), above < percent(atThePrice));

        // The other mode reads the same point as the chance to stay short of it.
        page.findViewById(R.id.iv_icon_mode_right).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(100f - above, percent(probability.getText().toString()), 0.02f);
    }

    private static List<String> texts(TextView... views) {
        List<String> list = new ArrayList<>();
        for (TextView view : views) {
            list.add(view.getText().toString());
        }
        return list;
    }

    private static float percent(String text) {
        return Float.parseFloat(text.replaceAll("[^0-9.]", ""));
    }

    private static void drag(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, view.getHeight() / 2f, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /** Runs the main looper (where retrofit hands its results) until the condition holds or the seconds pass. */
    private static void waitFor(BooleanSupplier done, int seconds) {
        long end = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(seconds);
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
