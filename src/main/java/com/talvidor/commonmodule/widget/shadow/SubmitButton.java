/*
 * Provides a shadowed submit button that inflates a title, a subtitle and two loading indicators
 * into itself, then lets callers switch among colour presets and a loading state. Each style
 * method resolves theme colours and pushes gradient, background, shadow and disabled colours to
 * ShadowLayout. It also stores the shadow colour in shadowColor, so that press and clickable
 * changes can restore it later. Loading goes through ButtonAnimationLayout first; if setting its
 * state throws, startLoading switches to a rotating icon and records the switch in
 * useLayoutLoading, which finishLoadingSuccess and stopLoading read to undo the matching
 * indicator. Window attach and detach stop and resume that fallback rotation.
 */
package com.talvidor.commonmodule.widget.shadow;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.talvidor.commonmodule.R;
import com.talvidor.core.common.views.AnimationCallback;
import com.talvidor.core.common.views.ButtonAnimationLayout;
import com.talvidor.core.common.views.LoadingState;
import com.talvidor.core.framework.baseui.views.autofit.TalvidorAutoResizeTextView;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.core.utils.ThemeUtils;

/**
 * 提交按钮控件
 * 
 * 继承自 ShadowLayout
 * 加载动画使用 {@link ButtonAnimationLayout}，忽略系统关闭动画的设置
 */
public class SubmitButton extends ShadowLayout {
    /**
     * Main label. It is null until initViews inflates the layout, which is why setClickable and
     * getText check it before use.
     */
    private TalvidorAutoResizeTextView titleView;
    private TalvidorAutoResizeTextView subTitleView;
    private ButtonAnimationLayout loadingLayout;
    /**
     * Shadow colour of the current style, written by each style method. applyPressedState and
     * setClickable(true) put it back after hiding the shadow; it stays 0 until a style sets it.
     */
    private int shadowColor;
    // 用于布局动画发生异常时，启用原本的旋转View动画
    private ImageView loadingIcon;
    /**
     * Created lazily by ensureRotateAnimator, so it stays null unless the fallback spinner has
     * been needed.
     */
    private ObjectAnimator rotateAnimator;
    /**
     * Records which indicator the last startLoading used. stopLoading and finishLoadingSuccess
     * branch on it, so it has to describe the same indicator between a start and its stop.
     */
    private boolean useLayoutLoading = true;
    // True from startLoading until finishLoadingSuccess or stopLoading, whichever path drives it.
    private boolean loading;

    /**
     * Each constructor runs initViews after the ShadowLayout constructor, passing attrs when there
     * are any so that XML attributes are read.
     */
    public SubmitButton(Context context) {
        super(context);
        initViews(context, null);
    }

