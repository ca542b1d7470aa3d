/*
 * Animates a placeholder effect by splitting the drawable's height into horizontal bands whose
 * alpha pulses between a base and a highlight value, with a gradient strip between neighbouring
 * bands. setShimmer builds one main ValueAnimator, then buildAnimators adds one staggered line
 * animator per band once the bounds are non-empty, and onBoundsChange rebuilds them. Each time the
 * main animator ends, its listener restarts the line animators while active is true, and each
 * main-animator frame invalidates the drawable. draw paints every band and gradient with a DST_IN
 * paint, so the result masks what is already drawn underneath rather than adding colour.
 */
package com.talvidor.core.framework.baseui.views.loading.shimmer

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.Shader
import android.graphics.Xfermode
import android.graphics.drawable.Drawable
import android.view.animation.LinearInterpolator
import com.talvidor.core.ktx.cast.orFalse
import java.util.Collections

/**
 * 文件目的:骨架屏 ShimmerDrawable
 */
class ShimmerDrawable : Drawable() {
    private var shimmer: ShimmerConfig? = null
    /**
     * Main cycle animator; it only drives invalidation and the per-cycle restart of the band
     * animators.
     */
    private var animator: ValueAnimator? = null
    /**
     * Cleared by stopShimmer so the end listener stops restarting band animators; set again by
     * startShimmer.
     */
    private var active = true

    /**
     * Order matters: the main animator must exist before buildAnimators, which returns early while
     * it is null or the bounds are empty.
     */
    fun setShimmer(shimmer: ShimmerConfig) {
        this.shimmer = shimmer
        setupAnimator()
        buildAnimators()
        invalidateSelf()
    }

    private fun invalidateOnUpdate(v: ValueAnimator) {
        invalidateSelf()
    }

    override fun draw(canvas: Canvas) {
        when (shimmer) {
            null -> {
            }
            else -> drawLines(canvas)
        }
    }

    private fun setupAnimator() {
        val shimmer = shimmer ?: return

        try {
            animatorSet.removeAllListeners()
            animatorSet.cancel()
        } catch (e: Throwable) {
        }

        animator?.apply {
            removeAllUpdateListeners()
            removeAllListeners()
        }

        // Runs for duration plus repeatDelay with a linear interpolator; draw never reads its
        // animated value.
        animator = ValueAnimator.ofFloat(0f, (shimmer.repeatDelay / shimmer.duration) + 1f).apply {
            interpolator = LinearInterpolator()
            duration = shimmer.duration + shimmer.repeatDelay
            addUpdateListener(updateListener)
            addListener(animatorListener)
        }
    }

    fun startIfEnabled() {
        // Starts only when a config is set and its autoStart flag is true.
        shimmer?.takeIf { it.autoStart }?.let { startShimmer() }
    }

    private val updateListener = ValueAnimator.AnimatorUpdateListener { invalidateOnUpdate(it) }
    private val animatorListener = object : Animator.AnimatorListener {
        override fun onAnimationStart(animator: Animator) {}

        // Restarts every line animator whenever the main animator finishes a cycle
        override fun onAnimationEnd(animator: Animator) {
            if (!active) return

            try {
                // Cancelling a started animator before starting it again restarts each band from
                // progress 0 with its own start delay.
                animators.indices.forEach {
                    if (animators[it].isStarted) {
                        animators[it].cancel()
                    }

                    if (!animators[it].isStarted) {
                        animators[it].start()
                    }
                }
            } catch (e:Throwable) {

            }
        }

        override fun onAnimationCancel(animator: Animator) {}

        override fun onAnimationRepeat(animator: Animator) {}
    }

    /**
     * Holds the main animator at index 0, then one 0..1 animator per band in top-to-bottom order.
     */
    private val animators = ArrayList<Animator>()
    private val animatorSet = AnimatorSet()

    /**
     * Band rects with their last drawn colours, cleared and refilled together with animators.
     */
    private val lines = Collections.synchronizedList(ArrayList<ShimmerLine>())

