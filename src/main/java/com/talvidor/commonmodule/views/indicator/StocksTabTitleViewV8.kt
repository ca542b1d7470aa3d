/*
 * A single-line, centred tab title that changes colour, weight, optional pad background and scale
 * when the navigator calls onSelected or onDeselected. The userSelected state turns repeated calls
 * for the current state into no-ops. Selecting sets needResetWidth and scales toward rate, and
 * onMeasure then widens the measured width to fit the scaled text. Colours are kept as theme
 * attribute ids and resolved to colours at construction, in the setters and again on skin change.
 * getContent* report the text box for indicator placement, and getViewWidth measures a bold
 * throwaway copy.
 */
package com.talvidor.commonmodule.views.indicator

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import com.talvidor.core.common.views.tablayout.StocksTabTitleView
import com.talvidor.core.common.views.tablayout.ViewWidthProvider
import com.talvidor.core.framework.baseui.views.FontUtils
import com.talvidor.core.framework.baseui.views.TalvidorTextView
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.resource.R
import com.talvidor.views.skin.listener.SkinChangeListener
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView

class StocksTabTitleViewV8 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : TalvidorTextView(context, attrs), ViewWidthProvider, SkinChangeListener, IMeasurablePagerTitleView {
    /**
     * Null means neither callback has run, so whichever comes first applies its styling; after
     * that each returns early when the state already matches.
     */
    private var userSelected: Boolean? = null
    private var padModel: Boolean = false
    private var isMoreModel: Boolean = false
    private var italicType = false
    /**
     * Set by animateScale(true) and cleared by animateScale(false); while true, onMeasure sizes
     * the view to the scaled text width.
     */
    private var needResetWidth: Boolean = false
    /**
     * Both animators are kept so a scale change in either direction can cancel whichever one is
     * still running.
     */
    var mScaleInAnim: AnimatorSet? = null
    var mScaleOutAnim: AnimatorSet? = null
    private var selectedBold = true
    /**
     * When false, animateScale jumps straight to the target scale instead of animating over 100
     * ms.
     */
    var needAnim = true //默认添加动画

    /** 自定义属性,SelectedColor和NormalColor  */
    protected var mSelectedColorId = 0
    protected var mNormalColorId = 0
    /**
     * Resolved colour values for the attribute ids above, applied by setTextColor.
     */
    protected var mSelectedColor = 0
    protected var mNormalColor = 0

    //放大效果
    private var rate = 0f

    /**
     * Left empty, so colour and scale change only on discrete selection, not during a drag between
     * pages.
     */
    override fun onLeave(index: Int, totalCount: Int, percent: Float, leftToRight: Boolean) {}

    override fun onEnter(index: Int, totalCount: Int, percent: Float, leftToRight: Boolean) {}

    override fun onSelected(index: Int, total: Int) {
        if (userSelected != null && userSelected!!) return

        setTextColor(mSelectedColor)
        setBold(selectedBold)
        // The italic type adds a medium font and bold paint on top of setBold.
        if(italicType) {
            setMediumFont()
            setPaintBold(true)
        }
        userSelected = true

        // Pad mode overrides the selected colour with white and draws the pad background, except
        // in more mode, which clears it.
        if (padModel) {
            setTextColor(Color.WHITE)
            if (isMoreModel) {
                setBackgroundResource(0)
            } else {
                setBackgroundResource(R.drawable.bg_pad_indicator_item)
            }
        }

        animateScale(true)
    }

    override fun onDeselected(index: Int, total: Int) {
        if (userSelected != null && !userSelected!!) return

        //重置可能对字体样式的设置的影响
        refreshFont()
        setTextColor(mNormalColor)
        // Pad titles stay bold when deselected; other titles become regular weight.
        setBold(padModel)
        userSelected = false
        if (padModel) setBackgroundResource(0)
        animateScale(false)
    }

