/*
 * Customises MPAndroidChart's y-axis drawing for the profit chart. Labels are drawn slightly above
 * their tick and skipped near the top and bottom edges, grid lines are drawn one path at a time,
 * and the zero line spans the content area with the grid's dash effect. When the axis supplies no
 * label positions, fixed placeholder labels 1, 0 and -1 are drawn instead. All state comes from
 * the base renderer's axis, paints, transformer and view-port handler.
 */
package com.talvidor.library.broker.talvidor.profit.profitv6.common.renderer;

import android.graphics.Canvas;
import android.graphics.Path;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class ProfitYAxisRenderer extends YAxisRenderer {

    public ProfitYAxisRenderer(ViewPortHandler viewPortHandler, YAxis yAxis, Transformer trans) {
        super(viewPortHandler, yAxis, trans);
    }

    @Override
    protected void drawYLabels(Canvas c, float fixedPosition, float[] positions, float offset) {
        if (positions != null && positions.length > 0) {
            // from and to drop the lowest or highest entry when the axis disables it; positions
            // holds x,y pairs, so entry i's y is at index i*2+1.
            int from = mYAxis.isDrawBottomYLabelEntryEnabled() ? 0 : 1;
            int to = mYAxis.isDrawTopYLabelEntryEnabled() ? mYAxis.mEntryCount : (mYAxis.mEntryCount - 1);

            for (int i = from; i < to; i++) {

                String text = mYAxis.getFormattedLabel(i);
                // A label is drawn only if its y lies at least 40dp below the content top and at
                // least 20dp above the content bottom; its baseline is raised 10 pixels above the
                // tick.
                float y = com.github.mikephil.charting.utils.Utils.convertDpToPixel(40f);
                // 只绘制留有足够上下间距的标签
                if (mViewPortHandler.isInBoundsTop(positions[i * 2 + 1] - y) && mViewPortHandler.isInBoundsBottom(positions[i * 2 + 1] + com.github.mikephil.charting.utils.Utils.convertDpToPixel(20f))) {
                    c.drawText(text, fixedPosition, positions[i * 2 + 1] - 10, mAxisLabelPaint);
                }
            }
        } else {
            // Placeholder labels sit at fixed fractions of the content height, and y grows
            // downward: with a 400-pixel content height, "1" is at 100, "0" at 200 and "-1" at
            // 300.
            c.drawText("0", fixedPosition, mViewPortHandler.contentHeight() / 2, mAxisLabelPaint);
            c.drawText("-1", fixedPosition, mViewPortHandler.contentHeight() * 3 / 4, mAxisLabelPaint);
            c.drawText("1", fixedPosition, mViewPortHandler.contentHeight() / 4, mAxisLabelPaint);
        }
    }

    @Override
    public void renderGridLines(Canvas canvas) {

        // Nothing is drawn for a disabled axis, not even the zero line.
        if (!mYAxis.isEnabled())
            return;

        if (mYAxis.isDrawGridLinesEnabled()) {

            // The clip is saved and restored so it limits only the grid lines, not the zero line
            // drawn afterwards.
            int clipRestoreCount = canvas.save();
            canvas.clipRect(getGridClippingRect());

            float[] positions = getTransformedPositions();

            // draw the horizontal grid
            mGridPaint.setColor(mYAxis.getGridColor());
            mGridPaint.setStrokeWidth(mYAxis.getGridLineWidth());
            mGridPaint.setPathEffect(mYAxis.getGridDashPathEffect());

            Path gridLinePath = this.mRenderGridLinesPath;
            gridLinePath.reset();

            // Each line is drawn from its own path, and the path is reset afterwards so lines do
            // not accumulate; i steps by 2 over the x,y pairs.
            for (int i = 0; i < positions.length; i += 2) {
                canvas.drawPath(linePath(gridLinePath, i, positions), mGridPaint);
                gridLinePath.reset();
            }

            // restore # of saved clipping rectangles
            canvas.restoreToCount(clipRestoreCount);
        }

        if (mYAxis.isDrawZeroLineEnabled()) {
            drawZeroLine(canvas);
        }
    }

    @Override
    protected void drawZeroLine(Canvas canvas) {

        // The content rect is widened vertically by the line width so a zero line on the top or
        // bottom edge is not cut in half.
        int clipRestoreCount = canvas.save();

        mZeroLineClippingRect.set(mViewPortHandler.getContentRect());
        mZeroLineClippingRect.inset(0.f, -mYAxis.getZeroLineWidth());
        canvas.clipRect(mZeroLineClippingRect);

        // Converts the value 0 to pixels; only its y is used, and the line spans the full content
        // width.
        MPPointD pts = mTrans.getPixelForValues(0f, 0f);

        // 在数值0所在的位置画一条横线
        {
            mZeroLinePaint.setColor(mYAxis.getZeroLineColor());
            mZeroLinePaint.setStrokeWidth(mYAxis.getZeroLineWidth());
            // The zero line reuses the grid's dash effect, so it is dashed whenever the grid is.
            mZeroLinePaint.setPathEffect(mYAxis.getGridDashPathEffect());

            Path zeroLinePath = this.mDrawZeroLinePath;
            zeroLinePath.reset();

            zeroLinePath.moveTo(mViewPortHandler.contentLeft(), (float) pts.y);
            zeroLinePath.lineTo(mViewPortHandler.contentRight(), (float) pts.y);

            canvas.drawPath(zeroLinePath, mZeroLinePaint);
        }
        canvas.restoreToCount(clipRestoreCount);

    }
}
