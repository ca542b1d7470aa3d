/*
 * Strokes an outline inside the view's bounds, either a centred circle or a centred rounded
 * rectangle, scaled by ratio properties. Styled attributes override the defaults at construction.
 * Each draw reapplies colour and width to a shared paint, so later field changes take effect on
 * the next draw.
 */
package com.talvidor.commonmodule.guide.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.talvidor.core.ktx.dimen.dpToFloat
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.ktx.shell.ErrorReporter
import com.talvidor.resource.R

class GuideRoundColorView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    var roundWidth: Float
    var roundColor: Int
    var roundRadius: Float
    var roundIsHalf: Boolean

    var scaleRatio: Float = 1f
        set(value) {
            field = value
            invalidate()
        }
    /**
     * A negative stored value means unset, so the getter falls back to scaleRatio; the default -1
     * makes both axes share one ratio.
     */
    var scaleRatioY: Float = -1f
        get() {
            return if (field < 0) {
                scaleRatio
            } else {
                field
            }
        }
        set(value) {
            field = value
            invalidate()
        }

    init {
        roundWidth = dpToFloat(1.5f, context)
        roundColor = R.attr.cg006.resolveColor(context = context)
        roundRadius = 0f
        roundIsHalf = true
        // On a read error the failure is reported; values read before it are kept and the rest
        // keep their defaults. The array is recycled either way.
        val typeArray = context.obtainStyledAttributes(
            attrs, com.talvidor.commonmodule.R.styleable.GuideRoundColorView, 0, 0
        )
        try {
            roundWidth = typeArray.getDimension(com.talvidor.commonmodule.R.styleable.GuideRoundColorView_guide_round_width, roundWidth)
            roundRadius = typeArray.getDimension(com.talvidor.commonmodule.R.styleable.GuideRoundColorView_guide_round_radius, roundRadius)
            roundIsHalf = typeArray.getBoolean(com.talvidor.commonmodule.R.styleable.GuideRoundColorView_guide_round_half, roundIsHalf)
            roundColor = typeArray.getColor(com.talvidor.commonmodule.R.styleable.GuideRoundColorView_guide_round_color, roundColor)
            scaleRatio = typeArray.getFloat(com.talvidor.commonmodule.R.styleable.GuideRoundColorView_guide_round_ratio, scaleRatio)
            scaleRatioY = typeArray.getFloat(com.talvidor.commonmodule.R.styleable.GuideRoundColorView_guide_round_ratio_y, scaleRatioY)
        } catch (e: Throwable) {
            ErrorReporter.report(e)
        } finally {
            typeArray.recycle()
        }
    }

    /**
     * Built with the values current at first use; draw resets colour and width anyway.
     */
    private val paint: Paint by lazy {
        Paint().apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeWidth = roundWidth
            color = roundColor
        }
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        paint.color = roundColor
        paint.strokeWidth = roundWidth
        if (roundIsHalf) {
            // Integer halving of the shorter side: a 101×60 view gives 30, so with scaleRatio 0.9
            // the circle has radius 27 around (50.5, 30).
            val realRadius = measuredWidth.coerceAtMost(measuredHeight) / 2
            canvas.drawCircle(measuredWidth / 2f, measuredHeight / 2f, realRadius * scaleRatio, paint)
        } else {
            // Example: 100×60 with both ratios 0.8 gives 80×48 and insets of 10 and 6, so the rect
            // is (10, 6, 90, 54); corners scale by scaleRatio only.
            val scaledWidth = measuredWidth * scaleRatio
            val scaledHeight = measuredHeight * scaleRatioY
            val left = (measuredWidth - scaledWidth) / 2f
            val top = (measuredHeight - scaledHeight) / 2f
            canvas.drawRoundRect(RectF(left, top, measuredWidth - left, measuredHeight - top), roundRadius * scaleRatio, roundRadius * scaleRatio, paint)
        }
    }
}
