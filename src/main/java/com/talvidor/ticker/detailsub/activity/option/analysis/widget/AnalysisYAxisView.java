package com.talvidor.ticker.detailsub.activity.option.analysis.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.ticker.detailsub.activity.option.analysis.data.LotChartData;

/**
 * The price line the user drags over the probability chart: a dashed line across the chart at the
 * selected height, with the selected price at its right end.
 */
public class AnalysisYAxisView extends View {

    /**
     * Told each time a drag moves the selected point of the chart data.
     */
    public interface OnDragListener {
        void onChartDataChanged(LotChartData data);
    }

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lineY = -1f;
    private String label;

    public AnalysisYAxisView(Context context) {
        this(context, null);
    }

    public AnalysisYAxisView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int color = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx002);
        linePaint.setColor(color);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        float dash = 3 * getResources().getDisplayMetrics().density;
        linePaint.setPathEffect(new DashPathEffect(new float[]{dash, dash}, 0));
        textPaint.setColor(color);
        textPaint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setTextAlign(Paint.Align.RIGHT);
    }

    /**
     * Moves the line to y (pixels in this view) with the given label; a negative y hides it.
     */
    public void setSelection(float y, String label) {
        this.lineY = y;
        this.label = label;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (lineY < 0) {
            return;
        }
        canvas.drawLine(0, lineY, getWidth(), lineY, linePaint);
        if (label != null) {
            canvas.drawText(label, getWidth(), lineY - textPaint.descent(), textPaint);
        }
    }
}
