/*
 * drawValues takes the place of the base class's value drawing. For each entry it works out the
 * middle angle of the slice from the chart's draw and absolute angles and the animator phases. It
 * then draws a two-segment value line and the split label with the inherited paints. Those paints
 * are recoloured and realigned for every slice, so nothing drawn later may count on their earlier
 * colour or alignment. The centre point taken from the chart is handed back to its pool at the
 * end.
 */
package com.talvidor.commonmodule.comment.chart.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;
import com.github.mikephil.charting.renderer.PieChartRenderer;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Pie renderer that labels each slice outside the pie, at the end of the data set's value line,
 * in the slice's own colour. Entry labels have the form "name::value": the value is drawn, with
 * the name on the line below when there is one.
 */
public class ColorPieChartRenderer extends PieChartRenderer {
    /**
     * A label without this separator is all value and has an empty name.
     */
    private static final String SEPARATOR = "::";

    public ColorPieChartRenderer(PieChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }

    @Override
    public void drawValues(Canvas c) {
        PieData data = mChart.getData();
        IPieDataSet dataSet = data == null ? null : data.getDataSet();
        if (dataSet == null) {
            return;
        }
        MPPointF center = mChart.getCenterCircleBox();
        float radius = mChart.getRadius();
        float rotationAngle = mChart.getRotationAngle();
        float[] drawAngles = mChart.getDrawAngles();
        float[] absoluteAngles = mChart.getAbsoluteAngles();
        float phaseX = mAnimator.getPhaseX();
        float phaseY = mAnimator.getPhaseY();
        // The name line sits one "Q" height plus 4dp below the value's baseline.
        float lineHeight = Utils.calcTextHeight(mEntryLabelsPaint, "Q") + Utils.convertDpToPixel(4f);
        mValueLinePaint.setColor(dataSet.getValueLineColor());
        mValueLinePaint.setStrokeWidth(dataSet.getValueLineWidth());
        // Both bounds hold, so an entry with no draw angle is never read.
        for (int j = 0; j < dataSet.getEntryCount() && j < drawAngles.length; j++) {
            PieEntry entry = dataSet.getEntryForIndex(j);
            String label = entry == null ? null : entry.getLabel();
            if (TextUtils.isEmpty(label)) {
                continue;
            }
            // Slice j starts where slice j-1 ends. With slices of 90 and 180 degrees,
            // absoluteAngles is [90, 270], so slice 1 starts at 90 (scaled by phaseX while
            // animating) and slice 0 at 0.
            float angle = j == 0 ? 0f : absoluteAngles[j - 1] * phaseX;
            // This is the mid angle of the slice. With rotation 270, slice 0 of 90 degrees gives
            // 270 + 0 + 45 = 315.
            float transformedAngle = rotationAngle + angle + drawAngles[j] / 2f;
            float xBase = (float) Math.cos(transformedAngle * phaseY * Utils.FDEG2RAD);
            float yBase = (float) Math.sin(transformedAngle * phaseY * Utils.FDEG2RAD);
            // From inside the slice out past its rim, then sideways to the text.
            float line1Radius = radius * dataSet.getValueLinePart1OffsetPercentage() / 100f;
            float pt0x = line1Radius * xBase + center.x;
            float pt0y = line1Radius * yBase + center.y;
            float pt1x = radius * (1 + dataSet.getValueLinePart1Length()) * xBase + center.x;
            float pt1y = radius * (1 + dataSet.getValueLinePart1Length()) * yBase + center.y;
            double side = transformedAngle % 360.0;
            // 315 lies past 270, so the label goes right and is left-aligned. A mid angle of 180
            // goes left and is right-aligned, so the text ends at pt2x.
            boolean right = side < 90.0 || side > 270.0;
            float pt2x = right ? pt1x + dataSet.getValueLinePart2Length() * radius
                    : pt1x - dataSet.getValueLinePart2Length() * radius;
            c.drawLine(pt0x, pt0y, pt1x, pt1y, mValueLinePaint);
            c.drawLine(pt1x, pt1y, pt2x, pt1y, mValueLinePaint);

            int split = label.indexOf(SEPARATOR);
            String name = split < 0 ? "" : label.substring(0, split);
            // "Gain::12%" gives name "Gain" and value "12%"; "12%" gives an empty name and value
            // "12%".
            String value = split < 0 ? label : label.substring(split + SEPARATOR.length());
            mEntryLabelsPaint.setColor(dataSet.getColor(j));
            mEntryLabelsPaint.setTextAlign(right ? Paint.Align.LEFT : Paint.Align.RIGHT);
            c.drawText(value, pt2x, pt1y, mEntryLabelsPaint);
            if (!name.isEmpty()) {
                c.drawText(name, pt2x, pt1y + lineHeight, mEntryLabelsPaint);
            }
        }
        // center must not be used after this line.
        MPPointF.recycleInstance(center);
    }
}
