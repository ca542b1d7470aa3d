/*
 * Draws the pieces that chart drawings are made of onto a Canvas, and does the few value-space
 * calculations the drawing tools need: offsets between touches, a segment-versus-rectangle hit
 * test, and snapping a touch to the nearest data price. The drawing methods take the caller's
 * Paint and set its style, colour, dash and width themselves. drawShadow and drawMarkerAt put the
 * caller's settings back afterwards, and drawArrowHead puts back only the style. attachShadow and
 * layoutText fill a ShadowBody with four corners, two end centres and a height, and drawShadow
 * later fills that outline. PATH, RECT and MEASURE_PAINT are static scratch objects shared by
 * every call, and several public names only forward to one implementation.
 */
package com.talvidor.financechats.uschart.painting;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextUtils;

import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ICandleDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.MPPointF;
import com.talvidor.financechats.chart2.ChartDataCollection;
import com.talvidor.financechats.config.ChartSettings;
import com.talvidor.financechats.uschart.painting.data.PaintingPoint;
import com.talvidor.financechats.uschart.painting.data.StyledDrawing;
import com.talvidor.financechats.uschart.painting.data.datahandler.PointLineBounds;
import com.talvidor.financechats.util.ChartUtils;
import com.talvidor.financechats.util.ColorUtils;
import com.talvidor.financechats.util.NumberFormatUtils;

import java.util.Locale;

/**
 * Drawing helpers of the chart drawings: styled lines with their arrows, the translucent body that
 * marks a selected line and serves as its touch area, the point markers, text boxes and the
 * measure tool's box and label. Screen coordinates throughout.
 */
public class DrawingTextUtils {
    /**
     * Shared by drawShadow and drawTriangle, and each of them resets it before building. Its
     * contents hold only until the next such call.
     */
    private static final Path PATH = new Path();
    /**
     * Used only by the measure methods and by the arrow head they draw. Its style, colour, width
     * and text size carry over between calls, so each measure method sets every setting it relies
     * on.
     */
    private static final Paint MEASURE_PAINT = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Scratch rectangle shared by layoutText, drawRectOutline and drawMeasureLabel. layoutText
     * copies its edges into new points before returning, so later reuse does not change the body.
     */
    private static final RectF RECT = new RectF();

    /**
     * Half of the selection band, so the band is 12dp tall in total; attachShadow stores twice
     * this value as bodyHeight.
     */
    private static float bodyHalfHeight() {
        return ChartUtils.dpToPx(6f);
    }

    /**
     * Radius of the control-point dot; the measure marker uses three quarters of it, that is 3dp.
     */
    private static float markerRadius() {
        return ChartUtils.dpToPx(4f);
    }

    /**
     * Resets the shared path before a shape is built.
     */
    public static void prepare() {
        // The shape builders reset PATH themselves, so this only matters to a caller that builds
        // on PATH directly.
        PATH.reset();
    }

    // ---- paints ----

    /**
     * Fill for the highlight band of a selected line.
     */
    public static void applyHighLightPaint(Paint paint) {
        paint.setStyle(Paint.Style.FILL);
        paint.setPathEffect(null);
        // The palette's highlight colour at 10% alpha. drawShadow uses this same fill.
        paint.setColor(ColorUtils.applyAlpha(0.1f, ChartSettings.getInstance().getColorPalette().highlightColor.value));
    }

    public static void setHighLightStyle(Paint paint) {
        applyHighLightPaint(paint);
    }

    /**
     * Text in the drawing's line colour.
     */
    public static void applyTextStyle(Paint paint, StyledDrawing.LineStyle style) {
        paint.setStyle(Paint.Style.FILL);
        paint.setPathEffect(null);
        // With a null style the paint keeps whatever colour it already had; only the fill style
        // and the removed dash are applied.
        if (style != null) {
            paint.setColor(style.getLc());
        }
    }

    public static void setTextStyle(Paint paint, StyledDrawing.LineStyle style) {
        applyTextStyle(paint, style);
    }

    public static void setupTextPaint(Paint paint, StyledDrawing.LineStyle style) {
        paint.setAntiAlias(true);
        applyTextStyle(paint, style);
    }

