package com.talvidor.commonmodule.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.talvidor.core.framework.baseui.activity.AppContainerActivity;
import com.talvidor.core.framework.jump.JumpRouter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** A talvidor://talvidor/ link from outside the app goes to the handler of its path, which opens the page it names. */
@RunWith(RobolectricTestRunner.class)
public class RouteRegistryTest {

    private Application app;

    @Before
    public void registerTheTickerPage() {
        app = RuntimeEnvironment.getApplication();
        JumpRouter.registerRoutes(Collections.singletonMap("ticker_detail", AppContainerActivity.class.getName()));
    }

    @Test
    public void aTickerLinkOpensTheTickerPageWithItsTicker() {
        assertTrue(RouteRegistry.navigate(app, "talvidor://talvidor/ticker?tickerId=913256135&symbol=AAPL&name=Apple", "push"));

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(AppContainerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("913256135", started.getStringExtra("key_ticker_id"));
        assertEquals("AAPL", started.getStringExtra("key_ticker_symbol"));
        assertEquals("Apple", started.getStringExtra("key_ticker_name"));
    }

    @Test
    public void aTickerLinkWithoutATickerIdOpensNothing() {
        RouteRegistry.navigate(app, "talvidor://talvidor/ticker?symbol=AAPL", "push");
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
