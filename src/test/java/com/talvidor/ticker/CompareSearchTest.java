package com.talvidor.ticker;

import static com.talvidor.ServedScreens.find;
import static com.talvidor.ServedScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.talvidor.ServedScreens;
import com.talvidor.commonmodule.ticker.chart.common.dialog.ChartDialogFragment;
import com.talvidor.networkapi.config.HostConfig;
import com.talvidor.ticker.chart.bothchart.MultipleChartActivity;
import com.talvidor.ticker.chart.bothchart.TickerSearchActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.quadarix.stocks.start.ServedApplication;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * The compare search (job 15): the chart menu of AAPL's page opens it with its search box; MSFT typed there is listed,
 * and picked, it opens the two tickers' charts side by side.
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
    public void theChartMenuOpensTheSearchAndAPickedTickerIsCompared() {
        assertTrue(ServedScreens.signIn().isLoggedIn());
        Activity page = TickerPageTest.openApple();
        View menu = page.findViewById(R.id.rl_chart_setting);
        assertTrue(waitFor(menu::isShown, 30));
        menu.performClick();
        waitFor(() -> false, 1);
        Fragment dialog = ((FragmentActivity) page).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ChartDialogFragment).findFirst().get();
        String moreCharts = page.getString(R.string.GGXQ_Chart_311_1005);
        row(dialog.requireView(), moreCharts).performClick();

        ShadowActivity.IntentForResult opened = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(TickerSearchActivity.class.getName(), opened.intent.getComponent().getClassName());
        TickerSearchActivity search = Robolectric.buildActivity(TickerSearchActivity.class, opened.intent).setup().get();
        EditText box = search.findViewById(R.id.multi_ticker_ed_search);
        assertTrue(box.isShown());
        assertFalse(search.isFinishing());

        box.setText("MSFT");
        assertTrue(waitFor(() -> row(search.getWindow().getDecorView(), "MSFT") != null, 30));
        row(search.getWindow().getDecorView(), "MSFT").performClick();
        assertEquals(1010, shadowOf(search).getResultCode());
        shadowOf(page).receiveResult(opened.intent, 1010, shadowOf(search).getResultIntent());
        Intent compare = shadowOf(page).getNextStartedActivity();
        assertEquals(MultipleChartActivity.class.getName(), compare.getComponent().getClassName());
        MultipleChartActivity charts = Robolectric.buildActivity(MultipleChartActivity.class, compare).setup().get();
        waitFor(() -> false, 2);
        assertFalse(charts.isFinishing());
        assertTrue(ServedScreens.shows(charts, "MSFT"));
    }

    /** The clickable row that shows the text. */
    private static View row(View root, String text) {
        return find(root, v -> v instanceof TextView && !(v instanceof EditText) && v.isShown()
                && text.contentEquals(((TextView) v).getText())).stream()
                .map(v -> {
                    while (v != null && !v.isClickable()) {
                        v = (View) v.getParent();
                    }
                    return v;
                }).findFirst().orElse(null);
    }
}
