package com.talvidor.dynamicmodule;

import static org.junit.Assert.assertEquals;

import com.talvidor.dynamicmodule.community.tradenote.item.IdeaHotTradeNoteAdapter;
import com.talvidor.dynamicmodule.community.tradenote.item.IdeaTradeNoteItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** The hot trade note strip of the community feed (job 26, issue 117). */
@RunWith(RobolectricTestRunner.class)
public class HotTradeNoteStripTest {

    /** A later section without a trade note list clears the cards shown instead of crashing. */
    @Test
    public void aSectionWithoutTradeNotesClearsTheStrip() {
        IdeaHotTradeNoteAdapter adapter = new IdeaHotTradeNoteAdapter(RuntimeEnvironment.getApplication());
        adapter.setItems(Collections.singletonList(new IdeaTradeNoteItem()));
        adapter.setItems(null);
        assertEquals(0, adapter.getItemCount());
    }
}
