/*
 * Drives the app lock setup across several activities by hand: each test step reads the intent the
 * previous screen started from its shadow and builds the next activity from it with Robolectric.
 * The settings activity's controller is kept for the whole test and is paused, stopped, restarted
 * and resumed to act out the app leaving the front and coming back. The drawing page's result
 * reaches settings through receiveResult. Between steps, a one second main looper idle lets posted
 * and delayed work run. The draw helper turns cell numbers into a touch path over the gesture
 * grid.
 */
package com.talvidor.accountmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.hardware.biometrics.BiometricManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.talvidor.ServedScreens;
import com.talvidor.accountmodule.userinfo.LockSettings;
import com.talvidor.accountmodule.userinfo.detail.UserInfoActivity;
import com.talvidor.accountmodule.userinfo.locks.activity.FingerprintUnLockActivity;
import com.talvidor.accountmodule.userinfo.locks.activity.LockPasswordSetActivity;
import com.talvidor.accountmodule.userinfo.locks.activity.SignGestureActivity;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.networkapi.config.HostConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.quadarix.stocks.home.ui.MainActivity;
import org.quadarix.stocks.splash.SplashActivity;
import org.quadarix.stocks.start.ServedApplication;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * App lock (job 36): on the account page's device lock row the signed-in user turns the gesture lock on, draws a
 * gesture twice and picks a lock time; when the app comes back to the front after that time the unlock page (on a
 * phone without face unlock) shows, refuses a wrong gesture and lets the saved one in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServedApplication.class)
public class AppLockTest {

    /**
     * The saved gesture on the 3 by 3 grid, numbered row by row: 0, 1 and 2 are the top row and 5
     * is the right cell of the middle row, so the path runs across the top and then down one.
     */
    private static final int[] GESTURE = {0, 1, 2, 5};

    /**
     * Runs after the test so that no sign-in or started server is left for later test classes,
     * since Robolectric keeps the app's singletons across them.
     */
    @After
    public void signOutAndStopTheServer() {
        ServedScreens.signOut();
        HostConfig.setOverrideHost("");
        ServedApplication.server.stop();
    }

