/*
 * Renders one tab title for a MagicIndicator navigator. It switches color, weight and, in pad
 * mode, background as the navigator calls onSelected and onDeselected, and it scales itself by
 * scaleRate either during scrolls (onLeave/onEnter) or through applySelection. Colors are kept as
 * theme attribute ids plus the colors resolved from them, and onSkinChanged resolves them again
 * and repaints according to the remembered selection. The getContent* methods give the indicator
 * the bounds of the drawn text rather than of the padded view. Once applySelection marks the tab
 * selected, onMeasure can replace the width with the scaled text width.
 */
package com.talvidor.core.common.views.tablayout;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.FontUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.resource.R;
import com.talvidor.views.skin.listener.SkinChangeListener;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;

public class StocksTabTitleView extends TalvidorTextView implements ViewWidthProvider, SkinChangeListener, IMeasurablePagerTitleView {
    protected int selectedColor;
    protected int normalColor;
    /**
     * Null until the first onSelected or onDeselected call; both callbacks use it to skip repeats,
     * and onSkinChanged uses it to pick the color.
     */
    protected Boolean selected;

    // 是否bold
    protected boolean selectedBold = true;
    protected int selectedColorAttr;
    protected int normalColorAttr;
    // 是否为iTali字体
    protected boolean italic;
    private boolean adjustMode = false;
    // 是否启用文本尺寸变化
    private boolean textSizeChangeEnabled = false;
    /**
     * Set by applySelection; when true and adjustMode is off, onMeasure replaces the measured
     * width with the scaled text width.
     */
    private boolean needResetWidth = false;
    private AnimatorSet scaleUpAnimator = null;
    private AnimatorSet scaleDownAnimator = null;
    // 是否为pad处理
    private boolean padMode;
    // 是否设置为更多
    private boolean moreMode;
    // 是否为lite模式
    private boolean liteMode = false;
    /**
     * Deselected color used instead of normalColor when liteMode is on.
     */
    private int liteNormalColor = 0;
    // 当前tab放大或者缩小的参数
    private float scaleRate = 1;
    /**
     * Reused by onMeasure so a measure pass does not allocate a new Rect.
     */
    private final Rect textBounds = new Rect();

    public StocksTabTitleView(Context context) {
        this(context, null);
    }

    public StocksTabTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StocksTabTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // applyFont runs before any setter, so moreMode is still false here and the 11.5dp side
        // padding is always applied at construction; setPadModel(true) clears it later.
        applyFont(context);

