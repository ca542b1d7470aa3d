package com.talvidor.commonmodule.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.talvidor.commonmodule.webview.CommonWebviewActivity;
import com.talvidor.ticker.detail.TickerActivityV3;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A talvidor://talvidor/ link from outside the app goes to the handler of its path, which opens the page it names. */
@RunWith(RobolectricTestRunner.class)
public class RouteRegistryTest {

    private Application app;

    @Before
    public void startTheApp() {
        // The app's start registers the ticker page's route (ComponentLoader loads TickerComponent).
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void aTickerLinkOpensTheTickerPageWithItsTicker() {
        assertTrue(RouteRegistry.navigate(app, "talvidor://talvidor/ticker?tickerId=913256135&symbol=AAPL&name=Apple", "push"));

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(TickerActivityV3.class.getName(), started.getComponent().getClassName());
        assertEquals("913256135", started.getStringExtra("key_ticker_id"));
        assertEquals("AAPL", started.getStringExtra("key_ticker_symbol"));
        assertEquals("Apple", started.getStringExtra("key_ticker_name"));
    }

    @Test
    public void aTickerLinkWithoutATickerIdOpensNothing() {
        RouteRegistry.navigate(app, "talvidor://talvidor/ticker?symbol=AAPL", "push");
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aLiveDetailLinkOpensTheAnchorsLiveRoom() {
        // The link names the anchor by uuid; the live room is the anchor's channel.
        String target = new LiveDetailRoute().resolveUrl("talvidor://talvidor/community/liveDetail?uuid=anchor42&liveId=post7", "", -1, "");
        assertTrue(target, target.contains("live_user_uuid=anchor42"));
    }

    @Test
    public void aBackToFirstPageLinkGoesBackToTheFirstWebPageOfTheFlow() {
        // Two of the app's screens, then a web flow of three pages, the last of which taps the link.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        Activity first = webPage("first");
        Activity second = webPage("second");
        Activity third = webPage("third");

        assertTrue(RouteRegistry.navigate(third, "talvidor://talvidor/backToFirstPage", ""));

        assertFalse(home.isFinishing());
        assertFalse(list.isFinishing());
        assertFalse(first.isFinishing());
        assertTrue(second.isFinishing());
        assertTrue(third.isFinishing());
    }

    private Activity webPage(String name) {
        Intent page = new Intent(app, CommonWebviewActivity.class).putExtra("key_url", "http://127.0.0.1/" + name + ".html");
        return Robolectric.buildActivity(CommonWebviewActivity.class, page).setup().get();
    }
}