    @Test
    public void aGestureSetOnTheLockSettingsUnlocksTheAppWhenItComesBack() {
        // A phone without face unlock, where the lock shows the gesture and fingerprint unlock page.
        ((ShadowBiometricManager) Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(BiometricManager.class))).setCanAuthenticate(false);
        ServedScreens.signIn();
        // A user who has been on the home screen opens the app again from its launcher.
        Robolectric.buildActivity(MainActivity.class).setup();
        Robolectric.buildActivity(SplashActivity.class).setup();
        // One second of idling lets the splash page's delayed work run before the account page is
        // opened.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Application app = RuntimeEnvironment.getApplication();
        // Clearing the queue makes the next read return the page that the route starts, not one
        // left over from the splash or home start.
        shadowOf(app).clearNextStartedActivities();
        assertTrue(JumpRouter.jump(app, "user_info"));
        Activity account = Robolectric.buildActivity(UserInfoActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        account.findViewById(R.id.device_lock_container).performClick();

        ActivityController<LockPasswordSetActivity> settings = Robolectric.buildActivity(LockPasswordSetActivity.class,
                shadowOf(account).getNextStartedActivity()).setup();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(ServedScreens.shows(settings.get(), account.getString(R.string.accountmodule_lock_gesture)));
        settings.get().findViewById(R.id.ll_gesture_password).performClick();
        Intent drawing = shadowOf(settings.get()).getNextStartedActivity();
        // Settings goes behind the drawing page, as it would on a device.
        settings.pause().stop();
        ActivityController<SignGestureActivity> sign = Robolectric.buildActivity(SignGestureActivity.class, drawing).setup();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The gesture is drawn twice, once to record it and once to confirm it; the drawing page
        // must be finishing after the second draw.
        draw(sign.get().findViewById(R.id.gesture_view), GESTURE);
        draw(sign.get().findViewById(R.id.gesture_view), GESTURE);
        assertTrue(sign.get().isFinishing());
        sign.pause().stop().destroy();
        // Hands RESULT_OK for the drawing intent back to settings, then restarts it as if the
        // drawing page had closed over it.
        shadowOf(settings.get()).receiveResult(drawing, Activity.RESULT_OK, null);
        settings.restart().resume();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        // The row ids and label ids are index aligned, one pair for each of the six lock times.
        int[] rows = {R.id.ll_once, R.id.ll_one_minute, R.id.ll_five_minute, R.id.ll_fiveteen_minute, R.id.ll_thirteen_minute, R.id.ll_sixty_minute};
        int[] words = {R.id.tv_once, R.id.tv_one_minute, R.id.tv_five_minute, R.id.tv_fiveteen_minute, R.id.tv_thirteen_minute, R.id.tv_sixty_minute};
        for (int i = 0; i < rows.length; i++) {
            View row = settings.get().findViewById(rows[i]);
            assertTrue(row.isShown() && row.getHeight() > 0);
            assertFalse(((TextView) settings.get().findViewById(words[i])).getText().toString().isEmpty());
        }
        // After five minutes is chosen, its check shows and the check for once hides, so only one
        // lock time is marked.
        settings.get().findViewById(R.id.ll_five_minute).performClick();
        assertTrue(settings.get().findViewById(R.id.iv_five_minute).isShown());
        assertFalse(settings.get().findViewById(R.id.iv_once).isShown());

        // The lock time that a test can wait out: the app locks each time it comes back to the front.
        settings.get().findViewById(R.id.ll_once).performClick();
        assertTrue(settings.get().findViewById(R.id.iv_once).isShown());

        // Stopping and restarting settings acts out the app leaving and returning; the queue is
        // cleared in between so that only pages started on return are read.
        settings.pause().stop();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        shadowOf(app).clearNextStartedActivities();
        settings.restart().resume();
        Intent unlockIntent;
        // Drains started intents until the unlock page appears; a null ends the loop, and the
        // assertion below then fails.
        do {
            unlockIntent = shadowOf(app).getNextStartedActivity();
        } while (unlockIntent != null && !FingerprintUnLockActivity.class.getName().equals(unlockIntent.getComponent().getClassName()));
        assertNotNull(unlockIntent);
        Activity unlock = Robolectric.buildActivity(FingerprintUnLockActivity.class, unlockIntent).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // A wrong gesture, down the left column and then one cell right: the page must stay open
        // and show the error text.
        draw(unlock.findViewById(R.id.gesture_view), 0, 3, 6, 7);
        assertFalse(unlock.isFinishing());
        assertEquals(unlock.getString(R.string.Account_Security_Rmd_1044), ((TextView) unlock.findViewById(R.id.tv_top_info)).getText().toString());
        draw(unlock.findViewById(R.id.gesture_view), GESTURE);
        assertTrue(unlock.isFinishing());
        assertTrue(LockSettings.isGestureOpen());
    }

    /** A finger drawn over the grid's cells (0 to 8, row by row), from the first to the last. */
    private static void draw(View grid, int... cells) {
        // Cell size comes from the width alone and is used for both axes, so the grid is taken as
        // square. With a width of 300, cell is 100, and cell 5 is touched at x (2 + 0.5) * 100 =
        // 250, y (1 + 0.5) * 100 = 150.
        float cell = grid.getWidth() / 3f;
        long down = SystemClock.uptimeMillis();
        // The loop runs one step more than there are cells. For GESTURE, i = 0 is DOWN on cell 0,
        // i = 1 to 3 are MOVEs over cells 1, 2 and 5, and i = 4 is UP, which Math.min clamps back
        // onto cell 5. Events are 50 ms apart. An empty cells array would index -1 and throw.
        for (int i = 0; i <= cells.length; i++) {
            int at = cells[Math.min(i, cells.length - 1)];
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == cells.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            grid.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 50L, action, (at % 3 + 0.5f) * cell, (at / 3 + 0.5f) * cell, 0));
        }
    }
}
