// Plain stand-in for the v3 candle chart engine, which is not in the tree.
package com.talvidor.financechats.v3.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.data.Entry;
import com.talvidor.financechats.v3.ChartController;
import com.talvidor.financechats.v3.listener.ChartEventListener;
import com.talvidor.financechats.v3.viewmodel.base.ChartViewModelV3;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A v3 chart view. Given a {@link ChartData} of several tickers it draws one line a ticker, in the
 * ticker's colour, the x axis running over the chart's points and the y axis over the lowest and
 * highest value; in chart mode 2 the values are changes (0.05 is 5%) and the axis shows them as
 * percents. A touch moves the cross: the listener is told the chart's period and the touched
 * point, and Integer.MIN_VALUE when the finger lifts.
 */
public class GraphicView extends View {
    protected ChartController.ChartConfig config;
    protected ChartViewModelV3 viewModel;
    private ChartData chartData;
    private final RectF area = new RectF();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    /**
     * Both limits are recomputed in setChartData. They start inverted, so minValue > maxValue
     * means no point was found, and onDraw then skips drawing.
     */
    private float minValue;
    private float maxValue;
    /**
     * The larger of the data's declared count and the highest x plus one. For example, a count of
     * 240 with x values up to 250 gives 251, so no point falls outside the x axis.
     */
    private int pointCount;

    public GraphicView(Context context) {
        this(context, null);
    }

    public GraphicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        axisPaint.setColor(Color.GRAY);
        axisPaint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setConfig(ChartController.ChartConfig config) {
        this.config = config;
        invalidate();
    }

    public void setViewModel(ChartViewModelV3 viewModel) {
        this.viewModel = viewModel;
        invalidate();
    }

    /**
     * Resets the limits and scans every line's points before asking for a redraw; the data must
     * not be null, since its count is read at once.
     */
    public void setChartData(ChartData chartData) {
        this.chartData = chartData;
        minValue = Float.MAX_VALUE;
        maxValue = -Float.MAX_VALUE;
        pointCount = chartData.getMaxEntryCount();
        for (List<Entry> entries : chartData.getLines().values()) {
            if (entries == null) {
                continue;
            }
            for (Entry entry : entries) {
                minValue = Math.min(minValue, entry.getY());
                maxValue = Math.max(maxValue, entry.getY());
                pointCount = Math.max(pointCount, (int) entry.getX() + 1);
            }
        }
        invalidate();
    }

    public ChartData getChartData() {
        return chartData;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (chartData == null || pointCount <= 0 || minValue > maxValue) {
            return;
        }
        int offset = config == null ? 0 : config.paddingOffset;
        // Room for the widest expected label is kept to the right of the plot, and both value
        // labels are drawn there.
        float labelWidth = axisPaint.measureText("-00.00%");
        // The plot sits inside the view's padding and, on every side, the config's paddingOffset.
        area.set(getPaddingLeft() + offset, getPaddingTop() + offset,
                getWidth() - getPaddingRight() - offset - labelWidth, getHeight() - getPaddingBottom() - offset);
        if (area.width() <= 0 || area.height() <= 0) {
            return;
        }
        // The top label's baseline is moved down by the text size so that it stays inside the
        // plot; the bottom label sits on the bottom edge.
        canvas.drawText(axisLabel(maxValue), area.right, area.top + axisPaint.getTextSize(), axisPaint);
        canvas.drawText(axisLabel(minValue), area.right, area.bottom, axisPaint);
        // The stroke is never thinner than 1 px, even for a zero line width.
        linePaint.setStrokeWidth(Math.max(1f, config == null ? 1f : config.getLineWidth()));
        // A ticker with no colour entry, or data with no colour map at all, is drawn in grey.
        Map<String, Integer> colors = chartData.getLineColors() == null ? new HashMap<>() : chartData.getLineColors();
        for (Map.Entry<String, List<Entry>> line : chartData.getLines().entrySet()) {
            List<Entry> entries = line.getValue();
            if (entries == null || entries.isEmpty()) {
                continue;
            }
            // One Path is reused for every line, so it is cleared before each ticker's points are
            // added.
            path.reset();
            for (int i = 0; i < entries.size(); i++) {
                float x = xOf(entries.get(i).getX());
                float y = yOf(entries.get(i).getY());
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            Integer color = colors.get(line.getKey());
            linePaint.setColor(color == null ? Color.GRAY : color);
            canvas.drawPath(path, linePaint);
        }
    }

    private String axisLabel(float value) {
        if (config != null && config.getChartMode() == 2) {
            return String.format(Locale.US, "%.2f%%", value * 100);
        }
        return String.format(Locale.US, "%.2f", value);
    }

    private float xOf(float index) {
        // Spreads the indices evenly over the width: with 5 points, index 2 lands halfway. A
        // single point sits at the left edge.
        return pointCount <= 1 ? area.left : area.left + index / (pointCount - 1) * area.width();
    }

    private float yOf(float value) {
        float range = maxValue - minValue;
        // Higher values sit higher on the screen: with a min of 10 and a max of 20, a value of 15
        // lands at mid-height. When all values are equal, the line is drawn across the middle.
        return range <= 0 ? area.centerY() : area.bottom - (value - minValue) / range * area.height();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        ChartEventListener listener = config == null ? null : config.eventListener;
        // The area is empty until the first successful draw, so earlier touches go to the default
        // View handling.
        if (chartData == null || listener == null || area.width() <= 0) {
            return super.onTouchEvent(event);
        }
        // The period type is what the listener receives as the chart's place.
        int place = chartData.getPeriodType();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                listener.onScrollEnabled(false);
                listener.onCrossVisibilityChanged(true);
            // ACTION_DOWN has no break, so a press also moves the cross at once.
            case MotionEvent.ACTION_MOVE:
                float x = Math.max(area.left, Math.min(area.right, event.getX()));
                // The clamped x maps back to the nearest point: with the plot starting at 0, a
                // width of 300, x = 150 and 241 points, round(0.5 × 240) gives 120.
                int index = pointCount <= 1 ? 0 : Math.round((x - area.left) / area.width() * (pointCount - 1));
                listener.onCrossMove(place, index, null);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Integer.MIN_VALUE tells the listener that no point is held any longer. The cross
                // is then hidden and scrolling is turned back on, the reverse of the press.
                listener.onCrossMove(place, Integer.MIN_VALUE, null);
                listener.onCrossVisibilityChanged(false);
                listener.onScrollEnabled(true);
                return true;
            // All other actions are consumed as well, so the gesture stays with this view.
            default:
                return true;
        }
    }
}
