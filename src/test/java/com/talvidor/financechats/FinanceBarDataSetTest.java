/*
 * Checks that FinanceBarDataSet follows setValues. After its three bars are replaced by two, it
 * reports two entries, finds the second bar's new value and returns null for index 2 instead of a
 * bar from the old list.
 */
package com.talvidor.financechats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.github.mikephil.charting.data.BarEntry;
import com.talvidor.financechats.finance.data.FinanceBarDataSet;
import com.talvidor.financechats.finance.data.FinanceChartBarEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The finance chart's bars, looked up by their own index, follow the bars the set holds now. */
@RunWith(RobolectricTestRunner.class)
public class FinanceBarDataSetTest {

    private static List<BarEntry> bars(float... values) {
        List<BarEntry> list = new ArrayList<>();
        for (int i = 0; i < values.length; i++) {
            // Passes the index i as both of the first two arguments and the value as the bar's y.
            list.add(new FinanceChartBarEntry(i, i, values[i]));
        }
        return list;
    }

    @Test
    public void replacedBarsLeaveNoOldBarBehind() {
        FinanceBarDataSet set = new FinanceBarDataSet(bars(1f, 2f, 3f), "revenue");

        set.setValues(bars(5f, 6f));

        assertEquals(2, set.getEntryCount());
        assertEquals(6f, set.getEntryForIndex(1).getY(), 0f);
        // Index 2 held a bar before the replacement; null shows that the lookup follows the new
        // two-bar list.
        assertNull(set.getEntryForIndex(2));
    }
}
