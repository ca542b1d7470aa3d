/*
 * Covers three screens of a ticker's technical event feature under the served application: the
 * event chart page opened for ticker key 10001, the explanation page opened for a signal code, and
 * the support and resistance panel shown over the chart page. Each test starts from the home
 * activity, takes the intent the static starter records, builds the target activity from that
 * intent, and idles the main looper so posted loads can finish. After each test the host override
 * is reset and the served application's server is stopped, because both are static.
 */
package com.talvidor.commonmodule.ticker.chart.tcevent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.ticker.chart.common.ChartEventListener;
import com.talvidor.commonmodule.ticker.chart.common.dialog.TcEventDetailDialogFragment;
import com.talvidor.commonmodule.ticker.chart.tcevent.view.TcEventChartInfoActivity;
import com.talvidor.commonmodule.ticker.chart.tcevent.view.TcEventDetailActivity;
import com.talvidor.financechats.uschart.data.model.SupportLevelInfo;
import com.talvidor.financechats.uschart.data.model.SupportResistance;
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

/** A ticker's technical events (job 18): "check more" under the event chart opens the event chart page, which shows the ticker's chart. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServedApplication.class)
public class TcEventChartInfoTest {

    @After
    public void stopTheServer() {
        HostConfig.setOverrideHost("");
        ServedApplication.server.stop();
    }

    @Test
    public void checkMoreOpensTheTickersEventChart() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // start records an intent on home's shadow rather than launching anything, so the next
        // lines build the page from that intent.
        TcEventChartInfoActivity.start(home, new TickerData(new TickerKey("10001")));
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertNotNull(intent);
        TcEventChartInfoActivity page = Robolectric.buildActivity(TcEventChartInfoActivity.class, intent).setup().get();
        // Two seconds of looper time let delayed work posted by the page run before its views are
        // checked.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        // A finishing page would mean it closed itself during setup or during the idle.
        assertFalse(page.isFinishing());
        View chart = page.findViewById(R.id.chart_content);
        assertNotNull(chart);
        assertEquals(View.VISIBLE, chart.getVisibility());
    }

    @Test
    public void aBearishPennantsExplanationShowsThePennantPage() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 1280 is the bearish pennant signal.
        TcEventDetailActivity.launch(home, 1280);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertNotNull(intent);
        TcEventDetailActivity page = Robolectric.buildActivity(TcEventDetailActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        WebView web = page.findViewById(R.id.webView);
        assertNotNull(web);
        // The shadow keeps the last URL passed to the WebView. The explanation page is identified
        // only by a substring of that URL.
        String url = shadowOf(web).getLastLoadedUrl();
        assertNotNull(url);
        assertTrue(url, url.contains("Pennant_Bearish"));
    }

    /**
     * The support and resistance panel of the event chart: for a ticker with a support level and no resistance level,
     * its add-alert button hands the support price on to the alert it opens.
     */
    @Test
    public void addAlertWithOnlyASupportLevelHandsOnTheSupport() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        TcEventChartInfoActivity.start(home, new TickerData(new TickerKey("10001")));
        TcEventChartInfoActivity page = Robolectric.buildActivity(TcEventChartInfoActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // setCurUseLength is given 180.5, and no resistance level is set on the levels object, so
        // the listener's first argument is left unchecked.
        SupportLevelInfo support = new SupportLevelInfo();
        support.setCurUseLength(180.5f);
        SupportResistance levels = new SupportResistance();
        levels.setSupport(support);
        // Holds what the listener receives: index 0 is the resistance value and index 1 the
        // support value. An array is used so the anonymous class can write to a local.
        String[] alert = new String[2];
        // Only onSymbolChanged records its arguments; the other two callbacks do nothing in this
        // test.
        TcEventDetailDialogFragment.showSupportResistance(page, 1, levels, new ChartEventListener() {
            @Override
            public void onSymbolChanged(String resistanceValue, String supportValue) {
                alert[0] = resistanceValue;
                alert[1] = supportValue;
            }

            @Override
            public void onIntervalChanged(int currentSelect) {
            }

            @Override
            public void onRefresh() {
            }
        });
        // Runs pending main-thread work so the panel's fragment is attached and has a view before
        // the search below.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View panel = null;
        // Walks the page's fragments looking for the panel. If several match, the view of the last
        // one is kept.
        for (Fragment fragment : page.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TcEventDetailDialogFragment) {
                panel = fragment.getView();
            }
        }
        assertNotNull(panel);
        panel.findViewById(R.id.icAddAlert).performClick();

        // The float 180.5 is expected back as the string "180.5", with no trailing zeros and no
        // rounding.
        assertEquals("180.5", alert[1]);
    }
}