    public SubmitButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public SubmitButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    /**
     * Inflates view_submit_button into this layout, reads the optional text, text_size and
     * sb_style attributes, then sets the title colour list and bold weight. Any exception is
     * caught and printed, so a failure part-way leaves later fields null and the view in whatever
     * state it had reached.
     */
    private void initViews(Context context, AttributeSet attrs) {
        try {
            View view = LayoutInflater.from(context).inflate(R.layout.view_submit_button, this);
            titleView = view.findViewById(R.id.tv_button_text);
            subTitleView = view.findViewById(R.id.tv_button_text_sub);
            loadingLayout = view.findViewById(R.id.iv_button_loading);
            // Lets the loading animation run even when the system has animations turned off.
            loadingLayout.setIgnoreDisabledSystemAnimations(true);
            loadingIcon = view.findViewById(R.id.iv_button_loading_v2);

            if (attrs != null) {
                TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SubmitButton);
                if (typedArray.hasValue(R.styleable.SubmitButton_text)) {
                    // 先检查是否是资源ID，再获取文本内容
                    int textResourceId = typedArray.getResourceId(R.styleable.SubmitButton_text, 0);
                    // getResourceId returns 0 when the attribute holds a literal string, and that
                    // case falls through to getText.
                    if (textResourceId != 0) {
                        // 如果是资源ID，通过资源系统获取字符串
                        titleView.setText(textResourceId);
                    } else {
                        // 如果不是资源ID，直接使用文本
                        CharSequence text = typedArray.getText(R.styleable.SubmitButton_text);
                        titleView.setText(text);
                    }
                }
                if (typedArray.hasValue(R.styleable.SubmitButton_text_size)) {
                    // This runs only when the attribute is set. The pixel size goes through
                    // setTextSize, which makes it the auto-resizing title's maximum size rather
                    // than a fixed one.
                    int textSize = typedArray.getDimensionPixelSize(R.styleable.SubmitButton_text_size, ScreenUtils.dpToPx(getContext(), 15.0f));
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                }

                // A missing sb_style reads as -1. Only the value 0 applies the empty style; any
                // other value keeps the default look.
                int styles = typedArray.getInt(R.styleable.SubmitButton_sb_style, -1);
                if (styles == 0) {
                    applyEmptyStyle();
                }
                // Released after the last read so the attribute array can be reused by the
                // framework.
                typedArray.recycle();
            }

            // 更新颜色状态
            float alphaValue = ThemeUtils.isDarkThemeActive() ? 0.3f : 1f;
            // The selected state must come first, because a ColorStateList returns the first
            // matching entry and the empty set matches everything. setClickable(false) marks the
            // view selected, so in dark theme a disabled title is white at 0.3 alpha, and in light
            // theme it stays plain white.
            int selectedColor = ThemeUtils.applyAlphaRatio(alphaValue, Color.WHITE);
            int normalColor = Color.WHITE;
            int[] colors = new int[]{selectedColor, normalColor};
            int[][] states = new int[][]{
                    new int[]{android.R.attr.state_selected},
                    new int[]{}
            };
            ColorStateList colorStateList = new ColorStateList(states, colors);
            titleView.setTextColor(colorStateList);


            // 设置加粗
            titleView.setBold(true);
            // When the view starts non-clickable, calling setClickable(false) again runs the
            // override below. That makes the selected state, transparent shadow and 0.6 title
            // alpha match from the start.
            if (!isClickable()) {
                setClickable(isClickable());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置按钮的按下状态样式
     * @param isDown true:按下状态，false:正常状态
     */
    @Override
    protected void applyPressedState(boolean isDown) {
        // Pressing shrinks the button to 98% and clears the shadow with colour 0. Release restores
        // scale 1 and the style's stored shadowColor.
        if (isDown) {
            setScaleX(0.98f);
            setScaleY(0.98f);
            setShadowColor(0);
        } else {
            setScaleX(1f);
            setScaleY(1f);
            setShadowColor(shadowColor);
        }
    }

    /**
     * 订单操作样式
     */
    public void applyOrderStyle(String action, boolean isCloseOrder) {
        // Null and the empty string both count as empty here.
        if (TextUtils.isEmpty(action)) {
            // 下单弹框的默认/灰色样式,统一处理逻辑
            applyEmptyStyle();
            return;
        }
        if ("SHORT".equals(action)) {
            // 做空下单弹框
            applyShortStyle();
            return;
        }
        // Only the exact string BUY counts as buy. Any other non-empty value, such as SELL, gets
        // the non-buy colours from ColorUtils.
        boolean isBuy = "BUY".equals(action);
        int textColor = ColorUtils.getOrderActionColor(getContext(), isBuy, isCloseOrder);
        int darkColor = ColorUtils.getOrderActionDarkColor(getContext(), isBuy, isCloseOrder);
        
        // 开启highlight时，两种颜色都使用highlight颜色
        boolean useOrderDetailColors = ThemeUtils.isHighlightMode();
        if (useOrderDetailColors) {
            textColor = ColorUtils.getOrderActionHighlightColor(getContext(), isBuy, isCloseOrder);
            darkColor = textColor;
        }

        // The gradient runs from the text colour to the dark colour. The background, the
        // half-alpha shadow and the 0.3-alpha disabled colour all derive from darkColor.
        setGradientColors(textColor, darkColor);
        // 设置按钮背景
        setLayoutBackgroundTrue(darkColor);
        // 设置阴影颜色（使用背景色的阴影）
        this.shadowColor = ThemeUtils.applyAlphaRatio(0.5f, darkColor);
        setShadowColor(this.shadowColor);
        // 设置点击禁用状态的背景颜色（禁用时更透明）
        setClickAbleFalseColor(ThemeUtils.applyAlphaRatio(0.3f, darkColor));
    }

    /**
     * 设置买入、卖出按钮的样式
     * @param action 下单类型
     */
    public void setOrderActionStyle(String action) {
        // Same as applyOrderStyle with isCloseOrder false.
        applyOrderStyle(action, false);
    }



    /**
     * Unlike the order styles, the background and shadow derive from textColor, while the disabled
     * colour uses darkColor.
     */
    public void applyShortStyle() {
        int textColor = ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.jd005);
        int darkColor = ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.jd006);
        setGradientColors(textColor, darkColor);
        // 设置按钮背景
        setLayoutBackgroundTrue(textColor);
        // 设置阴影颜色（使用背景色的阴影）
        this.shadowColor = ThemeUtils.applyAlphaRatio(0.5f, textColor);
        setShadowColor(this.shadowColor);
        // 设置点击禁用状态的背景颜色（禁用时更透明）
        setClickAbleFalseColor(ThemeUtils.applyAlphaRatio(0.3f, darkColor));
    }

