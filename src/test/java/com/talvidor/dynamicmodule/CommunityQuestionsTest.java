/*
 * Covers the community questions feature against the served application's backend: the hot
 * questions route, a rich-text answer draft, the order in which answer pages are accepted, and
 * paging of an answer's comment list. The tests that depend on the server wait through
 * ServedScreens.waitFor with a limit of 30. After each test the host override is reset and the
 * served application's server is stopped.
 */
package com.talvidor.dynamicmodule;

import static com.talvidor.ServedScreens.shows;
import static com.talvidor.ServedScreens.waitFor;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.talvidor.commonmodule.comment.ideas.PostViewMapper;
import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemViewModel;
import com.talvidor.commonmodule.views.actec.AztecText;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.dynamicmodule.community.faq.detail.answer.AnswerList;
import com.talvidor.dynamicmodule.community.faq.detail.answer.CommentListDialog;
import com.talvidor.dynamicmodule.community.faq.home.HotFaqActivity;
import com.talvidor.dynamicmodule.community.ideas.model.PostDetailCommentModel;
import com.talvidor.networkapi.config.HostConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.quadarix.stocks.home.ui.MainActivity;
import org.quadarix.stocks.start.ServedApplication;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Community questions (job 26): the hot questions route opens the page, which shows the server's question and who asked it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServedApplication.class)
public class CommunityQuestionsTest {

    @After
    public void stopTheServer() {
        HostConfig.setOverrideHost("");
        ServedApplication.server.stop();
    }

    @Test
    public void theHotQuestionsPageShowsTheServersQuestion() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The jump's return value is not checked; the class of the started intent is checked
        // instead.
        JumpRouter.jump(home, "hot_faq_activity");
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(HotFaqActivity.class.getName(), next.getComponent().getClassName());
        Activity questions = Robolectric.buildActivity(HotFaqActivity.class, next).setup().get();
        // Waits up to the limit of 30 for the question text served by the backend to appear. The
        // asker's name is checked right after, without a wait of its own.
        assertTrue(waitFor(() -> shows(questions, "Is NVDA still worth buying after this year's run?"), 30));
        assertTrue(shows(questions, "Demo User"));
    }

    @Test
    public void anAnswersDraftKeepsItsParagraphsWhenOpenedAgain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AztecText answer = new AztecText(activity);
        answer.setText("Revenue grew.\nMargins held.");
        AztecText reopened = new AztecText(activity);
        // Round-trips the draft through its content text form, with the false and true flags
        // passed as they stand. The newline between the two paragraphs must survive the round
        // trip.
        reopened.setContent(answer.toContentText(false), true);
        assertEquals("Revenue grew.\nMargins held.", reopened.getText().toString());
    }

    @Test
    public void anAnswerRefusedOutOfTurnIsTakenWhenItsTurnComes() {
        // Each accepted page names the next expected id. A is taken at index 0 and expects B. C
        // arrives early and gets -1. B is then taken at 1 and expects C. When C is sent again it
        // is taken at 2.
        AnswerList answers = new AnswerList("A", null);
        assertEquals(0, answers.addPage(new PostItemViewModel("A"), null, "B", false, false));
        assertEquals(-1, answers.addPage(new PostItemViewModel("C"), null, null, false, false));
        assertEquals(1, answers.addPage(new PostItemViewModel("B"), null, "C", false, false));
        assertEquals(2, answers.addPage(new PostItemViewModel("C"), null, null, false, false));
    }

    /**
     * An answer's comment list opened with a full first page of 20 (as the answer's "more comments" opens it) loads the
     * next page when scrolled to its end (issue 137).
     */
    @Test
    public void anAnswersCommentListLoadsItsNextPage() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        PostDetailCommentModel served = new PostDetailCommentModel("p2003");
        // Loads the comments for p2003 from the served backend; getComments stays null until that
        // load finishes.
        served.load();
        assertTrue(waitFor(() -> served.getComments() != null, 30));
        List<PostItemViewModel> firstPage = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            // Maps the first served comment twenty times to make a full first page of 20.
            firstPage.add(PostViewMapper.toCommentViewModel(served.getComments().get(0)));
        }
        CommentListDialog comments = new CommentListDialog("p2003", firstPage, 2);
        comments.showDialog(home.getSupportFragmentManager());
        // Runs the dialog's transaction now so that requireView below has a view and does not
        // throw.
        home.getSupportFragmentManager().executePendingTransactions();
        RecyclerView list = comments.requireView().findViewById(R.id.dialogCommentsListView);
        assertEquals(20, list.getAdapter().getItemCount());
        // As the list does when the user reaches its last comment.
        ((SmartRefreshLayout) comments.requireView()).autoLoadMore();
        // The next page is expected to add exactly one item, bringing the count to 21.
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 21, 30));
    }
}
