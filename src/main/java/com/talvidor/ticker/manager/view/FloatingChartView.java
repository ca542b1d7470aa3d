/*
 * Draws a compact intraday price line for one quote. setData turns a KLineData response into a
 * ChartData snapshot, and onDraw rebuilds the line, filled area, dashed previous-close line and
 * single-point marker from that snapshot on every draw. buildChartData picks the session start
 * from the trading-date offsets and keeps only rows of the newest session or day. It reverses
 * those rows into chronological entries and works out the value range, the rise or fall direction
 * and the number of x slots. buildPaths maps the entries into the view size recorded in onLayout,
 * so nothing is drawn before the first layout.
 */
package com.talvidor.ticker.manager.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.data.Entry;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.KLineData;
import com.talvidor.commonmodule.ticker.chart.common.model2.DayTradeOffset;
import com.talvidor.commonmodule.utils.DateUtils2;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.financechats.util.ListUtils;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.resource.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class FloatingChartView extends View {
    // 线条
    private Paint linePaint;
    // 背景
    private Paint backgroundPaint;
    // 单点
    private Paint pointPaint;
    // 面积图
    private Paint areaPaint;
    private Path linePath;
    private Point selectedPoint;
    private Path areaPath;
    // 昨收

    private Paint preClosePaint;
    private Path preClosePath;

    // 宽高
    private int viewHeight;
    private int viewWidth;

    /**
     * Copied from ChartData in buildPaths; applyColors passes it to getChangeColor to pick the
     * rise or fall colour.
     */
    private int changeType;
    private ChartData chartData;
    /**
     * When true, onDraw first fills the whole view with the change colour at alpha 10 of 255.
     */
    private boolean drawBackground = false;
    private boolean crypto = false;

    /**
     * Session code tested against "T", "A", "F" and "D"; it chooses the previous-close field, the
     * session start and the x slot count. setData keeps it across calls when given an empty value.
     */
    private String sessionType;

    public void setDrawBackground(boolean drawBackground) {
        this.drawBackground = drawBackground;
    }

    public FloatingChartView(Context context) {
        super(context);
        initPaints(context);
    }

    public FloatingChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    public FloatingChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints(context);
    }

    private void initPaints(Context context) {
        preClosePaint = new Paint();
        preClosePaint.setStyle(Paint.Style.STROKE);
        preClosePaint.setStrokeWidth(ScreenUtils.dpToPx(context, 0.5f));
        preClosePaint.setAntiAlias(true);
        // Dash pattern of 2dp drawn, 2dp gap, starting at phase 0.
        preClosePaint.setPathEffect(new DashPathEffect(new float[]{ScreenUtils.dpToPx(getContext(), 2f), ScreenUtils.dpToPx(getContext(), 2f)}, 0));

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(ScreenUtils.dpToPx(context, 1.1f));

        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);

        pointPaint = new Paint();
        pointPaint.setAntiAlias(true);
        pointPaint.setStyle(Paint.Style.STROKE);
        pointPaint.setStrokeWidth(ScreenUtils.dpToPx(context, 3f));

        areaPaint = new Paint();
        areaPaint.setAntiAlias(true);

        linePath = new Path();
        selectedPoint = new Point();
        areaPath = new Path();
        preClosePath = new Path();
    }

    public void setCrypto(boolean crypto) {
        this.crypto = crypto;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Cached for buildPaths; while either size is 0, buildPaths leaves every path empty and
        // onDraw draws nothing visible.
        viewHeight = getHeight();
        viewWidth = getWidth();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        ChartData dataResult = chartData;
        if (null == dataResult) return;
        // Paths are rebuilt on each draw, so a new snapshot or a new size after layout takes
        // effect without any other call.
        buildPaths(dataResult);
        if (drawBackground) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), backgroundPaint);
        }
        canvas.drawPath(areaPath, areaPaint);
        canvas.drawPath(linePath, linePaint);
        if (chartData.showPreClose == true) {
            canvas.drawPath(preClosePath, preClosePaint);
        }
        // An x of -1 means no marker. buildPaths sets the point only for a single entry, because a
        // one-point path shows no line.
        if (selectedPoint.x != -1) {
            canvas.drawPoint(selectedPoint.x, selectedPoint.y, pointPaint);
        }
    }

    private void buildPaths(ChartData chartData) {
        linePath.reset();
        areaPath.reset();
        preClosePath.reset();
        // Clears the previous frame's shapes, so an early return below leaves nothing stale on
        // screen.
        selectedPoint.set(-1, -1);

        if (null == chartData || viewWidth <= 0 || viewHeight <= 0) return;

        // With no usable rows, only a flat dashed line at mid height is drawn. Colours are still
        // applied, and buildChartData maps this case to changeType 1.
        if (CollectionUtils.isEmpty(chartData.entries)) {
            if (chartData.showPreClose) {
                preClosePath.moveTo(0, viewHeight / 2);
                preClosePath.lineTo(viewWidth, viewHeight / 2);
            }
            changeType = chartData.changeType;
            applyColors();
            return;
        }

        // 计算出上下预留空间
        float margin = (chartData.mMaxValue - chartData.mMinValue) * 0.1f;
        float min = chartData.mMinValue - margin;
        float max = chartData.mMaxValue + margin;
        changeType = chartData.changeType;
        // True when every value, previous close included, is equal. Each point is then placed at
        // mid height, which avoids a division by a zero range.
        boolean scaleEqual = max == min;
        int length = chartData.entries.size();
        float bottom = viewHeight;
        float width = viewWidth;
        // The width is split into count slots and entry x values are slot indexes. When count
        // exceeds the number of entries, the line stops short of the right edge.
        float unitX = width * 1f / chartData.count;
        float scaleY = scaleEqual ? bottom : bottom * 1f / (max - min);
        // Y grows downward, so a value is measured up from the bottom edge.
        float preCloseY = scaleEqual ? (bottom / 2f) : (bottom - (chartData.preClose - min) * scaleY);
        preClosePath.moveTo(0, preCloseY);
        preClosePath.lineTo(viewWidth, preCloseY);
        // The area starts at the bottom-left corner, follows the price line, then drops to the
        // bottom and returns, forming a closed fill under the line.
        areaPath.moveTo(0, bottom);
        for (int i = 0; i < length; i++) {
            Entry entry = chartData.entries.get(i);
            float x = entry.getX() * unitX;
            float y = scaleEqual ? (bottom / 2) : (bottom - (entry.getY() - min) * scaleY);
            if (i == 0) {
                linePath.moveTo(x, y);
                if (length == 1) {
                    selectedPoint.set((int) x, (int) y);
                }
            } else {
                linePath.lineTo(x, y);
            }
            areaPath.lineTo(x, y);
        }
        // The last entry's x is length - 1, so this drops straight down from the final point.
        areaPath.lineTo(unitX * (length - 1), bottom);
        areaPath.lineTo(0, bottom);
        areaPath.close();
        applyColors();
    }

    private void applyColors() {
        int color = ColorUtils.getChangeColor(getContext(), changeType, crypto);
        // Vertical gradient from fully transparent at the bottom to the change colour at 20% alpha
        // at the top.
        areaPaint.setShader(new LinearGradient(0, viewHeight, 0, 0, ThemeUtils.composeColorAlpha(0, color), ThemeUtils.applyAlphaRatio(0.2f, color), Shader.TileMode.REPEAT));
        linePaint.setColor(color);
        pointPaint.setColor(color);
        backgroundPaint.setColor(color);
        backgroundPaint.setAlpha(10);
        preClosePaint.setColor(ThemeUtils.resolveThemeColor(getContext(), R.attr.nc304));
    }

    /**
     * Returns null when there is no data, and onDraw then draws nothing. Rows are comma-separated
     * strings with a timestamp in seconds at field 0 and the price at field 2. They are read
     * newest first until the current session or day ends.
     */
    private ChartData buildChartData(KLineData kLineData) {
        if (kLineData == null || ListUtils.isEmpty(kLineData.data)) return null;

        ChartData chartData = new ChartData();
        chartData.showPreClose = true;
        // The "A" and "F" sessions measure change against realPreClose; all others use preClose.
        final float previousClose = NumberUtils.parseFloat(("A".equals(sessionType) || "F".equals(sessionType)) ? kLineData.realPreClose : kLineData.preClose);
        Map<String, Float> items = new HashMap<>();

        TimeZone timeZone = TimeZone.getTimeZone(kLineData.timeZone);
        List<DayTradeOffset> offSets = buildTradeDates(kLineData.dates, timeZone);

        long rTrade = 0, night = 0;

        long offsetStart = 0;

        // Collects session starts from the offsets: the last "F" start, the first "T" start and
        // the last "A" start.
        for (DayTradeOffset dw : offSets) {
            if ("F".equals(dw.getType())) {
                offsetStart = dw.getOffsetStart();
            } else if ("T".equals(dw.getType())) {
                if (rTrade == 0)
                    rTrade = dw.getOffsetStart();
            } else if ("A".equals(dw.getType())) {
                night = dw.getOffsetStart();
            }
        }

        int totalMin = 0;

        // Sums the durations of the offsets whose type matches the current session, converting
        // milliseconds to whole minutes. This total later sets the x slot count.
        for (DayTradeOffset dw : offSets) {
            if (!TextUtils.isEmpty(sessionType) && sessionType.equals(dw.getType())) {
                totalMin += (int) ((dw.getOffsetEnd() - dw.getOffsetStart()) / 60000);
            }
        }

        if (!CollectionUtils.isEmpty(kLineData.data)) {
            // The first row is the newest, so its day is the one the chart shows.
            long currentDayStart = NumberUtils.parseLong((kLineData.data.get(0).split(",")[0]));

            long actualTradeStart = -1;

            if (!ListUtils.isEmpty(offSets)) {
                // Midnight of that day in the ticker's time zone; the session offsets are added to
                // it as milliseconds.
                Calendar currentDayTime = Calendar.getInstance(timeZone);
                currentDayTime.setTimeInMillis(currentDayStart * 1000);
                currentDayTime.set(Calendar.HOUR_OF_DAY, 0);
                currentDayTime.set(Calendar.MINUTE, 0);
                currentDayTime.set(Calendar.SECOND, 0);
                currentDayTime.set(Calendar.MILLISECOND, 0);
                // With several offsets, "T" and "A" use their own collected start, while other
                // sessions keep the last "F" start. With exactly one offset, that offset's start
                // is used.
                if (offSets.size() > 1) {
                    if ("T".equals(sessionType))
                        offsetStart = rTrade;
                    else if ("A".equals(sessionType))
                        offsetStart = night;
                } else {
                    offsetStart = offSets.get(0).getOffsetStart();
                }

                // "D" falls back to the regular-session start when no other start was found.
                if (offsetStart == 0 && "D".equals(sessionType))
                    offsetStart = rTrade;

                // A zero start leaves actualTradeStart at -1, which switches the scan below to the
                // same-day rule.
                if (offsetStart > 0L) {
                    actualTradeStart = currentDayTime.getTimeInMillis() + offsetStart;
                }
            }

            int index = 1;
            // Starting at Long.MAX_VALUE accepts the first row. Rows must have descending
            // timestamps, and the first increase ends the scan.
            long lastTimeStamp = Long.MAX_VALUE;
            long tempTimeStamp = 0;
            for (int i = 0; i < kLineData.data.size(); i++) {
                String usItem = kLineData.data.get(i);

                String[] items1 = usItem.split(",");

                // Rows with fewer than three fields or a non-numeric price are skipped without
                // ending the scan.
                if (CollectionUtils.isEmpty(items1) || items1.length < 3) {
                    continue;
                }

                if (!NumberUtils.isNumeric(items1[2])) {
                    continue;
                }

                tempTimeStamp = NumberUtils.parseLong(items1[0]);

                if (tempTimeStamp > lastTimeStamp) {
                    break;
                }

                lastTimeStamp = tempTimeStamp;

                if (actualTradeStart > 0) {
                    // Stops at the first row older than the session start. For example, with a
                    // start of 09:30, a row at 09:29 ends the scan.
                    if (tempTimeStamp * 1000 < actualTradeStart) {
                        break;
                    }
                    Float val = NumberUtils.parseFloat(items1[2]);
                    // Keys run "1", "2", and so on in reading order, so key 1 is the newest price.
                    items.put(String.valueOf(index), val);
                    index++;
                }
                else {
                    // 只判断按时区是否为同一天
                    if (!DateUtils2.isSameDay(currentDayStart * 1000, tempTimeStamp * 1000, timeZone)) {
                        break;
                    }

                    Float val = NumberUtils.parseFloat(items1[2]);
                    items.put(String.valueOf(index), val);
                    index++;
                }
            }
        }

        List<Entry> entries = new ArrayList<>();
        int size = items.size();
        float maxValue, minValue;
        // 第一个为昨收
        items.put(String.valueOf(0), previousClose);
        // Max and min start at the previous close, so the plotted range always includes the dashed
        // line.
        maxValue = minValue = previousClose;
        // Reverses the rows into chronological order. For example, items 1:10.5, 2:10.2, 3:10.0
        // give entries (0,10.0), (1,10.2), (2,10.5). Key 0 is never read here.
        for (int i = size - 1; i >= 0; i--) {
            Float value = items.get(String.valueOf(i + 1));
            if (value > maxValue) {
                maxValue = value;
            }
            if (value < minValue) {
                minValue = value;
            }
            entries.add(new Entry(size - i - 1, value));
        }

        chartData.preClose = previousClose;
        chartData.entries = entries;
        if(entries.size() > 0) {
            // The sign compares the newest price with the previous close.
            chartData.changeType = Float.compare(entries.get(entries.size()-1).getY(), previousClose);
        } else {
            chartData.changeType = 0;
        }

        // An unchanged price takes the same colour as a rise.
        if (chartData.changeType == 0) {
            chartData.changeType = 1;
        }

        chartData.mMaxValue = maxValue;
        chartData.mMinValue = minValue;

        // "A" and "F" sessions use the session minutes plus 10 slots, or 400 when no minutes are
        // known; "T" uses plus 10, or 800. For example, 390 minutes give 400 slots, so 200 entries
        // fill about half the width.
        int dataCount = totalMin;
        if ("A".equals(sessionType) || "F".equals(sessionType)) {
            if (dataCount == 0) {
                dataCount = 400;
            } else {
                dataCount += 10;
            }
        } else if ("T".equals(sessionType)) {
            if (dataCount == 0) {
                dataCount = 800;
            } else {
                dataCount += 10;
            }
        } else {
            // Other sessions stretch the entries over the full width, with at least one slot so
            // unitX stays finite.
            dataCount = Math.max(1, entries.size() - 1);
        }

        chartData.count = dataCount;

        return chartData;
    }

    /**
     * Replaces the snapshot and schedules a redraw. A null or empty response clears the chart,
     * because buildChartData then returns null.
     */
    public void setData(KLineData kLineData, String sessionType) {
        if (!TextUtils.isEmpty(sessionType)) {
            this.sessionType = sessionType;
        }

        if (TextUtils.isEmpty(this.sessionType)) {
            this.sessionType = "T";
        }

        chartData = buildChartData(kLineData);
        invalidate();
    }

    /**
     * Wraps each trading date in a DayTradeOffset in list order; an empty list gives an empty
     * result.
     */
    private List<DayTradeOffset> buildTradeDates(List<KLineData.DayTradeDate> dates, TimeZone timeZone) {
        List<DayTradeOffset> offSets = new ArrayList<>();
        if (!CollectionUtils.isEmpty(dates)) {
            Calendar currentDayTime = Calendar.getInstance();
            currentDayTime.setTimeZone(timeZone);
            for (KLineData.DayTradeDate date : dates) {
                offSets.add(new DayTradeOffset(date));
            }
        }

        return offSets;
    }

    /**
     * Snapshot built by buildChartData and read by buildPaths and onDraw.
     */
    public static class ChartData implements Serializable {
        int changeType;
        float preClose;
        /**
         * Number of x slots across the view width, always at least 1 as set by buildChartData.
         */
        int count;
        List<Entry> entries = new ArrayList<>();
        float mMinValue;
        float mMaxValue;
        boolean showPreClose;
    }
}
