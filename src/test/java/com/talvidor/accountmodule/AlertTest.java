package com.talvidor.accountmodule;

import static com.talvidor.ServedScreens.shows;
import static com.talvidor.ServedScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.talvidor.ServedScreens;
import com.talvidor.accountmodule.alert.model.TickerWarnOperateV2RequestModel;
import com.talvidor.accountmodule.alert.ui.StockAlertActivity;
import com.talvidor.commonmodule.networkinterface.userapi.beans.AlertRulesBean;
import com.talvidor.commonmodule.networkinterface.userapi.beans.TickerWarningOperateData;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.networkapi.config.HostConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.quadarix.stocks.home.ui.MainActivity;
import org.quadarix.stocks.start.ServedApplication;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;

/**
 * Price alerts (job 21): an alert the signed-in user saves, as the alert page's save sends it, is kept by the server
 * and listed on the alerts page that the menu's "alert.list" route opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServedApplication.class)
public class AlertTest {

    @After
    public void signOutAndStopTheServer() {
        ServedScreens.signOut();
        HostConfig.setOverrideHost("");
        ServedApplication.server.stop();
    }

    @Test
    public void aSavedAlertIsListedOnTheAlertsPage() {
        assertTrue(ServedScreens.signIn().isLoggedIn());

        AlertRulesBean rule = new AlertRulesBean();
        rule.setAlertId(1);
        rule.setField("price");
        rule.setType("above");
        rule.setValue("500");
        rule.setActive("on");
        TickerWarningOperateData.WarningInputBean prices = new TickerWarningOperateData.WarningInputBean();
        prices.setTickerId(10004);
        prices.setWarningFrequency(1);
        prices.setRules(Collections.singletonList(rule));
        TickerWarningOperateData alert = new TickerWarningOperateData();
        alert.setTickerId("10004");
        alert.setTickerType(2);
        alert.setRegionId(6);
        alert.setOpen(true);
        alert.setWarningInput(prices);
        AtomicBoolean saved = new AtomicBoolean();
        new TickerWarnOperateV2RequestModel(data -> {
            saved.set(true);
            return Unit.INSTANCE;
        }, state -> Unit.INSTANCE, (code, msg) -> Unit.INSTANCE).saveModel(alert);
        assertTrue(waitFor(saved::get, 30));

        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        JumpRouter.jump(home, "alert.list");
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(StockAlertActivity.class.getName(), next.getComponent().getClassName());
        Activity alerts = Robolectric.buildActivity(StockAlertActivity.class, next).setup().get();
        assertTrue(waitFor(() -> shows(alerts, "NVDA"), 30));
    }
}
