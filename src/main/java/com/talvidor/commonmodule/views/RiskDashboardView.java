package com.talvidor.commonmodule.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.talvidor.commonmodule.R;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.ThemeUtils;

/**
 * Margin risk gauge: a half ring of three segments (safe, alarm, danger) with a pointer on the
 * current grade. The server's risk level ("SAFE", "ALARM", "DANGER") picks the grade and the
 * description the cards show under it. Grade 0 means no level yet: no segment is marked.
 */
public class RiskDashboardView extends View {
    private static final int SEGMENTS = 3;
    private static final float GAP_DEGREES = 4f;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();

    private int riskGrade = 0;
    private String riskLevel;
    /**
     * 0 draws the level name inside the ring; 1 draws the ring alone, for cards that show the
     * description in a row of their own.
     */
    private int style = 0;

    public RiskDashboardView(Context context) {
        this(context, null);
    }

    public RiskDashboardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RiskDashboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        ringPaint.setStrokeWidth(DensityUtils.dpToPx(context, 8f));
        pointerPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(DensityUtils.dpToPx(context, 14f));
    }

    public void setStyle(int style) {
        this.style = style;
        invalidate();
    }

    /**
     * Marks the given segment (1..3); 0 and anything else clears the mark.
     */
    public void setRiskGrade(int grade) {
        this.riskGrade = grade >= 1 && grade <= SEGMENTS ? grade : 0;
        invalidate();
    }

    public void setRiskLevel(String level) {
        this.riskLevel = level;
        setRiskGrade(gradeOf(level));
    }

    public void reset() {
        riskLevel = null;
        setRiskGrade(0);
    }

    /**
     * Draws again with the current theme's colours.
     */
    public void refresh() {
        invalidate();
    }

    /**
     * The description of the current level; empty before a known level arrives.
     */
    public String getDescText() {
        switch (riskGrade) {
            case 1:
                return getContext().getString(R.string.risk_dashboard_desc_safe);
            case 2:
                return getContext().getString(R.string.risk_dashboard_desc_alarm);
            case 3:
                return getContext().getString(R.string.risk_dashboard_desc_danger);
            default:
                return "";
        }
    }

    private static int gradeOf(String level) {
        if (TextUtils.isEmpty(level)) {
            return 0;
        }
        switch (level) {
            case "SAFE":
                return 1;
            case "ALARM":
                return 2;
            case "DANGER":
                return 3;
            default:
                return 0;
        }
    }

    private int segmentColor(int grade) {
        switch (grade) {
            case 1:
                return ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc210);
            case 2:
                return ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.jd005);
            default:
                return ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.cg003);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = ringPaint.getStrokeWidth();
        float width = getWidth() - getPaddingLeft() - getPaddingRight() - stroke;
        float height = getHeight() - getPaddingTop() - getPaddingBottom() - stroke / 2;
        float radius = Math.min(width / 2, height);
        if (radius <= 0) {
            return;
        }
        float cx = getPaddingLeft() + stroke / 2 + width / 2;
        float cy = getPaddingTop() + stroke / 2 + radius;
        arcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);

        float sweep = (180f - GAP_DEGREES * (SEGMENTS - 1)) / SEGMENTS;
        for (int i = 0; i < SEGMENTS; i++) {
            int grade = i + 1;
            ringPaint.setColor(segmentColor(grade));
            // Segments other than the current one are drawn faded once a grade is known.
            ringPaint.setAlpha(riskGrade == 0 || riskGrade == grade ? 255 : 80);
            canvas.drawArc(arcRect, 180f + i * (sweep + GAP_DEGREES), sweep, false, ringPaint);
        }

        if (riskGrade > 0) {
            double angle = Math.toRadians(180f + (riskGrade - 1) * (sweep + GAP_DEGREES) + sweep / 2);
            float pointerLength = radius - stroke * 1.5f;
            pointerPaint.setColor(segmentColor(riskGrade));
            canvas.drawCircle((float) (cx + Math.cos(angle) * pointerLength),
                    (float) (cy + Math.sin(angle) * pointerLength), stroke / 2, pointerPaint);
            if (style == 0) {
                textPaint.setColor(segmentColor(riskGrade));
                canvas.drawText(getDescText(), cx, cy - stroke, textPaint);
            }
        }
    }
}
