/*
 * Robolectric test that signs in, opens AAPL's ticker page from an intent built by
 * TickerIntentParamsLauncher, and goes by route to the option chain, then double-clicks a chain
 * row to reach one contract's detail page. On the detail page it checks the header price and
 * checks that the trade button lies below the tab strip and in the window's bottom quarter. It
 * also checks that the option chart holds more than one entry, and that the chart's tools dialog
 * leads to the drawing tools, where a picked tool opens the drawing bar. Each started activity is
 * read from the application's shadow and built from its intent. strikes finds the chain's strike
 * views, and item finds list items inside the page's dialogs.
 */
package com.talvidor.ticker;

import static com.talvidor.ServedScreens.find;
import static com.talvidor.ServedScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.ServedScreens;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.ticker.chart.option.OptionChartLayout;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.financechats.views.BaseCombinedChartView;
import com.talvidor.library.broker.talvidor.option.detail.activity.OptionDetailActivity;
import com.talvidor.library.broker.talvidor.option.detail.view.OptionDetailHeaderViewV2;
import com.talvidor.networkapi.config.HostConfig;
import com.talvidor.ticker.detail.TickerActivityV3;
import com.talvidor.ticker.detail.container.TickerIntentParamsLauncher;
import com.talvidor.ticker.detailsub.activity.option.TickerOptionActivityV2;
import com.talvidor.ticker.detailsub.view.option.OptionItemLegFixQuoteView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.quadarix.stocks.home.ui.MainActivity;
import org.quadarix.stocks.start.ServedApplication;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The option chain and an option's page (jobs 17, 46, 14): from AAPL's ticker page the user goes to its options, sees
 * the chain's strikes and prices from the server, double-taps a contract's row and sees its page with its quote and
 * mini chart, whose tools open the drawing tools and, with one picked, its drawing bar.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServedApplication.class)
public class OptionChainTest {

    @After
    public void stopTheServer() {
        // Signs out first, so the sign-in made at the start of the test does not outlast it.
        ServedScreens.signOut();
        HostConfig.setOverrideHost("");
        ServedApplication.server.stop();
    }

    @Test
    public void aContractOfTheChainOpensItsPageWithItsQuoteAndChart() {
        assertTrue(ServedScreens.signIn().isLoggedIn());
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent intent = TickerIntentParamsLauncher.getIntentFrom(home, TickerActivityV3.class, null, null, "10001", "2",
                null, "NAS", "AAPL", "NASDAQ", null, "true", "Apple Inc", "6", "AAPL", null, null, "stock", null, null, null,
                null, null, null, "1");
        TickerActivityV3 page = Robolectric.buildActivity(TickerActivityV3.class, intent).setup().get();
        View window = page.getWindow().getDecorView();
        // Draws the laid-out window once into an off-screen bitmap of its own size, so its views
        // run their draw code before the tabs are waited for.
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
        // More than one pager title shows that the page's tabs have loaded.
        assertTrue(waitFor(() -> find(window, v -> v instanceof CommonPagerTitleView).size() > 1, 30));

        // The ticker page's options entry hands its ticker on to the chain's route.
        assertTrue(JumpRouter.jump(page, ActionCollection.tickerOptionUrl(page.getTickerList().get(0).tickerKey.genTicerBase(), false)));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TickerOptionActivityV2.class.getName(), started.getComponent().getClassName());
        Activity chain = Robolectric.buildActivity(TickerOptionActivityV2.class, started).setup().get();
        View chainWindow = chain.getWindow().getDecorView();
        assertTrue(waitFor(() -> !strikes(chainWindow).isEmpty(), 30));
        // The row is the grandparent of the first strike view found.
        View row = (View) strikes(chainWindow).get(0).getParent().getParent();
        // The row shows its contracts' prices from the server.
        assertTrue(waitFor(() -> !find(row, v -> v instanceof TextView && v.isShown()
                && ((TextView) v).getText().toString().matches("\\d+\\.\\d+") && !(v.getParent() instanceof OptionItemLegFixQuoteView)).isEmpty(), 30));

