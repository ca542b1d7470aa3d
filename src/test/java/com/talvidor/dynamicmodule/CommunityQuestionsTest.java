package com.talvidor.dynamicmodule;

import static com.talvidor.ServedScreens.shows;
import static com.talvidor.ServedScreens.waitFor;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemViewModel;
import com.talvidor.commonmodule.views.actec.AztecText;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.dynamicmodule.community.faq.detail.answer.AnswerList;
import com.talvidor.dynamicmodule.community.faq.home.HotFaqActivity;
import com.talvidor.networkapi.config.HostConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.quadarix.stocks.home.ui.MainActivity;
import org.quadarix.stocks.start.ServedApplication;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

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
        JumpRouter.jump(home, "hot_faq_activity");
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(HotFaqActivity.class.getName(), next.getComponent().getClassName());
        Activity questions = Robolectric.buildActivity(HotFaqActivity.class, next).setup().get();
        assertTrue(waitFor(() -> shows(questions, "Is NVDA still worth buying after this year's run?"), 30));
        assertTrue(shows(questions, "Demo User"));
    }

    @Test
    public void anAnswersDraftKeepsItsParagraphsWhenOpenedAgain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AztecText answer = new AztecText(activity);
        answer.setText("Revenue grew.\nMargins held.");
        AztecText reopened = new AztecText(activity);
        reopened.setContent(answer.toContentText(false), true);
        assertEquals("Revenue grew.\nMargins held.", reopened.getText().toString());
    }

    @Test
    public void anAnswerRefusedOutOfTurnIsTakenWhenItsTurnComes() {
        AnswerList answers = new AnswerList("A", null);
        assertEquals(0, answers.addPage(new PostItemViewModel("A"), null, "B", false, false));
        assertEquals(-1, answers.addPage(new PostItemViewModel("C"), null, null, false, false));
        assertEquals(1, answers.addPage(new PostItemViewModel("B"), null, "C", false, false));
        assertEquals(2, answers.addPage(new PostItemViewModel("C"), null, null, false, false));
    }
}
