package com.talvidor.commonmodule.widget.table;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.quadarix.stocks.start.ServedApplication;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

/** A ticker table whose rows hold an empty entry (shown with placeholders) still builds the ticker list a click tracks. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServedApplication.class)
public class TickerTableAdapterTest {

    @Test
    public void aNullRowIsLeftOutOfTheTrackedTickers() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TickerTableAdapter adapter = new TickerTableAdapter(activity, new ArrayList<>());
        adapter.setRows(Arrays.asList(null, new ColumnBase()));

        assertTrue(adapter.getTickerList().isEmpty());
    }
}