    /**
     * DST_IN keeps the destination only where the paint has alpha, so the painted bands act as an
     * alpha mask.
     */
    private val xfermode: Xfermode by lazy(DstInXfermodeFactory)

    private fun setupPaint() {
        paint.reset()
        paint.isAntiAlias = true
        paint.xfermode = xfermode
    }

    private fun drawLines(canvas: Canvas) {
        lines.indices.forEach { i ->
            val rect = lines[i].rect
            // Skips any band without a matching band animator, since index 0 of animators is the
            // main animator.
            if (i + 1 < animators.size) {
                val color = drawLine(canvas, i)
                drawGradient(canvas, i, rect, color)
            }
        }
    }

    private fun drawLine(canvas: Canvas, index: Int): Int {
        val color: Int
        when (val shimmer = shimmer) {
            null -> return 0
            else -> {
                val lineAnimator = animators[index + 1]
                val rect = lines[index].rect
                setupPaint()
                val progress =
                    (if (lineAnimator is ValueAnimator) lineAnimator.animatedValue else 0f) as Float

                canvas.save()

                // Clipped to this band's vertical span across the full width, so the fill cannot
                // spill into other bands.
                canvas.clipRect(Rect(0, rect.top, bounds.width(), rect.bottom))

                // Alpha rises from base to highlight in the first half and falls back in the second
                val alpha = when {
                    // For example, baseAlpha 0.3 and highlightAlpha 0.9 give 0.6 at progress 0.25,
                    // 0.9 at 0.5 and 0.3 again at 1.
                    progress <= 0.5 -> (shimmer.baseAlpha +
                            (progress / 0.5) * (shimmer.highlightAlpha - shimmer.baseAlpha)).toFloat()
                    else -> shimmer.highlightAlpha - ((progress - 0.5) * (shimmer.highlightAlpha - shimmer.baseAlpha) / 0.5).toFloat()
                }

                color = alphaColor(alpha, this.shimmer?.baseColor ?: -1)
                paint.color = color
                // Saved so the gradient of the band above can blend into this colour.
                lines[index].color = color
                tempRect.set(0, rect.top, bounds.width(), rect.bottom)
                canvas.drawRect(tempRect, paint)
                canvas.restore()
            }
        }

        return color
    }

    private val tempRect = Rect(0, 0, 0, 0)

    private fun drawGradient(canvas: Canvas, index: Int, rect: Rect, color: Int) {
        when (val shimmer = shimmer) {
            null -> {
            }
            else -> {
                canvas.save()
                setupPaint()

                // The last band fades to the base colour; the others fade to the next band's
                // stored colour, which still dates from the previous frame because that band is
                // drawn after this one.
                val endColor = when {
                    index == lines.size - 1 ->
                        alphaColor(shimmer.baseAlpha, shimmer.baseColor)
                    else -> lines[index + 1].color
                }

                // Vertical gradient over the gradientHeight strip just below this band; CLAMP
                // holds the end colours outside that range.
                paint.shader = LinearGradient(
                    0f,
                    rect.bottom.toFloat(),
                    0f,
                    (rect.bottom + shimmer.gradientHeight).toFloat(),
                    intArrayOf(color, endColor),
                    floatArrayOf(0f, 1f),
                    Shader.TileMode.CLAMP
                )

                tempRect.set(0, rect.bottom, bounds.width(), rect.bottom + shimmer.gradientHeight)
                canvas.drawRect(tempRect, paint)
                // Cleared so later solid fills do not pick up this gradient.
                paint.shader = null
                canvas.restore()
            }
        }
    }

