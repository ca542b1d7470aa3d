/*
 * Always scales the auto-resize view's text by the user's font scheme from PreferenceService, with
 * no attribute to turn it off. rawTextSize holds the unscaled px size set through the public
 * setters. Scaled sizes go through the parent's setter, so that base is never overwritten. onDraw
 * rescales when the scheme changes, and setMaxTextSize scales the ceiling using the cached scheme.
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
 * Like TalvidorAutoResizeTextView, but scheme scaling is always on.
 */
@Deprecated
public class TalvidorAutofitTextView extends CustomFontAutoResizeTextView {

    private static final float TEXT_SIZE_14 = DensityUtils.dpToPx(14f);
    private static final float TEXT_SIZE_15 = DensityUtils.dpToPx(15f);
    private static final float TEXT_SIZE_16 = DensityUtils.dpToPx(16f);
    private static final float TEXT_SIZE_17 = DensityUtils.dpToPx(17f);

    /**
     * Cached scheme, compared against the service on each draw.
     */
    private int fontScheme;

    private float rawTextSize;//未按字号方案缩放的字体大小

    public TalvidorAutofitTextView(Context context) {
        this(context, null);
    }

    public TalvidorAutofitTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TalvidorAutofitTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.TalvidorAutofitTextView);
        boolean bold = a.getBoolean(R.styleable.TalvidorAutofitTextView_abold, false);
        if (bold) {
            setBold(true);
        }
        a.recycle();
        // Reads the scheme after the parent constructors have run, then scales the size they left,
        // which serves as the raw base.
        fontScheme = getFontScheme();
        rawTextSize = getTextSize();
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                FontUtils.computeSize(rawTextSize, FontUtils.dpToPx(1), FontUtils.dpToPx(1), fontScheme));
    }

    @Override
    public void setTextSize(int unit, float size) {
        // Kept in px whatever the unit. The given size itself is applied unscaled.
        rawTextSize = TypedValue.applyDimension(unit, size, this.getContext().getResources().getDisplayMetrics());
        super.setTextSize(unit, size);
    }

    @Override
    public void setTextSize(float size) {
        rawTextSize = FontUtils.dpToPx(size);
        super.setTextSize(size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A different scheme triggers a recompute from rawTextSize. Each switch rescales from the
        // same base, not from the last scaled size.
        if (fontScheme != getFontScheme()) {
            fontScheme = getFontScheme();
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    FontUtils.computeSize(rawTextSize, FontUtils.dpToPx(1), FontUtils.dpToPx(1), fontScheme));
        }
        super.onDraw(canvas);
    }

    public int getFontScheme() {
        PreferenceService preferenceService = ServiceRegistry.getInstance().getService(PreferenceService.class);
        // Scheme 1 when no PreferenceService is registered.
        if (preferenceService != null)
            return preferenceService.getFrequency();
        else
            return 1;
    }

    /**
     * 当入参为14、16时，将其替换为15、17。
     */
    @Override
    public void setMaxTextSize(float maxTextSize) {
        if (maxTextSize == TEXT_SIZE_14) {
            maxTextSize = TEXT_SIZE_15;
        } else if (maxTextSize == TEXT_SIZE_16) {
            maxTextSize = TEXT_SIZE_17;
        }
        // Uses the cached fontScheme, so a ceiling set before a scheme change keeps the old
        // scaling.
        this.maxTextSize = FontUtils.computeSize(maxTextSize, FontUtils.dpToPx(1), FontUtils.dpToPx(1), fontScheme);
        requestLayout();
        invalidate();
    }

}
