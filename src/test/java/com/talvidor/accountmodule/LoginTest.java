package com.talvidor.accountmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.talvidor.ServedScreens;
import com.talvidor.accountmodule.component.UserCenterTab;
import com.talvidor.accountmodule.login.ui.login.page.LoginActivity;
import com.talvidor.accountmodule.login.ui.login.page.PreLoginActivity;
import com.talvidor.accountmodule.login.ui.other.page.password.ChangePasswordActivity;
import com.talvidor.accountmodule.settings.activity.SettingsActivity;
import com.talvidor.basicdata.BasicDataManager;
import com.talvidor.basicdata.RegionManager;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.views.input.BaseInputView;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.account.LoginService;
import com.talvidor.core.framework.service.services.account.VoidCallback;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import androidx.appcompat.app.AlertDialog;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/**
 * Log in and out (job 34): from the menu tab's sign-in row, e-mail and password typed on the login page sign the demo
 * user in at the replacement server, and the menu tab then shows the user's name; the log-out returns it to its
 * logged-out state.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServedApplication.class)
public class LoginTest {

    @After
    public void logOutAndStopTheServer() {
        LoginService login = ServiceRegistry.getInstance().getService(LoginService.class);
        if (login != null && login.isLoggedIn()) {
            // LoginService's log-out: the session is cleared and the listeners are told.
            login.showLoginDialog();
        }
        HostConfig.setOverrideHost("");
        ServedApplication.server.stop();
    }

    /**
     * A new user signs in from the menu tab (jobs 34 and 52): the tab's sign-in row opens the page that offers sign-up
     * and log-in, two buttons that each read a word and lie one under the other; its log-in button opens the login
     * page, where the demo user's e-mail and password sign in, and the menu tab then shows the user's name.
     */
    @Test
    public void aNewUserSignsInFromTheMenuTab() {
        awaitTheRegionList();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(withTag(home.getWindow().getDecorView(), UserCenterTab.class));
        waitFor(() -> home.findViewById(R.id.userInfoContainer) != null && home.findViewById(R.id.userInfoContainer).isShown(), 30);
        tap(home.findViewById(R.id.userInfoContainer));

        PreLoginActivity offer = Robolectric.buildActivity(PreLoginActivity.class, nextStarted()).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View first = offer.findViewById(R.id.action_button);
        View second = offer.findViewById(R.id.switch_button);
        assertTrue(Arrays.asList(wordOn(first), wordOn(second)).containsAll(Arrays.asList(
                offer.getString(R.string.Account_Sign_up_1001), offer.getString(R.string.Account_Sign_up_1002))));
        assertFalse(Rect.intersects(onScreen(first), onScreen(second)));
        tap(offer.getString(R.string.Account_Sign_up_1002).equals(wordOn(first)) ? first : second);

        LoginService login = signInOn(Robolectric.buildActivity(LoginActivity.class, nextStarted()).setup().get());
        assertTrue(login.isLoggedIn());
        assertEquals("7001", login.getUsername());
        waitFor(() -> "Demo User".equals(textOf(home, R.id.userNameTv)), 30);
        assertEquals("Demo User", textOf(home, R.id.userNameTv));
    }

    /** Log out (job 34): the settings page's log-out, once confirmed, leaves the menu tab in its logged-out state. */
    @Test
    public void theDemoUserLogsOutToTheLoggedOutMenu() {
        LoginService login = logInAsTheDemoUser();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(withTag(home.getWindow().getDecorView(), UserCenterTab.class));
        waitFor(() -> "Demo User".equals(textOf(home, R.id.userNameTv)), 30);

        JumpRouter.jump(home, ActionCollection.settingUrl());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        tap(settings.findViewById(R.id.logout_button));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> home.getString(R.string.GRZX_SY_61_1010).equals(textOf(home, R.id.userNameTv)), 30);

        assertFalse(login.isLoggedIn());
        assertEquals(home.getString(R.string.GRZX_SY_61_1010), textOf(home, R.id.userNameTv));
    }

    /**
     * Change the password (job 34): on the change-password page the signed-in user gives the old password, passes the
     * identity check and sets a new one; the new password then signs in and the old one does not.
     */
    @Test
    public void aChangedPasswordSignsInAndTheOldOneDoesNot() {
        LoginService login = logInAsTheDemoUser();
        ChangePasswordActivity page = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        type(page.findViewById(R.id.input_password_view), "demo1234");
        tap(page.findViewById(R.id.change_password_next_button));
        View created = page.findViewById(R.id.create_password_view);
        waitFor(created::isShown, 30);
        type(created, "better5678");
        ((EditText) created.findViewById(R.id.re_input_password_edit_text)).setText("better5678");
        tap(page.findViewById(R.id.change_password_next_button));
        waitFor(page::isFinishing, 30);
        assertTrue(page.isFinishing());

        login.showLoginDialog(); // the log-out
        assertFalse(signsIn("demo@example.com", "demo1234", 10));
        assertTrue(signsIn("demo@example.com", "better5678", 30));
    }

    /**
     * An action callback (as the open-account flow adds it before sending the user to bind or set a password) hears
     * the end of that step, and once removed it hears no later one.
     */
    @Test
    public void anAddedActionCallbackHearsTheBindingEndUntilRemoved() {
        LoginService login = ServiceRegistry.getInstance().getService(LoginService.class);
        int[] heard = new int[1];
        VoidCallback callback = () -> heard[0]++;
        login.addActionCallback(callback);
        login.onCancelLogin();
        ShadowLooper.idleMainLooper();
        assertEquals(1, heard[0]);

        login.removeActionCallback(callback);
        login.onCancelLogin();
        ShadowLooper.idleMainLooper();
        assertEquals(1, heard[0]);
    }

    /** The demo user signs in on the login page, opened as the code that needs a session opens it. */
    private static LoginService logInAsTheDemoUser() {
        awaitTheRegionList();
        return signInOn(Robolectric.buildActivity(LoginActivity.class).setup().get());
    }

    /** Whether the account and password sign in on the login page (it closes within the seconds). */
    static boolean signsIn(String account, String password, int seconds) {
        awaitTheRegionList();
        LoginActivity page = Robolectric.buildActivity(LoginActivity.class).setup().get();
        enter(page, account, password, seconds);
        return page.isFinishing();
    }

    /**
     * The app's start downloads the region list (the phone input shows the app region's calling code). Robolectric keeps
     * the app's singletons across test classes, so that download may have run before this class's server: ask again.
     */
    static void awaitTheRegionList() {
        BasicDataManager.getInstance(RuntimeEnvironment.getApplication()).updateDataFromNetwork(RuntimeEnvironment.getApplication());
        waitFor(() -> RegionManager.getInstance(RuntimeEnvironment.getApplication()).getRegion("159") != null, 30);
    }

    /**
     * The e-mail tab, the address (the field's clear icon beside it, not over it), next, the password, log in: each
     * button reads a word before it is tapped.
     */
    private static LoginService signInOn(LoginActivity page) {
        LoginService login = ServiceRegistry.getInstance().getService(LoginService.class);
        enter(page, "demo@example.com", "demo1234", 30);
        assertTrue(page.isFinishing());
        return login;
    }

    private static void enter(LoginActivity page, String account, String secret, int seconds) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the page settles (its focus and keyboard handling run after 300 ms)

        tap(withText(page.findViewById(R.id.accountTypeIndicator), page.getString(R.string.Account_Login_DL_1002)));
        View email = page.findViewById(R.id.inputEmailView);
        type(email, account);
        View clear = email.findViewById(R.id.clear_input_button);
        waitFor(() -> clear.isShown() && clear.getWidth() > 0, 30);
        assertFalse(Rect.intersects(onScreen(clear), onScreen(((BaseInputView) email).getFocusView())));
        View next = page.findViewById(R.id.loginStep1NextButton);
        assertFalse(wordOn(next).isEmpty());
        tap(next);
        View password = page.findViewById(R.id.inputPasswordView);
        waitFor(password::isShown, 30);

        type(password, secret);
        View logIn = page.findViewById(R.id.loginNextButton);
        assertFalse(wordOn(logIn).isEmpty());
        tap(logIn);
        waitFor(page::isFinishing, seconds);
    }

    /** The page the last tap started, as the app's own code started it. */
    private static Intent nextStarted() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        return next;
    }

    /** The words a button shows: the texts of its shown text views. */
    private static String wordOn(View button) {
        StringBuilder words = new StringBuilder();
        for (View v : ServedScreens.find(button, v -> v.isShown() && v instanceof TextView)) {
            words.append(((TextView) v).getText());
        }
        return words.toString().trim();
    }

    private static Rect onScreen(View view) {
        int[] xy = new int[2];
        view.getLocationOnScreen(xy);
        return new Rect(xy[0], xy[1], xy[0] + view.getWidth(), xy[1] + view.getHeight());
    }

    private static String textOf(MainActivity page, int id) {
        TextView view = page.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    private static View withTag(View view, Class<?> tag) {
        if (tag.isInstance(view.getTag())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withTag(group.getChildAt(i), tag);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void type(View input, String text) {
        ((EditText) ((BaseInputView) input).getFocusView()).setText(text);
    }

    /** A tap after the page's 600 ms guard against double taps. */
    private static void tap(View view) {
        try {
            Thread.sleep(700);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        view.performClick();
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs the main looper (where retrofit hands its results) until the condition holds or the seconds pass. */
    private static void waitFor(java.util.function.BooleanSupplier done, int seconds) {
        long end = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(seconds);
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
