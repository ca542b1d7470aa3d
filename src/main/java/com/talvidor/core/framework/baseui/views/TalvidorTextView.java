/*
 * TextView that rescales its own text size from the preferred size mode, which is read from
 * PreferenceService.getFrequency and capped by largestSize. The first size seen becomes
 * baseTextSize, optionally raised one step by fitChange. computeAutoSize turns that base into a
 * size for each mode through FontUtils.computeSize and caches the result per mode. applyAutoSize
 * runs in the constructor and, while fitSetting is on, before each draw; it applies the size
 * through the parent's setTextSize, so the base and the caches survive. The public setTextSize
 * calls reset the base and the caches, so the next pass treats the new size as the base.
 */
package com.talvidor.core.framework.baseui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.talvidor.core.R;
import com.talvidor.core.framework.resources.ViewStringTags;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.utils.AttrTextResolver;
import com.talvidor.core.utils.DensityUtils;

public class TalvidorTextView extends BaseFontTextView implements AutoResizeMarker {
    /**
     * Sizes at or below 10dp are never shrunk in mode 0.
     */
    private static float autoSizeThreshold = FontUtils.dpToPx(10);

    public static float TEXT_SIZE_12 = DensityUtils.dpToPx(12);
    public static float TEXT_SIZE_14 = DensityUtils.dpToPx(14);
    public static float TEXT_SIZE_15 = DensityUtils.dpToPx(15);
    public static float TEXT_SIZE_16 = DensityUtils.dpToPx(16);
    public static float TEXT_SIZE_17 = DensityUtils.dpToPx(17);
    /** The text size of a page's tab titles. */
    public static float TAB_TEXT_SIZE = TEXT_SIZE_16;

    /**
     * 0 means the base has not been captured yet; applyAutoSize then reads it from the paint.
     */
    private float baseTextSize;

    /**
     * Per-mode results in pixels, where 0 means not computed; resetSizeCache clears all of them
     * together.
     */
    private float cachedSizeMode1;
    private float cachedSizeMode2;
    private float cachedSizeMode3;
    private float cachedSizeMode4;
    private float cachedSizeMode0;

    protected boolean fitSetting;
    protected boolean fitChange;

    /**
     * Passed as the delta, so modes 3 and 4 grow by 2 and 4 times 1dp.
     */
    private final int minPadding;
    private float lineSpaceAdd;
    private float lineSpaceMult;
    private int largePadding;
    /**
     * Passed as the offset, so modes 0 and 1 shrink by multiples of it.
     */
    private int smallPadding;

    /**
     * Highest mode this view follows; larger preferred modes are clamped down to it, and the
     * default is 4.
     */
    private int largestSize;

    public TalvidorTextView(Context context) {
        this(context, null);
    }

