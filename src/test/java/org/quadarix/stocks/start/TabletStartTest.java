/*
 * Runs the app against the replacement server on a wide landscape screen and checks its tablet
 * screens. Each test opens a route with JumpRouter and reads the intent it started from the
 * application's shadow. It then builds that activity with Robolectric and runs the main looper
 * until the page shows what the test looks for. Each test's application starts its own server in
 * onCreate, and the @After stops it. Two recursive helpers search the decor view depth-first: one
 * finds a view by the class of its tag, the other finds a shown text view holding an exact text.
 */
package org.quadarix.stocks.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvidor.commonmodule.comment.event.SerializableMarker;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.activity.AppContainerActivity;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.networkapi.config.HostConfig;
import com.talvidor.pad.market.compoent.PadMarketTab;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.quadarix.stocks.home.ui.PadMainActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The tablet start (job 2): on a tablet's screen the app takes its tablet build, whose home route opens the tablet home;
 * its market tab (job 4) shows the server's index cards. A feedback opened from its own copy (job 39) shows it, and a
 * pull on that page refreshes nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServedApplication.class, qualifiers = "w1280dp-h800dp-land")
public class TabletStartTest {

    /**
     * ServedApplication.onCreate starts a fresh server for each test on the same port, so the
     * previous one must be stopped before the next test's application starts.
     */
    @After
    public void stopTheServer() {
        HostConfig.setOverrideHost("");
        ServedApplication.server.stop();
    }

    @Test
    public void aTabletOpensTheTabletHome() {
        // Holds only because the class's qualifiers give a screen 1280dp wide in landscape; under
        // a phone-sized screen the same route would not lead to PadMainActivity.
        assertTrue(BaseApplication.instance.isPad());
        JumpRouter.jump(RuntimeEnvironment.getApplication(), ActionCollection.homeRoute());
        // jump was given the application as its context, so the activity it starts is recorded on
        // the application's shadow and not on an activity's.
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PadMainActivity.class.getName(), home.getComponent().getClassName());
        // setup() takes the activity through create, start and resume and makes its window
        // visible, so isShown can hold once posted work has run.
        Activity pad = Robolectric.buildActivity(PadMainActivity.class, home).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(pad.getWindow().getDecorView().isShown());
    }

    @Test
    public void theTabletMarketTabShowsTheServersIndices() throws Exception {
        JumpRouter.jump(RuntimeEnvironment.getApplication(), ActionCollection.homeRoute());
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity pad = Robolectric.buildActivity(PadMainActivity.class, home).setup().get();
        View root = pad.getWindow().getDecorView();
        // withTag returns null when no view carries a PadMarketTab tag, and the click then fails
        // the test with a NullPointerException.
        withTag(root, PadMarketTab.class).performClick();

        boolean shown = false;
        // The server answers on other threads and its results reach the main looper. Up to 300
        // rounds of 250 ms looper time plus 100 ms of real sleep give it about 30 s of wall clock,
        // and the loop ends as soon as ".DJI" is shown.
        for (int i = 0; i < 300 && !shown; i++) {
            ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
            shown = shownText(root, ".DJI");
        }
        assertTrue(shown);
    }

    @Test
    public void aNewHomeLayoutKeepsTheShownTabMarked() {
        JumpRouter.jump(RuntimeEnvironment.getApplication(), ActionCollection.homeRoute());
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity pad = Robolectric.buildActivity(PadMainActivity.class, home).setup().get();
        View market = withTag(pad.getWindow().getDecorView(), PadMarketTab.class);
        market.performClick();
        // What the settings' home layout choice posts when the user leaves it: the tab bar is laid out again.
        EventBus.getDefault().post(new SerializableMarker());
        // The tab clicked before the event must still be the selected one after the tab bar is
        // laid out again.
        assertTrue(market.isSelected());
    }

    @Test
    public void aPullOnAFeedbackOpenedFromItsCopyKeepsThePage() {
        // The text is concatenated unescaped into the JSON of the route below, so it must hold no
        // double quote or backslash.
        String text = "The chart does not show after-hours trades.";
        JumpRouter.jump(RuntimeEnvironment.getApplication(), ActionCollection.feedbackDetailByItemUrl(
                "{\"id\":\"7\",\"content\":\"" + text + "\",\"status\":6,\"demandType\":\"feedback\"}"));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The feedback route opens the generic container activity, which hosts the feedback page.
        assertEquals(AppContainerActivity.class.getName(), intent.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(AppContainerActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(shownText(page.getWindow().getDecorView(), text));
        ((WbSwipeRefreshLayout) page.findViewById(com.talvidor.commonmodule.R.id.refreshLayout)).autoRefresh();
        // autoRefresh starts the pull as a user's swipe would; one second of looper time lets it
        // finish before the text is looked for again.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(shownText(page.getWindow().getDecorView(), text));
    }

    /**
     * Pre-order search: a view's own tag is checked before its children, and the first match in
     * child order wins; returns null when nothing in the subtree matches.
     */
    private static View withTag(View view, Class<?> tag) {
        if (tag.isInstance(view.getTag())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withTag(((ViewGroup) view).getChildAt(i), tag);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * isShown requires the view and every ancestor to be visible and attached. contentEquals
     * compares the whole text, so "x" does not match "x y". Children are searched whatever their
     * parent's state.
     */
    private static boolean shownText(View view, String text) {
        if (view.isShown() && view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shownText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
