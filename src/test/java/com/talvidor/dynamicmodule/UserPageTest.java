/*
 * Drives two community screens under Robolectric against the server that ServedApplication holds.
 * The first test routes a user-detail link from the home activity and checks that it starts
 * UserDetailsActivity. It then builds that page from the recorded intent and polls until the
 * server's name is shown. The second test loads the comment settings, opens the community settings
 * page and checks that the blocked-groups entry starts a container for ShieldGroupListFragment.
 * Robolectric records launches instead of performing them, so each test builds the next activity
 * itself from the intent it took off the shadow's queue.
 */
package com.talvidor.dynamicmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvidor.ServedScreens;
import com.talvidor.commonmodule.comment.CommentSettingsManager;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.dynamicmodule.community.usercenter.UserDetailsActivity;
import com.talvidor.dynamicmodule.community.usercenter.activity.UserDetailSettingActivity;
import com.talvidor.dynamicmodule.community.usercenter.activity.UserDetailSettingActivityLauncher;
import com.talvidor.group.grouplist.fragment.ShieldGroupListFragment;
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
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/** A community user's page (job 27): a link to a user opens their page, which shows the name the server gives. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServedApplication.class)
public class UserPageTest {

    @After
    public void stopTheServer() {
        // @After runs whether the test passed or failed, so the host override and the server are
        // handled after every test in this class.
        HostConfig.setOverrideHost("");
        ServedApplication.server.stop();
    }

    @Test
    public void aUsersLinkOpensTheirPageWithTheServersName() throws Exception {
        // setup() takes the activity through create, start and resume, so the router has a live
        // activity to launch from.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The link carries an old name; the page shows the one the server has now.
        assertTrue(JumpRouter.jump(home, ActionCollection.userDetailUrl("7002", "Ann", null, null, null)));
        // getNextStartedActivity removes the intent from the shadow's queue; a second call would
        // not return it again.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(UserDetailsActivity.class.getName(), intent.getComponent().getClassName());
        // The page is built with the routed intent, so it reads the user id that the link put into
        // it.
        UserDetailsActivity page = Robolectric.buildActivity(UserDetailsActivity.class, intent).setup().get();

        View name = null;
        // Polls at most 300 rounds. Each round advances the main looper by 200 ms of virtual time
        // and sleeps 100 ms of real time, so background work can post its result back. That is
        // about 30 s of real time before the assertion below fails.
        for (int i = 0; i < 300 && name == null; i++) {
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
            // The whole decor tree is searched each round because the name's view is not looked up
            // by id.
            name = shownText(page.getWindow().getDecorView(), "Market Writer");
        }
        assertNotNull(name);
    }

    /** On the community settings page (its gear on a user's page), the blocked-groups entry opens the blocked group list. */
    @Test
    public void theBlockedGroupsEntryOpensTheBlockedGroupList() {
        CommentSettingsManager settings = CommentSettingsManager.Companion.getInstance();
        settings.load2(null, true);
        // The settings page is built only after this flag reports true, within a wait limit of 30.
        assertTrue(ServedScreens.waitFor(settings::isGroupPersonOpenEnter, 30));
        Intent intent = UserDetailSettingActivityLauncher.getIntentFrom(RuntimeEnvironment.getApplication(), "7002", new ArrayList<>());
        UserDetailSettingActivity page = Robolectric.buildActivity(UserDetailSettingActivity.class, intent).setup().get();
        // The entry can appear after asynchronous loading, so it is polled until it exists and is
        // shown before it is clicked.
        assertTrue(ServedScreens.waitFor(() -> page.findViewById(R.id.blockGroupList) != null
                && page.findViewById(R.id.blockGroupList).isShown(), 30));

        page.findViewById(R.id.blockGroupList).performClick();
        Intent started = shadowOf(page).getNextStartedActivity();
        assertNotNull(started);
        // The check reads the "key_app_container_fragment" extra instead of the component, because
        // the blocked list is a fragment named inside the started intent.
        assertEquals(ShieldGroupListFragment.class.getName(), started.getStringExtra("key_app_container_fragment"));
    }

    /**
     * Depth-first search that returns the first shown TextView whose text equals the given text,
     * or null when none does. contentEquals compares characters, so spanned text matches too.
     * isShown also checks the ancestors, so a matching TextView inside a hidden parent is skipped.
     */
    private static View shownText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = shownText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
