/*
 * Opens a community post from its link and sends a comment on it, against the served application.
 * Both page tests route postDetailUrl("p2001") from home and build the started PostDetailActivity.
 * The comment test signs in and accepts the community agreement, which holds back the first send,
 * so it sends again and looks for the comment inside the comments list. A separate test delivers a
 * block event to a comments fragment whose list was never created. The teardown signs out and
 * stops the server.
 */
package com.talvidor.dynamicmodule;

import static com.talvidor.ServedScreens.shows;
import static com.talvidor.ServedScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.talvidor.ServedScreens;

import com.talvidor.commonmodule.comment.event.UserBlackEvent;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.dynamicmodule.community.ideas.activity.PostDetailActivity;
import com.talvidor.dynamicmodule.community.ideas.fragment.CommentsFragment;
import com.talvidor.networkapi.config.HostConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.quadarix.stocks.home.ui.MainActivity;
import org.quadarix.stocks.start.ServedApplication;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * A community post (job 26): its link opens the post's page, which shows the server's post; a comment sent from its page
 * is listed under it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServedApplication.class)
public class PostDetailTest {

    /**
     * The served post's text. The page checks below and the comment test's wait look for it.
     */
    private static final String CONTENT = "Added more AAPL to my watchlist today.";

    /**
     * Runs after every test: signs out, sets the host override back and stops the server.
     */
    @After
    public void stopTheServer() {
        ServedScreens.signOut();
        HostConfig.setOverrideHost("");
        ServedApplication.server.stop();
    }

    @Test
    public void aPostsLinkOpensThePostWithItsText() throws Exception {
        // No sign-in: a signed-out user must see the post too.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        JumpRouter.jump(home, ActionCollection.postDetailUrl("p2001"));
        // The link must start a PostDetailActivity, recorded on home's shadow.
        Intent post = shadowOf(home).getNextStartedActivity();
        assertNotNull(post);
        assertEquals(PostDetailActivity.class.getName(), post.getComponent().getClassName());

        PostDetailActivity page = Robolectric.buildActivity(PostDetailActivity.class, post).setup().get();
        View root = page.getWindow().getDecorView();
        List<View> shown = new ArrayList<>();
        // Polls up to 300 rounds, advancing the main looper by 250 ms and sleeping 100 ms each
        // time, until some shown TextView contains the post text.
        for (int i = 0; i < 300 && shown.isEmpty(); i++) {
            ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
            shown = find(root, v -> v.isShown() && v instanceof TextView
                    && ((TextView) v).getText().toString().contains(CONTENT));
        }
        // Exactly one TextView may hold the text. A second copy, such as a preview and the body
        // both showing it, fails the test.
        assertEquals(1, shown.size());
    }

    @Test
    public void aCommentSentFromThePostsPageIsListedUnderIt() {
        // Commenting needs an account, so this test signs in first.
        assertTrue(ServedScreens.signIn().isLoggedIn());
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        JumpRouter.jump(home, ActionCollection.postDetailUrl("p2001"));
        PostDetailActivity page = Robolectric.buildActivity(PostDetailActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertTrue(waitFor(() -> shows(page, CONTENT), 30));

        ((EditText) page.findViewById(R.id.edit_comment)).setText("Holding mine for the long run.");
        // The first send is held back by the agreement dialog instead of posting the comment.
        page.findViewById(R.id.tvCommentSend).performClick();
        // A first comment asks for the community's agreement, which the user accepts.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(com.talvidor.commonmodule.R.id.confirmBtn) != null, 30));
        ShadowDialog.getLatestDialog().findViewById(com.talvidor.commonmodule.R.id.confirmBtn).performClick();
        // The condition never holds, so this waits out the full limit, giving the accepted
        // agreement time to settle before the next send.
        waitFor(() -> false, 2);
        // Sends again; with the agreement accepted, this send posts the typed comment.
        page.findViewById(R.id.tvCommentSend).performClick();
        View comments = page.findViewById(R.id.recyclerView);
        // Searches only inside the comments list, so the text still left in the input field cannot
        // match.
        assertTrue(waitFor(() -> !ServedScreens.find(comments, v -> v.isShown() && v instanceof TextView
                && ((TextView) v).getText().toString().contains("Holding mine for the long run.")).isEmpty(), 30));
        // The comment count text, formatted with "1", must show that the post now has one comment.
        assertTrue(shows(page, page.getString(R.string.GGXQ_Comments_21010_1128, "1")));
    }

    /**
     * A block that reaches a post's comments before their list is made (issue 117) leaves them as they are, with no
     * crash.
     */
    @Test
    public void aBlockBeforeTheCommentsListIsMadeDoesNotCrash() {
        // The fragment is created but never attached, so its views and list do not exist when the
        // event arrives.
        CommentsFragment comments = CommentsFragment.newInstance("p2001");
        // Delivered directly; the test passes only if this call does not throw.
        comments.onEvent(new UserBlackEvent("u1", true));
    }

    private interface Match {
        boolean test(View view);
    }

    /**
     * Depth-first search that checks each node before its children and returns every matching
     * view, the starting one included.
     */
    private static List<View> find(View view, Match match) {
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
}