        // 初始化默认主题
        normalColorAttr = R.attr.zx001;
        selectedColorAttr = R.attr.nc401;
        selectedColor = ThemeUtils.resolveThemeColor(getContext(), selectedColorAttr);
        normalColor = ThemeUtils.resolveThemeColor(getContext(), normalColorAttr);
        liteNormalColor = ThemeUtils.resolveThemeColor(getContext(), R.attr.zx002);
    }

    public void setLiteMode(boolean lite) {
        this.liteMode = lite;
    }

    public void setPadModel(boolean padMode) {
        this.padMode = padMode;
        if (padMode) {
            setPadding(0, 0, 0, 0);
        }
    }

    // 设置长度模式
    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
    }

    // 设置未选中时的颜色
    public void setNormalColorId(int colorId) {
        // Takes a theme attribute id, not a color; it is resolved at once and again on every skin
        // change.
        setNormalColorAttr(colorId);
    }

    // 设置公共字体样式
    private void applyFont(Context context) {
        setGravity(Gravity.CENTER);
        int padding = UIUtil.dip2px(context, 11.5);
        if (!moreMode) {
            setPadding(padding, 0, padding, 0);
        }
        setSingleLine();
        setAllCaps(false);
        setEllipsize(null);
        setBold(selectedBold);
    }

    public void setPaddings(int paddings0, int paddings1, int paddings2, int paddings3) {
        setPadding(paddings0, paddings1, paddings2, paddings3);
    }

    /**
     * Reports textSizeChangeEnabled, which setTextSize checks to decide where a pixel size goes.
     */
    public boolean resetSizeCache() {
        return textSizeChangeEnabled;
    }

    public void setEnableTextSizeChange(boolean enableTextChange) {
        this.textSizeChangeEnabled = enableTextChange;
    }

    // 设置文本大小
    @Override
    public void setTextSize(int unit, float size) {
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX. A pixel size goes to setAdjustTextSize unless size
        // change is enabled; any other unit goes straight to TextView. For example,
        // setTextSize(COMPLEX_UNIT_PX, 42) on a default tab takes the setAdjustTextSize path.
        if (resetSizeCache() || unit != 0) {
            super.setTextSize(unit, size);
        } else {
            setAdjustTextSize(size);
        }
    }

    public void setTextSizeDirect(int unit, float size) {
        super.setTextSize(unit, size);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        // Returns early when already selected, so repeated navigator calls do not restyle the tab;
        // a null state still falls through.
        if (selected != null && selected) {
            return;
        }

        setTextColor(selectedColor);
        if (liteMode) {
            setBold2(true);
        } else {
            setBold(selectedBold);
        }
        // Italic tabs also get setMediumFont and setPaintBold(true) on selection.
        if (italic) {
            setMediumFont();
            setPaintBold(true);
        }
        selected = true;
        // In pad mode white replaces the selected color. The background is the pad indicator
        // drawable, the round one in lite mode, except for a more tab, which gets none.
        if (padMode) {
            setTextColor(Color.WHITE);
            if (moreMode) {
                setBackgroundResource(0);
            } else {
                setBackgroundResource(
                    liteMode ? R.drawable.bg_pad_indicator_item_round : R.drawable.bg_pad_indicator_item);
            }
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        // Mirrors the guard in onSelected: only a change from selected, or the very first call,
        // restyles the tab.
        if (selected != null && !selected) {
            return;
        }

        setTextColor(liteMode ? liteNormalColor : normalColor);
        // Deselected tabs are bold only in pad mode.
        setBold(padMode);
        selected = false;
        if (padMode) {
            setBackgroundResource(0);
        }
    }

    // 设置是否为iTaliType
    public void setiTaliType(boolean iTaliType) {
        this.italic = iTaliType;
    }

    public void setRate(float rate) {
        this.scaleRate = rate;
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        // A scaleRate of 1 or 0 turns scroll scaling off. Otherwise the scale runs from scaleRate
        // at leavePercent 0 to 1 at leavePercent 1; with scaleRate 1.2 and leavePercent 0.5 it is
        // 1.2 + (1 - 1.2) * 0.5 = 1.1.
        if (scaleRate == 1f || scaleRate == 0) {
            return;
        }
        setScaleX(scaleRate + (1f - scaleRate) * leavePercent);
        setScaleY(scaleRate + (1f - scaleRate) * leavePercent);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        // The inverse of onLeave: the scale runs from 1 to scaleRate, so scaleRate 1.2 at
        // enterPercent 0.25 gives 0.2 * 0.25 + 1 = 1.05.
        if (scaleRate == 1f || scaleRate == 0) {
            return;
        }
        setScaleX((scaleRate - 1f) * enterPercent + 1f);
        setScaleY((scaleRate - 1f) * enterPercent + 1f);
    }

    /**
     * Centers the text's bounds width in the view and returns its left edge in parent coordinates.
     * A view at left 100 and width 80 with text 40 px wide gives 100 + 40 - 20 = 120.
     */
    @Override
    public int getContentLeft() {
        Rect bounds = new Rect();
        TextPaint textPaint = getPaint();
        textPaint.getTextBounds(getText().toString(), 0, getText().length(), bounds);
        int width = bounds.width();
        return getLeft() + getWidth() / 2 - width / 2;
    }

    /**
     * Centers the font's full top-to-bottom height vertically, measured from the view's own top
     * because getTop() is not added; a 60 px view with a 30 px font gives 15.
     */
    @Override
    public int getContentTop() {
        Paint.FontMetrics fontMetrics = getPaint().getFontMetrics();
        float fontHeight = fontMetrics.bottom - fontMetrics.top;
        return (int) (getHeight() / 2 - fontHeight / 2);
    }

    /**
     * Right-edge counterpart of getContentLeft; the same example gives 160.
     */
    @Override
    public int getContentRight() {
        Rect bounds = new Rect();
        TextPaint textPaint = getPaint();
        textPaint.getTextBounds(getText().toString(), 0, getText().length(), bounds);
        int width = bounds.width();
        return getLeft() + getWidth() / 2 + width / 2;
    }

    /**
     * Bottom counterpart of getContentTop; the same example gives 45.
     */
    @Override
    public int getContentBottom() {
        Paint.FontMetrics fontMetrics = getPaint().getFontMetrics();
        float fontHeight = fontMetrics.bottom - fontMetrics.top;
        return (int) (getHeight() / 2 + fontHeight / 2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (FontUtils.getExtraBoldItalicTypeface(getContext()).equals(getTypeface())) {
            // 进行额外宽度的处理
            setMeasuredDimension(getMeasuredWidth() + getResources().getDimensionPixelSize(R.dimen.dd04),
                getMeasuredHeight());
        }
        // 此处主要用于处理手动测量
        if (!adjustMode && needResetWidth && getText() != null) {
            // Overwrites the width chosen above, padding included, with the text width times
            // scaleRate plus dd04. Text 50 px wide at scaleRate 1.2 measures 60 + dd04.
            getPaint().getTextBounds(getText().toString(), 0, getText().length(), textBounds);
            setMeasuredDimension((int) (textBounds.width() * scaleRate) + getResources().getDimensionPixelSize(R.dimen.dd04),
                getMeasuredHeight());
        }
    }

    @Override
    public int getViewWidth() {
        // Measures a fresh, always-bold copy, so this tab's padding, scale, selection and width
        // reset do not affect the result.
        StocksTabTitleView mCopy = new StocksTabTitleView(getContext());
        mCopy.setBold(true);
        if (italic) {
            mCopy.setMediumFont();
        }
        // The copy has textSizeChangeEnabled false, so this pixel size takes the setAdjustTextSize
        // path.
        mCopy.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontUtils.adjustSpacing(getTextSize()));
        mCopy.setText(getText());
        int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        mCopy.measure(spec, spec);
        return mCopy.getMeasuredWidth();
    }

    /**
     * Returns the attribute id, not the resolved color; getNormalColor does the same.
     */
    public int getSelectedColor() {
        return selectedColorAttr;
    }

    public void setSelectedColorAttr(int selectedColorAttr) {
        this.selectedColorAttr = selectedColorAttr;
        this.selectedColor = ThemeUtils.resolveThemeColor(getContext(), this.selectedColorAttr);
    }

    public int getNormalColor() {
        return normalColorAttr;
    }

    public void setNormalColorAttr(int normalColorAttr) {
        this.normalColorAttr = normalColorAttr;
        this.normalColor = ThemeUtils.resolveThemeColor(getContext(), this.normalColorAttr);
    }

    // 选中的时候是否需要加粗
    public void setSelectedBold(boolean selectedBold) {
        this.selectedBold = selectedBold;
    }

    @Override
    public void onSkinChanged(int skinIndex) {
        // Re-resolves from the attrs, including one set through setNormalColorId.
        selectedColor = ThemeUtils.resolveThemeColor(getContext(), selectedColorAttr);
        normalColor = ThemeUtils.resolveThemeColor(getContext(), normalColorAttr);
        liteNormalColor = ThemeUtils.resolveThemeColor(getContext(), R.attr.zx002);

        // With no selection callback yet, the tab takes normalColor even in lite mode.
        if (selected == null) {
            setTextColor(normalColor);
            return;
        }

        // A selected pad tab stays white, as in onSelected; a deselected tab follows the lite
        // choice of onDeselected.
        setTextColor(selected ? (padMode ? Color.WHITE : selectedColor) : (liteMode ? liteNormalColor : normalColor));
    }

    public void setIsMoreModel(boolean isMore) {
        moreMode = isMore;
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        return false;
    }

    public void setNeedResetWidth(boolean needResetWidth) {
        this.needResetWidth = needResetWidth;
    }

    public void animateSelection(boolean isSelected) {
        applySelection(isSelected, true);
    }

    /**
     * Scales to scaleRate when selected and back to 1 otherwise, over 100 ms or at once, and sets
     * needResetWidth for onMeasure. If the scale already equals the target, the scale is left
     * alone.
     */
    public void applySelection(boolean isSelected, boolean applyAnimation) {
        if (isSelected) {
            needResetWidth = true;
            if (getScaleX() != scaleRate || getScaleY() != scaleRate) {
                // Both sets are cancelled first, so an unfinished opposite animation cannot keep
                // writing the scale after this one starts.
                if (scaleUpAnimator != null) {
                    scaleUpAnimator.cancel();
                }
                if (scaleDownAnimator != null) {
                    scaleDownAnimator.cancel();
                }
                if (applyAnimation) {
                    // Starting from the current scale lets an interrupted animation continue from
                    // where it stopped.
                    ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(this, "scaleX", getScaleX(), scaleRate);
                    ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(this, "scaleY", getScaleY(), scaleRate);
                    scaleUpAnimator = new AnimatorSet();
                    scaleUpAnimator.setDuration(100);
                    scaleUpAnimator.playTogether(objectAnimatorX, objectAnimatorY);
                    scaleUpAnimator.start();
                } else {
                    setScaleX(scaleRate);
                    setScaleY(scaleRate);
                }
            }
        } else {
            needResetWidth = false;
            if (getScaleX() != 1 || getScaleY() != 1) {
                if (scaleUpAnimator != null) {
                    scaleUpAnimator.cancel();
                }
                if (scaleDownAnimator != null) {
                    scaleDownAnimator.cancel();
                }
                if (applyAnimation) {
                    ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(this, "scaleX", getScaleX(), 1);
                    ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(this, "scaleY", getScaleY(), 1);
                    scaleDownAnimator = new AnimatorSet();
                    scaleDownAnimator.setDuration(100);
                    scaleDownAnimator.playTogether(objectAnimatorX, objectAnimatorY);
                    scaleDownAnimator.start();
                } else {
                    setScaleX(1);
                    setScaleY(1);
                }
            }
        }
    }
}
