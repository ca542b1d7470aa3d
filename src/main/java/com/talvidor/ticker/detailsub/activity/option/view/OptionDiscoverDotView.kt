/*
 * Draws one dot: a stroked ring with a filled centre, centred in the padded content area. Every
 * constructor reads the ring color from styleable attributes, falling back to theme colors, and
 * builds both paints once, so onDraw only positions and sizes the two circles. The fill color
 * always comes from the theme.
 */
package com.talvidor.ticker.detailsub.activity.option.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.utils.DensityUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.ticker.R

class OptionDiscoverDotView : View {
    private var mainColor = Color.BLUE
    private var textColor = Color.BLUE
    private var fillColor = Color.WHITE
    private var disableColor = Color.BLUE
    /**
     * Stroke width in pixels; it is set before any constructor body runs, so createPaints can read
     * it.
     */
    private val strokeWidth = DensityUtils.dpToPx(context, 2f)

    private lateinit var mCirclePaintStroke: TextPaint
    private lateinit var mCirclePaintFill: TextPaint

    /**
     * Every constructor goes through initAttributes; this one passes no attribute set, so only the
     * defaults apply.
     */
    constructor(context: Context) : super(context) {
        initAttributes(null, 0)
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        initAttributes(attributeSet, 0)
    }

    constructor(context: Context, attributeSet: AttributeSet, defStyle: Int) : super(
        context,
        attributeSet,
        defStyle
    ) {
        initAttributes(attributeSet, defStyle)
    }

    private fun initAttributes(attributeSet: AttributeSet?, defStyle: Int) {
        val typedArray = context.obtainStyledAttributes(
            attributeSet, R.styleable.OptionDiscoverDotView, defStyle, 0
        )

        mainColor = typedArray.getColor(
            R.styleable.OptionDiscoverDotView_stepMainColorDot,
            resolveColor(com.talvidor.resource.R.attr.cg006)
        )
        textColor = typedArray.getColor(
            R.styleable.OptionDiscoverDotView_stepTextColorDot,
            resolveColor(com.talvidor.resource.R.attr.zx002)
        )
        disableColor = typedArray.getColor(
            R.styleable.OptionDiscoverDotView_stepDisableColorDot,
            resolveColor(com.talvidor.resource.R.attr.zx004)
        )
        // The fill color cannot be set from XML attributes.
        fillColor = resolveColor(com.talvidor.resource.R.attr.zx009)
        typedArray.recycle()

        createPaints()
    }

    private fun createPaints() {
        // The ring paint's stroke is centred on the radius, so half its width lies inside the
        // circle.
        mCirclePaintStroke = TextPaint().apply {
            flags = Paint.ANTI_ALIAS_FLAG
            color = mainColor
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
            strokeWidth = this@OptionDiscoverDotView.strokeWidth.toFloat()
        }

        mCirclePaintFill = TextPaint().apply {
            flags = Paint.ANTI_ALIAS_FLAG
            color = fillColor
            style = Paint.Style.FILL
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawDots(canvas)
    }

    private fun drawDots(canvas: Canvas) {
        val left = paddingLeft
        val top = paddingTop
        val right = paddingRight
        val bottom = paddingBottom
        val contentWidth = width - left - right
        val contentHeight = height - top - bottom

        // The radius depends only on content width, less a 1dp margin: at density 3, a 20px width
        // gives 10 - 3 = 7px.
        val dotRadius = contentWidth / 2f - DensityUtils.dpToPx(context, 1f)
        // Shrinking by half the stroke width puts the fill edge on the ring's inner edge: a 6px
        // stroke and a 7px radius give a 4px fill.
        val fillRadius = dotRadius - strokeWidth / 2

        canvas.drawCircle(
            left + contentWidth / 2f, top + contentHeight / 2f, dotRadius, mCirclePaintStroke
        )
        canvas.drawCircle(
            left + contentWidth / 2f, top + contentHeight / 2f, fillRadius, mCirclePaintFill
        )
    }
}
