package com.talvidor.ticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.networkapi.config.HostConfig;
import com.talvidor.ticker.detail.TickerActivityV3;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.quadarix.stocks.start.ServedApplication;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The ticker page's route, as the app registers it at its start (ComponentLoader loads TickerComponent). */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServedApplication.class)
public class TickerRoutesTest {

    @After
    public void stopTheServer() {
        HostConfig.setOverrideHost("");
        ServedApplication.server.stop();
    }

    @Test
    public void theTickerRouteOpensTheTickerPageOfItsTicker() {
        Application app = RuntimeEnvironment.getApplication();
        TickerKey key = new TickerKey("10001", "2", null);
        key.setSymbol("AAPL");
        key.setDisSymbol("AAPL");
        key.setExchangeCode("NAS");

        assertTrue(JumpRouter.jump(app, ActionCollection.tickerDetailUrl(new TickerData(key))));

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(TickerActivityV3.class.getName(), started.getComponent().getClassName());
        assertEquals("10001", started.getStringExtra("key_ticker_id"));
        assertEquals("AAPL", started.getStringExtra("key_ticker_symbol"));
    }
}
