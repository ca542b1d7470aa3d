package com.talvidor.commonmodule.feedback;

import static com.talvidor.ServedScreens.shows;
import static com.talvidor.ServedScreens.waitFor;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.talvidor.ServedScreens;
import com.talvidor.networkapi.config.HostConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.quadarix.stocks.start.ServedApplication;

/** The feedback form (job 39): opened by its launcher, it offers the server's feedback categories. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServedApplication.class)
public class FeedbackFormTest {

    @After
    public void signOutAndStopTheServer() {
        ServedScreens.signOut();
        HostConfig.setOverrideHost("");
        ServedApplication.server.stop();
    }

    @Test
    public void theFeedbackFormOffersTheServersCategories() {
        assertTrue(ServedScreens.signIn().isLoggedIn());
        Activity form = Robolectric.buildActivity(FeedBackSubmitActivityV2.class,
                FeedBackSubmitActivityV2Launcher.getIntentFrom(RuntimeEnvironment.getApplication(), null, null, null)).setup().get();
        assertTrue(waitFor(() -> shows(form, "Quotes and charts"), 30));
        assertTrue(shows(form, "Trading"));
        assertTrue(shows(form, "Account"));
    }
}
