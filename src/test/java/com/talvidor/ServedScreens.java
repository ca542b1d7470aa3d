package com.talvidor;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.talvidor.accountmodule.R;
import com.talvidor.accountmodule.login.ui.login.page.LoginActivity;
import com.talvidor.basicdata.BasicDataManager;
import com.talvidor.basicdata.RegionManager;
import com.talvidor.commonmodule.views.input.BaseInputView;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.account.LoginService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/** What the tests of the served jobs share: finding views, waiting for the app, and signing the demo user in. */
public final class ServedScreens {

    private ServedScreens() {
    }

    public static List<View> find(View view, Predicate<View> match) {
        List<View> found = new ArrayList<>();
        if (match.test(view)) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) view).getChildAt(i), match));
            }
        }
        return found;
    }

    /** Whether a shown text view of the activity holds the text. */
    public static boolean shows(Activity activity, String text) {
        return !find(activity.getWindow().getDecorView(), v -> v.isShown() && v instanceof TextView
                && ((TextView) v).getText().toString().contains(text)).isEmpty();
    }

    /** Lets the main looper and the network run until done holds or the seconds pass; whether done held. */
    public static boolean waitFor(BooleanSupplier done, int seconds) {
        long end = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(seconds);
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return done.getAsBoolean();
    }

    /** The demo user signs in on the login page with e-mail and password, as LoginTest does. */
    public static LoginService signIn() {
        BasicDataManager.getInstance(RuntimeEnvironment.getApplication()).updateDataFromNetwork(RuntimeEnvironment.getApplication());
        waitFor(() -> RegionManager.getInstance(RuntimeEnvironment.getApplication()).getRegion("159") != null, 30);
        LoginActivity page = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the page settles (its focus handling runs after 300 ms)
        String byEmail = page.getString(R.string.Account_Login_DL_1002);
        waitFor(() -> withText(page.findViewById(R.id.accountTypeIndicator), byEmail) != null, 30);
        tap(withText(page.findViewById(R.id.accountTypeIndicator), byEmail));
        ((EditText) ((BaseInputView) page.findViewById(R.id.inputEmailView)).getFocusView()).setText("demo@example.com");
        tap(page.findViewById(R.id.loginStep1NextButton));
        View password = page.findViewById(R.id.inputPasswordView);
        waitFor(password::isShown, 30);
        ((EditText) ((BaseInputView) password).getFocusView()).setText("demo1234");
        tap(page.findViewById(R.id.loginNextButton));
        waitFor(page::isFinishing, 30);
        return ServiceRegistry.getInstance().getService(LoginService.class);
    }

    /** Signs out through LoginService, as LoginTest's end does. */
    public static void signOut() {
        LoginService login = ServiceRegistry.getInstance().getService(LoginService.class);
        if (login != null && login.isLoggedIn()) {
            login.showLoginDialog();
        }
    }

    /** A tap after the login page's 600 ms guard against double taps. */
    private static void tap(View view) {
        try {
            Thread.sleep(700);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        view.performClick();
    }

    private static View withText(View view, String text) {
        List<View> found = find(view, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
        return found.isEmpty() ? null : found.get(0);
    }
}
