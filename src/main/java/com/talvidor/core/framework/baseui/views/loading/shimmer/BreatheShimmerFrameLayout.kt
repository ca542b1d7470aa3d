/*
 * Frame layout that paints a ShimmerDrawable over its children. The constructor builds a
 * ShimmerConfig from XML attributes, keeping the config default for each attribute that is
 * missing, and hands it to the drawable. Size changes set the drawable's bounds to the whole view,
 * attaching calls startIfEnabled and detaching stops the shimmer. dispatchDraw draws the drawable
 * after the children, so it sits on top of them.
 */
package com.talvidor.core.framework.baseui.views.loading.shimmer

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.widget.FrameLayout
import com.talvidor.core.R

/**
 * A skeleton-screen container: draws a breathing [ShimmerDrawable] over its children.
 */
class BreatheShimmerFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val shimmerDrawable = ShimmerDrawable()
    private var config = ShimmerConfig()

    init {
        // Clears the flag that lets a ViewGroup skip drawing itself.
        setWillNotDraw(false)
        // With the callback set and verifyDrawable accepting the drawable, the drawable's
        // invalidateSelf calls redraw this view.
        shimmerDrawable.callback = this
        if (attrs != null) {
            val a = context.obtainStyledAttributes(attrs, R.styleable.BreatheShimmerFrameLayout, defStyleAttr, 0)
            try {
                // The block_count and block_height attributes feed lineCount and gradientHeight;
                // translucent has no attribute and keeps its default.
                config = ShimmerConfig(
                    baseColor = a.getColor(R.styleable.BreatheShimmerFrameLayout_breathe_shimmer_base_color, config.baseColor),
                    baseAlpha = a.getFloat(R.styleable.BreatheShimmerFrameLayout_breathe_shimmer_base_alpha, config.baseAlpha),
                    highlightAlpha = a.getFloat(R.styleable.BreatheShimmerFrameLayout_breathe_shimmer_highlight_alpha, config.highlightAlpha),
                    lineCount = a.getInt(R.styleable.BreatheShimmerFrameLayout_breathe_shimmer_block_count, config.lineCount),
                    gradientHeight = a.getDimensionPixelSize(R.styleable.BreatheShimmerFrameLayout_breathe_shimmer_block_height, config.gradientHeight),
                    duration = a.getInt(R.styleable.BreatheShimmerFrameLayout_breathe_shimmer_duration, config.duration.toInt()).toLong(),
                    repeatDelay = a.getInt(R.styleable.BreatheShimmerFrameLayout_breathe_shimmer_repeat_delay, config.repeatDelay.toInt()).toLong(),
                    autoStart = a.getBoolean(R.styleable.BreatheShimmerFrameLayout_breathe_shimmer_auto_start, config.autoStart)
                )
            } finally {
                // Recycling in finally returns the TypedArray even when reading an attribute
                // throws.
                a.recycle()
            }
        }
        // Runs with or without attributes, so a layout created in code still gets the default
        // config.
        shimmerDrawable.setShimmer(config)
    }

    fun startShimmer() {
        shimmerDrawable.startShimmer()
    }

    fun stopShimmer() {
        shimmerDrawable.stopShimmer()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        shimmerDrawable.setBounds(0, 0, w, h)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        shimmerDrawable.startIfEnabled()
    }

    override fun onDetachedFromWindow() {
        // The shimmer is stopped before the view leaves the window.
        stopShimmer()
        super.onDetachedFromWindow()
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        shimmerDrawable.draw(canvas)
    }

    override fun verifyDrawable(who: android.graphics.drawable.Drawable): Boolean {
        return super.verifyDrawable(who) || who === shimmerDrawable
    }
}
