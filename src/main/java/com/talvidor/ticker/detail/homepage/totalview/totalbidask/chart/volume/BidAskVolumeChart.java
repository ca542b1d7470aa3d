/*
 * Draws a depth-style volume chart on a Canvas, with the bid curve across the left half of a
 * content rectangle and the ask curve across the right half. Each side is a gradient-filled area
 * under a solid line. setData must run before draw and findTouchInfo: it stores the level lists
 * and derives the vertical scale and per-level horizontal spacing that toY, toBidX and toAskX use.
 * draw rebuilds four reused Path fields on every call, and findTouchInfo maps a touch x back to a
 * level with the same spacing, so its point sits on the drawn line.
 */
package com.talvidor.ticker.detail.homepage.totalview.totalbidask.chart.volume;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;

import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.Utils;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.financechats.config.ChartSettings;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.resource.R;
import com.talvidor.ticker.detail.homepage.totalview.totalbidask.chart.model.TouchInfo;
import com.talvidor.ticker.detail.homepage.totalview.totalbidask.chart.model.VolumeLevel;

import java.util.List;

public class BidAskVolumeChart {
    private Context context;
    private int bidColor;
    private int askColor;

    private int backgroundColor;
    private int axisColor;
    private String emptyText;

    private Paint axisPaint;
    private Paint gridPaint;

    private Paint bidPaint;

    private Paint askPaint;

    private Paint labelPaint;

    private float strokeWidth;

    private Path bidLinePath;

    private Path askLinePath;

    private Path bidFillPath;

    private Path askFillPath;

    /**
     * Set only by setData, so draw can tell "no data yet" (draw nothing) apart from "data given
     * but both lists empty" (draw the empty-state text).
     */
    private boolean hasData;
    private int maxVolume;
    private int minVolume;
    private List<VolumeLevel> bidItems;
    private List<VolumeLevel> askItems;
    /**
     * Pixels per volume unit, and pixels between adjacent bid or ask levels; all three are
     * computed by setData and stay zero until it runs.
     */
    private float volumeScale;
    private float bidStep;
    private float askStep;

