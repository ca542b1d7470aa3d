package com.talvidor.core.framework.baseui.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * A price text that flashes when the price moves: a new value above the last one fades the rise
 * colour in behind the text and out again, a lower one the fall colour. The text itself takes the
 * rise, fall or flat colour of the last move.
 */
public class FadeyTextView extends TalvidorTextView {
    private static final long FADE_DURATION = 600L;

    private int fadeUpColor = Color.TRANSPARENT;
    private int fadeDownColor = Color.TRANSPARENT;
    private int fadeFlatColor = Color.TRANSPARENT;
    private int changeUpColor;
    private int changeDownColor;
    private int changeFlatColor;
    private boolean hasChangeColors;
    private float maxTextSize = -1f;
    private float minTextSize = -1f;
    private ValueAnimator fadeAnimator;

    public FadeyTextView(Context context) {
        super(context);
        initAttrs(null);
    }

    public FadeyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs);
    }

    public FadeyTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttrs(attrs);
    }

    /**
     * Called once from each constructor with the view's attributes (null when built in code);
     * subclasses that size or style themselves from attributes do it here.
     */
    protected void initAttrs(AttributeSet attrs) {
    }

    /**
     * Crypto prices are long figures: they are drawn in the plain default typeface.
     */
    public void setIsCrypto(boolean isCrypto) {
        if (isCrypto) {
            applyCryptoStyle();
        } else {
            applyDefaultStyle();
        }
    }

    /**
     * The smallest size the text may take, in pixels.
     */
    public void setMinTextSize(int size) {
        minTextSize = size;
        if (getTextSize() < minTextSize) {
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, minTextSize);
        }
    }

    /**
     * The colours flashed behind the text when the price rises, falls or stays.
     */
    public void setFadeColors(int upColor, int downColor, int flatColor) {
        fadeUpColor = upColor;
        fadeDownColor = downColor;
        fadeFlatColor = flatColor;
    }

    /**
     * The text colours after a rise, a fall, or no change.
     */
    public void setChangeColors(int upColor, int downColor, int flatColor) {
        changeUpColor = upColor;
        changeDownColor = downColor;
        changeFlatColor = flatColor;
        hasChangeColors = true;
    }

    /**
     * Sets the text size in the given unit; a size above the maximum set is cut to it.
     */
    public void setTextSizeWithUnit(int unit, float size) {
        float px = TypedValue.applyDimension(unit, size, getResources().getDisplayMetrics());
        if (maxTextSize > 0 && px > maxTextSize) {
            px = maxTextSize;
        }
        if (minTextSize > 0 && px < minTextSize) {
            px = minTextSize;
        }
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
    }

    /**
     * The largest size the text may take, in the given unit.
     */
    public void setMaxTextSize(int unit, float size) {
        maxTextSize = TypedValue.applyDimension(unit, size, getResources().getDisplayMetrics());
        if (getTextSize() > maxTextSize) {
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, maxTextSize);
        }
    }

    /**
     * Sets the text; with fade, a number above or below the shown one flashes its colour.
     */
    public void setFadeText(CharSequence text, BufferType type, boolean fade) {
        int direction = compare(getText(), text);
        setText(text, type);
        if (hasChangeColors) {
            setTextColor(direction > 0 ? changeUpColor : direction < 0 ? changeDownColor : changeFlatColor);
        }
        if (fade && direction != 0) {
            startFade(direction > 0 ? fadeUpColor : fadeDownColor);
        }
    }

    private static int compare(CharSequence oldText, CharSequence newText) {
        Double oldValue = parse(oldText);
        Double newValue = parse(newText);
        if (oldValue == null || newValue == null) {
            return 0;
        }
        return Double.compare(newValue, oldValue);
    }

    private static Double parse(CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            return Double.parseDouble(text.toString().replace(",", "").trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private void startFade(int color) {
        if (fadeAnimator != null) {
            fadeAnimator.cancel();
        }
        final int alpha = Color.alpha(color);
        fadeAnimator = ValueAnimator.ofInt(alpha, 0);
        fadeAnimator.setDuration(FADE_DURATION);
        fadeAnimator.addUpdateListener(animation -> {
            int a = (int) animation.getAnimatedValue();
            setBackgroundColor(a == 0 ? fadeFlatColor : (color & 0x00FFFFFF) | (a << 24));
        });
        fadeAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (fadeAnimator != null) {
            fadeAnimator.cancel();
            fadeAnimator = null;
        }
        super.onDetachedFromWindow();
    }
}