    init {
        mNormalColorId = R.attr.zx001
        mSelectedColorId = R.attr.nc401
        // isMoreModel is still false here, so applyFont always sets the 11.5 dp side padding
        // during construction; setPadModel or a later setPadding replaces it.
        applyFont(context)
        mSelectedColor = ThemeUtils.resolveThemeColor(context,mSelectedColorId)
        mNormalColor = ThemeUtils.resolveThemeColor(context,mNormalColorId)

        // With rate 1, selection changes no scale until setRate supplies another factor, such as
        // TitleTabAdapter's 1.2142857.
        rate = 1f
    }


    private fun applyFont(context: Context) {
        gravity = Gravity.CENTER
        val padding: Int = UIUtil.dip2px(context, 11.5)
        if (!isMoreModel) {
            setPadding(padding, 0, padding, 0)
        }
        isSingleLine = true
        isAllCaps = false
        ellipsize = null
        setBold(selectedBold); //使用唯一加粗方法设置
    }

    /**
     * Left edge of the glyphs in parent coordinates: the view's centre minus half the text bounds
     * width. For example, left 100, width 80 and text 40 px wide give 100 + 40 − 20 = 120.
     */
    override fun getContentLeft(): Int {
        val bound = Rect()
        paint.getTextBounds(text.toString(), 0, text.length, bound)
        val contentWidth = bound.width()
        return left + width / 2 - contentWidth / 2
    }

    /**
     * Unlike the horizontal edges, this is relative to the view's own top, and it uses the font's
     * top-to-bottom height rather than glyph bounds, truncated to Int.
     */
    override fun getContentTop(): Int {
        val metrics = paint.fontMetrics
        val contentHeight = metrics.bottom - metrics.top
        return (height / 2 - contentHeight / 2).toInt()
    }

    override fun getContentRight(): Int {
        val bound = Rect()
        paint.getTextBounds(text.toString(), 0, text.length, bound)
        val contentWidth = bound.width()
        return left + width / 2 + contentWidth / 2
    }

    override fun getContentBottom(): Int {
        val metrics = paint.fontMetrics
        val contentHeight = metrics.bottom - metrics.top
        return (height / 2 + contentHeight / 2).toInt()
    }

    /**
     * With the extra-bold italic typeface the width grows by dd04; while selected, the second
     * block replaces that width entirely.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (FontUtils.getExtraBoldItalicTypeface(context) == typeface) {
            setMeasuredDimension(measuredWidth + resources.getDimensionPixelSize(R.dimen.dd04), measuredHeight)
        }
        // For example, text bounds 40 px wide at rate 1.2142857 give 48 px (truncated), plus dd04
        // plus the left and right padding.
        if (needResetWidth && text != null){
            val bound = Rect()
            paint.getTextBounds(text.toString(), 0, text.length, bound)
            setMeasuredDimension(
                (bound.width().times(rate)).toInt() + resources.getDimensionPixelSize(R.dimen.dd04) + paddingLeft + paddingRight,
                measuredHeight
            )
        }
    }


    /**
     * Measures an unconstrained bold StocksTabTitleView holding the same text at the adjusted text
     * size; padding and rate are not applied to it.
     */
    override fun getViewWidth(): Int {
        val tempView = StocksTabTitleView(context)
        tempView.setBold(true)
        if(italicType) tempView.setMediumFont()
        tempView.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontUtils.adjustSpacing(textSize).toFloat())
        tempView.text = text