    /**
     * Translucent fill in the drawing's line colour, behind its text.
     */
    public static void setupFillPaint(Paint paint, StyledDrawing.LineStyle style) {
        paint.setStyle(Paint.Style.FILL);
        paint.setPathEffect(null);
        // A missing style falls back to grey, still at 10% alpha.
        paint.setColor(ColorUtils.applyAlpha(0.1f, style == null ? Color.GRAY : style.getLc()));
    }

    public static void setBgColor(Paint paint, int color) {
        paint.setStyle(Paint.Style.FILL);
        paint.setPathEffect(null);
        paint.setColor(color);
    }

    /**
     * Sets up a stroke paint. With a null style only the stroke mode and the removed dash are
     * applied, and the colour and width stay as the caller left them.
     */
    private static void applyLineStyle(Paint paint, StyledDrawing.LineStyle style) {
        paint.setStyle(Paint.Style.STROKE);
        if (style == null) {
            paint.setPathEffect(null);
            return;
        }
        paint.setColor(style.getLc());
        // A width of 0 or less keeps the paint's current stroke width instead of giving a
        // hairline.
        if (style.getLw() > 0) {
            paint.setStrokeWidth(style.getLw());
        }
        float[] dash = style.getpE();
        // A dash array needs at least an on and an off length. Anything shorter, or null, gives a
        // solid line. The phase is 1px.
        paint.setPathEffect(dash != null && dash.length >= 2 ? new DashPathEffect(dash, 1f) : null);
    }

    // ---- lines ----

    /**
     * A line in the drawing's colour, width and dash, with its arrow when the style has one.
     */
    public static void drawStyledSegment(Canvas canvas, float x1, float y1, float x2, float y2, Paint paint,
                                         StyledDrawing.LineStyle style) {
        applyLineStyle(paint, style);
        canvas.drawLine(x1, y1, x2, y2, paint);
        // The arrow is drawn after the line on the same paint, so it takes the line's colour and
        // width.
        if (style != null && style.hasArrow()) {
            // A left arrow swaps the ends, so the head sits at (x1, y1); otherwise it sits at (x2,
            // y2).
            if (style.isLeftArrow()) {
                drawArrowHead(canvas, x2, y2, x1, y1, paint);
            } else {
                drawArrowHead(canvas, x1, y1, x2, y2, paint);
            }
        }
    }

    public static void drawStyledLine(Canvas canvas, float x1, float y1, float x2, float y2, Paint paint,
                                      StyledDrawing.LineStyle style) {
        drawStyledSegment(canvas, x1, y1, x2, y2, paint, style);
    }

    public static void drawLine(Canvas canvas, float x1, float y1, float x2, float y2, Paint paint,
                                StyledDrawing.LineStyle style) {
        drawStyledSegment(canvas, x1, y1, x2, y2, paint, style);
    }

    public static void drawSegment(Canvas canvas, MPPointF from, MPPointF to, Paint paint, StyledDrawing.LineStyle style) {
        // A missing end draws nothing rather than failing.
        if (from == null || to == null) {
            return;
        }
        drawStyledSegment(canvas, from.x, from.y, to.x, to.y, paint, style);
    }

    /**
     * An open arrow head at (toX, toY) pointing away from (fromX, fromY).
     */
    private static void drawArrowHead(Canvas canvas, float fromX, float fromY, float toX, float toY, Paint paint) {
        // Direction of travel from the start to the head. When the two points coincide, atan2(0,
        // 0) is 0 and the head points along +x.
        double angle = Math.atan2(toY - fromY, toX - fromX);
        float length = ChartUtils.dpToPx(8f);
        double spread = Math.toRadians(25);
        Paint.Style oldStyle = paint.getStyle();
        // The dash is cleared so the wings stay solid on a dashed line. It is not restored, so the
        // paint leaves here without a path effect.
        paint.setPathEffect(null);
        paint.setStyle(Paint.Style.STROKE);
        // Each wing runs back 8dp from the tip at 25 degrees to either side of the line. For a
        // horizontal line ending at (10, 0) and a length L, the wings end near (10 - 0.906L,
        // ±0.423L).
        canvas.drawLine(toX, toY, (float) (toX - length * Math.cos(angle - spread)), (float) (toY - length * Math.sin(angle - spread)), paint);
        canvas.drawLine(toX, toY, (float) (toX - length * Math.cos(angle + spread)), (float) (toY - length * Math.sin(angle + spread)), paint);
        // Only the style is put back; the colour and width were never changed here.
        paint.setStyle(oldStyle);
    }

