package org.quadarix.stocks.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.networkapi.config.HostConfig;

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

/** The tablet start (job 2): on a tablet's screen the app takes its tablet build, whose home route opens the tablet home. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServedApplication.class, qualifiers = "w1280dp-h800dp-land")
public class TabletStartTest {

    @After
    public void stopTheServer() {
        HostConfig.setOverrideHost("");
        ServedApplication.server.stop();
    }

    @Test
    public void aTabletOpensTheTabletHome() {
        assertTrue(BaseApplication.instance.isPad());
        JumpRouter.jump(RuntimeEnvironment.getApplication(), ActionCollection.homeRoute());
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PadMainActivity.class.getName(), home.getComponent().getClassName());
        Activity pad = Robolectric.buildActivity(PadMainActivity.class, home).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(pad.getWindow().getDecorView().isShown());
    }
}
