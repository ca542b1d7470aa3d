/*
 * Signs the demo user in, waits for a tradable account, fills the recurring order view model's
 * request for that account and submits it. It then opens the recurring investment summary for the
 * same account and expects it to show MSFT. The view model's result arrives through LiveData and
 * is captured by a forever observer, so the test needs no lifecycle owner. Every wait is bounded
 * at 30 seconds.
 */
package com.talvidor.library.broker;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.lifecycle.LiveData;

import com.talvidor.ServedScreens;
import com.talvidor.library.broker.common.home.page.fragment.orders.recurring.RecurringInvestmentSummaryActivity;
import com.talvidor.library.broker.common.home.page.fragment.orders.recurring.RecurringInvestmentSummaryActivityLauncher;
import com.talvidor.library.broker.common.home.page.fragment.orders.recurring.viewmodel.RecurringPlaceOrderViewModel;
import com.talvidor.library.broker.common.home.page.fragment.orders.recurring.viewmodel.SubmitResult;
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.networkapi.config.HostConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.quadarix.stocks.start.ServedApplication;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Job 54: the demo user creates a recurring plan that buys MSFT for 250 a week from the buying power, as the
 * recurring order page submits it, and the plans' summary (as the orders tab's recurring card opens it) lists it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServedApplication.class)
public class RecurringPlanTest {

    /**
     * After each test, signs out and stops the served application's server, so no session carries
     * into the next test.
     */
    @After
    public void stopTheServer() {
        ServedScreens.signOut();
        HostConfig.setOverrideHost("");
        ServedApplication.server.stop();
    }

    @Test
    public void aNewPlanIsListedInTheSummary() {
        ServedScreens.signIn();
        TradeAccountDataManager accounts = TradeAccountDataManager.getInstance();
        accounts.refreshData();
        // The account list fills asynchronously after refreshData, so the first account is read
        // only once the list is non-empty.
        ServedScreens.waitFor(() -> !accounts.getTradableAccounts().isEmpty(), 30);
        AccountInfo account = accounts.getTradableAccounts().get(0);

        RecurringPlaceOrderViewModel plan = new RecurringPlaceOrderViewModel();
        plan.getOrderRequest().setSecAccountId(account.secAccountId);
        plan.getOrderRequest().setBrokerId(account.brokerId);
        plan.getOrderRequest().setTargetId("10002");
        plan.getOrderRequest().setSymbol("MSFT");
        plan.getOrderRequest().setAmount("250");
        // The observer lambda can only write to an effectively final holder, hence the
        // AtomicReference; it stays null until the view model publishes a result.
        AtomicReference<SubmitResult> result = new AtomicReference<>();
        LiveData<SubmitResult> submitted = plan.fetchPlanResult();
        submitted.observeForever(result::set);
        ServedScreens.waitFor(() -> result.get() != null, 30);
        // The result's string form is the failure message, so a refused submission shows why.
        assertTrue(String.valueOf(result.get()), result.get().getSuccess());

        Activity summary = Robolectric.buildActivity(RecurringInvestmentSummaryActivity.class,
                RecurringInvestmentSummaryActivityLauncher.getIntentFrom(RuntimeEnvironment.getApplication(), account)).setup().get();
        ServedScreens.waitFor(() -> ServedScreens.shows(summary, "MSFT"), 30);
        // On failure, the message joins every shown TextView's text with " | " to show what the
        // summary did display.
        assertTrue(ServedScreens.find(summary.getWindow().getDecorView(), v -> v.isShown() && v instanceof android.widget.TextView).stream()
                .map(v -> ((android.widget.TextView) v).getText().toString()).collect(java.util.stream.Collectors.joining(" | ")),
                ServedScreens.shows(summary, "MSFT"));
    }
}