        val makeMeasureSpec: Int = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        tempView.measure(makeMeasureSpec, makeMeasureSpec)
        return tempView.measuredWidth
    }

    /**
     * Returns the theme attribute id, not the resolved colour; getNormalColor does the same.
     */
    fun getSelectedColor(): Int {
        return mSelectedColorId
    }

    fun setSelectedColorAttr(selectedAttr: Int) {
        mSelectedColorId = selectedAttr
        mSelectedColor = ThemeUtils.resolveThemeColor(context,mSelectedColorId)
    }

    fun getNormalColor(): Int {
        return mNormalColorId
    }

    fun setiTaliType(iTaliType: Boolean) {
        italicType = iTaliType
    }

    fun setNormalColorAttr(normalColorAttr: Int) {
        mNormalColorId = normalColorAttr
        mNormalColor = ThemeUtils.resolveThemeColor(context,mNormalColorId)
    }

    /**
     * Re-resolves both attributes for the new skin, then reapplies the colour for the current
     * state: normal before any selection, white when selected in pad mode, otherwise the selected
     * or normal colour.
     */
    override fun onSkinChanged(i: Int) {
        mSelectedColor = ThemeUtils.resolveThemeColor(context,mSelectedColorId)
        mNormalColor = ThemeUtils.resolveThemeColor(context,mNormalColorId)
        val color = mNormalColor
        var tempUserSelected: Boolean? = userSelected
        if (tempUserSelected == null) {
            setTextColor(color)
        } else {
            setTextColor(if (tempUserSelected) (if (padModel) Color.WHITE else mSelectedColor) else mNormalColor)
        }
    }

    fun setIsMoreModel(isMoreModel: Boolean) {
        this.isMoreModel = isMoreModel
    }

    fun setNeedResetWidth(needResetWidth: Boolean) {
        this.needResetWidth = needResetWidth
    }

    /**
     * Pad mode clears all padding; a later setPadding call, such as TitleTabAdapter's, still
     * overrides it.
     */
    fun setPadModel(padModel: Boolean) {
        this.padModel = padModel
        if (padModel) setPadding(0, 0, 0, 0)
    }

    fun setNormalColorId(normalColorId: Int) {
        setNormalColorAttr(normalColorId)
    }

    /**
     * Read only by onSelected; applyFont already used the default true at construction.
     */
    fun setSelectedBold(selectedBold: Boolean) {
        this.selectedBold = selectedBold
    }

    /**
     * Passing null makes the next onSelected or onDeselected apply its styling even if the state
     * is unchanged.
     */
    protected fun setUserSelect(select: Boolean?) {
        userSelected = select
    }

    /**
     * Both animators are cancelled before a new one starts, so inward and outward scaling never
     * run together. When the view is already at the target scale nothing animates, but
     * needResetWidth is still updated.
     */
    fun animateScale(inScale: Boolean) {
        if (inScale) {
            needResetWidth = true
            if (scaleX != rate || scaleY != rate) {
                mScaleInAnim?.cancel()
                mScaleOutAnim?.cancel()
                if (needAnim) {
                    val scaleXAnimator = ObjectAnimator.ofFloat(this, "scaleX", scaleX, rate)
                    val scaleYAnimator = ObjectAnimator.ofFloat(this, "scaleY", scaleY, rate)
                    mScaleInAnim = AnimatorSet()
                    (mScaleInAnim as AnimatorSet).setDuration(100).playTogether(scaleXAnimator, scaleYAnimator)
                    (mScaleInAnim as AnimatorSet).start()
                } else {
                    setScaleX(rate)
                    setScaleY(rate)
                }
            }
        } else {
            needResetWidth = false
            if (scaleX != 1f || scaleY != 1f) {
                mScaleInAnim?.cancel()
                mScaleOutAnim?.cancel()
                if (needAnim) {
                    val scaleXAnimator = ObjectAnimator.ofFloat(this, "scaleX", scaleX, 1f)
                    val scaleYAnimator = ObjectAnimator.ofFloat(this, "scaleY", scaleY, 1f)
                    mScaleOutAnim = AnimatorSet()
                    (mScaleOutAnim as AnimatorSet).setDuration(100).playTogether(scaleXAnimator, scaleYAnimator)
                    (mScaleOutAnim as AnimatorSet).start()
                } else {
                    setScaleX(1f)
                    setScaleY(1f)
                }
            }
        }
    }

    fun setRate(rate: Float) {
        this.rate = rate
    }

    /**
     * Reports the title as never horizontally scrollable in either direction.
     */
    open override fun canScrollHorizontally(direction: Int): Boolean = false
}