    // ---- the body around a selected line ----

    /**
     * Sets the body to a band of fixed height around the segment: its corners, in the order the
     * touch test reads them (0 and 2 on one side, 1 and 3 on the other), and its two ends.
     */
    public static void attachShadow(MPPointF from, MPPointF to, PointLineBounds.ShadowBody body) {
        if (from == null || to == null || body == null) {
            return;
        }
        // The offset (nx, ny) is the segment's normal scaled to the half height. For example, from
        // (0,0) to (10,0) gives length 10 and an offset of (0, h), so the corners are (0,h),
        // (0,-h), (10,h) and (10,-h).
        float dx = to.x - from.x;
        float dy = to.y - from.y;
        float length = (float) Math.hypot(dx, dy);
        float h = bodyHalfHeight();
        // A zero-length segment cannot give a direction, so it gets a vertical offset of h and the
        // band becomes a small upright strip at the point.
        float nx = length == 0 ? 0 : -dy / length * h;
        float ny = length == 0 ? h : dx / length * h;
        body.endPoints[0] = MPPointF.getInstance(from.x + nx, from.y + ny);
        body.endPoints[1] = MPPointF.getInstance(from.x - nx, from.y - ny);
        body.endPoints[2] = MPPointF.getInstance(to.x + nx, to.y + ny);
        body.endPoints[3] = MPPointF.getInstance(to.x - nx, to.y - ny);
        // The point with the smaller x becomes leftCenter. When the x values are equal, from
        // counts as the left end.
        body.isLeft = from.x <= to.x;
        body.leftCenter = MPPointF.getInstance(body.isLeft ? from : to);
        body.rightCenter = MPPointF.getInstance(body.isLeft ? to : from);
        body.bodyHeight = 2 * h;
    }

    public static void updateShadowBody(MPPointF from, MPPointF to, PointLineBounds.ShadowBody body) {
        attachShadow(from, to, body);
    }

    /**
     * Fills the body in the translucent highlight colour; the paint's own settings are kept.
     */
    public static void drawShadow(Canvas canvas, PointLineBounds.ShadowBody body, Paint paint) {
        // A body that attachShadow or layoutText never filled is skipped, as is one with any
        // corner missing.
        if (body == null || body.isEmpty() || body.endPoints[0] == null || body.endPoints[1] == null
                || body.endPoints[2] == null || body.endPoints[3] == null) {
            return;
        }
        PATH.reset();
        // The path visits corners 0, 2, 3, 1. With attachShadow's order this runs along one side
        // of the band and back along the other, so the outline does not cross itself.
        PATH.moveTo(body.endPoints[0].x, body.endPoints[0].y);
        PATH.lineTo(body.endPoints[2].x, body.endPoints[2].y);
        PATH.lineTo(body.endPoints[3].x, body.endPoints[3].y);
        PATH.lineTo(body.endPoints[1].x, body.endPoints[1].y);
        PATH.close();
        // The colour, style and path effect are saved because applyHighLightPaint overwrites them.
        // It does not touch the stroke width, so that needs no saving.
        int color = paint.getColor();
        Paint.Style style = paint.getStyle();
        android.graphics.PathEffect effect = paint.getPathEffect();
        applyHighLightPaint(paint);
        canvas.drawPath(PATH, paint);
        paint.setColor(color);
        paint.setStyle(style);
        paint.setPathEffect(effect);
    }

    public static void drawShadowBody(Canvas canvas, PointLineBounds.ShadowBody body, Paint paint) {
        drawShadow(canvas, body, paint);
    }

    // ---- point markers ----

    /**
     * A control point: a white dot ringed in the given colour.
     */
    public static void drawMarker(Canvas canvas, MPPointF point, Paint paint, int color) {
        if (point == null) {
            return;
        }
        drawMarkerAt(canvas, point.x, point.y, paint, color);
    }

