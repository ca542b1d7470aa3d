/*
 * Robolectric test that signs in, opens AAPL's ticker page through TickerPageTest.openApple and
 * waits for a classical chart, then taps the chart's menu button. It finds the ChartDialogFragment
 * the tap adds, taps the menu row whose value text is the "more charts" string, and builds the
 * search activity that was started for a result. It then checks that the search box, Cancel and
 * the result list are shown. find and waitFor come from ServedScreens. The @After step signs out,
 * resets the host override and stops the shared server.
 */
package com.talvidor.ticker;

import static com.talvidor.ServedScreens.find;
import static com.talvidor.ServedScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.talvidor.ServedScreens;
import com.talvidor.commonmodule.ticker.chart.common.dialog.ChartDialogFragment;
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
 * The compare search (job 15): AAPL's chart shows its menu button; the menu it opens has the "more charts" item, which opens
 * the search, and that stays open with its search box, Cancel and the result list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServedApplication.class)
public class CompareSearchTest {

    @After
    public void stopTheServer() {
        // Undoes the test's sign-in before the server it was made against is stopped.
        ServedScreens.signOut();
        HostConfig.setOverrideHost("");
        ServedApplication.server.stop();
    }

    @Test
    public void theChartMenuOpensTheSearchWithItsSearchBox() {
        // The test needs a signed-in session before the ticker page opens.
        assertTrue(ServedScreens.signIn().isLoggedIn());
        Activity page = TickerPageTest.openApple();
        // A supplier rather than a list, so each waitFor pass searches the window again for charts
        // added since the last pass.
        Supplier<List<View>> charts = () -> find(page.getWindow().getDecorView(), v -> v instanceof ClassicalChartLayout);
        // waitFor returns whether the condition came true in time; asserting it makes a timeout
        // fail here rather than at get(0).
        assertTrue(waitFor(() -> !charts.get().isEmpty(), 30));
        View chart = charts.get().get(0);
        // The chart's menu button, with its glyph, taps open the chart menu.
        View menuButton = chart.findViewById(com.talvidor.commonmodule.R.id.rl_chart_setting);
        TextView glyph = chart.findViewById(com.talvidor.commonmodule.R.id.iv_tools);
        // A width above zero shows the button has been laid out, not merely marked visible.
        assertTrue("the chart shows its menu button", menuButton.isShown() && menuButton.getWidth() > 0);
        // The glyph is a TextView, and its text must not be empty for the button to show anything.
        assertFalse(glyph.getText().toString().isEmpty());
        menuButton.performClick();
        // Idling the main looper runs the work the click posted, including the fragment
        // transaction that adds the dialog, before the fragment list is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Only the activity's support fragment manager is searched; the first ChartDialogFragment
        // found is the menu, or null if there is none.
        Fragment menu = ((FragmentActivity) page).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ChartDialogFragment).findFirst().orElse(null);
        assertTrue("the chart menu opens", menu != null);
        // Its "more charts" item.
        String moreCharts = page.getString(R.string.GGXQ_Chart_311_1005);
        // An item is a view with the tvValue id whose text equals the localized "more charts"
        // string; the cast assumes that views with that id are TextViews.
        Supplier<List<View>> items = () -> find(menu.requireView(), v -> v.getId() == com.talvidor.commonmodule.R.id.tvValue
                && moreCharts.contentEquals(((TextView) v).getText()));
        assertTrue(waitFor(() -> !items.get().isEmpty(), 10));
        ((View) items.get().get(0).getParent()).performClick();
        // Runs the click's posted work so that the search activity's start is recorded before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle();

        // The search is started for a result, so it is read with the for-result call.
        ShadowActivity.IntentForResult opened = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(TickerSearchActivity.class.getName(), opened.intent.getComponent().getClassName());
        TickerSearchActivity search = Robolectric.buildActivity(TickerSearchActivity.class, opened.intent).setup().get();
        EditText box = search.findViewById(R.id.multi_ticker_ed_search);
        assertTrue(box.isShown());
        // Checks that the search did not finish itself during setup.
        assertFalse(search.isFinishing());
        assertTrue(search.findViewById(R.id.tvCancel).isShown());
        assertTrue(search.findViewById(R.id.multi_ticker_rv_search_result).isShown());
    }
}
