/*
 * Checks the live square and live end screens of the served application through Robolectric. The
 * square is opened by its route from the application context. The tests then wait for the served
 * session's title, keep the screen running after a recreate with a streamer's card open, and check
 * that the end screen's images get drawables. card looks up the streamer's card by its fragment
 * tag.
 */
package com.talvidor.dynamicmodule;

import static com.talvidor.ServedScreens.shows;
import static com.talvidor.ServedScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.talvidor.commonmodule.networkinterface.socialapi.beans.live.LiveEndInfo;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.dynamicmodule.live.activity.LiveEndActivity;
import com.talvidor.dynamicmodule.live.activity.LiveEndActivityLauncher;
import com.talvidor.dynamicmodule.live.activity.LiveSquareActivity;
import com.talvidor.dynamicmodule.live.dialog.LiveUserDialogsKt;
import com.talvidor.dynamicmodule.live.dialog.LiveUserInfoDialog;
import com.talvidor.networkapi.config.HostConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.quadarix.stocks.start.ServedApplication;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Live streams (job 29): the live square, opened by its route, lists the streamers' sessions the server holds. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServedApplication.class)
public class LiveSquareTest {

    /**
     * This class never signs in, so teardown only sets the host override back and stops the
     * server.
     */
    @After
    public void stopTheServer() {
        HostConfig.setOverrideHost("");
        ServedApplication.server.stop();
    }

    @Test
    public void theLiveSquareListsTheComingEarningsSession() {
        // Routed from the application context rather than an activity. jump must report that it
        // handled the route.
        assertTrue(JumpRouter.jump(RuntimeEnvironment.getApplication(), "live_video_main_activity"));
        // The started intent is recorded on the application's shadow, because that is the context
        // the jump came from.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LiveSquareActivity.class.getName(), intent.getComponent().getClassName());
        LiveSquareActivity page = Robolectric.buildActivity(LiveSquareActivity.class, intent).setup().get();
        assertTrue(waitFor(() -> shows(page, "Apple earnings: live notes and questions"), 30));
    }

    /** A streamer's card is open when the screen is made again, as turning the device does: the screen comes back and runs on. */
    @Test
    public void aScreenRecreatedWithAStreamersCardOpenComesBack() {
        // The same routed start as above, but the controller is kept so the screen can be
        // recreated later.
        assertTrue(JumpRouter.jump(RuntimeEnvironment.getApplication(), "live_video_main_activity"));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<LiveSquareActivity> page = Robolectric.buildActivity(LiveSquareActivity.class, intent).setup();
        // Opens the card for user "7002" with no extra argument. The wait below needs the fragment
        // both added under its tag and holding a view.
        LiveUserDialogsKt.showUserInfoDialog(page.get(), "7002", null);
        assertTrue(waitFor(() -> card(page.get()) != null && card(page.get()).getView() != null, 30));

        // Destroys the activity and builds a new one from its saved state, with the card fragment
        // still in the fragment manager.
        page.recreate();

        // page.get() now returns the new instance. It must not have finished itself while
        // restoring the card.
        assertFalse(page.get().isFinishing());
        // The recreated square must load its sessions again from the server.
        assertTrue(waitFor(() -> shows(page.get(), "Apple earnings: live notes and questions"), 30));
    }

    /** A live ends whose host has no avatar: the end screen shows the person icon behind and in the avatar, not blanks. */
    @Test
    public void theLiveEndScreenShowsThePersonIconForAHostWithoutAvatar() {
        // A LiveEndInfo built with no arguments, used here as the host without an avatar.
        Intent intent = LiveEndActivityLauncher.getIntentFrom(RuntimeEnvironment.getApplication(), new LiveEndInfo());
        LiveEndActivity page = Robolectric.buildActivity(LiveEndActivity.class, intent).setup().get();
        ImageView background = page.findViewById(R.id.liveBgImg);
        ImageView avatar = page.findViewById(R.id.userAvatarImg);

        // Both images must end up with drawables set; an image left blank fails the wait.
        assertTrue(waitFor(() -> background.getDrawable() != null && avatar.getDrawable() != null, 30));
    }

    /**
     * Finds the card by its fragment tag. Returns null if no fragment has that tag or the fragment
     * is another type.
     */
    private static Fragment card(FragmentActivity activity) {
        Fragment card = activity.getSupportFragmentManager().findFragmentByTag("LiveUserInfoDialog");
        return card instanceof LiveUserInfoDialog ? card : null;
    }
}