        // A double tap on the row opens the contract's page.
        row.performClick();
        // Two clicks with no looper run between them make the double tap.
        row.performClick();
        // peek leaves the intent in place, so the get below still returns it.
        assertTrue(waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 30));
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OptionDetailActivity.class.getName(), detail.getComponent().getClassName());
        Activity option = Robolectric.buildActivity(OptionDetailActivity.class, detail).setup().get();
        View optionWindow = option.getWindow().getDecorView();
        TextView price = (TextView) find(optionWindow, v -> v instanceof OptionDetailHeaderViewV2).get(0).findViewById(R.id.tvPrice);
        // Waits until the price text is digits, a dot and digits.
        assertTrue(waitFor(() -> price.getText().toString().matches("\\d+\\.\\d+"), 30));
        // The trade button sits in the bottom bar, below the header and its tab strip.
        View trade = option.findViewById(R.id.tv_confirm), tabs = option.findViewById(R.id.magicIndicator);
        assertTrue(waitFor(() -> trade.isShown() && trade.getHeight() > 0 && tabs.getHeight() > 0, 30));
        int[] tradeAt = new int[2], tabsAt = new int[2];
        trade.getLocationInWindow(tradeAt);
        tabs.getLocationInWindow(tabsAt);
        // For example, tabs at y 300 with height 100 need the trade button at y 400 or below.
        assertTrue("the trade button lies below the tab strip", tradeAt[1] >= tabsAt[1] + tabs.getHeight());
        // The button's bottom edge must pass three quarters of the window's height; in a
        // 2000-pixel window that means below 1500, with integer division.
        assertTrue("the trade button lies at the bottom", tradeAt[1] + trade.getHeight() > optionWindow.getHeight() * 3 / 4);
        OptionChartLayout chart = (OptionChartLayout) find(optionWindow, v -> v instanceof OptionChartLayout).get(0);
        assertTrue(waitFor(() -> {
            // The chart view is fetched on each pass, since it may be created or replaced after
            // the wait begins.
            BaseCombinedChartView lines = chart.getChartLayout().getCombinedChartView();
            return lines != null && lines.getData() != null && lines.getData().getEntryCount() > 1;
        }, 30));

        // The chart's tools: draw opens the drawing tools.
        chart.findViewById(R.id.rl_chart_setting).performClick();
        // item returns null until a dialog shows an rvChartStyle list with at least two children;
        // index 1 is the draw entry, whose text is checked next.
        assertTrue(waitFor(() -> item(option, R.id.rvChartStyle, 1) != null, 30));
        TextView draw = (TextView) find(item(option, R.id.rvChartStyle, 1), v -> v instanceof TextView && v.isShown()).get(0);
        assertEquals(option.getString(R.string.GGXQ_Chart_311_1002), draw.getText().toString());
        item(option, R.id.rvChartStyle, 1).performClick();
        // The first trend-line item shows that the drawing tools opened.
        assertTrue(waitFor(() -> item(option, R.id.rvTrendLine, 0) != null, 30));
        // A tool picked from them opens the drawing bar under the chart.
        item(option, R.id.rvTrendLine, 0).performClick();
        assertTrue(waitFor(() -> chart.findViewById(R.id.mini_draw_line).isShown(), 30));
    }

    /**
     * Strike views are shown OptionItemLegFixQuoteViews whose tv_strike text is not empty; the
     * cast assumes tv_strike is a TextView.
     */
    private static List<View> strikes(View window) {
        return find(window, v -> v instanceof OptionItemLegFixQuoteView && v.isShown()
                && ((TextView) v.findViewById(R.id.tv_strike)).getText().length() > 0);
    }

    /** The item at the index of a list in a dialog the page shows. */
    private static View item(Activity page, int listId, int index) {
        // Searches each fragment of the support manager in order. The first one whose view holds a
        // shown RecyclerView with the id and more than index children gives that child. getChildAt
        // counts only the children that are laid out, not the adapter's items.
        for (Fragment dialog : ((FragmentActivity) page).getSupportFragmentManager().getFragments()) {
            View list = dialog.getView() == null ? null : dialog.getView().findViewById(listId);
            if (list instanceof RecyclerView && list.isShown() && ((RecyclerView) list).getChildCount() > index) {
                return ((RecyclerView) list).getChildAt(index);
            }
        }
        return null;
    }
}
