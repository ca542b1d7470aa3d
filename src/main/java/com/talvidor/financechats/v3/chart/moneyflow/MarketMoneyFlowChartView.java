/*
 * Draws nothing until a ChartSetting has been given through setup and the view model is a
 * MoneyFlowChartData. From then on, each onDraw reads the data's set map and index map afresh and
 * strokes one path per exchange that has both points and a colour. The x axis is scaled from zero
 * to its widest extent, and y symmetrically around a mid-height zero line. setup, setViewModel and
 * applySkin each store their input or recolour a paint, then invalidate, so the next draw shows
 * the change. The grid edges and the two value labels depend on the view model's showGrid and
 * showAxis flags.
 */
package com.talvidor.financechats.v3.chart.moneyflow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.github.mikephil.charting.data.Entry;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.financechats.v3.chart.ChartSetting;
import com.talvidor.financechats.v3.data.MoneyFlowChartData;
import com.talvidor.financechats.v3.viewmodel.base.ChartViewModelV3;

import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * The market money-flow chart: one line per exchange of its net inflow over the trading day
 * (MoneyFlowChartData), around a zero line. The x axis spans the day's trading minutes and the y
 * axis the largest inflow or outflow either way. It draws data only once it has been set up.
 */
public class MarketMoneyFlowChartView extends View {
    /**
     * Used by onMeasure only when the parent does not fix the height exactly.
     */
    private static final int DEFAULT_HEIGHT_DP = 160;

    /**
     * Recoloured for each exchange before its path is stroked.
     */
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint basePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * One path shared by every line; it is reset before each exchange's points are added.
     */
    private final Path path = new Path();
    /**
     * Non-null once setup has run; isSetup and getTimeZone depend on it, and onDraw returns early
     * while it is null.
     */
    private ChartSetting setting;
    private ChartViewModelV3 viewModel;

    public MarketMoneyFlowChartView(Context context) {
        this(context, null);
    }

    public MarketMoneyFlowChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarketMoneyFlowChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(dp(1.5f));
        basePaint.setStyle(Paint.Style.STROKE);
        basePaint.setStrokeWidth(dp(0.5f));
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
        // Gives the grid and text paints their theme colours before the first draw.
        applySkin();
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public boolean isSetup() {
        return setting != null;
    }

    public void setup(ChartSetting setting) {
        this.setting = setting;
        invalidate();
    }

    public TimeZone getTimeZone() {
        // Falls back to the device zone until setup has supplied a setting.
        return setting == null ? TimeZone.getDefault() : setting.getTimeZone();
    }

    public void setViewModel(ChartViewModelV3 viewModel) {
        this.viewModel = viewModel;
        invalidate();
    }

    public ChartViewModelV3 getViewModel() {
        return viewModel;
    }

    /**
     * The theme changed: the zero line, grid and labels take its colours.
     */
    public void applySkin() {
        int color = ThemeUtils.getTextColorQuinary();
        basePaint.setColor(color);
        textPaint.setColor(ThemeUtils.getTextColorTertiary());
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An exact height is kept as given; otherwise the 160 dp default goes through resolveSize,
        // so an AT_MOST limit can cut it, e.g. a 480 px default on a 3x screen shrinks to a 300 px
        // limit.
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec)
                : resolveSize((int) dp(DEFAULT_HEIGHT_DP), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isSetup() || !(viewModel instanceof MoneyFlowChartData)) {
            return;
        }
        MoneyFlowChartData data = (MoneyFlowChartData) viewModel;
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        // The x axis spans the day's trading minutes, or the last point when they are not known.
        float maxX = data.getTotalCount();
        float maxAbsY = 0;
        // Widens the extents from every non-null list: x beyond the total count still fits, and
        // entries with y of -30 and 12 give maxAbsY 30.
        for (List<? extends Entry> entries : data.getDataSetMap().values()) {
            if (entries == null) {
                continue;
            }
            for (Entry entry : entries) {
                maxX = Math.max(maxX, entry.getX());
                maxAbsY = Math.max(maxAbsY, Math.abs(entry.getY()));
            }
        }
        // With no points and no total count, or all y zero, an extent of 1 keeps the divisions
        // below away from zero.
        if (maxX <= 0) {
            maxX = 1;
        }
        if (maxAbsY <= 0) {
            maxAbsY = 1;
        }
        // Mid-height, because y is scaled symmetrically between +maxAbsY at the top and -maxAbsY
        // at the bottom.
        float zeroY = top + height / 2f;
        if (viewModel.isShowGrid()) {
            canvas.drawLine(left, top, left + width, top, basePaint);
            canvas.drawLine(left, top + height, left + width, top + height, basePaint);
        }
        canvas.drawLine(left, zeroY, left + width, zeroY, basePaint);

        for (Map.Entry<String, List<? extends Entry>> set : data.getDataSetMap().entrySet()) {
            List<? extends Entry> entries = set.getValue();
            Integer color = data.getIndexMap().get(set.getKey());
            // An exchange with no colour in the index map is skipped even if it has points.
            if (entries == null || entries.isEmpty() || color == null) {
                continue;
            }
            linePaint.setColor(color);
            path.reset();
            boolean first = true;
            for (Entry entry : entries) {
                // E.g. width 300 and maxX 240 put x 120 at left + 150; height 100 and maxAbsY 30
                // put y 15 at 25 px above the zero line.
                float x = left + width * entry.getX() / maxX;
                float y = zeroY - (height / 2f) * entry.getY() / maxAbsY;
                // The first point opens the path with moveTo; each later point adds a segment from
                // the one before.
                if (first) {
                    path.moveTo(x, y);
                    first = false;
                } else {
                    path.lineTo(x, y);
                }
            }
            canvas.drawPath(path, linePaint);
        }

        if (viewModel.isShowAxis() && data.getValueFormatter() != null) {
            textPaint.setTextAlign(Paint.Align.LEFT);
            // Ascent is negative, so subtracting it moves the top label down inside the area;
            // subtracting the descent keeps the bottom label above the area's edge.
            canvas.drawText(data.getValueFormatter().getFormattedValue(maxAbsY, null), left, top - textPaint.ascent(), textPaint);
            canvas.drawText(data.getValueFormatter().getFormattedValue(-maxAbsY, null), left, top + height - textPaint.descent(), textPaint);
        }
    }
}