    public TalvidorTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TalvidorTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.TalvidorTextView);
        fitSetting = a.getBoolean(R.styleable.TalvidorTextView_fit_setting, true);
        fitChange = a.getBoolean(R.styleable.TalvidorTextView_fit_change, true);

        largePadding = a.getDimensionPixelSize(R.styleable.TalvidorTextView_large_padding, FontUtils.dpToPx(2));
        minPadding = FontUtils.dpToPx(1);
        smallPadding = a.getDimensionPixelSize(R.styleable.TalvidorTextView_small_padding, FontUtils.dpToPx(1));

        largestSize = a.getInt(R.styleable.TalvidorTextView_largest_size, 4);

        // Read after largestSize is set, since getDefaultSpaceMult clamps the mode with it.
        lineSpaceMult = a.getFloat(R.styleable.TalvidorTextView_line_space_mult, getDefaultSpaceMult());
        lineSpaceAdd = a.getDimensionPixelSize(R.styleable.TalvidorTextView_line_space_add, 0);

        boolean bold = a.getBoolean(R.styleable.TalvidorTextView_bold, false);
        boolean bold2 = a.getBoolean(R.styleable.TalvidorTextView_bold2, false);
        boolean mediumFont = a.getBoolean(R.styleable.TalvidorTextView_bold_italic, false);

        if (bold) {
            this.setBold(true);
        }

        if (bold2) {
            this.setBold2(true);
        }

        if (mediumFont) {
            this.setMediumFont();
        }

        boolean preSetting = a.getBoolean(R.styleable.TalvidorTextView_presetting, true);
        // Setting presetting or fit_setting to false skips sizing at construction; when
        // applyAutoSize changes nothing, the base size is still applied in pixels.
        if (preSetting && fitSetting) {
            boolean updated = applyAutoSize();
            if (!updated) {
                super.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSize);
            }
        }

        a.recycle();


        // A non-null text from AttrTextResolver replaces whatever text the parent constructor set.
        String textKey = AttrTextResolver.resolveText(context, attrs);
        if (textKey != null) {
            this.setText(textKey);
        }
    }

    public void setLargeSize(int largeSize) {
        this.largestSize = largeSize;
    }

    /**
     * Crypto figures (long prices and quantities) are drawn in the plain default typeface.
     */
    public void applyCryptoStyle() {
        setRegularFont();
    }

    /**
     * Back to the view's own typeface.
     */
    public void applyDefaultStyle() {
        refreshFont();
    }

    /**
     * Highlighted figures are drawn in the medium typeface.
     */
    public void applyHighlightStyle() {
        setMediumFont();
    }

    public boolean applyAutoSize() {
        TextPaint paint = getPaint();
        // Worked example with fitChange on: a 14dp size is stored as 15dp and a 16dp size as 17dp,
        // while other sizes are kept as read.
        if (baseTextSize == 0) {
            baseTextSize = paint.getTextSize();
            if (fitChange) {
                if (baseTextSize == TEXT_SIZE_14) {
                    baseTextSize = TEXT_SIZE_15;
                } else if (baseTextSize == TEXT_SIZE_16) {
                    baseTextSize = TEXT_SIZE_17;
                }
            }
        }

        float initSize = computeAutoSize(baseTextSize);

        // Calling super skips this class's setTextSize, which would clear baseTextSize; otherwise
        // the next pass would read the scaled size as a new base and scale it again.
        if (paint.getTextSize() != initSize) {
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, initSize);
            return true;
        }
        return false;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);

        ViewStringTags.setStringState(this, null, text);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);

        // Redraws on regaining focus, so onDraw picks up a size mode that changed while the window
        // was in the background.
        if (hasWindowFocus && fitSetting)
            postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // When the size changes, this draw is skipped, and a TextView size change asks for a new
        // layout and draw at the new size.
        if (fitSetting) {
            boolean updated = applyAutoSize();
            if (!updated)
                super.onDraw(canvas);
        } else {
            super.onDraw(canvas);
        }
    }

    /**
     * Returns 1.0 without a PreferenceService and 1.1 when the clamped mode is 0; otherwise it
     * returns 1.2, including when reading the mode throws.
     */
    protected float getDefaultSpaceMult() {
        float defaultValue = 1.2f;
        try {
            PreferenceService preferenceService = ServiceRegistry.getInstance().getService(PreferenceService.class);
            if (preferenceService == null) return 1.0f;
            int mode = preferenceService.getFrequency();

            if (clampToLargest(mode) == 0)
                return 1.1f;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return defaultValue;
    }

    private float computeAutoSize(float baseSize) {
        // In the layout editor the base size is used as is, without reading the preference.
        if (isInEditMode())
            return baseSize;

        PreferenceService preferenceService = ServiceRegistry.getInstance().getService(PreferenceService.class);
        if (preferenceService == null) return baseSize;

        int mode = preferenceService.getFrequency();
        return computeAutoSize(baseSize, mode);
    }

    private int clampToLargest(int mode) {
        // For example, largestSize 2 with a preferred mode of 4 gives 2, while mode 1 stays 1.
        return largestSize < mode ? largestSize : mode;
    }

    // Each size mode caches its computed size until resetSizeCache() is called
    private float computeAutoSize(float baseSize, int mode) {
        // Results are cached per mode only, so callers that change baseSize must clear the caches
        // first, as setAdjustTextSize and the setTextSize overrides do.
        mode = clampToLargest(mode);
        if (mode == 1) {
            if (cachedSizeMode1 != 0)
                return cachedSizeMode1;

            float sz = computeScaledSize(baseSize, smallPadding, minPadding, mode);
            cachedSizeMode1 = sz;
            return sz;
        } else if (mode == 2) {
            if (cachedSizeMode2 != 0)
                return cachedSizeMode2;

            // A largePadding of 0 turns off scaling for modes 2, 3 and 4.
            if (largePadding == 0) {
                cachedSizeMode2 = baseSize;
                return baseSize;
            }

            float sz = computeScaledSize(baseSize, smallPadding, minPadding, mode);
            cachedSizeMode2 = sz;
            return sz;
        } else if (mode == 0) {
            // Small text is returned without caching, so this threshold check runs on every call.
            if (baseSize <= autoSizeThreshold)
                return baseSize;

            if (cachedSizeMode0 != 0)
                return cachedSizeMode0;

            // A smallPadding of 0 turns off scaling in mode 0. For example, a 15dp base with a 1dp
            // smallPadding loses three times 1dp and becomes 12dp.
            if (smallPadding == 0) {
                cachedSizeMode0 = baseSize;
                return baseSize;
            }

            float sz = computeScaledSize(baseSize, smallPadding, minPadding, mode);
            cachedSizeMode0 = sz;
            return sz;
        } else if (mode == 3) {
            if (cachedSizeMode3 != 0)
                return cachedSizeMode3;

            if (largePadding == 0) {
                cachedSizeMode3 = baseSize;
                return baseSize;
            }

            float sz = computeScaledSize(baseSize, smallPadding, minPadding, mode);
            cachedSizeMode3 = sz;
            return sz;
        } else if (mode == 4) {
            if (cachedSizeMode4 != 0)
                return cachedSizeMode4;

            if (largePadding == 0) {
                cachedSizeMode4 = baseSize;
                return baseSize;
            }

            float sz = computeScaledSize(baseSize, smallPadding, minPadding, mode);
            cachedSizeMode4 = sz;
            return sz;
        }
        // Modes outside 0 to 4, which occur only when largestSize is above 4 or the mode is
        // negative, keep the base size.
        return baseSize;
    }


    @Override
    public void setLineSpacing(float add, float mult) {
        // Storing both values lets setLineSpceing change only the multiplier later while keeping
        // the added spacing.
        this.lineSpaceAdd = add;
        this.lineSpaceMult = mult;
        super.setLineSpacing(lineSpaceAdd, lineSpaceMult);
    }

    public void setLineSpceing(float mult) {
        this.lineSpaceMult = mult;
        super.setLineSpacing(this.lineSpaceAdd, lineSpaceMult);
    }

    @Override
    public void setTextSize(float size) {
        resetSizeCache();
        // The size is taken in dp here.
        super.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    }

    @Override
    public void setTextSize(int unit, float size) {
        resetSizeCache();
        super.setTextSize(unit, size);
    }

    private void resetSizeCache() {
        // Clearing the base makes the next applyAutoSize read the newly set size as its base.
        baseTextSize = 0;

        cachedSizeMode1 = 0;
        cachedSizeMode2 = 0;
        cachedSizeMode3 = 0;
        cachedSizeMode4 = 0;
        cachedSizeMode0 = 0;
    }

    /**
     * Sets textSize, in pixels, directly as the new base, so fitChange's 14-to-15 and 16-to-17
     * step is not applied.
     */
    public void setAdjustTextSize(float textSize) {
        resetSizeCache();
        baseTextSize = textSize;
        float sz = computeAutoSize(textSize);
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX. Going through super keeps the new base and caches.
        super.setTextSize(0, sz);
    }

    /**
     * Pads the text inside the view: horizontal on the start and end, vertical on the top and bottom.
     */
    public void setTextPadding(int horizontal, int vertical) {
        setPaddingRelative(horizontal, vertical, horizontal, vertical);
    }

    /**
     * Turning this off stops resizing in onDraw and on focus, but keeps whatever size is already
     * set.
     */
    public void setFitSetting(boolean fitSetting) {
        this.fitSetting = fitSetting;
    }

    public void setLargestSize(int largestSize) {
        this.largestSize = largestSize;
    }

    /**
     * Every caller in this class passes smallPadding as the offset and minPadding as the delta.
     */
    public static float computeScaledSize(float baseSize, float offset, float delta, int mode) {
        return FontUtils.computeSize(baseSize, offset, delta, mode);
    }
}
