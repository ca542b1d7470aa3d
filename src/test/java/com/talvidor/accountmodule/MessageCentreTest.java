/*
 * Opens two account screens by route from the home activity and checks what they show once the
 * server's data has loaded. Each test reads the intent the route started from the home activity's
 * shadow, checks its target class, and then builds that activity from the intent. waitFor keeps
 * polling while responses arrive. The second test posts on EventBus the same event the settings
 * page posts after a sender's messages are cleared.
 */
package com.talvidor.accountmodule;

import static com.talvidor.ServedScreens.shows;
import static com.talvidor.ServedScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.talvidor.ServedScreens;
import com.talvidor.accountmodule.message.model.MessageType;
import com.talvidor.accountmodule.settings.activity.MessageSettingListActivity;
import com.talvidor.accountmodule.usercenter.MessageActivity;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.networkapi.config.HostConfig;

import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.quadarix.stocks.home.ui.MainActivity;
import org.quadarix.stocks.start.ServedApplication;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The message centre (job 24): its route opens the senders' list, each with the latest of the server's messages it sent,
 * in a row that shows on the screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServedApplication.class)
public class MessageCentreTest {

    /**
     * Signs out and stops the server after each test, so that no session or server is left to
     * later test classes.
     */
    @After
    public void signOutAndStopTheServer() {
        ServedScreens.signOut();
        HostConfig.setOverrideHost("");
        ServedApplication.server.stop();
    }

    @Test
    public void theMessageCentreShowsEachSendersLatestMessage() {
        assertTrue(ServedScreens.signIn().isLoggedIn());
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The jump only records a started intent; the activity is then built from that intent.
        JumpRouter.jump(home, "setting.message");
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), next.getComponent().getClassName());

        Activity messages = Robolectric.buildActivity(MessageActivity.class, next).setup().get();
        // Waits up to 30 seconds for the sender's name; the latest message text is then checked
        // without a further wait.
        assertTrue(waitFor(() -> shows(messages, "Notices"), 30));
        assertTrue(shows(messages, "Welcome to the app. Set a price alert on any ticker page."));
        // The item container must be shown and have a nonzero width and height, so the row is laid
        // out on screen, not just present in the view tree.
        assertTrue(waitFor(() -> !ServedScreens.find(messages.getWindow().getDecorView(), v -> v.getId() == R.id.msgItemContentContainer
                && v.isShown() && v.getWidth() > 0 && v.getHeight() > 0).isEmpty(), 10));
    }

    /**
     * The notification settings list its route opens (one row per sender) drops a sender whose messages were cleared
     * once the settings page posts its type.
     */
    @Test
    public void theNotificationSettingsListDropsAClearedSender() {
        assertTrue(ServedScreens.signIn().isLoggedIn());
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        JumpRouter.jump(home, "setting.reminder");
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(MessageSettingListActivity.class.getName(), next.getComponent().getClassName());

        Activity settings = Robolectric.buildActivity(MessageSettingListActivity.class, next).setup().get();
        RecyclerView roles = settings.findViewById(R.id.message_role_list);
        // The server's data yields three senders, one row each.
        assertTrue(waitFor(() -> roles.getAdapter() != null && roles.getAdapter().getItemCount() == 3, 30));

        // Idling the main looper delivers the event to the list's subscriber, after which sender 1
        // is gone and 3 rows become 2.
        EventBus.getDefault().post(new MessageType(1)); // "Notices", as MessageSettingFragment posts it once cleared
        ShadowLooper.idleMainLooper();
        assertEquals(2, roles.getAdapter().getItemCount());
    }
}
