/*
 * Builds a view's background from XML attributes or setters. It covers a fill colour, an alpha, a
 * stroke, dashes and corner radii, each with optional pressed and selected variants. Setters only
 * store values, and nothing changes on screen until updateBackground runs; the state views call it
 * on every layout. That call folds the alphas into the colours and installs one of three
 * drawables: a RippleDrawable, a single GradientDrawable, or a StateListDrawable covering the four
 * pressed and selected combinations. The four GradientDrawables are created once and changed in
 * place on each rebuild.
 */
package com.talvidor.core.framework.baseui.views.state

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.StateListDrawable
import android.os.Build
import android.util.AttributeSet
import android.view.View
import com.talvidor.core.R
import kotlin.math.max
import kotlin.math.min

open class ViewStateDelegate(
    private val context: Context,
    private val view: View,
    private val attrs: AttributeSet?
) {

    /**
     * Sentinel that marks a colour as not set; resolveColor then falls back to a base colour
     * instead of using this value.
     */
    private val unsetColor = 10086

    private val normalDrawable: GradientDrawable by lazy { GradientDrawable() }
    private val pressDrawable: GradientDrawable by lazy { GradientDrawable() }
    private val selectedDrawable: GradientDrawable by lazy { GradientDrawable() }
    private val pressedSelectedDrawable: GradientDrawable by lazy { GradientDrawable() }

    // background color
    private var backgroundColor = 0
    /**
     * The pressed and selected colours start unset, so with no attribute they fall back to
     * backgroundColor.
     */
    private var pressColor = unsetColor
    private var selectedColor = unsetColor

    // background color alpha
    private var backgroundAlpha = 0f
    /**
     * An alpha of 0 or less leaves the colour untouched in applyAlpha, so 0 means "keep the
     * colour's own alpha".
     */
    private var pressAlpha = 0f
    private var selectedAlpha = 0f

    // corner radius
    private var radiusHalfHeight = false
    /**
     * When this is above zero it wins over all four per-corner radii; see applyCornerRadius.
     */
    private var cornerRadius = 0f
    private var cornerRadiusTL = 0f
    private var cornerRadiusBL = 0f
    private var cornerRadiusTR = 0f
    private var cornerRadiusBR = 0f

    // ripple
    private var rippleEnable = false

    // stroke color
    private var strokeColor = unsetColor
    private var strokeAlpha = 0f
    private var strokePressColor = unsetColor
    private var strokeSelectedColor = unsetColor
    private var strokeSelectedAlpha = 0f
    // stroke width
    private var strokeWidth = 0f
    /**
     * Null means "use strokeWidth"; it is set only when the attribute is present.
     */
    private var strokeSelectedWidth: Float? = null

    private var dashWidth = 0f
    private var dashGap = 0f

    /**
     * Every field is read from the StateTextView styleable, whichever view this delegate is
     * attached to.
     */
    init {
        attrs?.let {
            context.obtainStyledAttributes(it, R.styleable.StateTextView).apply {
                backgroundColor = getColor(R.styleable.StateTextView_st_backgroundColor, 0)
                backgroundAlpha = getFloat(R.styleable.StateTextView_st_backgroundColor_alpha, 0f)
                pressColor = getColor(R.styleable.StateTextView_st_backgroundPressColor, unsetColor)
                pressAlpha = getFloat(R.styleable.StateTextView_st_backgroundPressColor_alpha, 0f)
                selectedColor =
                    getColor(R.styleable.StateTextView_st_backgroundSelectedColor, unsetColor)
                selectedAlpha = getFloat(R.styleable.StateTextView_st_backgroundSelectedColor_alpha, 0f)

                radiusHalfHeight = getBoolean(R.styleable.StateTextView_st_isRadiusHalfHeight, false)
                cornerRadius = getDimension(R.styleable.StateTextView_st_cornerRadius, 0f)
                cornerRadiusTL = getDimension(R.styleable.StateTextView_st_cornerRadius_TL, 0f)
                cornerRadiusBL = getDimension(R.styleable.StateTextView_st_cornerRadius_BL, 0f)
                cornerRadiusTR = getDimension(R.styleable.StateTextView_st_cornerRadius_TR, 0f)
                cornerRadiusBR = getDimension(R.styleable.StateTextView_st_cornerRadius_BR, 0f)

                rippleEnable = getBoolean(R.styleable.StateTextView_st_isRippleEnable, false)

                strokeColor = getColor(R.styleable.StateTextView_st_strokeColor, 0)
                strokeAlpha = getFloat(R.styleable.StateTextView_st_strokeColor_alpha, 0f)
                strokeSelectedAlpha = getFloat(R.styleable.StateTextView_st_strokeSelectedColor_alpha, 0f)

                strokePressColor =
                    getColor(R.styleable.StateTextView_st_strokePressColor, unsetColor)
                strokeSelectedColor =
                    getColor(R.styleable.StateTextView_st_strokeSelectedColor, unsetColor)

                strokeWidth = getDimension(R.styleable.StateTextView_st_strokeWidth, 0f)

                // NaN is the default so that an absent attribute can be told apart from an
                // explicit 0.
                getDimension(R.styleable.StateTextView_st_strokeSelectedWidth, Float.NaN)
                    .takeIf { !it.isNaN() }
                    ?.apply { strokeSelectedWidth = this }

                dashWidth = getDimension(R.styleable.StateTextView_st_dashWidth, 0f)
                dashGap = getDimension(R.styleable.StateTextView_st_dashGap, 0f)


                // The flag is read before recycle and applied after it, because the typed array
                // must not be used once recycled.
                val isSelected = getBoolean(R.styleable.StateTextView_st_isSelected, false)
                recycle()
                view.isSelected = isSelected
            }
        }

        // Any existing background is kept; otherwise a transparent one is set.
        if (view.background == null) view.setBackgroundColor(Color.TRANSPARENT)

        // Only clickable views enter the pressed state on touch, so pressed colours have an effect
        // only if this is set.
        if (pressColor != unsetColor || strokePressColor != unsetColor) {
            view.isClickable = true
        }
    }

    /**
     * Plain setters: each stores a value that takes effect at the next updateBackground.
     */
    fun setBackgroundColor(color: Int) {
        this.backgroundColor = color
    }

    fun setBackgroundAlpha(alpha: Float) {
        this.backgroundAlpha = alpha
    }

    fun setPressColor(color: Int) {
        this.pressColor = color
    }

    fun setPressAlpha(alpha: Float) {
        this.pressAlpha = alpha
    }

    fun setSelectedColor(color: Int) {
        this.selectedColor = color
    }

    fun setSelectedAlpha(alpha: Float) {
        this.selectedAlpha = alpha
    }

    fun isRadiusHalfHeight() = radiusHalfHeight

    fun setCornerRadius( cornerRadius: Float) {
        // Any value above zero makes applyCornerRadius ignore the per-corner radii; the
        // half-height mode sets this on every layout.
        this.cornerRadius = cornerRadius
    }

    fun setStrokeColor(strokeColor: Int) {
        this.strokeColor = strokeColor
    }

    fun setCornerRadiusTL( cornerRadiusTL: Float) {
        this.cornerRadiusTL = cornerRadiusTL
    }

    fun setCornerRadiusBL( cornerRadiusBL: Float) {
        this.cornerRadiusBL = cornerRadiusBL
    }

    fun setCornerRadiusTR( cornerRadiusTR: Float) {
        this.cornerRadiusTR = cornerRadiusTR
    }

    fun setCornerRadiusBR( cornerRadiusBR: Float) {
        this.cornerRadiusBR = cornerRadiusBR
    }

    fun setStrokeAlpha(strokeAlpha: Float) {
        this.strokeAlpha = strokeAlpha
    }

    fun setStrokeWidth( strokeWidth: Float) {
        this.strokeWidth = strokeWidth
    }

    /**
     * Exposes the constructor context.
     */
    fun getContext() = context

    fun updateBackground() {
        // Re-applying is idempotent, because applyAlpha replaces the alpha byte instead of
        // multiplying it. Repeated layouts therefore keep the same colours.
        backgroundColor = applyAlpha(backgroundColor, backgroundAlpha)
        pressColor = applyAlpha(pressColor, pressAlpha)
        selectedColor = applyAlpha(selectedColor, selectedAlpha)
        strokeColor = applyAlpha(strokeColor, strokeAlpha)
        strokeSelectedColor = applyAlpha(strokeSelectedColor, strokeSelectedAlpha)
        view.background = createBackgroundDrawable()
    }

    /**
     * The fill, stroke, dash and radius are applied to the shared normal drawable first, and every
     * branch below uses it.
     */
    private fun createBackgroundDrawable(): Drawable {
        val normal = normalDrawable.apply {
            setColor(backgroundColor)
            setStroke(strokeWidth.toInt(), strokeColor, dashWidth, dashGap)
            applyCornerRadius(this)
        }
        // RippleDrawable needs API 21. Its colour list uses the press colour, or the background
        // colour when no press colour is set, and normalDrawable is the content with no mask.
        // Selected colours are not used on this path.
        return if (Build.VERSION.SDK_INT >= 21 && rippleEnable) {
            RippleDrawable(createColorStateList(backgroundColor,
                    resolveColor(pressColor, backgroundColor)), normalDrawable, null)
        } else if(pressColor == unsetColor && strokePressColor == unsetColor && selectedColor == unsetColor && strokeSelectedColor == unsetColor) {
            normal
        }else{
            StateListDrawable().apply {
                // A negative state id matches when that state is absent. The four entries cover
                // each pressed and selected pair exactly once, so they do not overlap.
                val backgroundColorNone = -android.R.attr.state_pressed
                val selectedNone = -android.R.attr.state_selected
                val singleNone = intArrayOf(backgroundColorNone, selectedNone)
                addState(singleNone, normal)

                // normal && press && !selected
                run {
                    // An unset pressed fill or stroke falls back to the normal colour. For
                    // example, with only strokePressColor set, the fill stays backgroundColor.
                    val temPressColor = resolveColor(pressColor, backgroundColor)
                    val tempStrokePressColor = resolveColor(strokePressColor, strokeColor)
                    pressDrawable.apply {
                        setColor(temPressColor)
                        setStroke(strokeWidth.toInt(), tempStrokePressColor, dashWidth, dashGap)
                        applyCornerRadius(this)
                    }
                    addState(intArrayOf(android.R.attr.state_pressed, selectedNone), pressDrawable)
                }

                // normal && select && !press
                run {
                    val temSelectedColor = resolveColor(selectedColor, backgroundColor)
                    val tempStrokeSelectedColor = resolveColor(strokeSelectedColor, strokeColor)
                    selectedDrawable.apply {
                        setColor(temSelectedColor)
                        // The selected stroke width is used if given; otherwise strokeWidth is
                        // used.
                        setStroke(strokeSelectedWidth?.toInt() ?: strokeWidth.toInt(), tempStrokeSelectedColor, dashWidth, dashGap)
                        applyCornerRadius(this)
                    }
                    addState(intArrayOf(backgroundColorNone, android.R.attr.state_selected),
                        selectedDrawable)
                }

                // normal && press && selected
                run {
                    // The selected colour takes priority over the pressed one. With selected unset
                    // and pressed set to red, this state shows red; with both unset it shows
                    // backgroundColor.
                    val temColor = resolveColor(
                        if (selectedColor != unsetColor) selectedColor else pressColor,
                        backgroundColor
                    )

                    // The stroke follows the same priority: selected, then pressed, then the
                    // normal stroke colour.
                    val tempStrokeColor = resolveColor(
                        if (strokeSelectedColor != unsetColor) strokeSelectedColor else strokePressColor,
                        strokeColor
                    )

                    pressedSelectedDrawable.apply {
                        setColor(temColor)
                        setStroke(strokeSelectedWidth?.toInt() ?: strokeWidth.toInt(), tempStrokeColor, dashWidth, dashGap)
                        applyCornerRadius(this)
                    }
                    addState(intArrayOf(android.R.attr.state_pressed, android.R.attr.state_selected),
                        pressedSelectedDrawable)
                }
            }
        }
    }


    /**
     * A uniform radius applies when it is positive. Otherwise cornerRadii takes x and y pairs in
     * the order top-left, top-right, bottom-right, bottom-left. For example, TL=8 with the others
     * at 0 rounds only the top-left corner.
     */
    private fun applyCornerRadius(drawable: GradientDrawable) {
        if (cornerRadius > 0f) {
            drawable.cornerRadius = cornerRadius
        } else {
            drawable.cornerRadii = floatArrayOf(cornerRadiusTL,
                cornerRadiusTL,
                cornerRadiusTR,
                cornerRadiusTR,
                cornerRadiusBR,
                cornerRadiusBR,
                cornerRadiusBL,
                cornerRadiusBL)
        }
    }

    /**
     * States are matched in order, and the empty set at the end is the fallback. Pressed, focused
     * and activated show the press colour; every other state shows the background colour.
     */
    private fun createColorStateList(backgroundColor: Int, pressColor: Int): ColorStateList {
        //initialize the colors
        val states =
                arrayOf(intArrayOf(android.R.attr.state_pressed),
                        intArrayOf(android.R.attr.state_focused),
                        intArrayOf(android.R.attr.state_activated),
                        intArrayOf())
        val colors = intArrayOf(pressColor, pressColor, pressColor, backgroundColor)
        return ColorStateList(states, colors)
    }

    private fun resolveColor(color: Int, default: Int): Int {
        return if (color == unsetColor) default else  color
    }

    /**
     * The RGB bits are kept and the alpha byte is replaced with the clamped alpha. For example,
     * 0xFF3366CC with 0.5 gives 0.5×255=127.5, truncated to 127, which yields 0x7F3366CC; an alpha
     * of 1.5 is clamped to 1, giving 255.
     */
    private fun applyAlpha(color: Int, alpha: Float): Int {
        if (alpha <= 0f || color == unsetColor) {
            return color
        }
        val a = min(1f, alpha).let { f -> max(0f, f) }
        val alphaByte = (a * 255).toInt()
        return (color and 0x00FFFFFF) or (alphaByte shl 24)
    }
}
