/*
 * Checks the feedback form against the served backend, opening it each time through
 * FeedBackSubmitActivityV2Launcher with every extra null. The categories come from the server
 * after the form starts, so the tests poll for their titles with waitFor and shows. The send test
 * covers the whole round: it picks a category, types, sends, checks the feedback's web page, and
 * then opens a second form whose history icon shows the sent text. The screenshot-share test needs
 * no sign-in; it drives the web view's client by hand to load the same page twice.
 */
package com.talvidor.commonmodule.feedback;

import static com.talvidor.ServedScreens.find;
import static com.talvidor.ServedScreens.shows;
import static com.talvidor.ServedScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.talvidor.ServedScreens;
import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.feedback.fragment.FeedBackSubmitFragment;
import com.talvidor.commonmodule.webview.CommonWebviewActivity;
import com.talvidor.core.framework.baseui.activity.AppContainerActivity;
import com.talvidor.networkapi.config.HostConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.quadarix.stocks.start.ServedApplication;

/**
 * The feedback form (job 39): opened by its launcher, it offers the server's feedback categories;
 * a feedback sent from it is listed in the user's feedback, which its history icon opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServedApplication.class)
public class FeedbackFormTest {

    /**
     * Runs after each test: signs out, resets the host override and stops the served server.
     */
    @After
    public void signOutAndStopTheServer() {
        ServedScreens.signOut();
        HostConfig.setOverrideHost("");
        ServedApplication.server.stop();
    }

    @Test
    public void theFeedbackFormOffersTheServersCategories() {
        assertTrue(ServedScreens.signIn().isLoggedIn());
        Activity form = openForm();
        // The first title is polled because the categories arrive from the server; once it shows,
        // the others are checked without waiting.
        assertTrue(waitFor(() -> shows(form, "Quotes and charts"), 30));
        assertTrue(shows(form, "Trading"));
        assertTrue(shows(form, "Account"));
    }

    @Test
    public void aSentFeedbackIsListedInTheHistory() {
        assertTrue(ServedScreens.signIn().isLoggedIn());
        String text = "The chart does not scroll back to last week.";
        FragmentActivity form = openForm();
        assertTrue(waitFor(() -> shows(form, "Trading"), 30));
        // find walks the window's views; the match must be shown and read exactly "Trading", and
        // the first such view is tapped.
        find(form.getWindow().getDecorView(), v -> v.isShown() && v instanceof TextView
                && "Trading".contentEquals(((TextView) v).getText())).get(0).performClick();
        EditText edit = form.findViewById(R.id.feed_back_submit_edit);
        edit.setText(text);
        // The user leaves the app's logs out of this feedback.
        form.findViewById(R.id.feed_back_log_iv).performClick();
        TextView submit = form.findViewById(R.id.feed_back_submit_btn);
        assertTrue(submit.isShown());
        // The button's text must equal the form's send string, so the button shown is the send one
        // and not another state.
        assertEquals(form.getString(R.string.Client_Service_Fdbc_1018), submit.getText().toString());
        submit.performClick();
        // On success the form empties its text, opens the feedback's page and closes.
        assertTrue(waitFor(() -> edit.getText().length() == 0, 60));
        Intent detail = shadowOf(form).getNextStartedActivity();
        assertNotNull("the feedback's page started", detail);
        assertEquals(CommonWebviewActivity.class.getName(), detail.getComponent().getClassName());
        // The detail page must stay open after it loads its address.
        Activity detailPage = Robolectric.buildActivity(CommonWebviewActivity.class, detail).setup().get();
        assertFalse(detailPage.isFinishing());
        String address = shadowOf((WebView) detailPage.findViewById(R.id.webview)).getLastLoadedUrl();
        // The address is the assertion message, so a failure shows it; it must be on the served
        // host and carry a suggestionId.
        assertTrue(address, address.startsWith(HostConfig.getOverrideHost()) && address.contains("help/feedback.html?suggestionId="));

        FragmentActivity again = openForm();
        // The form sits in a fragment, so its fragments are searched; if several match, the last
        // one is kept.
        FeedBackSubmitFragment page = null;
        for (Fragment f : again.getSupportFragmentManager().getFragments()) {
            if (f instanceof FeedBackSubmitFragment) page = (FeedBackSubmitFragment) f;
        }
        assertNotNull("the form shown", page);
        // The action bar's menu icon opens the history, and the history starts in
        // AppContainerActivity.
        page.getActionBar().getAppMenuIcon().performClick();
        Intent started = shadowOf(again).getNextStartedActivity();
        assertNotNull("the history started", started);
        assertEquals(AppContainerActivity.class.getName(), started.getComponent().getClassName());
        Activity history = Robolectric.buildActivity(AppContainerActivity.class, started).setup().get();
        assertTrue(waitFor(() -> shows(history, text), 30));
        // The history also lists an entry this test did not send, so it shows more than the new
        // feedback.
        assertTrue(shows(history, "The chart does not show after-hours trades."));
    }

    @Test
    public void aScreenshotSharePageStaysOpenWhenItLoadsAgain() {
        // A web page whose link asks for the screenshot share, in the screen that shows the feedback's page.
        String address = HostConfig.getOverrideHost() + "help/feedback.html?__app_cfg__=" + Uri.encode("{\"shootShare\":true}");
        // key_url carries the address into the web page screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonWebviewActivity.class).putExtra("key_url", address);
        Activity page = Robolectric.buildActivity(CommonWebviewActivity.class, intent).setup().get();
        WebView web = page.findViewById(R.id.webview);
        // The web view's client is taken from its shadow and told that the page finished, as a
        // real load would.
        shadowOf(web).getWebViewClient().onPageFinished(web, address);
        // The user follows a link in the page, which loads the next one.
        shadowOf(web).getWebViewClient().onPageFinished(web, address);
        assertFalse(page.isFinishing());
    }

    private static FragmentActivity openForm() {
        // The launcher builds the intent, so the form gets its extras the way other callers give
        // them.
        return Robolectric.buildActivity(FeedBackSubmitActivityV2.class,
                FeedBackSubmitActivityV2Launcher.getIntentFrom(RuntimeEnvironment.getApplication(), null, null, null)).setup().get();
    }
}