    private static void drawMarkerAt(Canvas canvas, float x, float y, Paint paint, int color) {
        // All four settings that are changed below are saved so the caller's paint comes back
        // unchanged.
        int oldColor = paint.getColor();
        Paint.Style oldStyle = paint.getStyle();
        float oldWidth = paint.getStrokeWidth();
        android.graphics.PathEffect effect = paint.getPathEffect();
        paint.setPathEffect(null);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        // The white fill goes first so that whatever lies under the point is hidden before the
        // ring is drawn.
        canvas.drawCircle(x, y, markerRadius(), paint);
        paint.setStyle(Paint.Style.STROKE);
        // The ring stroke is centred on the same radius, so it reaches 0.75dp inside and 0.75dp
        // outside the dot's edge.
        paint.setStrokeWidth(ChartUtils.dpToPx(1.5f));
        paint.setColor(color);
        canvas.drawCircle(x, y, markerRadius(), paint);
        paint.setColor(oldColor);
        paint.setStyle(oldStyle);
        paint.setStrokeWidth(oldWidth);
        paint.setPathEffect(effect);
    }

    public static void drawAnchorPoint(Canvas canvas, MPPointF point, Paint paint, int color) {
        drawMarker(canvas, point, paint, color);
    }

    public static void drawHighLightPoint(Canvas canvas, Paint paint, float x, float y, StyledDrawing.LineStyle style) {
        // A missing style draws a grey ring.
        drawMarkerAt(canvas, x, y, paint, style == null ? Color.GRAY : style.getLc());
    }

    public static void drawHighLightCenterPoint(Canvas canvas, Paint paint, float x, float y, StyledDrawing.LineStyle style) {
        drawHighLightPoint(canvas, paint, x, y, style);
    }

    /**
     * A filled triangle in the drawing's colour (the pointer of a text box).
     */
    public static void drawTriangle(Canvas canvas, Paint paint, MPPointF p1, MPPointF p2, MPPointF p3, StyledDrawing.LineStyle style) {
        if (p1 == null || p2 == null || p3 == null) {
            return;
        }
        PATH.reset();
        PATH.moveTo(p1.x, p1.y);
        PATH.lineTo(p2.x, p2.y);
        PATH.lineTo(p3.x, p3.y);
        PATH.close();
        // Unlike the marker, nothing is restored. The paint leaves here as a fill with no dash
        // and, when a style is given, in the line colour, so a caller that strokes next must set
        // the style again.
        paint.setStyle(Paint.Style.FILL);
        paint.setPathEffect(null);
        if (style != null) {
            paint.setColor(style.getLc());
        }
        canvas.drawPath(PATH, paint);
    }

    // ---- text boxes ----

    /**
     * Lays out text whose first line is centred on the point's height, shifted by the margins
     * (left, top, right, bottom), and sets the body to the box around it grown by the padding:
     * corners 0 top-left, 1 top-right, 2 bottom-right, 3 bottom-left.
     */
    public static void layoutText(MPPointF point, Paint paint, String text, PointLineBounds.ShadowBody body,
                                  float[] margins, float[] padding, float leading) {
        // When there is nothing to lay out, the body keeps whatever values it already held.
        if (point == null || body == null || TextUtils.isEmpty(text)) {
            return;
        }
        // Margins and padding are used only when they have exactly four entries (left, top, right,
        // bottom); any other input counts as all zero.
        float[] m = margins != null && margins.length == 4 ? margins : new float[4];
        float[] p = padding != null && padding.length == 4 ? padding : new float[4];
        // Splits on LF or CRLF. String.split drops trailing empty strings, so "ab\n" gives one
        // line.
        String[] lines = text.split("\r?\n");
        float width = 0;
        for (String line : lines) {
            width = Math.max(width, paint.measureText(line));
        }
        // The line height is taken as the text size rather than the font metrics.
        float lineHeight = paint.getTextSize();
        // For example, 3 lines at size 30 with a leading of 4 give 3*30 + 2*4 = 98.
        float height = lines.length * lineHeight + (lines.length - 1) * leading;
        // A left margin moves the text right and a right margin moves it left, so only their
        // difference matters. The same holds for top and bottom.
        float left = point.x + m[0] - m[2];
        // Raising the box by half a line centres the first line on point.y. For example, y 200
        // with a line height of 30 gives a top of 185.
        float top = point.y + m[1] - m[3] - lineHeight / 2;
        RECT.set(left - p[0], top - p[1], left + width + p[2], top + height + p[3]);
        body.endPoints[0] = MPPointF.getInstance(RECT.left, RECT.top);
        body.endPoints[1] = MPPointF.getInstance(RECT.right, RECT.top);
        body.endPoints[2] = MPPointF.getInstance(RECT.right, RECT.bottom);
        body.endPoints[3] = MPPointF.getInstance(RECT.left, RECT.bottom);
        body.leftCenter = MPPointF.getInstance(RECT.left, RECT.centerY());
        body.rightCenter = MPPointF.getInstance(RECT.right, RECT.centerY());
        // A text box has no direction, so isLeft is always set and bodyHeight is the full padded
        // height rather than a band height.
        body.isLeft = true;
        body.bodyHeight = RECT.height();
    }

