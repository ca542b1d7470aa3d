// Stand-in for MPAndroidChart (com.github.mikephil.charting): a small working replacement written from the app's calls.
package com.github.mikephil.charting.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.formatter.DefaultValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;

/** Measuring, unit and drawing helpers shared by the charts and the app. */
public abstract class Utils {

    private static DisplayMetrics sMetrics;
    private static int sMinFlingVelocity = 50;
    private static int sMaxFlingVelocity = 8000;
    private static final Rect sCalcTextRect = new Rect();
    private static final Paint.FontMetrics sFontMetrics = new Paint.FontMetrics();
    private static final IValueFormatter sDefaultValueFormatter = new DefaultValueFormatter(1);

    public static final double DEG2RAD = Math.PI / 180.0;
    public static final float FDEG2RAD = (float) Math.PI / 180.f;

    public static void init(Context context) {
        // With a null context this stub only takes the system display metrics and keeps the fling
        // velocities at 50 and 8000, unlike MPAndroidChart, which reads the fling velocities from
        // ViewConfiguration's unscaled defaults, logs an error and leaves the metrics unset.
        if (context == null) {
            sMetrics = Resources.getSystem().getDisplayMetrics();
            return;
        }
        ViewConfiguration vc = ViewConfiguration.get(context);
        sMinFlingVelocity = vc.getScaledMinimumFlingVelocity();
        sMaxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        sMetrics = context.getResources().getDisplayMetrics();
    }

    private static DisplayMetrics metrics() {
        // Before init this stub falls back to the system display metrics, so dp and pixel
        // conversions still scale by density, unlike MPAndroidChart, which logs an error and
        // returns the value unchanged.
        if (sMetrics == null) sMetrics = Resources.getSystem().getDisplayMetrics();
        return sMetrics;
    }

    /** dp to pixels with the screen density. */
    public static float convertDpToPixel(float dp) {
        return dp * metrics().density;
    }

    /** pixels to dp with the screen density. */
    public static float convertPixelsToDp(float px) {
        return px / metrics().density;
    }

    public static int calcTextWidth(Paint paint, String demoText) {
        return (int) paint.measureText(demoText == null ? "" : demoText);
    }

    public static int calcTextHeight(Paint paint, String demoText) {
        Rect r = sCalcTextRect;
        r.set(0, 0, 0, 0);
        String text = demoText == null ? "" : demoText;
        paint.getTextBounds(text, 0, text.length(), r);
        return r.height();
    }

    public static float getLineHeight(Paint paint) {
        paint.getFontMetrics(sFontMetrics);
        return sFontMetrics.descent - sFontMetrics.ascent;
    }

    public static FSize calcTextSize(Paint paint, String demoText) {
        String text = demoText == null ? "" : demoText;
        Rect r = new Rect();
        paint.getTextBounds(text, 0, text.length(), r);
        return FSize.getInstance(r.width(), r.height());
    }

    public static IValueFormatter getDefaultValueFormatter() {
        return sDefaultValueFormatter;
    }

    /** Rounds to the next number with one significant digit, e.g. 0.037 to 0.04 and 1234 to 2000. */
    public static float roundToNextSignificant(double number) {
        if (Double.isInfinite(number) || Double.isNaN(number) || number == 0.0) return 0;
        final float d = (float) Math.ceil((float) Math.log10(number < 0 ? -number : number));
        final int pw = 1 - (int) d;
        final float magnitude = (float) Math.pow(10, pw);
        final long shifted = Math.round(number * magnitude);
        return shifted / magnitude;
    }

    /** Decimal digits needed to show a step of the given size. */
    public static int getDecimals(float number) {
        float i = roundToNextSignificant(number);
        if (Float.isInfinite(i)) return 0;
        return (int) Math.ceil(-Math.log10(i)) + 2;
    }

    public static double nextUp(double d) {
        if (d == Double.POSITIVE_INFINITY) return d;
        return Math.nextUp(d);
    }

    /** The point at distance dist from center, at angle degrees (0 = right, clockwise). */
    public static MPPointF getPosition(MPPointF center, float dist, float angle) {
        MPPointF p = MPPointF.getInstance(0, 0);
        getPosition(center, dist, angle, p);
        return p;
    }

