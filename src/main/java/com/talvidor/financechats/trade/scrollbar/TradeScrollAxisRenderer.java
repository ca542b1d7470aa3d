package com.talvidor.financechats.trade.scrollbar;

import android.graphics.Canvas;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.talvidor.financechats.uschart.axis.UsYAxisRenderer;

public class TradeScrollAxisRenderer extends UsYAxisRenderer {
    public TradeScrollAxisRenderer(ViewPortHandler viewPortHandler, YAxis yAxis, Transformer trans) {
        super(viewPortHandler, yAxis, trans);
    }

    @Override
    protected void drawYLabels(Canvas c, float fixedPosition, float[] positions, float offset) {
        // Which labels are drawn depends on the N() and M() flags.
        final int from = mYAxis.isDrawBottomYLabelEntryEnabled() ? 0 : 1;
        final int to = mYAxis.isDrawTopYLabelEntryEnabled()
                ? mYAxis.mEntryCount
                : mYAxis.mEntryCount - 1;

        for (int i = from; i < to; i++) {
            String text = mYAxis.getFormattedLabel(i);
            // positions holds x,y pairs, so the y of label i is at i*2+1; label 2 reads
            // positions[5]. A label is drawn only when that y, moved up by Utils.convertDpToPixel(40), passes the
            // viewport check.
            if (mViewPortHandler.isInBoundsTop(positions[i * 2 + 1] - Utils.convertDpToPixel(40))) {
                c.drawText(text, fixedPosition, positions[i * 2 + 1] + offset, mAxisLabelPaint);
            }
        }
    }
}