    public static void measureTextBody(MPPointF point, Paint paint, String text, PointLineBounds.ShadowBody body,
                                       float[] margins, float[] padding, float leading) {
        layoutText(point, paint, text, body, margins, padding, leading);
    }

    // ---- hit tests and moves in chart values ----

    /**
     * Change from one touch to the next, in x and in price.
     */
    public static PaintingPoint calculateOffset(PaintingPoint previous, PaintingPoint current) {
        // No null check is made here, so both points must be present.
        PaintingPoint offset = new PaintingPoint();
        offset.x = current.x - previous.x;
        offset.y = current.y - previous.y;
        // showY is differenced on its own rather than taken from y, because the two can differ.
        offset.showY = current.showY - previous.showY;
        return offset;
    }

    public static PaintingPoint calcOffset(PaintingPoint previous, PaintingPoint current) {
        return calculateOffset(previous, current);
    }

    /**
     * Whether the segment between two points (x and shown price) crosses the rectangle from
     * (left, bottom) to (right, top), given in either order.
     */
    public static boolean isSegmentInRect(PaintingPoint a, PaintingPoint b, float left, float right, float bottom, float top) {
        if (a == null || b == null) {
            return false;
        }
        float minX = Math.min(left, right);
        float maxX = Math.max(left, right);
        float minY = Math.min(bottom, top);
        float maxY = Math.max(bottom, top);
        // The hit test uses showY, the shown price, not y.
        float x1 = a.x;
        float y1 = a.showY;
        float x2 = b.x;
        float y2 = b.showY;
        // Liang-Barsky clipping of the segment against the rectangle.
        float t0 = 0f;
        float t1 = 1f;
        float dx = x2 - x1;
        float dy = y2 - y1;
        // The four pairs test the left, right, bottom and top edges. p is the segment's change
        // toward the outside of each edge, and q is the start's distance inside that edge.
        float[] p = {-dx, dx, -dy, dy};
        float[] q = {x1 - minX, maxX - x1, y1 - minY, maxY - y1};
        for (int i = 0; i < 4; i++) {
            // When the segment is parallel to an edge (p is 0) and starts outside it (q below 0),
            // it can never cross. A segment whose two ends coincide is therefore inside only when
            // that point is.
            if (p[i] == 0) {
                if (q[i] < 0) {
                    return false;
                }
            } else {
                // For example, with a=(0,0), b=(10,0) and x in 5..20: the left edge gives r =
                // -5/-10 = 0.5, so t0 becomes 0.5; the right edge gives r = 2, so t1 stays 1.
                // Since 0.5 ≤ 1, the segment crosses.
                float r = q[i] / p[i];
                if (p[i] < 0) {
                    t0 = Math.max(t0, r);
                } else {
                    t1 = Math.min(t1, r);
                }
                if (t0 > t1) {
                    return false;
                }
            }
        }
        return true;
    }

    // ---- the measure tool ----

    private static int measureColor(StyledDrawing.LineStyle style) {
        if (style == null) {
            return Color.GRAY;
        }
        // A measure colour of 0 counts as unset, and the line colour is used instead.
        return style.getMeasureColor() != 0 ? style.getMeasureColor() : style.getLc();
    }

