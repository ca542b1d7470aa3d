package com.talvidor.financechats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.collection.ArrayMap;

import com.github.mikephil.charting.data.Entry;
import com.talvidor.financechats.indicator2.BaseIndicator;
import com.talvidor.financechats.indicator2.IndicatorInfoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The chart's indicators compute their lines from the bars they are given (MA with its 5/10/20 periods, MACD 12/26/9). */
@RunWith(RobolectricTestRunner.class)
public class IndicatorComputeTest {

    private static List<Double> closes(double... values) {
        List<Double> list = new ArrayList<>();
        for (double v : values) {
            list.add(v);
        }
        return list;
    }

    private static List<Float> xs(int n) {
        List<Float> list = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            list.add((float) i);
        }
        return list;
    }

    @Test
    public void movingAverageAndMacdComeFromTheCloses() {
        List<Double> close = closes(1, 2, 3, 4, 5, 6, 7, 8, 9, 10);
        BaseIndicator ma = IndicatorInfoProvider.find(1000);
        // The same list is passed five times, so which series each indicator reads does not change
        // the result.
        ArrayMap<Integer, List<Entry>> lines = ma.computeEntries(close, close, close, close, close, xs(10));

        // MA5 starts at the fifth bar: (1+2+3+4+5)/5 = 3, then one more per bar up to (6+..+10)/5 = 8.
        List<Entry> ma5 = lines.get(1001);
        // Ten bars with period 5 give 10 - 5 + 1 = 6 points, at x 4 to 9.
        assertEquals(6, ma5.size());
        for (int i = 0; i < 6; i++) {
            assertEquals(4f + i, ma5.get(i).getX(), 0f);
            assertEquals(3f + i, ma5.get(i).getY(), 1e-6f);
        }
        // MA10 only at the last bar: 55/10.
        List<Entry> ma10 = lines.get(1002);
        // Ten bars with period 10 give 10 - 10 + 1 = 1 point, at the last bar.
        assertEquals(1, ma10.size());
        assertEquals(9f, ma10.get(0).getX(), 0f);
        assertEquals(5.5f, ma10.get(0).getY(), 1e-6f);

        // MACD of closes 10, 12: EMA12 = 10 + 2/13*2, EMA26 = 10 + 2/27*2, so DIF = 4/13 - 4/27 = 56/351;
        // the signal line (EMA9 of DIF, starting at 0) = 0.2 * 56/351.
        List<Double> two = closes(10, 12);
        ArrayMap<Integer, List<Entry>> macd = IndicatorInfoProvider.find(6000).computeEntries(two, two, two, two, two, xs(2));
        // With only two bars, the first DIF is 0 because both averages start at the first close.
        assertEquals(0f, macd.get(6001).get(0).getY(), 1e-6f);
        assertEquals(56f / 351f, macd.get(6001).get(1).getY(), 1e-5f);
        assertEquals(0.2f * 56f / 351f, macd.get(6002).get(1).getY(), 1e-5f);
    }

    @Test
    public void aPeriodLongerThanTheBarsGivesNoLine() {
        List<Double> close = closes(4, 6, 8, 10);
        ArrayMap<Integer, List<Entry>> lines = IndicatorInfoProvider.find(1000)
                .computeEntries(close, close, close, close, close, xs(4));
        // Four bars fit none of the periods 5, 10 and 20, yet every line id is still present,
        // holding an empty list.
        assertEquals(3, lines.size());
        assertTrue(lines.get(1001).isEmpty());
        assertTrue(lines.get(1002).isEmpty());
        assertTrue(lines.get(1003).isEmpty());
    }
}
