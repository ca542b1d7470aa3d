/*
 * Shadowed button that inflates a text label and two loading indicators into itself, and colors
 * its background and shadow from the theme or from an order side. There are two ways to show
 * loading. The built-in animation layout is tried first, and if starting it throws, the button
 * switches for good to a rotating icon driven by an ObjectAnimator. stopLoading, attach and detach
 * follow whichever way is active, and the label dims while the button is not clickable.
 */
package com.talvidor.commonmodule.widget.shadow;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvidor.commonmodule.R;
import com.talvidor.core.common.views.ButtonAnimationLayout;
import com.talvidor.core.common.views.LoadingState;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.ThemeUtils;

public class ShadowButton extends ShadowLayout {
    private TextView submitText;
    private ButtonAnimationLayout loadingLayout;
    private ImageView loadingIcon;
    private ObjectAnimator rotateAnimator;
    /**
     * Once false, this never returns to true, and rotateAnimator is created in the same call that
     * clears it.
     */
    private boolean useBuiltinLoading = true;
    /**
     * The shadow color restored on release; it stays 0 until a style method sets it.
     */
    private int shadowColor;

    public ShadowButton(Context context) {
        super(context);
        init(context, null);
    }

    public ShadowButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ShadowButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Inflating with this as the parent adds the children directly to the button.
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_option_submit_button, this);
        submitText = rootView.findViewById(R.id.tv_submit);
        loadingLayout = rootView.findViewById(R.id.iv_button_loading);
        loadingLayout.setIgnoreDisabledSystemAnimations(true);
        loadingIcon = rootView.findViewById(R.id.iv_button_loading_v2);

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ShadowButton);
            if (typedArray.hasValue(R.styleable.ShadowButton_android_text)) {
                // A string resource id wins; the literal text from the attribute is used when the
                // id is 0.
                int textResId = typedArray.getResourceId(R.styleable.ShadowButton_android_text, 0);
                if (textResId != 0) {
                    submitText.setText(textResId);
                } else {
                    submitText.setText(typedArray.getText(R.styleable.ShadowButton_android_text));
                }
            }

            // Only value 0 applies the default colors. The fallback -1 and any other value leave
            // the colors unset until a style method is called.
            int style = typedArray.getInt(R.styleable.ShadowButton_shadowButtonStyle, -1);
            if (style == 0) {
                applyDefaultStyle();
            }
            typedArray.recycle();
        }
    }

    @Override
    protected void applyPressedState(boolean isPressed) {
        if (isPressed) {
            setScaleX(0.98F);
            setScaleY(0.98F);
            setShadowColor(0);
        } else {
            setScaleX(1F);
            setScaleY(1F);
            setShadowColor(shadowColor);
        }
    }

    public void setOrderActionStyle(int actionType) {
        // actionType 1 selects the sell colors; any other value uses the non-sell colors.
        final boolean isSell = actionType == 1;
        int backgroundColor = ColorUtils.getOrderActionBackground(getContext(), isSell);
        int foregroundColor = ColorUtils.getOrderActionForeground(getContext(), isSell);
        applyColor(backgroundColor, foregroundColor);

        setLayoutBackgroundTrue(foregroundColor);
        // The shadow is the foreground color at half alpha, while the default style below derives
        // it from the background color instead.
        shadowColor = ThemeUtils.applyAlphaRatio(0.5f, foregroundColor);
        setShadowColor(shadowColor);
        submitText.setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.c312));
        updateAlpha();
    }

    public void applyDefaultStyle() {
        int backgroundColor = ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.jd011);
        int foregroundColor = ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.jd012);
        applyColor(backgroundColor, foregroundColor);

        setLayoutBackgroundTrue(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.cg006));
        shadowColor = ThemeUtils.applyAlphaRatio(0.5f, backgroundColor);
        setShadowColor(shadowColor);
        submitText.setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.c312));
        updateAlpha();
    }

    public void setText(CharSequence text) {
        submitText.setText(text);
    }

    public void setText(int resId) {
        submitText.setText(resId);
    }

    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
        updateAlpha();
    }

    /**
     * submitText is null until init inflates the layout, so calls made before that skip the
     * update. Otherwise the label is 60% opaque while the button is not clickable.
     */
    private void updateAlpha() {
        if (submitText != null) {
            submitText.setAlpha(isClickable() ? 1F : 0.6F);
        }
    }

    private void ensureRotateAnimator() {
        if (rotateAnimator == null) {
            // Built lazily: a turn from 0 to 360 degrees every 800 ms, linear so the speed is
            // constant, repeated until cancelled.
            rotateAnimator = ObjectAnimator.ofFloat(loadingIcon, ImageView.ROTATION, 0f, 360f);
            rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
            rotateAnimator.setInterpolator(new LinearInterpolator());
            rotateAnimator.setDuration(800);
        }
    }

    public void startLoading() {
        // The built-in animation is tried first. If setting its state throws, the button hides it
        // and uses the rotating icon from then on.
        if (loadingLayout != null && useBuiltinLoading) {
            try {
                loadingLayout.setLoadingType(LoadingState.LOADING);
            } catch (Exception e) {
                // fall back to the rotating icon when the built-in animation fails
                loadingLayout.setVisibility(View.GONE);
                useBuiltinLoading = false;
                ensureRotateAnimator();
                rotateAnimator.start();
                loadingIcon.setVisibility(View.VISIBLE);
            }
        } else if (rotateAnimator == null || !rotateAnimator.isRunning()) {
            loadingLayout.setVisibility(View.GONE);
            useBuiltinLoading = false;
            ensureRotateAnimator();
            rotateAnimator.start();
            loadingIcon.setVisibility(View.VISIBLE);
        }
    }

    public void stopLoading() {
        // Stops whichever indicator startLoading used. When the icon is in use, rotateAnimator
        // already exists, because useBuiltinLoading turns false only next to its creation.
        if (useBuiltinLoading) {
            if (loadingLayout != null) {
                loadingLayout.setLoadingType(LoadingState.NONE);
            }
        } else {
            rotateAnimator.cancel();
            loadingIcon.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detaching cancels the rotation, so an icon that is still visible means loading was never
        // stopped, and the turn resumes here.
        if (!useBuiltinLoading && rotateAnimator != null && !rotateAnimator.isRunning()
                && loadingIcon.getVisibility() == View.VISIBLE) {
            rotateAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling stops the endless animator while the view is off the window.
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    public boolean isLoading() {
        // && binds tighter than ||, so the button counts as loading if the icon is shown, or if
        // the built-in animation is in use and in the LOADING state.
        return loadingIcon.getVisibility() == View.VISIBLE
                || useBuiltinLoading && loadingLayout.getLoadingState() == LoadingState.LOADING;
    }

    public void makeTitleBold() {
        // Only a TalvidorTextView label can be made bold; any other TextView is left as it is.
        if (submitText instanceof TalvidorTextView) {
            ((TalvidorTextView) submitText).setBold(true);
        }
    }

    public void setTextSize(float size){
        // The size is read as dp, not as the sp that TextView.setTextSize(float) uses.
        submitText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,size);
    }
}