    /**
     * 设置空样式
     */
    public void applyEmptyStyle() {
        int textColor = ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.jd011);
        int darkColor;
        
        // 当开启highlight时，背景色使用textColor，不需要设置阴影
        boolean useOrderDetailColors = ThemeUtils.isHighlightMode();
        // With highlight on, the gradient becomes one flat colour. A shadowColor of 0 also means
        // that presses and setClickable(true) show no shadow.
        if (useOrderDetailColors) {
            darkColor = textColor;
            this.shadowColor = 0; // 不设置阴影
        } else {
            darkColor = ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.jd012);
            this.shadowColor = ThemeUtils.applyAlphaRatio(0.5f, textColor);
        }
        
        setGradientColors(textColor, darkColor);
        // 设置按钮背景
        setLayoutBackground(getResources().getColor(R.color.default_shadowback_color));
        // 设置按钮背景
        setLayoutBackgroundTrue(ThemeUtils.resolveThemeColorAlphaRatio(getContext(), com.talvidor.resource.R.attr.jd011, 0.8f));
        setShadowColor(this.shadowColor);

        // The disabled look is a left-to-right gradient of the same two colours at 0.6 alpha
        // rather than a flat colour.
        int color1 = ThemeUtils.applyAlphaRatio(0.6f, textColor);
        int color2 = ThemeUtils.applyAlphaRatio(0.6f, darkColor);
        int[] gradientColors2 = {color1, color2};

        setClickAbleFalseDrawable(DrawableUtils.createGradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, gradientColors2));
    }

    /**
     * 设置中间或者默认样式
     */
    public void applyNeutralStyle() {
        int textColor = ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.jd002);
        int darkColor = ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.jd001);
        
        // The gradient order is reversed compared with applyEmptyStyle, with darkColor on the
        // left.
        setGradientColors(darkColor, textColor);
        // 设置按钮背景
        setLayoutBackground(getResources().getColor(R.color.default_shadowback_color));
        // 设置按钮背景
        setLayoutBackgroundTrue(ThemeUtils.resolveThemeColorAlphaRatio(getContext(), com.talvidor.resource.R.attr.jd001, 0.8f));
        // 设置阴影颜色（使用背景色的阴影）
        this.shadowColor = ThemeUtils.applyAlphaRatio(0.5f, darkColor);
        setShadowColor(this.shadowColor);

        int color1 = ThemeUtils.applyAlphaRatio(0.6f, darkColor);
        int color2 = ThemeUtils.applyAlphaRatio(0.6f, textColor);
        int[] gradientColors2 = {color1, color2};

        setClickAbleFalseDrawable(DrawableUtils.createGradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, gradientColors2));
    }

    /**
     * 刷新文本颜色
     */
    public void refreshTextColor() {
        // 更新颜色状态
        float alphaValue = ThemeUtils.isDarkThemeActive() ? 0.3f : 1f;
        // Rebuilds the colour list that initViews sets. The selected alpha is read from the theme
        // only when the list is built, so this must run again after a theme switch. It also brings
        // back the selected-state dimming after applyInactiveStyle or resetStyle.
        int selectedColor = ThemeUtils.applyAlphaRatio(alphaValue, Color.WHITE);
        int normalColor = Color.WHITE;

        int[] colors = new int[]{selectedColor, normalColor};
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_selected},
                new int[]{}
        };
        ColorStateList colorStateList = new ColorStateList(states, colors);
        titleView.setTextColor(colorStateList);
    }

    /**
     * Ends by setting a single title colour. That replaces the state list, so selecting the view
     * no longer changes the title colour until refreshTextColor runs.
     */
    public void applyInactiveStyle() {
        int textColor = ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.jd014);
        int darkColor = ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.jd013);
        setGradientColors(darkColor, textColor);
        // 设置按钮背景
        setLayoutBackgroundTrue(darkColor);
        this.shadowColor = ThemeUtils.applyAlphaRatio(0.5f, darkColor);
        setShadowColor(this.shadowColor);
        setClickAbleFalseColor(ThemeUtils.applyAlphaRatio(0.3f, textColor));
        titleView.setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.cg006));
    }


    /**
     * Uses one translucent colour for both backgrounds plus a transparent shadow. Storing
     * TRANSPARENT in shadowColor keeps presses and setClickable(true) from bringing a shadow back.
     * Gradient and disabled colours from an earlier style are left as they were.
     */
    public void resetStyle() {
        int backgroundColor = ThemeUtils.resolveThemeColorAlphaRatio(getContext(), com.talvidor.resource.R.attr.cg006, ThemeUtils.getOverlayAlphaStrong());
        // 设置按钮背景
        setLayoutBackground(backgroundColor);
        setLayoutBackgroundTrue(backgroundColor);
        this.shadowColor = Color.TRANSPARENT;
        setShadowColor(shadowColor);
        titleView.setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.cg006));

    }

    /**
     * 设置主文本颜色
     */
    public void setTextColor(int color) {
        titleView.setTextColor(color);
    }

    /**
     * 设置副文本颜色
     */
    public void setSubTextColor(int color) {
        subTitleView.setTextColor(color);
    }

    public void showSubText() {
        subTitleView.setVisibility(VISIBLE);
    }

    public void hideSubText() {
        subTitleView.setVisibility(GONE);
    }

    public void setSubText(String text) {
        subTitleView.setText(text);
    }

    public void setBold(boolean bold){
        titleView.setBold(bold);
    }
    /**
     * 初始化旋转动画（仅供动画异常时使用）
     */
    private void ensureRotateAnimator() {
        // Built once and then reused: one full turn every 800 ms, repeating forever at constant
        // speed until cancelled.
        if (rotateAnimator == null) {
            rotateAnimator = ObjectAnimator.ofFloat(loadingIcon, View.ROTATION, 0f, 360f);
            rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
            rotateAnimator.setInterpolator(new LinearInterpolator());
            rotateAnimator.setDuration(800);
        }
    }

    public void setText(CharSequence text) {
        titleView.setText(text);
    }

    public void setText(int resid) {
        titleView.setText(resid);
    }

    public void setTextSize(int unit, int size) {
        // Sets the upper bound for the auto-resizing title; the view may draw the text smaller to
        // fit.
        titleView.setMaxTextSizeInUnit(unit, size);
    }

    public void startLoading() {
        // loading is set before an indicator is chosen, so isLoading reports true whichever
        // indicator ends up used.
        loading = true;
        if (loadingLayout != null) {
            try {
                // Reset to true on each call, so an earlier fallback does not stop the layout
                // animation from being tried again.
                useLayoutLoading = true;
                loadingLayout.setLoadingState(LoadingState.LOADING);
            } catch (Exception e) {
                // If the layout throws, it is hidden and the rotating icon takes over. Setting
                // useLayoutLoading to false routes the later stop to the animator.
                loadingLayout.setVisibility(GONE);
                useLayoutLoading = false;
                ensureRotateAnimator();
                rotateAnimator.start();
                loadingIcon.setVisibility(VISIBLE);
            }
        } else if (rotateAnimator == null || !rotateAnimator.isRunning()) {
            useLayoutLoading = false;
            ensureRotateAnimator();
            rotateAnimator.start();
            loadingIcon.setVisibility(VISIBLE);
        }
    }

    public void finishLoadingSuccess() {
        // Only the layout path has a success state. In the fallback path, success and stop both
        // just cancel the spin and hide the icon.
        loading = false;
        if (useLayoutLoading) {
            if (loadingLayout != null) {
                loadingLayout.setLoadingState(LoadingState.SUCCESS);
            }
        } else {
            rotateAnimator.cancel();
            loadingIcon.setVisibility(GONE);
        }
    }

    public void stopLoading() {
        // Returns the layout to NONE rather than hiding it; resetLoading is the method that also
        // hides it.
        loading = false;
        if (useLayoutLoading) {
            if (loadingLayout != null) {
                loadingLayout.setLoadingState(LoadingState.NONE);
            }
        } else {
            rotateAnimator.cancel();
            loadingIcon.setVisibility(GONE);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the fallback spin only if the icon is still showing, because
        // onDetachedFromWindow cancels it. The layout path is left alone.
        if (!useLayoutLoading && rotateAnimator != null && !rotateAnimator.isRunning()
                && loadingIcon.getVisibility() == VISIBLE) {
            rotateAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelled before super so that the endless animator does not keep running while the view
        // is off screen.
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    public boolean isLoading() {
        return loading;
    }

    public void setSubmitCompleteCallback(AnimationCallback callback) {
        // The callback is registered only on the layout animation; nothing in the rotating-icon
        // path here calls it.
        if (loadingLayout != null) {
            loadingLayout.setCallback(callback);
        }
    }

    @Override
    public void setClickable(boolean clickable) {
        // Making the view non-clickable marks it selected, which dims the title through its colour
        // list. It also hides the shadow and sets the title to 0.6 alpha. Making it clickable
        // reverses all three, using the stored shadowColor.
        super.setClickable(clickable);
        setSelected(!clickable);
        if (clickable) {
            setShadowColor(shadowColor);
        } else {
            setShadowColor(Color.TRANSPARENT);
        }
        if (titleView != null) {
            titleView.setAlpha(clickable ? 1.0f : 0.6f);
        }
    }

    public void resetLoading() {
        // Stops whichever indicator is running, then hides the layout. Nothing in this class makes
        // the layout visible again.
        stopLoading();
        loadingLayout.setVisibility(GONE);
    }

    public CharSequence getText() {
        return titleView != null ? titleView.getText() : null;
    }

    // 设置黄色风格
    public void setYellowStyle(float cornerRadius) {
        // Replaces the whole background with a gradient drawable built from cornerRadius, using
        // the title view's context. shadowColor and the disabled colours keep their previous
        // values.
        titleView.setTextColor(ThemeUtils.resolveThemeColor(titleView.getContext(), com.talvidor.resource.R.attr.c312));
        int[] gradientColors2 = {ThemeUtils.resolveThemeColor(titleView.getContext(), com.talvidor.resource.R.attr.jd005), ThemeUtils.resolveThemeColor(titleView.getContext(), com.talvidor.resource.R.attr.jd006)};
        setLayoutBackgroundDrawable(DrawableUtils.createGradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new float[]{cornerRadius}, gradientColors2));
    }

    /**
     * 设置反向按钮样式
     */
    public void applyReverseStyle(){
        // Uses the same two theme colours as applyShortStyle, but with their roles swapped.
        int textColor = ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.jd006);
        int darkColor = ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.jd005);
        
        setGradientColors(textColor, darkColor);
        // 设置按钮背景
        setLayoutBackground(getResources().getColor(R.color.default_shadowback_color));
        // 设置按钮背景
        setLayoutBackgroundTrue(ThemeUtils.resolveThemeColorAlphaRatio(getContext(), com.talvidor.resource.R.attr.jd006, 0.8f));
        // 设置阴影颜色（使用背景色的阴影）
        this.shadowColor = ThemeUtils.applyAlphaRatio(0.5f, textColor);
        setShadowColor(this.shadowColor);

        int color1 = ThemeUtils.applyAlphaRatio(0.6f, textColor);
        int color2 = ThemeUtils.applyAlphaRatio(0.6f, darkColor);
        int[] gradientColors2 = {color1, color2};

        setClickAbleFalseDrawable(DrawableUtils.createGradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, gradientColors2));
    }

    /**
     * 禁用样式
     */
    public void applyDisabledStyle() {
        // Like applyEmptyStyle with the colour roles swapped. The non-clickable look here is a
        // flat 0.3-alpha textColor instead of a gradient.
        int textColor = ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.jd012);
        int darkColor = ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.jd011);
        
        setGradientColors(darkColor, textColor);
        // 设置按钮背景
        setLayoutBackground(getResources().getColor(R.color.default_shadowback_color));
        // 设置按钮背景
        setLayoutBackgroundTrue(ThemeUtils.resolveThemeColorAlphaRatio(getContext(), com.talvidor.resource.R.attr.jd011, 0.8f));
        // 设置阴影颜色（使用背景色的阴影）
        this.shadowColor = ThemeUtils.applyAlphaRatio(0.5f, darkColor);
        setShadowColor(this.shadowColor);
        // 设置禁用状态的背景颜色（禁用时更透明）
        setClickAbleFalseColor(ThemeUtils.applyAlphaRatio(0.3f, textColor));
    }
}
