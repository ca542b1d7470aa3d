package com.talvidor.financechats.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.TypedValue;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.utils.MPPointF;
import com.talvidor.financechats.common.ChartStyle;
import com.talvidor.financechats.common.PeriodTypeUtils;
import com.talvidor.financechats.config.ChartSettings;
import com.talvidor.financechats.uschart.axis.ChartXAxis;
import com.talvidor.financechats.uschart.axis.UsYAxis;

/**
 * Unit conversion, text metrics, colour mixing and paint set-up shared by the chart views.
 */
public class ChartUtils {
    private static Context appContext;
    private static final RectF TEMP_RECT_F = new RectF();
    private static final Rect TEMP_RECT = new Rect();

    /**
     * Keeps the application context for the conversions; the second argument is unused by the
     * callers (null).
     */
    public static void init(Context context, Object options) {
        if (context != null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    private static Resources resources() {
        return appContext != null ? appContext.getResources() : Resources.getSystem();
    }

    /**
     * A colour resource id is read from the resources; any other value is the colour itself.
     */
    public static int resolveColor(int color) {
        try {
            if ("color".equals(resources().getResourceTypeName(color))) {
                return resources().getColor(color, null);
            }
        } catch (Resources.NotFoundException e) {
            // not a resource id: the value is the colour
        }
        return color;
    }

    public static float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources().getDisplayMetrics());
    }

    public static int dpToPx(int dp) {
        return Math.round(dpToPx((float) dp));
    }

    public static float dp2px(float dp) {
        return dpToPx(dp);
    }

    public static float dp(float dp) {
        return dpToPx(dp);
    }

    public static int dp(int dp) {
        return dpToPx(dp);
    }

    public static float dpToPxF(float dp) {
        return dpToPx(dp);
    }

    public static float dpToPxFloat(float dp) {
        return dpToPx(dp);
    }

    /**
     * Rounded to whole pixels.
     */
    public static float dpToPxExact(float dp) {
        return Math.round(dpToPx(dp));
    }

    public static int convertDpToPixel(int dp) {
        return dpToPx(dp);
    }

