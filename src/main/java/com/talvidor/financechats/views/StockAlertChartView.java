/*
 * Draws each price alert as a dashed line with a tag on the chart's right-axis scale and lets a
 * tag be dragged to a new price. setData fills the alert list; onDraw turns each price into a y
 * through the bound chart and stores a hit area on the alert, which onTouchEvent reads to find the
 * pressed tag. During a drag, dragAlert and dragY override the alert's own price in onDraw. On
 * release the y is turned back into a price and the listener is told.
 */
package com.talvidor.financechats.views;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.utils.MPPointD;
import com.talvidor.financechats.chart.viewmodel.SingleAlertBean;
import com.talvidor.financechats.config.ChartSettings;
import com.talvidor.financechats.util.ChartUtils;
import com.talvidor.financechats.util.NumberFormatUtils;
import com.talvidor.financechats.v3.listener.AlertChangeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's price alerts over a price chart: a dashed line at each alert's price with a tag at
 * the right edge (on the full-screen chart the tag shows the price). A tag can be dragged up or
 * down; on release the alert moves to the new price and the AlertChangeListener is told.
 */
public class StockAlertChartView extends View {

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint tagPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<SingleAlertBean> alerts = new ArrayList<>();
    private BaseCombinedChartView chart;
    private AlertChangeListener modifyListener;
    private boolean supportClickable = true;
    private boolean fullChart;
    private boolean yLog;
    /**
     * The alert under the finger from ACTION_DOWN until release; null when no drag is running.
     */
    private SingleAlertBean dragAlert;
    /**
     * Current y in px of the dragged tag, kept inside the chart's content area while moving.
     */
    private float dragY;

    public StockAlertChartView(Context context) {
        this(context, null);
    }

