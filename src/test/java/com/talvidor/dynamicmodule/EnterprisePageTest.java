package com.talvidor.dynamicmodule;

import static com.talvidor.ServedScreens.shows;
import static com.talvidor.ServedScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talvidor.ServedScreens;
import com.talvidor.commonmodule.comment.event.UserFollowEvent;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.enterprise.EnterpriseCenterActivity;
import com.talvidor.networkapi.config.HostConfig;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.quadarix.stocks.home.ui.MainActivity;
import org.quadarix.stocks.start.ServedApplication;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * A company's investor relations page (job 32): signed in, its link opens the page, whose counts stand side by side
 * (issue 86) and whose posts tab lists the account's posts; a question asked from its questions tab is listed there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServedApplication.class)
public class EnterprisePageTest {

    private static final String QUESTION = "When is the next earnings call scheduled?";

    @After
    public void stopTheServer() {
        ServedScreens.signOut();
        HostConfig.setOverrideHost("");
        ServedApplication.server.stop();
    }

    @Test
    public void thePostsTabListsTheAccountsPostsAndAQuestionAskedIsListed() throws Exception {
        assertTrue(ServedScreens.signIn().isLoggedIn());
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Activity page = openPage(home);
        assertTrue(waitFor(() -> shows(page, "Our third-quarter results"), 30));

        // The counts stand side by side, each its count over its word inside its tap area.
        View followers = page.findViewById(R.id.tvFollowersLayout);
        View posts = page.findViewById(R.id.tvPostsLayout);
        assertTrue(waitFor(() -> followers.getWidth() > 0 && followers.getHeight() > 0, 30));
        assertEquals(followers.getTop(), posts.getTop());
        assertTrue(posts.getLeft() >= followers.getRight());
        TextView followersWord = page.findViewById(R.id.tvFollowers);
        assertTrue(followersWord.getParent() == followers && followersWord.getText().length() > 0);
        assertTrue(page.findViewById(R.id.tvFollowersCount).getParent() == followers);

        tap(page, page.getString(R.string.Corp_Service_QA_0005));
        View ask = page.findViewById(R.id.btAskQuestion);
        assertTrue(waitFor(() -> ask.isShown() && shows(page, "How much of this year's revenue"), 30));
        while (shadowOf(page).getNextStartedActivity() != null) {
            // activities started before the tap are not the question page
        }
        ask.performClick();
        assertTrue(waitFor(() -> shadowOf(page).peekNextStartedActivity() != null, 30));
        Intent create = shadowOf(page).getNextStartedActivity();
        Activity asking = Robolectric.buildActivity(activityClass(create), create).setup().get();
        ((EditText) asking.findViewById(R.id.etvFaqContent)).setText(QUESTION);
        asking.findViewById(R.id.btSubmit).performClick();
        assertTrue(waitFor(asking::isFinishing, 30));

        Activity again = openPage(home);
        tap(again, again.getString(R.string.Corp_Service_QA_0005));
        assertTrue(waitFor(() -> shows(again, QUESTION), 30));
    }

    @Test
    public void anUnfollowOfThePageLowersItsFollowersCount() throws Exception {
        assertTrue(ServedScreens.signIn().isLoggedIn());
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Activity page = openPage(home);
        // The page's introduction shows once its details are in, with its 25 followers; the viewer is one of them.
        assertTrue(waitFor(() -> shows(page, "News and answers from the company's investor relations team."), 30));
        TextView followers = page.findViewById(R.id.tvFollowersCount);
        assertEquals(NumberUtils.formatInt(25), followers.getText().toString());

        // An unfollow of this page made elsewhere in the app arrives as its event.
        EventBus.getDefault().post(new UserFollowEvent("7101", false));
        assertTrue(waitFor(() -> NumberUtils.formatInt(24).contentEquals(followers.getText()), 10));
    }

    /** Opens the page from its link, as ActionCollection.enterpriseDetailUrl builds it, and accepts its agreement once. */
    private static Activity openPage(MainActivity home) throws Exception {
        while (shadowOf(home).getNextStartedActivity() != null) {
            // activities started before the link are not the company page
        }
        assertTrue(JumpRouter.jump(home, ActionCollection.enterpriseDetailUrl("7101", "NVIDIA Investor Relations")));
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(EnterpriseCenterActivity.class.getName(), intent.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(EnterpriseCenterActivity.class, intent).setup().get();
        waitFor(() -> shows(page, "NVIDIA Investor Relations") && ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing(), 10);
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(com.talvidor.commonmodule.R.id.confirmBtn) != null) {
            ShadowDialog.getLatestDialog().findViewById(com.talvidor.commonmodule.R.id.confirmBtn).performClick();
        }
        return page;
    }

    /** Taps the shown text (a tab's title) where it takes the tap. */
    private static void tap(Activity page, String text) {
        assertTrue(waitFor(() -> !titles(page, text).isEmpty(), 30));
        View view = titles(page, text).get(0);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static List<View> titles(Activity page, String text) {
        return ServedScreens.find(page.getWindow().getDecorView(), v -> v.isShown() && v instanceof TextView
                && text.contentEquals(((TextView) v).getText()));
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }
}
