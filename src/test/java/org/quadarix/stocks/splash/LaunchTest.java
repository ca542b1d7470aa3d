/*
 * Starts the launcher activity from the package's own launch intent, lets 5 s of looper time pass,
 * and checks that the next started screen is the onboarding guide.
 */
package org.quadarix.stocks.splash;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.quadarix.stocks.guide.AppV8GuideActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Launch (job 1): on a first start the launcher screen hands on to the onboarding guide. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void aFirstStartOpensTheGuide() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        // Five seconds of looper time run the splash screen's delayed work before the start is
        // read.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);

        Intent next = shadowOf(splash).getNextStartedActivity();
        // A start may be recorded on the activity's shadow or, when made through the application
        // context, on the application's, so both are tried.
        if (next == null) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(AppV8GuideActivity.class.getName(), next.getComponent().getClassName());
    }
}
