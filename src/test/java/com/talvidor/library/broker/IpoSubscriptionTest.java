/*
 * Drives an IPO subscription from end to end against the served application's server. The test
 * first signs in and waits for the account manager to load tradable accounts. It then fetches the
 * IPO's buying info through a callback and hands the first account, a hand-built ticker and that
 * info to the subscription page. From there it follows each screen in order: the page, its nested
 * confirmation, the success page and the order details. No screen launches on its own. open takes
 * the Intent the previous screen started and creates the next activity from it, and tap spaces out
 * clicks with fixed waits.
 */
package com.talvidor.library.broker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.talvidor.ServedScreens;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.library.broker.common.ticker.manager.ipo.IpoBuyingCallback;
import com.talvidor.library.broker.common.ticker.manager.ipo.IpoBuyingHelper;
import com.talvidor.library.broker.talvidor.ipo.PlaceIPOOrderActivity;
import com.talvidor.library.broker.talvidor.ipo.order.details.IPOOrderDetailsActivity;
import com.talvidor.library.broker.talvidor.ipo.result.IpoOrderCreateSuccessfulActivity;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.IpoStockInfo;
import com.talvidor.networkapi.config.HostConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.quadarix.stocks.home.ui.MainActivity;
import org.quadarix.stocks.start.ServedApplication;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Job 52: the demo user subscribes USD 1,000 to the IPO that data/calendar.json lists as open for subscription (Vela
 * Software, VELA, 24 to 26 a share) on its subscription page, as the ticker page's subscribe button opens it with the
 * account's IPO information, confirms it, and opens the order from the success page: pending, for 1,000.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServedApplication.class)
public class IpoSubscriptionTest {

    /**
     * Runs after each test, whether it passes or fails, so that neither the signed-in session nor
     * the running server carries over into the next test.
     */
    @After
    public void stopTheServer() {
        ServedScreens.signOut();
        HostConfig.setOverrideHost("");
        ServedApplication.server.stop();
    }

    @Test
    public void aSubscriptionToTheOpenIpoIsPlacedAndShownAsPending() {
        ServedScreens.signIn();
        TradeAccountDataManager accounts = TradeAccountDataManager.getInstance();
        accounts.refreshData();
        // Account loading is asynchronous, so this polls until the list fills. If it never fills,
        // get(0) on the next line throws.
        ServedScreens.waitFor(() -> !accounts.getTradableAccounts().isEmpty(), 30);
        AccountInfo account = accounts.getTradableAccounts().get(0);

        // Holds either the IpoStockInfo or the string "failed". One wait then covers both
        // callbacks, and the assertion message prints whichever arrived.
        AtomicReference<Object> info = new AtomicReference<>();
        IpoBuyingHelper.fetchBuyingInfo("30004", account, new IpoBuyingCallback() {
            @Override
            public void onSuccess(IpoStockInfo ipo) {
                info.set(ipo);
            }

            @Override
            public void onFailure() {
                info.set("failed");
            }
        });
        ServedScreens.waitFor(() -> info.get() != null, 30);
        assertTrue(String.valueOf(info.get()), info.get() instanceof IpoStockInfo);
        assertTrue(((IpoStockInfo) info.get()).availableToOrder);

        // The ticker is assembled by hand with the same id, 30004, that the buying info was
        // fetched for.
        TickerBase vela = new TickerBase();
        vela.setTickerId("30004");
        vela.setSymbol("VELA");
        vela.setDisSymbol("VELA");
        vela.setName("Vela Software Inc");
        vela.setExchangeCode("NAS");
        vela.setDisExchangeCode("NASDAQ");
        vela.setRegionId(6);
        vela.setType(2);
        Application app = RuntimeEnvironment.getApplication();
        // MainActivity only serves as the context that starts the page. Its shadow records the
        // started Intent, and open reads it from there.
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        PlaceIPOOrderActivity.start(home, account, vela, (IpoStockInfo) info.get());
        Activity place = open(app, home, PlaceIPOOrderActivity.class);
        EditText amount = place.findViewById(R.id.et_amount);
        // The field is looked up once. The wait then polls until it is shown, and if it was never
        // found the wait runs to its limit.
        ServedScreens.waitFor(() -> amount != null && amount.isShown(), 30);
        amount.setText("1000");
        ((CompoundButton) place.findViewById(R.id.checkbox)).setChecked(true);
        tap(place.findViewById(R.id.tv_submit));

        // The confirmation is a fragment nested inside one of the page's own fragments and reuses
        // the id tv_submit. The search therefore goes one level into each child fragment manager
        // and skips the page's own button. When several match, the last one found wins.
        AtomicReference<View> confirm = new AtomicReference<>();
        ServedScreens.waitFor(() -> {
            for (Fragment f : ((FragmentActivity) place).getSupportFragmentManager().getFragments()) {
                for (Fragment child : f.getChildFragmentManager().getFragments()) {
                    if (child.getView() != null && child.getView().findViewById(R.id.tv_submit) != null) {
                        confirm.set(child.getView().findViewById(R.id.tv_submit));
                    }
                }
            }
            return confirm.get() != null;
        }, 30);
        assertNotNull("the confirmation opens", confirm.get());
        tap(confirm.get());

        Activity done = open(app, place, IpoOrderCreateSuccessfulActivity.class);
        tap(done.findViewById(R.id.viewOrderBtn));
        Activity order = open(app, done, IPOOrderDetailsActivity.class);
        ServedScreens.waitFor(() -> ServedScreens.shows(order, "VELA"), 30);
        // The failure message joins the text of every shown TextView, so a missing VELA reports
        // what the screen showed instead.
        assertTrue(ServedScreens.find(order.getWindow().getDecorView(), v -> v.isShown() && v instanceof android.widget.TextView).stream()
                .map(v -> ((android.widget.TextView) v).getText().toString()).collect(java.util.stream.Collectors.joining(" | ")),
                ServedScreens.shows(order, "VELA"));
        assertTrue(ServedScreens.shows(order, "Pending"));
        assertTrue(ServedScreens.shows(order, "1,000"));
    }

    /** The activity started from the given one (or from the application), created as the system would create it. */
    private static Activity open(Application app, Activity from, Class<? extends Activity> expected) {
        // The source activity's shadow is checked first and then the application's, because a
        // screen can start the next one through either context. getNextStartedActivity consumes
        // each Intent it returns, so Intents for other classes are dropped while polling.
        AtomicReference<Intent> started = new AtomicReference<>();
        ServedScreens.waitFor(() -> {
            Intent next = from != null ? shadowOf(from).getNextStartedActivity() : null;
            if (next == null) next = shadowOf(app).getNextStartedActivity();
            if (next != null && expected.getName().equals(next.getComponent().getClassName())) started.set(next);
            return started.get() != null;
        }, 30);
        assertNotNull(expected.getSimpleName() + " started", started.get());
        // The activity is built with the started Intent so that the extras its caller put in reach
        // it.
        return Robolectric.buildActivity(expected, started.get()).setup().get();
    }

    /** A tap after the pages' guard against double taps. */
    private static void tap(View view) {
        // The condition never holds, so each wait simply runs out its limit. The first lets the
        // double-tap guard's interval pass, and the second lets the click's work settle before the
        // caller looks.
        ServedScreens.waitFor(() -> false, 1);
        view.performClick();
        ServedScreens.waitFor(() -> false, 1);
    }
}