    public BidAskVolumeChart(Context context) {
        this.bidLinePath = new Path();
        this.askLinePath = new Path();
        this.bidFillPath = new Path();
        this.askFillPath = new Path();
        this.context = context;

        this.bidColor = ChartSettings.getInstance().getBuyColor(false);
        this.askColor = ChartSettings.getInstance().getSellColor(false);
        backgroundColor = ThemeUtils.resolveThemeColor(context, R.attr.zx009);
        axisColor = ThemeUtils.resolveThemeColor(context, R.attr.zx004);

        this.bidPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.bidPaint.setStyle(Paint.Style.STROKE);
        this.bidPaint.setColor(bidColor);

        // The same width also feeds toY, which lifts every plotted point one stroke width above
        // the bottom.
        this.strokeWidth = DensityUtils.dpToPx(context, 1.5f);
        this.bidPaint.setStrokeWidth(strokeWidth);

        this.askPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.askPaint.setColor(askColor);
        this.askPaint.setStyle(Paint.Style.STROKE);
        this.askPaint.setStrokeWidth(strokeWidth);

        this.axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.axisPaint.setColor(axisColor);
        this.axisPaint.setStyle(Paint.Style.FILL);
        this.axisPaint.setStrokeWidth(strokeWidth / 3);

        this.gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.gridPaint.setColor(ThemeUtils.resolveThemeColor(context, R.attr.zx006));
        this.gridPaint.setStyle(Paint.Style.STROKE);
        // Dashes and gaps of 3dp each for the grid lines.
        this.gridPaint.setPathEffect(new DashPathEffect(new float[]{Utils.convertDpToPixel(3), Utils.convertDpToPixel(3)}, 0));
        this.gridPaint.setStrokeWidth(strokeWidth / 3);

        this.labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.labelPaint.setStyle(Paint.Style.FILL);
        this.labelPaint.setTextAlign(Paint.Align.CENTER);
        this.labelPaint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.dd12));
        this.labelPaint.setColor(ThemeUtils.resolveThemeColor(context, R.attr.c302));

        this.emptyText = context.getResources().getString(com.talvidor.ticker.R.string.GGXQ_SY_MMP_271_1012);

    }
    public void setData(int minVolume, int maxVolume, Rect visibleContentRange, List<VolumeLevel> bids, List<VolumeLevel> asks) {
        this.hasData = true;
        this.maxVolume = maxVolume;
        this.minVolume = minVolume;

        this.bidItems = bids;
        this.askItems = asks;
        // leave 20% headroom above the largest volume
        final int adjustMaxVolume = (int) (maxVolume + (maxVolume - minVolume) * 0.2);
        // With min 0, max 1000 and a 200px tall range, adjustMaxVolume is 1200 and volumeScale is
        // 200/1200 ≈ 0.167, so the largest volume is drawn about 167px up and the top sixth stays
        // empty.
        volumeScale = visibleContentRange.height() * 1.0f / (adjustMaxVolume - minVolume);
        if (!bids.isEmpty()) {
            // Each side gets half the width split into size-1 gaps, so the first level lands on
            // the side's start and the last on its end. For example, width 600 with 4 bids gives
            // step 100 and x = 0, 100, 200, 300. Math.max makes a single level use the whole half
            // width as its step. An empty list leaves the previous step unchanged.
            bidStep = visibleContentRange.width() / 2.0f / Math.max(1, bids.size() - 1);
        }
        if (!asks.isEmpty()) {
            askStep = visibleContentRange.width() / 2.0f / Math.max(1, asks.size() - 1);
        }

    }

    /**
     * When both lists are null or empty, nothing is drawn before setData, and the empty-state text
     * is centred after it. Otherwise layers go back to front (axis, grid, top fade, bid fill and
     * line, ask fill and line), so each line sits over its fill.
     */
    public void draw(Canvas canvas, Rect visibleContentRange) {
        if (CollectionUtils.isEmpty(bidItems) && CollectionUtils.isEmpty(askItems)) {
            if (hasData) {
                canvas.drawText(emptyText, visibleContentRange.width() / 2f, visibleContentRange.height() / 2f + context.getResources().getDimensionPixelSize(R.dimen.dd10), this.labelPaint);
            }
            return;
        }
        //draw axis
        canvas.drawLine(visibleContentRange.left, visibleContentRange.bottom, visibleContentRange.right, visibleContentRange.bottom, this.axisPaint);
        //draw grid
        int y = visibleContentRange.top + visibleContentRange.height() / 5;
        canvas.drawLine(visibleContentRange.left, y, visibleContentRange.right, y, this.gridPaint);
        y = visibleContentRange.top + visibleContentRange.height() / 5 * 3;
        canvas.drawLine(visibleContentRange.left, y, visibleContentRange.right, y, this.gridPaint);

        // Six vertical lines, one at each sixth of the width; width / 6 is integer division, so i
        // = 6 falls on or just short of the right edge.
        for (int i = 1; i <= 6; i++) {
            int startX = visibleContentRange.left + (visibleContentRange.width() / 6) * i;
            canvas.drawLine(startX, visibleContentRange.top, startX, visibleContentRange.bottom, gridPaint);
        }

        //绘制背景渐变,为了显示坐标
        axisPaint.setShader(createBackgroundShader(visibleContentRange.top, visibleContentRange.top + context.getResources().getDimensionPixelSize(R.dimen.dd32), backgroundColor));
        // The gradient spans dd32 but the rectangle is only dd16 tall, so only the upper, more
        // opaque half of the fade is painted. The shader is cleared straight after so the axis
        // line is drawn plain on the next call.
        canvas.drawRect(visibleContentRange.left, visibleContentRange.top, visibleContentRange.right, visibleContentRange.top + context.getResources().getDimensionPixelSize(R.dimen.dd16), axisPaint);
        axisPaint.setShader(null);

        //绘制买盘填充
        int count = canvas.save();
        // Clipping to the fill path and then calling drawPaint paints exactly the area under the
        // curve with the gradient. restoreToCount removes the clip before the line is stroked, and
        // the shader is cleared because the same paint strokes the line.
        canvas.clipPath(buildBidFillPath(bidItems, visibleContentRange));
        bidPaint.setShader(createFillShader(visibleContentRange.top, visibleContentRange.bottom, bidColor));
        canvas.drawPaint(bidPaint);
        canvas.restoreToCount(count);
        bidPaint.setShader(null);
        bidPaint.setColor(bidColor);
        canvas.drawPath(buildBidLinePath(bidItems, visibleContentRange), bidPaint);
        //绘制卖盘填充
        int count2 = canvas.save();
        canvas.clipPath(buildAskFillPath(askItems, visibleContentRange));
        askPaint.setShader(createFillShader(visibleContentRange.top, visibleContentRange.bottom, askColor));
        canvas.drawPaint(askPaint);
        canvas.restoreToCount(count2);
        askPaint.setShader(null);
        askPaint.setColor(askColor);
        canvas.drawPath(buildAskLinePath(askItems, visibleContentRange), askPaint);

    }

    /**
     * Goes from 50% alpha of the side's color at the top of the range to 2% at the bottom; CLAMP
     * holds the end colors beyond those bounds.
     */
    private Shader createFillShader(float startY, float endY, int lineColor) {
        return new LinearGradient(0, startY, 0, endY, ThemeUtils.applyAlphaRatio(0.5f, lineColor), ThemeUtils.applyAlphaRatio(0.02f, lineColor), Shader.TileMode.CLAMP);
    }

    /**
     * Fades from the given opaque color at startY to 1% alpha at endY.
     */
    private Shader createBackgroundShader(float startY, float endY, int lineColor) {
        return new LinearGradient(0, startY, 0, endY, lineColor, ThemeUtils.applyAlphaRatio(0.01f, lineColor), Shader.TileMode.CLAMP);
    }

    /**
     * Rounds x over the step to the nearest level: with bidStep 100, x 140 gives index 1. For
     * asks, x is first shifted left by half the width. Returns null for a negative or too-large
     * index, an empty list, or a null or zero-volume level. If anything throws, the exception is
     * printed and the partly filled TouchInfo, with at least the side flag, is returned instead of
     * null.
     */
    public TouchInfo findTouchInfo(boolean isBid, float x, int priceDecimalNum, Rect visibleContentRange) {
        TouchInfo touchInfo = new TouchInfo();
        touchInfo.setBid(isBid);
        try {
            if (isBid) {
                int index = Math.round(x / bidStep);
                if (index >= 0 && !CollectionUtils.isEmpty(bidItems) && bidItems.size() > index) {
                    VolumeLevel item = bidItems.get(index);
                    if (item == null || item.getVolume() == 0) {
                        return null;
                    }
                    touchInfo.setPrice(NumberUtils.formatPrice(item.getPrice(), priceDecimalNum));
                    touchInfo.setVolume(NumberUtils.formatVolume(item.getVolume()));
                    float x2 = toBidX(index);
                    float y2 = toY(item.getVolume(), minVolume, volumeScale, visibleContentRange.height());
                    touchInfo.setPoint(MPPointD.getInstance(x2, y2));
                    return touchInfo;
                }
                return null;
            } else {
                int index = Math.round((x - visibleContentRange.width() / 2f) / askStep);
                if (index >= 0 && !CollectionUtils.isEmpty(askItems) && askItems.size() > index) {
                    VolumeLevel item = askItems.get(index);
                    if (item == null || item.getVolume() == 0) {
                        return null;
                    }
                    touchInfo.setPrice(NumberUtils.formatPrice(item.getPrice(), priceDecimalNum));
                    touchInfo.setVolume(NumberUtils.formatVolume(item.getVolume()));
                    float x2 = toAskX(index, visibleContentRange.width() / 2f);
                    float y2 = toY(item.getVolume(), minVolume, volumeScale, visibleContentRange.height());
                    touchInfo.setPoint(MPPointD.getInstance(x2, y2));
                    return touchInfo;
                }
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return touchInfo;
    }
    /**
     * Reuses the bidLinePath field, reset on each call, so the returned Path changes on the next
     * call. It starts at x 0 at the first level's height and joins the later levels in list order,
     * left to right. All paths measure x from 0 and y from the range height rather than from its
     * left and bottom.
     */
    private Path buildBidLinePath(List<VolumeLevel> items, Rect visibleContentRange) {
        bidLinePath.reset();
        if (!CollectionUtils.isEmpty(items)) {
            float lastY = 0;
            lastY = toY(items.get(0).getVolume(), minVolume, volumeScale, visibleContentRange.height());

            float x = 0;
            bidLinePath.moveTo(x, lastY);
            for (int i = 0; i < items.size(); i++) {
                if (i == 0) {
                    continue;
                }
                VolumeLevel item = items.get(i);
                x = toBidX(i);
                lastY = toY(item.getVolume(), minVolume, volumeScale, visibleContentRange.height());
                bidLinePath.lineTo(x, lastY);
            }
        }
        return bidLinePath;
    }


    /**
     * A closed polygon runs from the bottom at x 0, up through every level, down to the bottom
     * under the last level, and back. Its base is at the full height while the line sits
     * strokeWidth higher, so the fill reaches slightly below the line.
     */
    private Path buildBidFillPath(List<VolumeLevel> items, Rect visibleContentRange) {
        bidFillPath.reset();
        if (!CollectionUtils.isEmpty(items)) {
            float lastY = 0;

            float x = 0;
            float y = visibleContentRange.height();
            bidFillPath.moveTo(x, y);
            for (int i = 0; i < items.size(); i++) {
                VolumeLevel item = items.get(i);
                x = toBidX(i);
                lastY = toY(item.getVolume(), minVolume, volumeScale, visibleContentRange.height());
                bidFillPath.lineTo(x, lastY);
            }
            x = toBidX(items.size() - 1);
            y = visibleContentRange.height();
            bidFillPath.lineTo(x, y);
            bidFillPath.close();
        }
        return bidFillPath;
    }

    /**
     * Same as the bid line, but it starts at half the width and steps by askStep, so asks occupy
     * the right half.
     */
    private Path buildAskLinePath(List<VolumeLevel> items, Rect visibleContentRange) {
        askLinePath.reset();
        if (!CollectionUtils.isEmpty(items)) {
            float lastY = 0;
            lastY = toY(items.get(0).getVolume(), minVolume, volumeScale, visibleContentRange.height());

            float x = visibleContentRange.width() / 2f;
            askLinePath.moveTo(x, lastY);
            for (int i = 0; i < items.size(); i++) {
                if (i == 0) {
                    continue;
                }
                VolumeLevel item = items.get(i);
                x = toAskX(i, visibleContentRange.width() / 2f);
                lastY = toY(item.getVolume(), minVolume, volumeScale, visibleContentRange.height());
                askLinePath.lineTo(x, lastY);
            }
        }
        return askLinePath;
    }

    /**
     * Mirrors buildBidFillPath on the right half of the width.
     */
    private Path buildAskFillPath(List<VolumeLevel> items, Rect visibleContentRange) {
        askFillPath.reset();
        if (!CollectionUtils.isEmpty(items)) {
            float lastY = 0;

            float x = visibleContentRange.width() / 2f;
            float y = visibleContentRange.height();
            askFillPath.moveTo(x, y);
            for (int i = 0; i < items.size(); i++) {
                VolumeLevel item = items.get(i);
                x = toAskX(i, visibleContentRange.width() / 2f);
                lastY = toY(item.getVolume(), minVolume, volumeScale, visibleContentRange.height());
                askFillPath.lineTo(x, lastY);
            }
            x = toAskX(items.size() - 1, visibleContentRange.width() / 2f);
            y = visibleContentRange.height();
            askFillPath.lineTo(x, y);
            askFillPath.close();
        }
        return askFillPath;
    }

    /**
     * Screen y grows downward, so volume above the minimum is subtracted from the height, plus one
     * stroke width. Example: height 200, min 0, scale 0.167, stroke 3px and volume 600 give 200 -
     * 100 - 3 = 97.
     */
    private float toY(float vol, float minVol, float volScale, float height) {
        return height - (vol - minVol) * volScale - strokeWidth;
    }

    private float toBidX(int index) {
        return index * bidStep;
    }

    private float toAskX(int index, float startX) {
        return startX + index * askStep;
    }
}