    public static float sp2px(float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, resources().getDisplayMetrics());
    }

    /**
     * Stroke widths are at least one pixel.
     */
    public static float strokeDpToPx(float dp) {
        return Math.max(1f, dpToPx(dp));
    }

    /**
     * The direction of a move: 'l' or 'r' for a mostly horizontal move to the left or right, 't'
     * or 'b' for a mostly vertical move up or down.
     */
    public static int getDirection(float dx, float dy) {
        if (Math.abs(dx) >= Math.abs(dy)) {
            return dx < 0 ? 'l' : 'r';
        }
        return dy < 0 ? 't' : 'b';
    }

    public static int getSwipeDirection(float dx, float dy) {
        return getDirection(dx, dy);
    }

    /**
     * Baseline that centres a line of text of this paint vertically in rect.
     */
    public static float getTextBaseline(Paint paint, RectF rect) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return rect.centerY() - (fm.ascent + fm.descent) / 2f;
    }

    public static float getCenterBaseline(Paint paint, RectF rect) {
        return getTextBaseline(paint, rect);
    }

    public static RectF getTempRectF() {
        TEMP_RECT_F.setEmpty();
        return TEMP_RECT_F;
    }

    public static Rect getTextBounds(String text, Paint paint) {
        TEMP_RECT.setEmpty();
        if (text != null) {
            paint.getTextBounds(text, 0, text.length(), TEMP_RECT);
        }
        return TEMP_RECT;
    }

    /**
     * Intersection of the line through a1 and a2 with the line through b1 and b2, or null when
     * they are parallel.
     */
    public static MPPointF intersectLines(MPPointF a1, MPPointF a2, MPPointF b1, MPPointF b2) {
        float d = (a1.x - a2.x) * (b1.y - b2.y) - (a1.y - a2.y) * (b1.x - b2.x);
        if (d == 0) {
            return null;
        }
        float t = ((a1.x - b1.x) * (b1.y - b2.y) - (a1.y - b1.y) * (b1.x - b2.x)) / d;
        return MPPointF.getInstance(a1.x + t * (a2.x - a1.x), a1.y + t * (a2.y - a1.y));
    }

    /**
     * The colour half-way between two colours, alpha included.
     */
    public static int mixColor(int color1, int color2) {
        return Color.argb((Color.alpha(color1) + Color.alpha(color2)) / 2,
                (Color.red(color1) + Color.red(color2)) / 2,
                (Color.green(color1) + Color.green(color2)) / 2,
                (Color.blue(color1) + Color.blue(color2)) / 2);
    }

    public static void applyLineStyle(Paint paint, ChartStyle.SeriesStyle style) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(style.lineColor != 0 ? style.lineColor : style.color);
        paint.setStrokeWidth(style.width);
        paint.setPathEffect(style.dashEffect);
    }

    public static void applyDashStyle(Paint paint, ChartStyle.SeriesStyle style) {
        applyLineStyle(paint, style);
        if (style.dashEffect == null && style.spacing > 0) {
            paint.setPathEffect(new DashPathEffect(new float[]{style.spacing, style.spacing}, style.offset));
        }
    }

    public static void applyStrokeStyle(Paint paint, ChartStyle.SeriesStyle style) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(style.color);
        paint.setStrokeWidth(style.width);
        paint.setPathEffect(null);
    }

    public static void applyCircleStyle(Paint paint, ChartStyle.SeriesStyle style) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(style.color);
        paint.setPathEffect(null);
    }

    public static void applyTextStyle(Paint paint, ChartStyle.SeriesStyle style) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(style.textColor != 0 ? style.textColor : style.color);
        paint.setPathEffect(null);
        if (style.getValue() > 0) {
            paint.setTextSize(style.getValue());
        }
    }

    public static void resetPaintStyle(Paint paint, ChartStyle.SeriesStyle style) {
        paint.setPathEffect(null);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(style.color);
        paint.setStrokeWidth(style.width);
    }

    /**
     * Whether the period draws candles (3xx and up: days, weeks, months and minute candles) rather
     * than a line (1xx time-share, 2xx ranges).
     */
    public static boolean isKChartStyle(int periodType) {
        return periodType >= 300;
    }

    /**
     * The chip distribution is shown for candle periods of a day and longer, not minute candles.
     */
    public static boolean supportsCyq(int periodType) {
        return isKChartStyle(periodType) && !PeriodTypeUtils.isIntradayPeriod(periodType);
    }

    /**
     * Whether charts may draw on a surface of their own (hardware-accelerated canvases).
     */
    public static boolean isSurfaceSupported() {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O;
    }

    // ---- chart set-up ----

    /**
     * The common look and behaviour of the price charts: no description or legend, no grid
     * background, drag and pinch along x only, no offsets of their own.
     */
    public static void setupChart(BarLineChartBase<?> chart) {
        chart.getDescription().setEnabled(false);
        chart.getLegend().setEnabled(false);
        chart.setDrawGridBackground(false);
        chart.setNoDataText("");
        chart.setScaleYEnabled(false);
        chart.setScaleXEnabled(true);
        chart.setDragEnabled(true);
        chart.setPinchZoom(false);
        chart.setMinOffset(0f);
        chart.setAutoScaleMinMaxEnabled(true);
    }

    /**
     * The time axis: at the bottom, no axis line, dashed grid in the palette's grid colour.
     */
    public static void setupAxis(ChartXAxis axis) {
        ChartSettings settings = ChartSettings.getInstance();
        axis.setPosition(XAxis.XAxisPosition.BOTTOM);
        axis.setDrawAxisLine(false);
        axis.setDrawGridLines(true);
        axis.setGridColor(settings.getColorPalette().gridLineColor.value);
        axis.setTextColor(settings.getColorPalette().axisTextColor.value);
        axis.setTextSize(10f);
        axis.setAvoidFirstLastClipping(true);
    }

    /**
     * A price axis: no axis line, grid in the palette's grid colour, labels in the axis colour.
     */
    public static void setupAxis(YAxis axis) {
        ChartSettings settings = ChartSettings.getInstance();
        axis.setDrawAxisLine(false);
        axis.setDrawGridLines(true);
        axis.setGridColor(settings.getColorPalette().gridLineColor.value);
        axis.setTextColor(settings.getColorPalette().axisTextColor.value);
        axis.setTextSize(10f);
    }

    /**
     * The look of a chart in a chart style: axis and grid colours from the palette; the styles
     * drawn as a line (501 line, 502 area, 508 baseline) keep a little room above the line.
     */
    public static void applyChartStyle(BarLineChartBase<?> chart, int chartStyle) {
        ChartSettings settings = ChartSettings.getInstance();
        int gridColor = settings.getColorPalette().gridLineColor.value;
        int textColor = settings.getColorPalette().axisTextColor.value;
        for (YAxis axis : new YAxis[]{chart.getAxisLeft(), chart.getAxisRight()}) {
            axis.setGridColor(gridColor);
            axis.setTextColor(textColor);
        }
        chart.getXAxis().setGridColor(gridColor);
        chart.getXAxis().setTextColor(textColor);
        boolean lineStyle = chartStyle == 501 || chartStyle == 502 || chartStyle == 508;
        chart.setExtraTopOffset(lineStyle ? 4f : 0f);
        chart.invalidate();
    }

    /**
     * A line width given for the default grid stroke, scaled to the grid stroke of the settings.
     */
    public static float scaleWidth(float width) {
        return width * ChartSettings.getInstance().getGridWidth() / strokeDpToPx(1f);
    }

    /**
     * Shows the previous close on the price axis and lets the prices fill the given share of the
     * chart's height, the rest split above and below; redraws when asked.
     */
    public static void applyDisplay(BarLineChartBase<?> chart, float contentRatio, Float preClose, boolean redraw) {
        float space = Math.max(0f, (1f - contentRatio) / 2f * 100f);
        YAxis[] axes = {chart.getAxisLeft(), chart.getAxisRight()};
        for (YAxis axis : axes) {
            if (axis == null) {
                continue;
            }
            axis.setSpaceTop(space);
            axis.setSpaceBottom(space);
            if (axis instanceof UsYAxis) {
                ((UsYAxis) axis).setPreClose(preClose);
            }
        }
        if (redraw) {
            chart.invalidate();
        }
    }
}
