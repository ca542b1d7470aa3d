/*
 * Flashes a faded gradient behind a ticker value when a new numeric string is higher or lower than
 * the previous one. setValue compares each value with lastValue through NumberUtils.compareValue,
 * picks the rise or fall drawable and runs a one-second alpha fade. The two drawables are built
 * lazily from the change colours and the crypto flag, and are dropped on attach, on preference key
 * 6 and on skin change so the next flash rebuilds them. Visibility follows isWarningEnabled in
 * init, on attach and on key 24. Preference listeners are added in onAttachedToWindow and removed
 * in onDetachedFromWindow.
 */
package com.talvidor.portfoliosmodule.list.view.portrait;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.views.skin.listener.SkinChangeListener;

public class TickerShadowView extends View implements PreferenceService.PreferenceChangeListener, SkinChangeListener {

    /**
     * Set once in init and used by setValue, the attach and detach hooks and onPreferenceChange,
     * so every path depends on init having run.
     */
    private PreferenceService configService;

    /**
     * Previous value given to setValue; null or empty means there is no baseline, so the next
     * value is only stored.
     */
    private String lastValue;
    /**
     * Lazy cache; null means getRiseDrawable rebuilds it with the current colours, and the same
     * holds for fallDrawable.
     */
    private Drawable riseDrawable;
    private Drawable fallDrawable;

    /**
     * Passed to ColorUtils.getChangeColor when a drawable is built; changing it does not clear the
     * caches, so it takes effect after the next attach, key 6 change or skin change.
     */
    private boolean isCrypto = false;

    public TickerShadowView(Context context) {
        super(context);
        init();
    }

    public TickerShadowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TickerShadowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Every constructor runs init. Keys 6 and 24 are the only keys onPreferenceChange handles,
        // so a new key needs both a listener in onAttachedToWindow and a branch there.
        configService = ServiceRegistry.getInstance().getService(PreferenceService.class);

        // Initial visibility; onAttachedToWindow sets it again.
        setVisibility(configService.isWarningEnabled() ? VISIBLE : GONE);
    }

    public void setCrypto(boolean isCrypto) {
        this.isCrypto = isCrypto;
    }

    /**
     * Set display value of this shadow view. When the value rises or falls against the previous one,
     * the matching background is shown and faded out.
     *
     * @param value the latest value from callbacks.
     */
    public void setValue(String value) {
        // While warnings are off lastValue is not updated, so after they are turned back on the
        // first value is compared with the one stored before.
        if (!configService.isWarningEnabled()) {
            return;
        }
        // First value after creation or after an empty value: nothing to compare with, so the view
        // is made transparent and the value becomes the baseline.
        if (TextUtils.isEmpty(lastValue)) {
            setAlpha(0);
            this.lastValue = value;
            return;
        }
        // An empty value hides the view and clears the baseline, so the value after it is treated
        // like a first value.
        if (TextUtils.isEmpty(value)) {
            setAlpha(0);
            this.lastValue = value;
            return;
        }
        // Example: lastValue "10.5" and value "10.7" compare below zero and show the rise
        // drawable; "10.7" then "10.5" shows the fall drawable; equal values start no animation
        // but still replace lastValue.
        if (NumberUtils.compareValue(lastValue, value) < 0) {
            setBackground(getRiseDrawable());
            startFadeAnimation();
        } else if (NumberUtils.compareValue(lastValue, value) > 0) {
            setBackground(getFallDrawable());
            startFadeAnimation();
        }
        this.lastValue = value;
    }

    private void startFadeAnimation() {
        // Alpha keyframes 0.6, 1.0, 0 over 1000 ms; the fade ends at 0, so the view stays
        // invisible until the next rise or fall.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this, ALPHA, 0.6f, 1.0f, 0f);
        objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        objectAnimator.setDuration(1000L);
        objectAnimator.start();
    }

    private Drawable getRiseDrawable() {
        if (riseDrawable == null) {
            // Left-to-right gradient from a fully transparent copy of the change colour to one at
            // ratio 0.1; this method passes true and getFallDrawable passes false.
            int baseColor = ColorUtils.getChangeColor(getContext(), true, isCrypto);
            riseDrawable = DrawableUtils.createGradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT,
                    new float[]{0f},
                    new int[]{ThemeUtils.applyAlphaRatio(0f, baseColor), ThemeUtils.applyAlphaRatio(0.1f, baseColor)});
        }
        return riseDrawable;
    }

    private Drawable getFallDrawable() {
        if (fallDrawable == null) {
            int baseColor = ColorUtils.getChangeColor(getContext(), false, isCrypto);
            fallDrawable = DrawableUtils.createGradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT,
                    new float[]{0f},
                    new int[]{ThemeUtils.applyAlphaRatio(0f, baseColor), ThemeUtils.applyAlphaRatio(0.1f, baseColor)});

        }
        return fallDrawable;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Register for both keys that onPreferenceChange handles; they are removed again in
        // onDetachedFromWindow.
        configService.addListener(6, this);
        configService.addListener(24, this);
        // Drop cached drawables so colours that changed while detached are picked up on the next
        // flash.
        riseDrawable = null;
        fallDrawable = null;
        setVisibility(configService.isWarningEnabled() ? VISIBLE : GONE);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Listeners are removed before super so no preference callback reaches this view after it
        // leaves the window.
        configService.removeListener(6, this);
        configService.removeListener(24, this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onPreferenceChange(int key) {
        if (key == 6) {
            // cached drawables are rebuilt with the new colours on next use
            riseDrawable = null;
            fallDrawable = null;
        } else if (key == 24) {
            setVisibility(configService.isWarningEnabled() ? VISIBLE : GONE);
        }
    }

    @Override
    public void onSkinChanged(int type) {
        // A skin change alters the change colours, so both caches are cleared and rebuilt lazily.
        riseDrawable = null;
        fallDrawable = null;
    }
}
