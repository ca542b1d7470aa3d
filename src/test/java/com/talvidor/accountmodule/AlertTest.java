package com.talvidor.accountmodule;

import static com.talvidor.ServedScreens.find;
import static com.talvidor.ServedScreens.shows;
import static com.talvidor.ServedScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.talvidor.ServedScreens;
import com.talvidor.accountmodule.alert.ui.StockAlertActivity;
import com.talvidor.accountmodule.theme.SettingManager;
import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.networkapi.config.HostConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.quadarix.stocks.home.ui.MainActivity;
import org.quadarix.stocks.start.ServedApplication;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Price alerts (job 21): a price the signed-in user types on AAPL's alert editor and saves is kept by the server and
 * listed on the alerts page that the menu's "alert.list" route opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServedApplication.class)
public class AlertTest {

    @After
    public void signOutAndStopTheServer() {
        ServedScreens.signOut();
        HostConfig.setOverrideHost("");
        ServedApplication.server.stop();
    }

    @Test
    public void aPriceAlertSavedOnTheEditorIsListedOnTheAlertsPage() throws Exception {
        assertTrue(ServedScreens.signIn().isLoggedIn());
        SettingManager.getInstance().setPriceAlertsEnabled(true);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();

        // The editor opens as AAPL's page opens it from its alert item.
        TickerKey apple = new TickerKey("10001", "2", null);
        apple.setSymbol("AAPL");
        apple.setDisSymbol("AAPL");
        apple.setExchangeCode("NAS");
        apple.setName("Apple Inc");
        apple.setRegionId(6);
        JumpRouter.jump(home, ActionCollection.alertEditUrl(apple, false));
        Intent opened = shadowOf(home).getNextStartedActivity();
        Activity editor = Robolectric.buildActivity(
                Class.forName(opened.getComponent().getClassName()).asSubclass(Activity.class), opened).setup().get();
        View page = editor.getWindow().getDecorView();
        assertTrue(waitFor(() -> !find(page, v -> v.getId() == R.id.et_alert_value && v.isShown()).isEmpty(), 30));

        // The first price row, with its switch inside the screen: a tap on its field focuses it (which turns the row
        // on), then the price is typed there as a keyboard types it, and saved.
        View price = find(page, v -> v.getId() == R.id.et_alert_value && v.isShown()).get(0);
        View rowSwitch = ((View) price.getParent()).findViewById(R.id.switch_hotspot_remind);
        int[] at = new int[2];
        rowSwitch.getLocationInWindow(at);
        assertTrue(at[0] + rowSwitch.getWidth() <= page.getWidth());
        price.getLocationInWindow(at);
        tap(page, at[0] + price.getWidth() / 2f, at[1] + price.getHeight() / 2f);
        assertSame(price, page.findFocus());
        price.onCreateInputConnection(new EditorInfo()).commitText("300", 1);
        editor.findViewById(R.id.btn_alert_save).performClick();
        assertTrue(waitFor(editor::isFinishing, 30));

        JumpRouter.jump(home, "alert.list");
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(StockAlertActivity.class.getName(), next.getComponent().getClassName());
        Activity alerts = Robolectric.buildActivity(StockAlertActivity.class, next).setup().get();
        assertTrue(waitFor(() -> shows(alerts, "AAPL") && shows(alerts, ": 300"), 30));
    }

    @Test
    public void aDecimalVolumeSavedOnTheEditorShowsAgainWhenTheEditorReopens() throws Exception {
        assertTrue(ServedScreens.signIn().isLoggedIn());
        SettingManager.getInstance().setPriceAlertsEnabled(true);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();

        // The user types a volume of one and a half (thousands, or ten thousands in Chinese) and saves.
        Activity editor = openAppleEditor(home);
        View volume = editor.findViewById(R.id.et_volume_data);
        volume.onCreateInputConnection(new EditorInfo()).commitText("1.5", 1);
        editor.findViewById(R.id.btn_alert_save).performClick();
        assertTrue(waitFor(editor::isFinishing, 30));

        // Reopened, the editor shows the volume as it was typed.
        Activity again = openAppleEditor(home);
        TextView shown = again.findViewById(R.id.et_volume_data);
        assertTrue("volume shown: " + shown.getText(), waitFor(() -> "1.5".equals(shown.getText().toString()), 30));
    }

    @Test
    public void decimalsTypedOverTheVolumesSelectedDecimalsReplaceThem() throws Exception {
        assertTrue(ServedScreens.signIn().isLoggedIn());
        SettingManager.getInstance().setPriceAlertsEnabled(true);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();

        // The user types a volume of 1.25, selects its decimals and types 3 over them, as a keyboard replaces a
        // selection: the volume reads 1.3.
        Activity editor = openAppleEditor(home);
        EditText volume = editor.findViewById(R.id.et_volume_data);
        volume.onCreateInputConnection(new EditorInfo()).commitText("1.25", 1);
        volume.setSelection(2, 4);
        volume.onCreateInputConnection(new EditorInfo()).commitText("3", 1);
        assertEquals("1.3", volume.getText().toString());
    }

    /** AAPL's alert editor, opened as AAPL's page opens it from its alert item, once its price rows show. */
    private static Activity openAppleEditor(Activity home) throws Exception {
        TickerKey apple = new TickerKey("10001", "2", null);
        apple.setSymbol("AAPL");
        apple.setDisSymbol("AAPL");
        apple.setExchangeCode("NAS");
        apple.setName("Apple Inc");
        apple.setRegionId(6);
        JumpRouter.jump(home, ActionCollection.alertEditUrl(apple, false));
        Intent opened = shadowOf(home).getNextStartedActivity();
        Activity editor = Robolectric.buildActivity(
                Class.forName(opened.getComponent().getClassName()).asSubclass(Activity.class), opened).setup().get();
        View page = editor.getWindow().getDecorView();
        assertTrue(waitFor(() -> !find(page, v -> v.getId() == R.id.et_alert_value && v.isShown()).isEmpty(), 30));
        return editor;
    }

    /** A finger's tap at a point of the window: the view that stands there gets it. */
    private static void tap(View window, float x, float y) {
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
