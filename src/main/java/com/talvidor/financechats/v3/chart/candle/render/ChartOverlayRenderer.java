/*
 * Draws chart overlays onto an Android Canvas above an MPAndroidChart chart: tip markers,
 * horizontal support lines with value labels, and the trend, event and target shapes carried by
 * IndicatorData. Data values become pixels through the chart's Transformer, using the shared
 * coords buffer. All drawing goes through one Paint, RectF and Path, and each method reconfigures
 * them before it draws. drawTips records a touch band for each line it draws, and hasHitRects and
 * hitTest later read those bands. Hit testing therefore reflects the latest drawTips call that had
 * tips.
 */
package com.talvidor.financechats.v3.chart.candle.render;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.Utils;
import com.talvidor.financechats.common.ChartStyle;
import com.talvidor.financechats.export.ChartExport;
import com.talvidor.financechats.chart2.ChartLine;
import com.talvidor.financechats.chart2.IndicatorData;
import com.talvidor.financechats.config.ChartSettings;
import com.talvidor.financechats.uschart.data.UsChartEvent;
import com.talvidor.financechats.uschart.data.model.TcSupportData;
import com.talvidor.financechats.util.ChartUtils;
import com.talvidor.financechats.util.ListUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChartOverlayRenderer {
    /**
     * Scratch buffer holding two x/y pairs, reused by every conversion. pointValuesToPixel
     * rewrites it in place, so results must be read out before the next conversion overwrites
     * them.
     */
    protected float coords[] = new float[4];
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final Path path = new Path();
    /**
     * One density-independent pixel expressed in screen pixels; the marker and label sizes below
     * are multiples of it.
     */
    private final float dp = ChartUtils.dpToPx(1);
    /**
     * Touch bands of the support lines drawn by the last drawTips call, keyed by band rectangle.
     * The map is created lazily and cleared at the start of each non-empty drawTips.
     */
    private HashMap<RectF, TcSupportData> hitRects;

    public ChartOverlayRenderer() {
    }

    /**
     * @param canvas Canvas to draw with
     * @param point  canvas坐标
     * @param tip    ChartTip
     * @param style  ChartStyle.SeriesStyle
     */
    public void drawTip(Canvas canvas, com.github.mikephil.charting.utils.MPPointF point, UsChartEvent tip, ChartStyle.SeriesStyle style, float contentOffset) {
        // Type 1008 draws the square shape upright, then moves the caller's point down by four
        // content offsets plus the diameter. The point object itself is changed.
        if (tip.getTipType() == 1008) {
            drawTipShape(canvas, point, tip, style);
            point.y += contentOffset * 4f + style.radius * 2f;
        } else if (tip.getTipType() == 1006) {
            // A selected marker gets two discs underneath it: lineColor out to radius+5.5dp, then
            // textColor out to radius+2dp, which leaves a 3.5dp lineColor ring.
            if (tip.isSelected()) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(style.lineColor);
                canvas.drawCircle(point.x, point.y, style.radius + dp * 5.5f, paint);

                paint.setColor(style.textColor);
                canvas.drawCircle(point.x, point.y, style.radius + dp * 2f, paint);
            }

            paint.setStyle(Paint.Style.FILL);
            paint.setColor(style.color);
            // The color disc at radius+1dp, covered by a textColor disc at radius, leaves a 1dp
            // coloured outline. Example with radius 10 and dp 2: outer disc radius 12, inner disc
            // 10, giving a 2px ring.
            canvas.drawCircle(point.x, point.y, style.radius + dp * 1f, paint);

            paint.setColor(style.textColor);
            canvas.drawCircle(point.x, point.y, style.radius, paint);

            // Unlike the other two branches, this one moves the point up instead of down.
            point.y -= contentOffset * 4f + style.radius * 2f;
        } else {
            // 旋转45度画成菱形
            canvas.save();
            // drawTipShape's square spans point.y to point.y+2*delta. With delta = radius - dp/2
            // (type 1007), this pivot is exactly the square's centre, so the square turns into a
            // diamond in place. save/restore keeps the rotation out of later drawing.
            canvas.rotate(45f, point.x, point.y + style.radius - (dp / 2f));
            drawTipShape(canvas, point, tip, style);
            canvas.restore();
            point.y += contentOffset * 4f + style.radius * 2f;
        }
    }

    /**
     * @param canvas Canvas to draw with
     * @param point  canvas坐标
     * @param tip    ChartTip
     * @param style  ChartStyle.SeriesStyle
     */
    private void drawTipShape(Canvas canvas, com.github.mikephil.charting.utils.MPPointF point, UsChartEvent tip, ChartStyle.SeriesStyle style) {
        // delta is half the square's side. The square is centred horizontally on point.x and hangs
        // down from point.y.
        float delta = style.radius;
        if (tip.getTipType() == 1007) {
            delta -= dp / 2f;
        }
        if (tip.isSelected()) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(style.lineColor);
            // When selected, a lineColor halo 4.5dp larger on every side is drawn, then a
            // textColor band 1dp larger. Both come before the body, so the body covers their
            // middle.
            rect.set(point.x - delta - dp * 4.5f, point.y - dp * 4.5f, point.x + delta + dp * 4.5f, point.y + delta * 2f + dp * 4.5f);
            canvas.drawRoundRect(rect, dp * 7f, dp * 7f, paint);

            rect.set(point.x - delta - dp, point.y - dp, point.x + delta + dp, point.y + delta * 2f + dp);
            paint.setColor(style.textColor);
            canvas.drawRoundRect(rect, dp * 5.5f, dp * 5.5f, paint);
        }

        // Example with radius 10 and dp 2: the body is (x-10, y, x+10, y+20) and the inner square
        // is (x-8, y+2, x+8, y+18), leaving a 2px coloured border.
        rect.set(point.x - delta, point.y, point.x + delta, point.y + delta * 2f);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(style.color);
        canvas.drawRoundRect(rect, dp * 4.5f, dp * 4.5f, paint);

        rect.set(point.x - delta + dp, point.y + dp, point.x + delta - dp, point.y + delta * 2f - dp);
        paint.setColor(style.textColor);
        canvas.drawRoundRect(rect, dp * 3.5f, dp * 3.5f, paint);
    }

    /**
     * 画所有Tips；只要有一个被选中，全部标记为选中
     */
    public void drawTips(Canvas canvas, float contentRight, com.github.mikephil.charting.utils.Transformer transformer, List<TcSupportData> tips) {
        // A null or empty list returns before hitRects is cleared, so bands from the previous call
        // stay hittable.
        if (ListUtils.isEmpty(tips)) {
            return;
        }
        if (hitRects == null) {
            hitRects = new HashMap<>(2);
        } else {
            hitRects.clear();
        }

        // Selection is all or nothing. If any tip is selected, every tip is marked selected;
        // otherwise every tip is deselected. The flag is written back into the tip objects.
        boolean selected = false;
        for (TcSupportData tip : tips) {
            if (tip != null && tip.isSelected()) {
                selected = true;
                break;
            }
        }
        for (TcSupportData tip : tips) {
            if (tip != null) {
                tip.setSelected(selected);
            }
            // Null entries are passed on too; drawTipLine returns on them.
            drawTipLine(canvas, contentRight, transformer, tip);
        }
    }

    /**
     * 画天键线
     *
     * @param canvas        Canvas to draw with
     * @param contentRight  右坐标
     * @param transformer   坐标转换
     * @param tip           TcSupportData
     */
    private void drawTipLine(Canvas canvas, float contentRight, com.github.mikephil.charting.utils.Transformer transformer, TcSupportData tip) {
        if (tip == null) {
            return;
        }
        ChartStyle.SeriesStyle seriesStyle = ChartSettings.getInstance().getSeriesStyle(tip.getType());
        if (seriesStyle == null) return;

        coords[0] = tip.getStartX();
        coords[1] = tip.getStartY();
        // The negative check is done in data units, before conversion. Such tips get no line and
        // no touch band.
        if (coords[1] < 0) {
            return;
        }
        // Only the first pair is read afterwards; the second pair holds leftovers from earlier
        // calls.
        transformer.pointValuesToPixel(coords);

        float y = coords[1];
        float lineWeight = seriesStyle.width;
        if (tip.isSelected()) {
            lineWeight *= 2f;
        }
        // applyStrokeStyle sets the base width, so the doubled width has to be set after it.
        applyStrokeStyle(seriesStyle);
        paint.setStrokeWidth(lineWeight);
        //y轴位置划线
        canvas.drawLine(coords[0], y, contentRight, y, paint);
        // The band runs from the line start to contentRight and extends 7dp above and below the
        // line. It is 14dp tall whatever the line weight.
        hitRects.put(new RectF(coords[0], y - (dp * 7), contentRight, y + (dp * 7)), tip);

        // Only selected lines get a value label.
        if (!tip.isSelected()) {
            return;
        }
        applyTextStyle(seriesStyle);

        // ++++文本++++
        String text = Float.toString(tip.getStartY());
        float textWidth = Utils.calcTextWidth(paint, text);
        float textHeight = Utils.calcTextHeight(paint, text);
        // 固定x轴
        float textX = contentRight - 9 * dp - 3 * dp - textWidth;
        // The baseline is half the text height below the line, less half the line weight, which
        // roughly centres the text on the line.
        float textY = y + textHeight / 2f - lineWeight / 2f;

        // ++++虚拟框++++
        rect.set(textX - 3 * dp, textY - textHeight - 3 * dp, textX + 3 * dp + textWidth, textY + 4 * dp);

        // ++++矩形块++++
        applyStrokeStyle(seriesStyle);
        // The box is filled with lineColor, because applyStrokeStyle sets FILL. The text is then
        // drawn over it in textColor, so the two style switches must come in this order.
        canvas.drawRoundRect(rect, 3 * dp, 3 * dp, paint);
        applyTextStyle(seriesStyle);
        canvas.drawText(text, textX, textY, paint);
    }

    /**
     * True only after a drawTips call that drew at least one line.
     */
    public boolean hasHitRects() {
        return hitRects != null && hitRects.size() > 0;
    }

    public ChartExport hitTest(float x, float y) {
        if (hitRects == null || hitRects.keySet().size() <= 0) {
            return null;
        }
        // HashMap order is unspecified, so when bands overlap, any one of the containing tips may
        // be returned.
        for (Map.Entry<RectF, TcSupportData> entry : hitRects.entrySet()) {
            if (entry == null || entry.getKey() == null) {
                continue;
            }
            if (entry.getKey().contains(x, y)) {
                TcSupportData tip = entry.getValue();
                // A matching band without a tip ends the search with null rather than trying the
                // other bands.
                if (tip == null) return null;
                ChartExport p = new ChartExport();
                p.setMarker(tip);
                return p;
            }
        }
        return null;
    }

    /**
     * Despite its name, this sets FILL, so the label box is filled. It also resets the width to
     * the style's base width.
     */
    private void applyStrokeStyle(ChartStyle.SeriesStyle seriesStyle) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(seriesStyle.lineColor);
        paint.setStrokeWidth(seriesStyle.width);
        paint.setAntiAlias(true);
    }

    private void applyTextStyle(ChartStyle.SeriesStyle seriesStyle) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(seriesStyle.textColor);
        // The text size comes from seriesStyle.getValue().
        paint.setTextSize(seriesStyle.getValue());
    }

    /**
     * Lists are drawn in the order trend, event, target, so target shapes end up on top. Only the
     * target list draws "region" shapes filled.
     */
    public void drawChartData(Canvas canvas, IndicatorData rpsSeries, com.github.mikephil.charting.utils.Transformer transformer) {
        if (rpsSeries == null) {
            return;
        }
        // 画走势线
        if (ListUtils.isNotEmpty(rpsSeries.getTrendEntryList())) {
            for (ChartLine trendData : rpsSeries.getTrendEntryList()) {
                drawChartLine(canvas, transformer, trendData, false);
            }
        }
        // 画事件线
        if (ListUtils.isNotEmpty(rpsSeries.getEventEntryList())) {
            for (ChartLine eventData : rpsSeries.getEventEntryList()) {
                drawChartLine(canvas, transformer, eventData, false);
            }
        }
        // 画目标线
        if (ListUtils.isNotEmpty(rpsSeries.getTargetEntryList())) {
            for (ChartLine targetData : rpsSeries.getTargetEntryList()) {
                drawChartLine(canvas, transformer, targetData, true);
            }
        }
    }

    private void drawChartLine(Canvas canvas, com.github.mikephil.charting.utils.Transformer transformer, ChartLine chartLine, boolean isTargets) {
        if (chartLine == null) {
            return;
        }
        // The literal is on the left, so a null line type matches nothing and is skipped; unknown
        // types are skipped too.
        if ("line".equals(chartLine.getLineType())) {
            drawLineSegment(canvas, transformer, chartLine);
        } else if ("region".equals(chartLine.getLineType())) {
            if (isTargets) {
                drawFilledRegion(canvas, transformer, chartLine);
            } else {
                drawRegionOutline(canvas, transformer, chartLine);
            }
        } else if ("curve".equals(chartLine.getLineType())) {
            drawCurve(canvas, transformer, chartLine);
        }
    }


    private void drawLineSegment(Canvas canvas, com.github.mikephil.charting.utils.Transformer transformer, ChartLine pointData) {
        if (pointData == null) {
            return;
        }
        if (ListUtils.isEmpty(pointData.getPoints()) || pointData.getPoints().size() < 2) {
            return;
        }

        // Only the first two points are used; any further points are ignored.
        Entry startPoint = pointData.getPoints().get(0);
        Entry endPoint = pointData.getPoints().get(1);

        coords[0] = startPoint.getX();
        coords[1] = startPoint.getY();
        coords[2] = endPoint.getX();
        coords[3] = endPoint.getY();
        transformer.pointValuesToPixel(coords);

        setFillColor(pointData.getColor());
        // applyPaint's 1dp width sets the line thickness; drawLine uses the stroke width even
        // under FILL.
        canvas.drawLine(coords[0], coords[1], coords[2], coords[3], paint);
    }

    /**
     * 直接x轴填充
     */
    private void drawFilledRegion(Canvas canvas, com.github.mikephil.charting.utils.Transformer transformer, ChartLine pointData) {
        if (pointData == null) {
            return;
        }
        if (ListUtils.isEmpty(pointData.getPoints()) || pointData.getPoints().size() < 2) {
            return;
        }

        // The two points are taken as opposite corners of the rectangle.
        Entry startPoint = pointData.getPoints().get(0);
        Entry endPoint = pointData.getPoints().get(1);

        coords[0] = startPoint.getX();
        coords[1] = startPoint.getY();
        coords[2] = endPoint.getX();
        coords[3] = endPoint.getY();
        transformer.pointValuesToPixel(coords);

        setFillColor(pointData.getColor());
        canvas.drawRect(coords[0], coords[1], coords[2], coords[3], paint);
    }

    private void drawRegionOutline(Canvas canvas, com.github.mikephil.charting.utils.Transformer transformer, ChartLine pointData) {
        if (pointData == null) {
            return;
        }
        if (ListUtils.isEmpty(pointData.getPoints()) || pointData.getPoints().size() < 2) {
            return;
        }

        Entry startPoint = pointData.getPoints().get(0);
        Entry endPoint = pointData.getPoints().get(1);

        coords[0] = startPoint.getX();
        coords[1] = startPoint.getY();
        coords[2] = endPoint.getX();
        coords[3] = endPoint.getY();

        // Padding is added in data units before conversion. x widens by 0.5 on each side, away
        // from the other point, and y widens by 10% of its span on each side. Example: x values 10
        // and 14 become 9.5 and 14.5; y values 100 and 120 (span 20, pad 2) become 98 and 122.
        if (coords[0] < coords[2]) {
            coords[0] -= 0.5f;
            coords[2] += 0.5f;
        } else {
            coords[0] += 0.5f;
            coords[2] -= 0.5f;
        }
        float deltaY = Math.abs(coords[3] - coords[1]);
        deltaY = deltaY * 0.1f;
        if (coords[1] < coords[3]) {
            coords[1] -= deltaY;
            coords[3] += deltaY;
        } else {
            coords[3] -= deltaY;
            coords[1] += deltaY;
        }

        transformer.pointValuesToPixel(coords);
        // 如果区域的高度小于30，则两边各扩大4个像素点
        if (Math.abs(coords[1] - coords[3]) < 30) {
            if (coords[1] < coords[3]) {
                coords[1] -= 4f;
                coords[3] += 4f;
            } else {
                coords[1] += 4f;
                coords[3] -= 4f;
            }
        }
        applyPaint(pointData.getColor(), Paint.Style.STROKE);
        // The outline uses a 1dp stroke and 4px corner radii.
        canvas.drawRoundRect(coords[0], coords[1], coords[2], coords[3], 4f, 4f, paint);
    }

    private void drawCurve(Canvas canvas, com.github.mikephil.charting.utils.Transformer transformer, ChartLine pointData) {
        if (pointData == null) {
            return;
        }
        // Three points are required; anything past the third is ignored.
        if (ListUtils.isEmpty(pointData.getPoints()) || pointData.getPoints().size() < 3) {
            return;
        }

        Entry startPoint = pointData.getPoints().get(0);
        Entry centerPoint = pointData.getPoints().get(1);
        Entry endPoint = pointData.getPoints().get(2);

        path.reset();
        coords[0] = startPoint.getX();
        coords[1] = startPoint.getY();

        transformer.pointValuesToPixel(coords);
        float startX = coords[0];
        float startY = coords[1];
        path.moveTo(startX, startY);

        coords[0] = centerPoint.getX();
        coords[1] = centerPoint.getY();
        transformer.pointValuesToPixel(coords);
        float centerX = coords[0];
        float centerY = coords[1];
        // The control point equals the start, so this first piece is a straight line to the
        // midpoint of the first and second points.
        path.quadTo(startX, startY, (startX + centerX) / 2, (startY + centerY) / 2);

        // coords still holds the second point in pixels and becomes the next control point. The
        // curve bends toward it and ends at the midpoint of the second and third points, so the
        // path stops short of the third point.
        startX = coords[0];
        startY = coords[1];
        coords[0] = endPoint.getX();
        coords[1] = endPoint.getY();
        transformer.pointValuesToPixel(coords);
        centerX = coords[0];
        centerY = coords[1];
        path.quadTo(startX, startY, (startX + centerX) / 2, (startY + centerY) / 2);

        applyPaint(pointData.getColor(), Paint.Style.STROKE);
        canvas.drawPath(path, paint);
    }

    /**
     * Fill style with a 1dp stroke width, via applyPaint.
     */
    private void setFillColor(int color) {
        applyPaint(color, Paint.Style.FILL);
    }

    private void applyPaint(int color, Paint.Style style) {
        paint.setStyle(style);
        paint.setColor(color);
        // The width is always 1dp here. Anti-aliasing comes from the constructor flag and is not
        // changed.
        paint.setStrokeWidth(dp);
    }
}
