/*
 * Scales the auto-resize view's text by the user's font scheme, which is read from
 * PreferenceService. The public setters keep the unscaled size in rawTextSize. The scaled size
 * goes through the parent's setter, so rawTextSize never takes on the scaling. onDraw rescales
 * when the scheme changes, and setMaxTextSize scales the resize ceiling the same way. Scaling
 * happens only while fitEnabled is true.
 */
package com.talvidor.core.framework.baseui.views.autofit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.talvidor.core.R;
import com.talvidor.core.framework.baseui.views.FontUtils;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.utils.DensityUtils;

/**
 * 根据字号方案缩放字体大小的AutoResizeTextView。
 */
public class TalvidorAutoResizeTextView extends CustomFontAutoResizeTextView {

    private static final float TEXT_SIZE_14 = DensityUtils.dpToPx(14f);
    private static final float TEXT_SIZE_15 = DensityUtils.dpToPx(15f);
    private static final float TEXT_SIZE_16 = DensityUtils.dpToPx(16f);
    private static final float TEXT_SIZE_17 = DensityUtils.dpToPx(17f);

    /**
     * Set after the parent constructors return but before this constructor's body runs, so it is
     * ready when the body computes the scaled size.
     */
    private int fontScheme = getFontScheme();
    protected boolean fitEnabled;//是否开启自适应

    private float rawTextSize;//未按字号方案缩放的字体大小

    public TalvidorAutoResizeTextView(Context context) {
        this(context, null);
    }

    public TalvidorAutoResizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TalvidorAutoResizeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TalvidorTextView);
        // Scaling defaults to on when the fit_setting attribute is absent.
        fitEnabled = a.getBoolean(R.styleable.TalvidorTextView_fit_setting, true);
        rawTextSize = getTextSize();
        if (fitEnabled) {
            // Calling super skips this class's setTextSize override, so rawTextSize keeps the
            // unscaled value and repeated rescaling does not compound.
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    FontUtils.computeSize(rawTextSize, FontUtils.dpToPx(1), FontUtils.dpToPx(1), fontScheme));
        }
        boolean bold = a.getBoolean(R.styleable.TalvidorTextView_bold, false);
        boolean bold2 = a.getBoolean(R.styleable.TalvidorTextView_bold2, false);
        boolean bold_italic = a.getBoolean(R.styleable.TalvidorTextView_bold_italic, false);
        if (bold) {
            setBold(true);
        }
        if (bold2) {
            setBold2(true);
        }
        if (bold_italic) {
            setMediumFont();
        }
        a.recycle();
    }

    @Override
    public void setTextSize(int unit, float size) {
        // Converts any unit to px so rawTextSize matches getTextSize units. The size itself is
        // applied as given, without scheme scaling.
        rawTextSize = TypedValue.applyDimension(unit, size, this.getContext().getResources()
                .getDisplayMetrics());
        super.setTextSize(unit, size);
    }

    @Override
    public void setTextSize(float size) {
        rawTextSize = FontUtils.dpToPx(size);
        super.setTextSize(size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Checked on every draw, so a new scheme's size is applied during the draw that first sees
        // it.
        if (fitEnabled && fontScheme != getFontScheme()) {
            fontScheme = getFontScheme();
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    FontUtils.computeSize(rawTextSize, FontUtils.dpToPx(1), FontUtils.dpToPx(1), fontScheme));
        }
        super.onDraw(canvas);
    }

    public int getFontScheme() {
        try {
            PreferenceService preferenceService = ServiceRegistry.getInstance().getService(PreferenceService.class);
            if (preferenceService != null)
                return preferenceService.getFrequency();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Scheme 1 is the fallback when the service is missing or the lookup throws.
        return 1;
    }

    /**
     * Turns on sizing the text by the user's font size setting, as the fit_setting attribute
     * does.
     */
    public void enableAutoTextSize() {
        fitEnabled = true;
        fontScheme = getFontScheme();
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                FontUtils.computeSize(rawTextSize, FontUtils.dpToPx(1), FontUtils.dpToPx(1), fontScheme));
    }

    /**
     * Moves the compound drawables by dx, dy pixels from where they are now drawn.
     */
    public void setDrawableOffset(int dx, int dy) {
        for (android.graphics.drawable.Drawable drawable : getCompoundDrawables()) {
            if (drawable != null) {
                // The offset adds to the current bounds, so repeated calls accumulate. For
                // example, two calls with dx 4 move the drawables 8 px.
                android.graphics.Rect bounds = drawable.copyBounds();
                bounds.offset(dx, dy);
                drawable.setBounds(bounds);
            }
        }
        invalidate();
    }

    /**
     * 当入参为14、16时，将其替换为15、17。
     */
    @Override
    public void setMaxTextSize(float maxTextSize) {
        // Exact float match against the px values of 14 and 16 dp. Any other size passes through
        // unchanged.
        if (maxTextSize == TEXT_SIZE_14) {
            maxTextSize = TEXT_SIZE_15;
        } else if (maxTextSize == TEXT_SIZE_16) {
            maxTextSize = TEXT_SIZE_17;
        }
        if (fitEnabled) {
            // Reads the scheme now, not from the cached fontScheme field.
            this.maxTextSize = FontUtils.computeSize(maxTextSize, FontUtils.dpToPx(1), FontUtils.dpToPx(1),
                    getFontScheme());
        } else {
            this.maxTextSize = maxTextSize;
        }
        requestLayout();
        invalidate();
    }

}