    public static void getPosition(MPPointF center, float dist, float angle, MPPointF outputPoint) {
        outputPoint.x = (float) (center.x + dist * Math.cos(Math.toRadians(angle)));
        outputPoint.y = (float) (center.y + dist * Math.sin(Math.toRadians(angle)));
    }

    public static int getSDKInt() {
        return android.os.Build.VERSION.SDK_INT;
    }

    public static int getMinimumFlingVelocity() {
        return sMinFlingVelocity;
    }

    public static int getMaximumFlingVelocity() {
        return sMaxFlingVelocity;
    }

    /** Angle brought into 0..360. */
    public static float getNormalizedAngle(float angle) {
        while (angle < 0.f) angle += 360.f;
        return angle % 360.f;
    }

    /** Draws a drawable with its top left at (x - width / 2, y - height / 2). */
    public static void drawImage(Canvas canvas, Drawable drawable, int x, int y, int width, int height) {
        MPPointF drawOffset = MPPointF.getInstance();
        drawOffset.x = x - (width / 2);
        drawOffset.y = y - (height / 2);
        drawable.copyBounds(sCalcTextRect);
        drawable.setBounds(sCalcTextRect.left, sCalcTextRect.top, sCalcTextRect.left + width, sCalcTextRect.top + width);
        int saveId = canvas.save();
        canvas.translate(drawOffset.x, drawOffset.y);
        drawable.draw(canvas);
        canvas.restoreToCount(saveId);
        MPPointF.recycleInstance(drawOffset);
    }

    /**
     * Draws an axis label at (x, y); anchor (0..1, 0..1) says which point of the text lies there,
     * and a non-zero angle rotates the text about that point.
     */
    public static void drawXAxisValue(Canvas c, String text, float x, float y, Paint paint, MPPointF anchor, float angleDegrees) {
        float drawOffsetX = 0.f;
        float drawOffsetY = 0.f;
        final float lineHeight = paint.getFontMetrics(sFontMetrics);
        paint.getTextBounds(text, 0, text.length(), sCalcTextRect);
        drawOffsetX -= sCalcTextRect.left;
        drawOffsetY += -sFontMetrics.ascent;
        final Paint.Align originalTextAlign = paint.getTextAlign();
        paint.setTextAlign(Paint.Align.LEFT);
        if (angleDegrees != 0.f) {
            drawOffsetX -= sCalcTextRect.width() * 0.5f;
            drawOffsetY -= lineHeight * 0.5f;
            float translateX = x;
            float translateY = y;
            if (anchor.x != 0.5f || anchor.y != 0.5f) {
                final FSize rotatedSize = getSizeOfRotatedRectangleByDegrees(sCalcTextRect.width(), lineHeight, angleDegrees);
                translateX -= rotatedSize.width * (anchor.x - 0.5f);
                translateY -= rotatedSize.height * (anchor.y - 0.5f);
            }
            c.save();
            c.translate(translateX, translateY);
            c.rotate(angleDegrees);
            c.drawText(text, drawOffsetX, drawOffsetY, paint);
            c.restore();
        } else {
            if (anchor.x != 0.f || anchor.y != 0.f) {
                drawOffsetX -= sCalcTextRect.width() * anchor.x;
                drawOffsetY -= lineHeight * anchor.y;
            }
            drawOffsetX += x;
            drawOffsetY += y;
            c.drawText(text, drawOffsetX, drawOffsetY, paint);
        }
        paint.setTextAlign(originalTextAlign);
    }

    /** Bounding box of a width x height rectangle turned by the given degrees. */
    public static FSize getSizeOfRotatedRectangleByDegrees(float rectangleWidth, float rectangleHeight, float degrees) {
        final float radians = degrees * FDEG2RAD;
        return FSize.getInstance(
                Math.abs(rectangleWidth * (float) Math.cos(radians)) + Math.abs(rectangleHeight * (float) Math.sin(radians)),
                Math.abs(rectangleWidth * (float) Math.sin(radians)) + Math.abs(rectangleHeight * (float) Math.cos(radians)));
    }
}
