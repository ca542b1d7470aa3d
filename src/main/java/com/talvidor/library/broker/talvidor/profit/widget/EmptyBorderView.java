package com.talvidor.library.broker.talvidor.profit.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.ThemeUtils;

/**
 * The frame that stands in the place of a profit chart while it has no data: a thin border in
 * the theme's divider colour around an empty area.
 */
public class EmptyBorderView extends View {
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public EmptyBorderView(Context context) {
        super(context);
        init();
    }

    public EmptyBorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EmptyBorderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(DensityUtils.dpToPx(getContext(), 1f));
        borderPaint.setColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.zx007));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = borderPaint.getStrokeWidth() / 2f;
        canvas.drawRect(half, half, getWidth() - half, getHeight() - half, borderPaint);
    }
}
