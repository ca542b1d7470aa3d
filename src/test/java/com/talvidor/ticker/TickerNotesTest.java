package com.talvidor.ticker;

import static com.talvidor.ServedScreens.find;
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
import com.talvidor.networkapi.config.HostConfig;
import com.talvidor.ticker.detail.tab.notes.NotesEditActivity;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.quadarix.stocks.start.ServedApplication;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * A ticker's notes (job 18): the notes item of AAPL's bottom bar opens the editor, whose save button keeps the note
 * typed there; the notes item then opens it again on AAPL's page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServedApplication.class)
public class TickerNotesTest {

    @After
    public void stopTheServer() {
        ServedScreens.signOut();
        HostConfig.setOverrideHost("");
        ServedApplication.server.stop();
    }

    @Test
    public void aNoteSavedByItsSaveButtonShowsOnTheTickersPage() {
        assertTrue(ServedScreens.signIn().isLoggedIn());
        Activity page = TickerPageTest.openApple();
        NotesEditActivity editor = openNotes(page);
        ((EditText) editor.findViewById(R.id.et_notes)).setText("Trim above 250");
        View save = editor.findViewById(R.id.iv_note_save);
        assertTrue(save.isShown() && save.getWidth() > 0 && save.getHeight() > 0);
        save.performClick();
        assertTrue(editor.isFinishing());

        NotesEditActivity again = openNotes(page);
        assertTrue(waitFor(() -> "Trim above 250".equals(
                ((EditText) again.findViewById(R.id.et_notes)).getText().toString()), 10));
    }

    /** The user taps the bottom bar's notes item on the page; the editor opens with the extras the page puts. */
    private static NotesEditActivity openNotes(Activity page) {
        String word = page.getString(R.string.GGXQ_Navigation_1005);
        List<View> labels = find(page.getWindow().getDecorView(),
                v -> v.isShown() && v instanceof TextView && word.contentEquals(((TextView) v).getText()));
        assertTrue(word + " is not on the page", !labels.isEmpty());
        View item = labels.get(0);
        while (!item.hasOnClickListeners()) {
            item = (View) item.getParent();
        }
        // The screens started before the tap (sign-in, home, the page) are not the one looked for.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            continue;
        }
        item.performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NotesEditActivity.class.getName(), intent.getComponent().getClassName());
        NotesEditActivity editor = Robolectric.buildActivity(NotesEditActivity.class, intent).setup().get();
        waitFor(() -> false, 2);
        return editor;
    }
}
