/*
 * Drives the app's holding screens under Robolectric against the served application's server,
 * signing in first and waiting until two server watchlists have loaded. Each test opens a screen
 * by routing a deep link from the home activity, then builds every following screen from the
 * intent its shadow captured, because Robolectric records started activities without launching
 * them. A purchase is typed into the trade form and saved, then checked on the page, in
 * PortfolioService and, in the second test, on the holdings chart. The registry's service is
 * shared by both tests and polled through ServedScreens.waitFor.
 */
package com.talvidor.portfoliosmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.talvidor.ServedScreens;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.portfolio.PortfolioService;
import com.talvidor.networkapi.config.HostConfig;
import com.talvidor.marketmodule.search.SearchActivity;
import com.talvidor.portfoliosmodule.holding.activity.SharesDetailActivity;
import com.talvidor.portfoliosmodule.holding.activity.SharesListActivity;
import com.talvidor.portfoliosmodule.holding.activity.TransactionEditActivity;
import com.talvidor.portfoliosmodule.holding.constant.ChartScope;
import com.talvidor.portfoliosmodule.holding.view.ShareListChartViewGroup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.quadarix.stocks.home.ui.MainActivity;
import org.quadarix.stocks.start.ServedApplication;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;


/**
 * Holdings (job 20): on a watchlist ticker's holding page the signed-in user adds a purchase; the server keeps it, the
 * page lists it and the watchlist reads back the shares held. From the holdings page, its create action leads through the
 * ticker search to a purchase, which the page then lists.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServedApplication.class)
public class HoldingTransactionTest {

    private final PortfolioService watchlists = ServiceRegistry.getInstance().getService(PortfolioService.class);

    @After
    public void signOutAndStopTheServer() {
        // Teardown order: the session ends before the host override is cleared and the server
        // stops, so each test begins signed out.
        ServedScreens.signOut();
        HostConfig.setOverrideHost("");
        ServedApplication.server.stop();
    }

    @Test
    public void aPurchaseAddedOnTheHoldingPageIsKeptAndListed() {
        ServedScreens.signIn();
        // The wait's result is not asserted; the reads below take index 0, so they rely on both
        // watchlists having arrived within it.
        ServedScreens.waitFor(() -> watchlists.getPortfolios().size() == 2, 30);
        int watchlist = watchlists.getPortfolios().get(0).getId();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();

        // The jump's started intent is read back from the home shadow and used to build the detail
        // screen, since Robolectric does not launch it.
        JumpRouter.jump(home, ActionCollection.shareDetailUrl(String.valueOf(watchlist), "10003"));
        SharesDetailActivity detail = Robolectric.buildActivity(SharesDetailActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        assertTrue(ServedScreens.waitFor(() -> ServedScreens.shows(detail, "Tesla Inc"), 30));
        // Started for a result: the captured intent is kept in add so that the same request can be
        // answered further down.
        detail.getCustomActionBar().getR2View().performClick();
        Intent add = shadowOf(detail).getNextStartedActivityForResult().intent;
        TransactionEditActivity edit = Robolectric.buildActivity(TransactionEditActivity.class, add).setup().get();
        // Waits for the form to prefill a price, so the typed values are set after the page's own
        // load rather than before it.
        ServedScreens.waitFor(() -> edit.getTradeView().priceEdit.getText().length() > 0, 30);
        edit.getTradeView().sharesEdit.setText("12");
        edit.getTradeView().priceEdit.setText("101.5");
        edit.findViewById(R.id.btn_save).performClick();
        // Finishing marks the save as done; the test fails if the form is still open when the wait
        // runs out.
        assertTrue(ServedScreens.waitFor(edit::isFinishing, 30));

        // Robolectric returns no result by itself; handing RESULT_OK back for the same intent lets
        // the detail page reload its transactions.
        shadowOf(detail).receiveResult(add, Activity.RESULT_OK, null);
        // 12 shares at 101.5 cost 12 × 101.5 = 1218, which the page shows with a thousands
        // separator as 1,218.
        assertTrue(ServedScreens.waitFor(() -> ServedScreens.shows(detail, "1,218"), 30));
        assertTrue(ServedScreens.shows(detail, "101.5"));
        // Shares come back as a string, so 12 is compared as "12"; the wait covers the service
        // catching up with the server.
        assertTrue(ServedScreens.waitFor(() -> "12".equals(watchlists.getPortfolioTicker(watchlist, "10003").getShares()), 30));
    }

    @Test
    public void aPurchaseStartedFromTheHoldingsPageIsListedThere() {
        ServedScreens.signIn();
        ServedScreens.waitFor(() -> watchlists.getPortfolios().size() == 2, 30);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Opens the holdings page for watchlist id "1", the same id whose ticker 10001 is read
        // back after the purchase.
        JumpRouter.jump(home, ActionCollection.sharesListUrl("1"));
        ActivityController<SharesListActivity> holdings = Robolectric.buildActivity(SharesListActivity.class,
                shadowOf(home).getNextStartedActivity()).setup();
        SharesListActivity list = holdings.get();
        assertTrue(ServedScreens.shows(list, "Watchlist"));
        assertFalse(ServedScreens.shows(list, "Apple Inc"));

        list.findViewById(R.id.iv_share_add).performClick();
        // The add button opens a popup; its list is taken from the latest popup window that the
        // application shadow recorded.
        ListView actions = shadowOf(list.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listView);
        assertTrue(actions.isShown());
        // Clicks the first action, passing no view and id 0; the search screen it starts is read
        // from the list's shadow below.
        actions.performItemClick(null, 0, 0);
        // Pausing and stopping the holdings page lets the restart below replay a return to it.
        holdings.pause().stop();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        ((TextView) search.findViewById(R.id.search_input)).setText("AAPL");
        assertTrue(ServedScreens.waitFor(() -> ServedScreens.shows(search, "Apple Inc"), 30));
        View row = ServedScreens.find(search.getWindow().getDecorView(), v -> v instanceof TextView && v.isShown()
                && "Apple Inc".contentEquals(((TextView) v).getText())).get(0);
        // Climbs from the matching name text to the first ancestor that contains stock_item, whose
        // click opens the trade form.
        while (row.findViewById(R.id.stock_item) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.stock_item).performClick();
        TransactionEditActivity edit = Robolectric.buildActivity(TransactionEditActivity.class,
                shadowOf(search).getNextStartedActivity()).setup().get();
        ServedScreens.waitFor(() -> edit.getTradeView().priceEdit.getText().length() > 0, 30);
        edit.getTradeView().sharesEdit.setText("10");
        edit.getTradeView().priceEdit.setText("200");
        edit.findViewById(R.id.btn_save).performClick();
        assertTrue(ServedScreens.waitFor(edit::isFinishing, 30));

        // Waits for the server to record 10 shares in watchlist 1 before the page restarts, so its
        // reload can see the purchase.
        ServedScreens.waitFor(() -> "10".equals(watchlists.getPortfolioTicker(1, "10001").getShares()), 30);
        holdings.restart().start().resume();
        assertTrue(ServedScreens.waitFor(() -> ServedScreens.shows(list, "Apple Inc"), 30));

        // The watchlist's gain chart above the list: its five-day tab draws at most five days, its month fewer than all.
        ShareListChartViewGroup chart = list.findViewById(R.id.share_list_chart_root);
        LineChart gains = chart.findViewById(R.id.holding_chart_profit);
        chart.findViewById(R.id.ll_holding_switch_profit_root).performClick();
        tapScope(chart, ChartScope.FIVE_DAT);
        // Chart data is null until the first load, hence the null check before counting the first
        // dataset's entries.
        assertTrue(ServedScreens.waitFor(() -> gains.getData() != null && gains.getData().getDataSetByIndex(0).getEntryCount() <= 5, 30));
        tapScope(chart, ChartScope.ONE_MONTH);
        assertTrue(ServedScreens.waitFor(() -> gains.getData().getDataSetByIndex(0).getEntryCount() > 5, 30));
        // The month count is frozen here so the all-time scope must draw strictly more entries
        // than it.
        int month = gains.getData().getDataSetByIndex(0).getEntryCount();
        tapScope(chart, ChartScope.MAX);
        assertTrue(ServedScreens.waitFor(() -> gains.getData().getDataSetByIndex(0).getEntryCount() > month, 30));

        // "vs Index": DJI's line (drawn first) beside the watchlist's, day by day.
        chart.findViewById(R.id.ll_holding_switch_pk_root).performClick();
        // Waits until the comparison adds a second dataset to the chart.
        assertTrue(ServedScreens.waitFor(() -> gains.getData().getDataSetCount() == 2, 30));
        assertTrue(ServedScreens.shows(list, "DJI"));
        assertEquals(gains.getData().getDataSetByIndex(1).getEntryCount(), gains.getData().getDataSetByIndex(0).getEntryCount());
        // A y range above zero shows the first line is not flat.
        assertTrue(gains.getData().getDataSetByIndex(0).getYMax() > gains.getData().getDataSetByIndex(0).getYMin());
    }

    /**
     * Finds the first view under the chart whose tag equals the scope's value boxed as an Integer;
     * get(0) throws if none matches, failing the test.
     */
    private static void tapScope(View chart, ChartScope scope) {
        ServedScreens.find(chart, v -> Integer.valueOf(scope.mScope).equals(v.getTag())).get(0).performClick();
    }
}