    private fun buildAnimators() {
        val width = bounds.width()
        val height = bounds.height()
        // Needs non-zero bounds and a main animator; otherwise nothing is rebuilt and the previous
        // bands stay.
        val shimmer = shimmer?.takeIf { width != 0 && height != 0 && animator != null } ?: return

        val lineCount = shimmer.lineCount

        try {
            animatorSet.cancel()
        } catch (e: Throwable) {
        }

        animators.clear()
        lines.clear()
        // Main animator goes first, which the index + 1 lookups in drawLine rely on.
        animator?.also { animators.add(it) }

        // For example, duration 1000 and 4 lines give 3000 / 6 = 500 ms per band.
        val lineDuration = computeLineDuration(shimmer.duration, lineCount)
        var heightFrom = 0

        for (i in 0 until lineCount) {
            // Integer split of the height: height 400 with 4 lines gives band ends at 100, 200,
            // 300 and 400.
            val heightTo = height * (i + 1) / lineCount
            val topOffset = if (i != 0) shimmer.gradientHeight / 2 else 0
            // Half the gradient height comes off each band's bottom and, after the first band, its
            // top; with gradientHeight 20, band 0 spans 0..90 and band 1 spans 110..190, leaving
            // 20-pixel strips for gradients.
            val rect = Rect(0, heightFrom + topOffset, width, heightTo - shimmer.gradientHeight / 2)

            val lineAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
                duration = lineDuration
                // Staggers the bands: with lineDuration 500 and 4 lines the delays are 0, 125, 250
                // and 375 ms.
                startDelay = lineDuration * i / shimmer.lineCount
                interpolator = LinearInterpolator()
            }
            animators.add(lineAnimator)

            lines.add(ShimmerLine(rect, alphaColor(shimmer.baseAlpha, shimmer.baseColor)))

            heightFrom = heightTo
        }

        // Only registers the animators with the set; nothing in this method starts it.
        animatorSet.playTogether(animators)
    }

    val isAnimating: Boolean
        get() = animator?.isStarted.orFalse()

    fun startShimmer() {
        active = true
        // Listeners are reattached only when the main animator has already started and a callback
        // is set; otherwise only active changes.
        if (!isAnimating || callback == null) return

        try {
            animator?.apply {
                removeAllListeners()
                removeAllUpdateListeners()
                addUpdateListener(updateListener)
                addListener(animatorListener)
            }
        } catch (e: Throwable) {
        }

        animatorSet.playTogether(animators)
    }

    fun stopShimmer() {
        active = false
        if (!isAnimating) return
        // Removes the main animator's listeners and cancels the set; with active false, a later
        // end callback no longer restarts the bands.
        cancelAnimators()
    }

    private fun cancelAnimators() {
        try {
            animator?.removeAllListeners()
            animator?.removeAllUpdateListeners()
            animatorSet.removeAllListeners()
            animatorSet.cancel()
        } catch (e: Throwable) {
        }
    }

    /**
     * Alpha and colour filters are ignored; each band's alpha comes from the shimmer config.
     */
    override fun setAlpha(alpha: Int) {}

    override fun setColorFilter(colorFilter: ColorFilter?) {}

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        // New bounds change the band geometry, so the animators and bands are rebuilt before an
        // optional auto start.
        buildAnimators()
        startIfEnabled()
    }

    override fun getOpacity(): Int =
        when {
            shimmer?.translucent == true -> PixelFormat.TRANSLUCENT
            else -> PixelFormat.OPAQUE
        }

    private val paint = Paint()

    /**
     * Maps a 0..1 alpha to 0..255 by truncation, e.g. 0.5 gives 127.
     */
    private fun alphaColor(f: Float, mask: Int) = withAlpha((f * 255).toInt(), mask)

    private fun computeLineDuration(duration: Long, lineCount: Int) =
        (3 * duration) / (lineCount + 2)

    /**
     * Replaces the top byte of an ARGB colour and keeps its RGB, e.g. a = 127 on 0xFFFFFFFF gives
     * 0x7FFFFFFF.
     */
    private fun withAlpha(a: Int, color: Int) = (a shl 24) or (0x00FFFFFF and color)

    class ShimmerLine(val rect: Rect, var color: Int)

    private object DstInXfermodeFactory : () -> PorterDuffXfermode {
        override fun invoke(): PorterDuffXfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
    }
}
