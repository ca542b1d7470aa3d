/*
 * Drives the hot topic list and topic page against the served application. Each test opens screens
 * through JumpRouter or Robolectric and polls the view tree until the awaited rows, controls or
 * dialogs appear. The helpers split the work three ways: openTopic goes from the list to a topic
 * page, waitForShown retries the recursive find until something matches, and commentBox and
 * agreement read Robolectric's latest dialog. Tests that comment sign in first, and the teardown
 * signs out and stops the server after every test.
 */
package com.talvidor.dynamicmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvidor.ServedScreens;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.dynamicmodule.community.ideas.comment.CommentInputDialog;
import com.talvidor.dynamicmodule.community.topic.details.TopicDetailsV7Activity;
import com.talvidor.dynamicmodule.community.topic.list.HotTopicListActivity;
import com.talvidor.networkapi.config.HostConfig;
import com.talvidor.views.text.span.image.CenteredDrawableSpan;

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
 * Community topics (job 26): the hot topics link opens the topic list, whose rows show the server's topics; a topic's
 * post can be commented on from its row (issue 84).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServedApplication.class)
public class HotTopicListTest {

    /**
     * Runs after every test, signed in or not: signs out, sets the host override back and stops
     * the served application's server.
     */
    @After
    public void stopTheServer() {
        ServedScreens.signOut();
        HostConfig.setOverrideHost("");
        ServedApplication.server.stop();
    }

    @Test
    public void theHotTopicsLinkListsTheServersTopics() throws Exception {
        // No sign-in here, so the list must load the server's topics for a signed-out user.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        JumpRouter.jump(home, "hot_topic_list_activity");
        // Robolectric records activities started from home instead of launching them; this pops
        // the one the route asked for, or null if the route started nothing.
        Intent list = shadowOf(home).getNextStartedActivity();
        assertNotNull(list);
        assertEquals(HotTopicListActivity.class.getName(), list.getComponent().getClassName());

        HotTopicListActivity page = Robolectric.buildActivity(HotTopicListActivity.class, list).setup().get();
        View root = page.getWindow().getDecorView();
        List<View> rows = new ArrayList<>();
        // Polls up to 300 rounds and stops as soon as two rows match. Each round advances the main
        // looper by 250 ms of virtual time and sleeps 100 ms of real time, so replies handled on
        // other threads can land; the real wait is at most about 30 s.
        for (int i = 0; i < 300 && rows.size() < 2; i++) {
            ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
            // The search runs again on every round, since rows come and go as the list binds. Only
            // laid-out TextViews (height above zero) count, so a row that exists but is not yet
            // measured is not matched.
            rows = find(root, v -> v.isShown() && v.getHeight() > 0 && v instanceof TextView
                    && (((TextView) v).getText().toString().contains("Holiday retail season")
                    || ((TextView) v).getText().toString().contains("The chip cycle")));
        }
        // Exactly two: one row per served topic. If three TextViews matched in the same round,
        // this fails too.
        assertEquals(2, rows.size());
    }

    /**
     * A topic's posts (issue 84): signed in, the topic page lists the topic's post, whose comment control has a size
     * apart from the forward control, holds its count, and opens the comment box when tapped (once the community's
     * agreement is accepted).
     */
    @Test
    public void aTopicPostsCommentControlOpensTheCommentBox() throws Exception {
        // Commenting needs an account, so this test signs in before opening the topic.
        assertTrue(ServedScreens.signIn().isLoggedIn());
        TopicDetailsV7Activity page = openTopic();

        // A width and height above zero prove the control has been laid out, not merely inflated.
        View comment = waitForShown(page, v -> v.getId() == R.id.ll_comment && v.getWidth() > 0 && v.getHeight() > 0);
        // The forward control is looked up inside the comment control's parent, so it must be a
        // sibling. Its left edge at or past the comment's right edge means the two sit side by
        // side without overlapping.
        View forward = ((View) comment.getParent()).findViewById(R.id.ll_forwarding);
        assertTrue(forward.getWidth() > 0 && forward.getLeft() >= comment.getRight());
        // The count must be a direct child of the comment control, not a sibling that merely sits
        // next to it.
        assertSame(comment, comment.findViewById(R.id.tv_comment_count).getParent());
        comment.performClick();
        // A first comment asks for the community's agreement, which the user accepts.
        ServedScreens.waitFor(() -> commentBox() || agreement() != null, 30);
        // agreement() reads the latest dialog again on each call, so it returns null once that
        // dialog is gone or has no confirm button.
        if (agreement() != null) {
            agreement().findViewById(com.talvidor.commonmodule.R.id.confirmBtn).performClick();
        }
        // After the agreement is accepted, the comment box must open without a second tap.
        assertTrue(ServedScreens.waitFor(HotTopicListTest::commentBox, 30));
    }

