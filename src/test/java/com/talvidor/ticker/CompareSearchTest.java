package com.talvidor.ticker;

import static com.talvidor.ServedScreens.find;
import static com.talvidor.ServedScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.talvidor.ServedScreens;
import com.talvidor.networkapi.config.HostConfig;
import com.talvidor.ticker.chart.bothchart.TickerSearchActivity;
import com.talvidor.ticker.chart.minichart.classical.ClassicalChartLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.quadarix.stocks.start.ServedApplication;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;
import java.util.function.Supplier;

/**
 * The compare search (job 15): the chart menu's "more charts" item on AAPL's page opens it, and it stays open with its
 * search box, Cancel and the result list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServedApplication.class)
public class CompareSearchTest {

    @After
    public void stopTheServer() {
        ServedScreens.signOut();
        HostConfig.setOverrideHost("");
        ServedApplication.server.stop();
    }

    @Test
    public void theChartMenuOpensTheSearchWithItsSearchBox() {
        assertTrue(ServedScreens.signIn().isLoggedIn());
        Activity page = TickerPageTest.openApple();
        // The page's chart, as its menu hands it the "more charts" item (14) that the user picks.
        Supplier<List<View>> charts = () -> find(page.getWindow().getDecorView(), v -> v instanceof ClassicalChartLayout);
        assertTrue(waitFor(() -> !charts.get().isEmpty(), 30));
        ((ClassicalChartLayout) charts.get().get(0)).handleMenuAction(14);

        ShadowActivity.IntentForResult opened = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(TickerSearchActivity.class.getName(), opened.intent.getComponent().getClassName());
        TickerSearchActivity search = Robolectric.buildActivity(TickerSearchActivity.class, opened.intent).setup().get();
        EditText box = search.findViewById(R.id.multi_ticker_ed_search);
        assertTrue(box.isShown());
        assertFalse(search.isFinishing());
        assertTrue(search.findViewById(R.id.tvCancel).isShown());
        assertTrue(search.findViewById(R.id.multi_ticker_rv_search_result).isShown());
    }
}
