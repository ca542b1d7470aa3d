/*
 * Signs in, opens the home screen, unlocks the trade tab by tapping the trading password on its
 * number pad, and waits for the account overview to show AAPL. It then launches the order history
 * share page for the first tradable account, picks the first listed order and submits. It expects
 * the share preview to start and stay open. The private open helper turns each queued start intent
 * into a set-up activity, and rows finds the page's shown order titles.
 */
package com.talvidor.library.broker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.talvidor.ServedScreens;
import com.talvidor.library.broker.common.tradeshare.order.OrderHistoryShareActivity;
import com.talvidor.library.broker.common.tradeshare.order.OrderListSharePreViewActivity;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager;
import com.talvidor.networkapi.config.HostConfig;
import com.talvidor.trade.component.TradeHomeTab;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.quadarix.stocks.home.ui.MainActivity;
import org.quadarix.stocks.start.ServedApplication;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * Sharing filled orders (the post editor's trade-record share): the order history share page, opened for the demo
 * user's unlocked brokerage account as the share manager opens it, lists the account's filled orders, and a picked
 * order reaches the share preview.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServedApplication.class)
public class TradeShareTest {

    @After
    public void stopTheServer() {
        ServedScreens.signOut();
        HostConfig.setOverrideHost("");
        ServedApplication.server.stop();
    }

    @Test
    public void theOrderSharePageListsTheFilledOrdersAndPreviewsAPickedOne() {
        ServedScreens.signIn();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = home.getWindow().getDecorView();
        // The condition never holds, so this only lets the home screen settle for a second before
        // the tab is looked up.
        ServedScreens.waitFor(() -> false, 1);
        ServedScreens.find(root, v -> v.getTag() instanceof TradeHomeTab).get(0).performClick();
        ServedScreens.waitFor(() -> root.findViewById(com.talvidor.commonmodule.R.id.gv_keybord) != null, 30);
        GridView pad = root.findViewById(com.talvidor.commonmodule.R.id.gv_keybord);
        for (char digit : "135790".toCharArray()) {
            // Digits 1 to 9 are pad children 0 to 8 and 0 is child 10; for example '5' taps child
            // 4.
            pad.getChildAt(digit == '0' ? 10 : digit - '1').performClick();
        }
        ServedScreens.waitFor(() -> ServedScreens.shows(home, "AAPL"), 30);

        OrderHistoryShareActivity.Launcher.launch(home, null, TradeAccountDataManager.getInstance().getTradableAccounts().get(0));
        Activity orders = open(home, OrderHistoryShareActivity.class);
        ServedScreens.waitFor(() -> !rows(orders).isEmpty(), 30);
        assertFalse("the order share page stays open", orders.isFinishing());
        assertTrue("the page lists the filled orders", ServedScreens.shows(orders, "AAPL"));

        View row = rows(orders).get(0);
        // The title view itself may not take clicks, so the loop climbs to the first clickable
        // ancestor, which carries the row's click.
        while (!row.isClickable()) {
            row = (View) row.getParent();
        }
        row.performClick();
        ServedScreens.waitFor(() -> false, 1);
        orders.findViewById(R.id.submit_button).performClick();
        Activity preview = open(orders, OrderListSharePreViewActivity.class);
        ServedScreens.waitFor(() -> false, 3);
        assertFalse("the share preview stays open", preview.isFinishing());
    }

    private static List<View> rows(Activity page) {
        // Only title views that are shown count, so the list is empty until the orders are
        // displayed.
        return ServedScreens.find(page.getWindow().getDecorView(), v -> v.getId() == R.id.tv_title && v.isShown());
    }

    private static Activity open(Activity from, Class<? extends Activity> expected) {
        // Peeking leaves the queued intent in place while waiting; getNextStartedActivity then
        // takes it, so a second call sees the next one.
        ServedScreens.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null, 30);
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull(expected.getSimpleName() + " started", started);
        assertEquals(expected.getName(), started.getComponent().getClassName());
        // setup drives the new activity through its start-up lifecycle to a resumed, visible
        // state, as the system would.
        return Robolectric.buildActivity(expected, started).setup().get();
    }
}