    /**
     * The topic page's title (issue 137): the topic icon before the title covers a character of it, so that it is drawn.
     */
    @Test
    public void theTopicTitleShowsItsIcon() throws Exception {
        TopicDetailsV7Activity page = openTopic();
        // The title is matched by both its id and the topic's text, so a title still showing
        // placeholder text is not taken.
        TextView title = (TextView) waitForShown(page, v -> v.getId() == R.id.tvTopicTitle
                && ((TextView) v).getText().toString().contains("Holiday retail season"));
        // The cast fails if the title holds plain text; the icon can only be there as a span.
        Spanned text = (Spanned) title.getText();
        // Takes the first CenteredDrawableSpan. If the title has none, the array is empty and
        // indexing it fails the test.
        CenteredDrawableSpan icon = text.getSpans(0, text.length(), CenteredDrawableSpan.class)[0];
        // Start 0 and end 1 mean the span covers exactly the first character, which the icon
        // replaces when it is drawn.
        assertEquals(0, text.getSpanStart(icon));
        assertEquals(1, text.getSpanEnd(icon));
    }

    /**
     * The search field (issue 117): after a cleared search, text made only of '#' still shows the clear button.
     */
    @Test
    public void hashOnlyTextShowsTheClearButton() {
        // Built without an intent: the search field works without any topic data.
        HotTopicListActivity page = Robolectric.buildActivity(HotTopicListActivity.class).setup().get();
        TextView input = page.findViewById(R.id.et_search);
        // First a search, then a clear, then '#'. The clear button must come back after the empty
        // text hid it.
        input.setText("chip");
        input.setText("");
        input.setText("#");
        assertEquals(View.VISIBLE, page.findViewById(R.id.clear).getVisibility());
    }

    /** Opens the served topic "Holiday retail season" from the hot topic list, as a tap on its row does. */
    private static TopicDetailsV7Activity openTopic() throws InterruptedException {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        JumpRouter.jump(home, "hot_topic_list_activity");
        // Builds the list from the intent the route started, as the first test does, without
        // checking its class again.
        HotTopicListActivity list = Robolectric.buildActivity(HotTopicListActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        View topic = waitForShown(list, v -> v instanceof TextView
                && ((TextView) v).getText().toString().contains("Holiday retail season"));
        // Climbs from the title text to the nearest ancestor that handles clicks, which is how a
        // tap on the row would reach it. If none is found, the climb stops at the top of the view
        // tree.
        while (!topic.hasOnClickListeners() && topic.getParent() instanceof View) {
            topic = (View) topic.getParent();
        }
        topic.performClick();
        // The row's click must start the topic page from the list activity; its intent is checked
        // and then used to build the page.
        Intent details = shadowOf(list).getNextStartedActivity();
        assertEquals(TopicDetailsV7Activity.class.getName(), details.getComponent().getClassName());
        return Robolectric.buildActivity(TopicDetailsV7Activity.class, details).setup().get();
    }

    /**
     * True only while the latest dialog is a CommentInputDialog and is showing.
     */
    private static boolean commentBox() {
        return ShadowDialog.getLatestDialog() instanceof CommentInputDialog && ShadowDialog.getLatestDialog().isShowing();
    }

    /**
     * Takes the latest dialog as the agreement only if it is showing and has the shared confirm
     * button; otherwise returns null.
     */
    private static Dialog agreement() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && dialog.findViewById(com.talvidor.commonmodule.R.id.confirmBtn) != null
                ? dialog : null;
    }

    /**
     * Polls up to 300 rounds, with the same 250 ms of looper time and 100 ms of sleep per round as
     * the list test. Returns the first shown match in depth-first order, and fails the test if
     * nothing matched by the end.
     */
    private static View waitForShown(Activity activity, Match match) throws InterruptedException {
        List<View> found = new ArrayList<>();
        for (int i = 0; i < 300 && found.isEmpty(); i++) {
            ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
            found = find(activity.getWindow().getDecorView(), v -> v.isShown() && match.test(v));
        }
        assertFalse(found.isEmpty());
        return found.get(0);
    }

    /**
     * A local functional interface, so the view predicates can be written as lambdas.
     */
    private interface Match {
        boolean test(View view);
    }

    /**
     * Walks the tree depth-first with the node before its children, starting with the given view.
     * Every match is kept, so list order follows the layout's nesting.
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
