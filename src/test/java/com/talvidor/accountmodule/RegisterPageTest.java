package com.talvidor.accountmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;
import android.view.View;

import com.talvidor.accountmodule.login.ui.login.page.LoginActivity;
import com.talvidor.basicdata.BasicDataManager;
import com.talvidor.basicdata.RegionManager;
import com.talvidor.accountmodule.login.ui.other.page.register.RegisterActivity;
import com.talvidor.commonmodule.views.input.BaseInputView;
import com.talvidor.commonmodule.views.input.InputEmailView;
import com.talvidor.commonmodule.views.input.InputPhoneView;
import com.talvidor.core.framework.provider.TalvidorContentProvider;
import com.talvidor.core.framework.provider.UserAccountProvider;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.account.LoginService;
import com.talvidor.ServedScreens;
import com.talvidor.networkapi.config.HostConfig;
import com.talvidor.views.ViewSwitcher;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.quadarix.stocks.start.ServedApplication;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Sign up (job 34): the login page's sign-up link opens the register page, whose first step takes a phone number or,
 * switched over, an e-mail, and lets the user go on once it is filled in; a user signed up there signs in with the
 * password given.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServedApplication.class)
public class RegisterPageTest {

    @After
    public void stopTheServer() {
        HostConfig.setOverrideHost("");
        ServedApplication.server.stop();
    }

    @Test
    public void theSignUpLinkOpensTheRegisterPageWhichTakesAnEmail() throws Exception {
        // The phone fields show the app region's calling code from the region list that the app's start downloads; as in
        // LoginTest, ask for it again, since Robolectric keeps the app's singletons across test classes.
        BasicDataManager.getInstance(RuntimeEnvironment.getApplication()).updateDataFromNetwork(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 600 && RegionManager.getInstance(RuntimeEnvironment.getApplication()).getRegion("159") == null; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView signUp = login.findViewById(R.id.signUpTv);
        ClickableSpan[] links = ((Spanned) signUp.getText()).getSpans(0, signUp.getText().length(), ClickableSpan.class);
        links[0].onClick(signUp);
        Intent started = shadowOf(login).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(RegisterActivity.class.getName(), started.getComponent().getClassName());

        RegisterActivity page = Robolectric.buildActivity(RegisterActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ViewSwitcher accountType = page.findViewById(R.id.accountTypeViewSwitcher);
        assertTrue(accountType.getCurrentView() instanceof InputPhoneView);

        page.findViewById(R.id.switchTypeButton).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        InputEmailView email = (InputEmailView) accountType.getCurrentView();
        EditText field = (EditText) ((BaseInputView) email).getFocusView();
        field.setText("new.user@example.com");
        field.setText("");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(page.findViewById(R.id.registerNextButton).isClickable());

        field.setText("new.user@example.com");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(email.hasInput());
        assertTrue(page.findViewById(R.id.registerNextButton).isClickable());
    }

    @Test
    public void aNewUserSignsUpWithAnEmailAndThenSignsInWithItsPassword() throws Exception {
        LoginTest.awaitTheRegionList();
        RegisterActivity page = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        page.findViewById(R.id.switchTypeButton).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        page.findViewById(R.id.accept_service_protocol_icon).performClick();
        typeInto(page.findViewById(R.id.inputEmailView), "new.user@example.com");
        next(page);
        // The code's boxes take a digit each; the last one sends the code on its own.
        BaseInputView code = page.findViewById(R.id.inputVerifyCodeView);
        assertTrue(ServedScreens.waitFor(code::isShown, 30));
        for (String digit : new String[] {"4", "7", "1", "9"}) typeInto(code, digit);
        View password = page.findViewById(R.id.createPasswordView);
        assertTrue(ServedScreens.waitFor(password::isShown, 30));
        typeInto(password, "newpass123");
        ((EditText) password.findViewById(R.id.re_input_password_edit_text)).setText("newpass123");
        next(page);
        ServedScreens.waitFor(page::isFinishing, 30);
        LoginService login = ServiceRegistry.getInstance().getService(LoginService.class);
        assertTrue(login.isLoggedIn());

        login.showLoginDialog(); // the log-out
        assertTrue(LoginTest.signsIn("new.user@example.com", "newpass123", 30));
    }

    /** The account centre asked for through the app's provider (as the web pages' process asks) opens the register page. */
    @Test
    public void theAccountCentreAskedThroughTheProviderOpensTheRegisterPage() {
        Robolectric.setupContentProvider(TalvidorContentProvider.class, "org.quadarix.stocks.data");
        UserAccountProvider.getInstance().openAccountCenter();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(RegisterActivity.class.getName(), started.getComponent().getClassName());
    }

    private static void typeInto(View input, String text) {
        ((EditText) ((BaseInputView) input).getFocusView()).setText(text);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** The next button, after the page's guard against double taps. */
    private static void next(RegisterActivity page) throws InterruptedException {
        Thread.sleep(700);
        page.findViewById(R.id.registerNextButton).performClick();
    }
}