    public StockAlertChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StockAlertChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Dash and gap are both 3 dp long.
        float dash = ChartUtils.dpToPx(3f);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(ChartUtils.dpToPx(1f));
        linePaint.setPathEffect(new DashPathEffect(new float[]{dash, dash}, 0));
        tagPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(ChartUtils.dpToPx(10f));
        textPaint.setColor(0xFFFFFFFF);
    }

    /**
     * The chart whose prices the lines follow.
     */
    public void bindCombinedChart(BaseCombinedChartView chart) {
        this.chart = chart;
        invalidate();
    }

    public void setModifyListener(AlertChangeListener listener) {
        this.modifyListener = listener;
    }

    /**
     * Whether the alert tags can be dragged.
     */
    public void setSupportClickable(boolean supportClickable) {
        this.supportClickable = supportClickable;
        if (!supportClickable) {
            // Dropping the drag stops onDraw from drawing the alert at dragY instead of at its
            // price.
            dragAlert = null;
        }
    }

    /**
     * On the full-screen chart the tags show the alert's price.
     */
    public void setFullChart(boolean fullChart) {
        this.fullChart = fullChart;
        invalidate();
    }

    /**
     * With a logarithmic price axis prices of 0 or less have no place on the chart.
     */
    public void setYLog(boolean yLog) {
        this.yLog = yLog;
    }

    /**
     * The alerts to show (SingleAlertBean items; others are left out).
     */
    public void setData(List list) {
        alerts.clear();
        if (list != null) {
            for (Object item : list) {
                if (item instanceof SingleAlertBean) {
                    alerts.add((SingleAlertBean) item);
                }
            }
        }
        // A drag on an alert that is no longer in the list is dropped, so neither drawing nor
        // release acts on it.
        if (dragAlert != null && !alerts.contains(dragAlert)) {
            dragAlert = null;
        }
        invalidate();
    }

    /**
     * An alert tag is being dragged.
     */
    public boolean isInDrag() {
        return dragAlert != null;
    }

    private float priceToY(float price) {
        // NaN tells onDraw to skip the alert and empty its hit area.
        if (chart == null || (yLog && price <= 0)) {
            return Float.NaN;
        }
        // Only the y of the point matters; x is fixed at 0.
        MPPointD point = chart.getTransformer(YAxis.AxisDependency.RIGHT).getPixelForValues(0, price);
        float y = (float) point.y;
        MPPointD.recycleInstance(point);
        return y;
    }

    private float yToPrice(float y) {
        // The chart is not null-checked here; both callers have already returned when it is null.
        MPPointD point = chart.getTransformer(YAxis.AxisDependency.RIGHT).getValuesByTouchPoint(0, y);
        float price = (float) point.y;
        MPPointD.recycleInstance(point);
        return price;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (chart == null || alerts.isEmpty()) {
            return;
        }
        float top = chart.getViewPortHandler().contentTop();
        float bottom = chart.getViewPortHandler().contentBottom();
        float left = chart.getViewPortHandler().contentLeft();
        float right = chart.getViewPortHandler().contentRight();
        float padding = ChartUtils.dpToPx(3f);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Text height plus padding above and below; for example, with 3 px padding and a 12 px
        // font height this is 18, so a tag at y=100 spans 91 to 109.
        float tagHeight = fm.descent - fm.ascent + padding * 2;
        int color = ChartSettings.getInstance().getThemeColors().orange.value;
        linePaint.setColor(color);
        tagPaint.setColor(color);
        for (SingleAlertBean alert : alerts) {
            // The dragged alert follows the finger rather than its stored price.
            float y = alert == dragAlert ? dragY : priceToY(alert.getValue());
            if (Float.isNaN(y) || y < top || y > bottom) {
                // An empty hit area keeps alertAt from matching an alert that is not drawn.
                alert.getHitArea().setEmpty();
                continue;
            }
            // For the dragged alert the price is read back from dragY, so the full-screen tag
            // shows the price under the finger.
            float price = alert == dragAlert ? yToPrice(y) : alert.getValue();
            String text = fullChart ? NumberFormatUtils.formatAxisValue(price, 2) : "";
            // Without text, the tag is a square of side tagHeight.
            float tagWidth = fullChart ? textPaint.measureText(text) + padding * 2 : tagHeight;
            RectF bounds = alert.getBounds();
            bounds.set(right - tagWidth, y - tagHeight / 2, right, y + tagHeight / 2);
            canvas.drawLine(left, y, bounds.left, y, linePaint);
            canvas.drawRoundRect(bounds, padding, padding, tagPaint);
            if (fullChart) {
                // Subtracting half of ascent plus descent centres the text vertically on the line.
                canvas.drawText(text, bounds.left + padding, y - (fm.ascent + fm.descent) / 2, textPaint);
            }
            // The touch area reaches a little beyond the tag.
            alert.getHitArea().set(bounds.left - padding * 2, bounds.top - padding * 2, bounds.right, bounds.bottom + padding * 2);
        }
    }

    private SingleAlertBean alertAt(float x, float y) {
        for (SingleAlertBean alert : alerts) {
            // When hit areas overlap, the first alert in list order wins.
            if (!alert.getHitArea().isEmpty() && alert.getHitArea().contains(x, y)) {
                return alert;
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the gesture to the views below.
        if (!supportClickable || chart == null || getVisibility() != VISIBLE) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragAlert = alertAt(event.getX(), event.getY());
                if (dragAlert != null) {
                    dragAlert.setSelected(true);
                    // The drag starts from the alert's current y, so a tap without movement keeps
                    // its price.
                    dragY = priceToY(dragAlert.getValue());
                    invalidate();
                }
                // The gesture is claimed only when the touch lands on a tag.
                return dragAlert != null;
            case MotionEvent.ACTION_MOVE:
                if (dragAlert == null) {
                    return false;
                }
                // Clamping keeps the tag inside the content area, where onDraw still draws it.
                dragY = Math.max(chart.getViewPortHandler().contentTop(),
                        Math.min(chart.getViewPortHandler().contentBottom(), event.getY()));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                SingleAlertBean alert = dragAlert;
                // Cleared before the listener runs, so isInDrag is already false inside
                // onAlertMoved.
                dragAlert = null;
                if (alert == null) {
                    return false;
                }
                alert.setSelected(false);
                // A cancel only redraws the alert at its old price.
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    float price = yToPrice(dragY);
                    // Nothing is stored or reported when the price is unchanged, or when it is 0
                    // or less on a logarithmic axis.
                    if (price != alert.getValue() && (!yLog || price > 0)) {
                        alert.setValue(price);
                        if (modifyListener != null) {
                            modifyListener.onAlertMoved(alert, price);
                        }
                    }
                }
                invalidate();
                return true;
            default:
                // Other actions are consumed only while a drag is running.
                return dragAlert != null;
        }
    }
}
