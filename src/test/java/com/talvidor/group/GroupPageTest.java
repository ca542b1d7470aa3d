package com.talvidor.group;

import static com.talvidor.ServedScreens.shows;
import static com.talvidor.ServedScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.group.groupdetail.activitys.GroupDetailActivity;
import com.talvidor.networkapi.config.HostConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.quadarix.stocks.start.ServedApplication;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Community groups (job 28): a group's link opens its page, which shows the group and its members' posts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServedApplication.class)
public class GroupPageTest {

    @After
    public void stopTheServer() {
        HostConfig.setOverrideHost("");
        ServedApplication.server.stop();
    }

    @Test
    public void aGroupsLinkShowsTheGroupAndItsPosts() {
        assertTrue(JumpRouter.jump(RuntimeEnvironment.getApplication(), ActionCollection.groupDetailUrl("g5001")));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GroupDetailActivity.class.getName(), intent.getComponent().getClassName());
        GroupDetailActivity page = Robolectric.buildActivity(GroupDetailActivity.class, intent).setup().get();
        assertTrue(waitFor(() -> shows(page, "Chip watchers") && shows(page, "Data-centre orders keep NVDA growing"), 30));
    }
}
