/*
 * Checks that handing a list adapter the very list it returned from getItems, after adding to that
 * list, leaves the adapter with all three items. Rows is a minimal subclass whose view holder
 * factory returns null, because the test never creates or binds views.
 */
package com.talvidor.core;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.core.framework.baseui.adapter.ListRecyclerAdapter;
import com.talvidor.core.framework.baseui.model.ListItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** A list adapter given back its own list, changed, shows the changed list. */
@RunWith(RobolectricTestRunner.class)
public class ListRecyclerAdapterTest {

    static class Rows extends ListRecyclerAdapter<ListItem> {
        Rows(Context context) {
            super(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return null;
        }
    }

    @Test
    public void itsOwnListSetAgainKeepsTheItems() {
        Rows rows = new Rows(RuntimeEnvironment.getApplication());
        rows.setItems(Arrays.asList(new ListItem(), new ListItem()));

        List<ListItem> items = rows.getItems();
        items.add(new ListItem());
        // setItems receives the same object that getItems returned, which now holds three items.
        // The count below must reflect all of them.
        rows.setItems(items);

        assertEquals(3, rows.getItemCount());
    }
}