    /**
     * The measure tool's diagonal from its first to its second point, with an arrow at the second.
     */
    public static void drawMeasureSegment(Canvas canvas, MPPointF p1, MPPointF p2, StyledDrawing.LineStyle style) {
        if (p1 == null || p2 == null) {
            return;
        }
        MEASURE_PAINT.setStyle(Paint.Style.STROKE);
        MEASURE_PAINT.setPathEffect(null);
        MEASURE_PAINT.setColor(measureColor(style));
        // Without a positive style width the line is 2 raw pixels wide, not 2dp.
        MEASURE_PAINT.setStrokeWidth(style == null || style.getLw() <= 0 ? 2f : style.getLw());
        canvas.drawLine(p1.x, p1.y, p2.x, p2.y, MEASURE_PAINT);
        // The head always sits at p2, whatever arrow setting the style has.
        drawArrowHead(canvas, p1.x, p1.y, p2.x, p2.y, MEASURE_PAINT);
    }

    /**
     * The box spanned by the two points, filled translucent and outlined.
     */
    public static void drawRectOutline(Canvas canvas, MPPointF p1, MPPointF p2, Paint paint, StyledDrawing.LineStyle style) {
        if (p1 == null || p2 == null) {
            return;
        }
        // The edges are normalised, so p1 and p2 may be any two opposite corners.
        RECT.set(Math.min(p1.x, p2.x), Math.min(p1.y, p2.y), Math.max(p1.x, p2.x), Math.max(p1.y, p2.y));
        int color = measureColor(style);
        paint.setPathEffect(null);
        // The translucent fill goes first and the outline over it. The paint is left as a stroke
        // in the measure colour and width.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(ColorUtils.applyAlpha(0.1f, color));
        canvas.drawRect(RECT, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(style == null || style.getLw() <= 0 ? 2f : style.getLw());
        canvas.drawRect(RECT, paint);
    }

    /**
     * A small filled dot at the measure tool's moving end.
     */
    public static void drawMeasureMarker(Canvas canvas, MPPointF point, int color) {
        if (point == null) {
            return;
        }
        MEASURE_PAINT.setStyle(Paint.Style.FILL);
        MEASURE_PAINT.setPathEffect(null);
        MEASURE_PAINT.setColor(color);
        // Three quarters of the marker radius, which is 3dp.
        canvas.drawCircle(point.x, point.y, markerRadius() * 0.75f, MEASURE_PAINT);
    }

    /**
     * The measured change under the box: price change and percent, then bars and time between the
     * two points.
     */
    public static void drawMeasureLabel(Canvas canvas, Context context, MPPointF s1, MPPointF s2, Paint paint,
                                        PaintingPoint p1, PaintingPoint p2, StyledDrawing.LineStyle style) {
        if (s1 == null || s2 == null || p1 == null || p2 == null) {
            return;
        }
        // The change is taken in y, from p1 to p2. The percent is relative to p1.y and is left out
        // when p1.y is 0, so there is no division by zero.
        double change = p2.y - p1.y;
        String first = NumberFormatUtils.formatChange(change, 2)
                + (p1.y != 0 ? " (" + NumberFormatUtils.formatPercent(change / p1.y) + ")" : "");
        // Bars are the rounded absolute x distance. For example, x 10.4 to 15 gives 4.6, which
        // rounds to 5.
        int bars = Math.round(Math.abs(p2.x - p1.x));
        // The t values are in milliseconds; integer division drops the part under a minute.
        long minutes = Math.abs(p2.t - p1.t) / 60000L;
        // From a full day (1440 minutes) upward, only whole days are shown: 3000 minutes gives
        // "2d". Below that it shows hours and minutes: 135 minutes gives "2h 15m".
        String span = minutes >= 1440 ? String.format(Locale.US, "%dd", minutes / 1440)
                : String.format(Locale.US, "%dh %dm", minutes / 60, minutes % 60);
        String second = String.format(Locale.US, "%d bars, %s", bars, span);

        float textSize = ChartUtils.sp2px(11f);
        float pad = ChartUtils.dpToPx(6f);
        MEASURE_PAINT.setTextSize(textSize);
        MEASURE_PAINT.setPathEffect(null);
        // The width is the wider of the two lines plus one pad on each side. The height is two
        // lines plus a pad above, between and below them.
        float width = Math.max(MEASURE_PAINT.measureText(first), MEASURE_PAINT.measureText(second)) + 2 * pad;
        float height = 2 * textSize + 3 * pad;
        float centerX = (s1.x + s2.x) / 2;
        // The box sits one pad below the lower of the two points on screen, since a larger y is
        // lower.
        float top = Math.max(s1.y, s2.y) + pad;
        RECT.set(centerX - width / 2, top, centerX + width / 2, top + height);
        MEASURE_PAINT.setStyle(Paint.Style.FILL);
        MEASURE_PAINT.setColor(measureColor(style));
        canvas.drawRoundRect(RECT, pad, pad, MEASURE_PAINT);
        // A text colour of -1 counts as unset, and white is used, as it is for a null style.
        int textColor = style == null || style.getMeasureTextColor() == -1 ? Color.WHITE : style.getMeasureTextColor();
        MEASURE_PAINT.setColor(textColor);
        MEASURE_PAINT.setTextAlign(Paint.Align.CENTER);
        // The baseline 0.85 of a text size below the top pad places the line roughly inside its
        // slot. The second line sits one text size plus one pad lower.
        canvas.drawText(first, centerX, top + pad + textSize * 0.85f, MEASURE_PAINT);
        canvas.drawText(second, centerX, top + 2 * pad + textSize * 1.85f, MEASURE_PAINT);
        // The alignment goes back to LEFT because MEASURE_PAINT is shared with the other measure
        // methods.
        MEASURE_PAINT.setTextAlign(Paint.Align.LEFT);
    }

    /**
     * Magnet of the drawing tools: moves the touched value point (x = bar index, y = price) onto the
     * nearest price of the data (a candle's open, high, low or close, or a line's value) among the
     * bars at most xRange away, if that price lies within yRange of the touch. Otherwise the point
     * is left as it is.
     */
    public static void snapToNearestValue(MPPointF point, ChartDataCollection data, int xRange, float yRange) {
        if (point == null || data == null) {
            return;
        }
        // Starting the best distance at yRange means only prices within yRange of the touch can
        // win. The <= comparison lets a later equal candidate replace an earlier one, so line
        // values win ties with candle prices.
        float bestDistance = yRange;
        float bestX = point.x;
        float bestY = point.y;
        boolean found = false;
        CandleData candleData = data.getCandleData();
        if (candleData != null) {
            for (ICandleDataSet set : candleData.getDataSets()) {
                for (int i = 0; i < set.getEntryCount(); i++) {
                    CandleEntry entry = set.getEntryForIndex(i);
                    // The x range is in bar-index units and is inclusive. For example, with the
                    // touch at x 20.3 and xRange 1, bars 20 and 21 are checked and bar 19
                    // (distance 1.3) is skipped.
                    if (Math.abs(entry.getX() - point.x) > xRange) {
                        continue;
                    }
                    for (float value : new float[]{entry.getOpen(), entry.getHigh(), entry.getLow(), entry.getClose()}) {
                        float distance = Math.abs(value - point.y);
                        // For example, with the touch at y 101.2 and yRange 2, a high of 102 on
                        // bar 21 is 0.8 away and becomes the target unless a closer price turns
                        // up.
                        if (distance <= bestDistance) {
                            bestDistance = distance;
                            bestX = entry.getX();
                            bestY = value;
                            found = true;
                        }
                    }
                }
            }
        }
        LineData lineData = data.getLineData();
        if (lineData != null) {
            for (ILineDataSet set : lineData.getDataSets()) {
                for (int i = 0; i < set.getEntryCount(); i++) {
                    Entry entry = set.getEntryForIndex(i);
                    if (Math.abs(entry.getX() - point.x) > xRange) {
                        continue;
                    }
                    float distance = Math.abs(entry.getY() - point.y);
                    if (distance <= bestDistance) {
                        bestDistance = distance;
                        bestX = entry.getX();
                        bestY = entry.getY();
                        found = true;
                    }
                }
            }
        }
        // When nothing was within range, the point is left exactly as it was.
        if (found) {
            point.x = bestX;
            point.y = bestY;
        }
    }
}
