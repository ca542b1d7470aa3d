/*
 * Builds a VolumeProfileView bound to a chart, gives it one bar and computes it with update. It
 * then calls setData again with the fourth argument changed from 4 to 8 and draws without another
 * update. The test passes when draw throws nothing.
 */
package com.talvidor.financechats;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.github.mikephil.charting.data.Entry;
import com.talvidor.financechats.chart.indicatorView.VolumeProfileView;
import com.talvidor.financechats.views.BaseCombinedChartView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

/** The volume profile view (indicator 80000) draws after its settings change, before the levels are summed again. */
@RunWith(RobolectricTestRunner.class)
public class VolumeProfileViewTest {

    @Test
    public void moreLevelsDrawBeforeTheNextSumDoNotCrash() {
        Context context = RuntimeEnvironment.getApplication();
        VolumeProfileView view = new VolumeProfileView(context);
        view.bindChart(new BaseCombinedChartView(context), false);
        // One bar: volume 100 over the prices 10 to 12.
        List<Entry> bars = Collections.singletonList(new Entry(0f, 100f, new float[]{10f, 12f}));
        // The arguments after the bars are passed as is; the next call differs only in its fourth
        // argument, 4 here and 8 there.
        view.setData(bars, 0, 20, 4, 70);
        view.update(0, 0, 10f, 12f, false);

        view.setData(bars, 0, 20, 8, 70);
        // The 200 by 200 bitmap gives draw a real canvas; no assertion follows, so any exception
        // fails the test.
        view.draw(new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
    }
}
