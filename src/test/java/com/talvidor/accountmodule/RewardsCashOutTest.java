/*
 * Checks reward cash-out against the served backend: each test signs in through ServedScreens and
 * reads wallet state with models whose load() finishes later, so every read is polled with
 * waitFor. The cash-out test works in order: it reads the balance, routes to the cash-out page
 * with that balance as JSON, withdraws, and then reads the history and the balance again. The
 * second test covers only how a filled history page reports its load state. Tests share the
 * signed-in user and the server's wallet, so the first test's amounts depend on the balance the
 * server starts with.
 */
package com.talvidor.accountmodule;

import static com.talvidor.ServedScreens.shows;
import static com.talvidor.ServedScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.google.gson.Gson;
import com.talvidor.ServedScreens;
import com.talvidor.accountmodule.network.api.bean.HistoryItem;
import com.talvidor.accountmodule.wallet.model.MyWalletHistoryModel;
import com.talvidor.accountmodule.wallet.model.PerDrawCashModel;
import com.talvidor.accountmodule.wallet.ui.CashActivity;
import com.talvidor.accountmodule.wallet.ui.CashResultActivity;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.core.framework.baseui.model.BaseNetworkDataModel;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.networkapi.config.HostConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.quadarix.stocks.start.ServedApplication;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Reward cash (job 38): the cash-out page, opened with what the wallet hands it, withdraws the
 * demo user's reward dollars to the user's withdrawal account; the wallet then lists the
 * withdrawal and holds that much less.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServedApplication.class)
public class RewardsCashOutTest {

    /**
     * Runs after each test: signs out, resets the host override and stops the ServedApplication
     * server, in that order.
     */
    @After
    public void signOutAndStopTheServer() {
        ServedScreens.signOut();
        HostConfig.setOverrideHost("");
        ServedApplication.server.stop();
    }

    @Test
    public void aCashOutIsListedAndLowersTheWallet() {
        // The application's shadow, not an activity's, receives the start that JumpRouter makes
        // from this context.
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(ServedScreens.signIn().isLoggedIn());
        PerDrawCashModel before = new PerDrawCashModel("USD");
        before.load();
        // load() returns before the answer arrives; preDrawResult stays null until then, so the
        // test polls it with a limit of 30.
        assertTrue(waitFor(() -> before.preDrawResult != null, 30));
        assertEquals("15.00", before.preDrawResult.amounts);

        // The cash-out page gets the balance the way the wallet hands it: preDrawResult serialized
        // by Gson into the route that ActionCollection builds.
        JumpRouter.jump(app, ActionCollection.getCashUrl(new Gson().toJson(before.preDrawResult)));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("the cash-out page started", intent);
        assertEquals(CashActivity.class.getName(), intent.getComponent().getClassName());
        // The page is built from the routed intent itself, so it reads the same JSON the router
        // carried.
        CashActivity cash = Robolectric.buildActivity(CashActivity.class, intent).setup().get();
        assertTrue(shows(cash, "15.00"));
        assertTrue(shows(cash, "demo@example.com"));
        cash.findViewById(R.id.bt_withdraw_cash).performClick();
        // The page closes itself once the withdrawal is answered, and isFinishing is the signal
        // for that.
        assertTrue(waitFor(cash::isFinishing, 30));
        // The result page is started from the cash-out activity, so its own shadow holds that
        // intent.
        Intent result = shadowOf(cash).getNextStartedActivity();
        assertNotNull("the result page started", result);
        assertEquals(CashResultActivity.class.getName(), result.getComponent().getClassName());

        MyWalletHistoryModel history = new MyWalletHistoryModel("USD", 1, 20);
        history.load();
        assertTrue(waitFor(() -> history.history != null, 30));
        // Index 0 is taken as the newest entry, so this expects the server to list the withdrawal
        // first.
        HistoryItem newest = history.history.detailList.get(0);
        assertEquals("15.00", newest.amount);
        // income false marks the entry as money going out.
        assertFalse(newest.income);
        assertEquals("Withdrawal to demo@example.com", newest.tip);
        PerDrawCashModel after = new PerDrawCashModel("USD");
        after.load();
        assertTrue(waitFor(() -> after.preDrawResult != null, 30));
        // Worked number: 15.00 before, minus the 15.00 withdrawn, leaves 0.00, read through a
        // fresh model so no cached result is reused.
        assertEquals("0.00", after.preDrawResult.amounts);
    }

    @Test
    public void aHistoryPageWithEntriesIsNotReportedEmpty() {
        assertTrue(ServedScreens.signIn().isLoggedIn());
        MyWalletHistoryModel history = new MyWalletHistoryModel("USD", 1, 20);
        history.load();
        assertTrue(waitFor(() -> history.history != null, 30));
        // The history must hold entries for the status check below to mean anything.
        assertFalse(history.history.detailList.isEmpty());
        // With rows present, the model must report DATA_LOADED rather than an empty state.
        assertEquals(BaseNetworkDataModel.LoadState.DATA_LOADED, history.getLastRequestStatus());
    }
}
