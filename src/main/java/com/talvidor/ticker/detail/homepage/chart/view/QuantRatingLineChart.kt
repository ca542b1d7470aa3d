/*
 * A line chart set up for the quant rating view. The init block turns off the description, legend,
 * scaling, double-tap zoom and tap or drag highlighting, hides the left axis and gives the right
 * and bottom axes dashed grid lines. The overridden init(), which runs first from the base
 * constructor, installs GradientLineRenderer, the label and limit-line axis renderers and
 * QuantRatingChartTouchListener. Most public setters forward to the GradientLineRenderer and do
 * nothing if it has been replaced. Before each draw, onDraw tells the renderer whether any
 * highlight exists.
 */
package com.talvidor.ticker.detail.homepage.chart.view

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.annotation.ColorInt
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.talvidor.core.ktx.dimen.dpToFloat
import com.talvidor.core.ktx.dimen.dpToPx

/**
 * 量化评级折线图，使用自定义的渲染器、坐标轴渲染与触摸处理
 */
class QuantRatingLineChart @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LineChart(context, attrs, defStyleAttr) {

    private var liteMode = false
    var highLightLongPressedEnabled = true //是否允许highlight显示

    init {
        description.isEnabled = false
        legend.isEnabled = false
        isScaleYEnabled = false
        isScaleXEnabled = false
        setDoubleTapToZoomEnabled(false)
        setHighlightPerTapEnabled(false)
        setHighlightPerDragEnabled(false)
        // With zero minimum offset, only the 3 of extra bottom offset keeps content off the edges.
        minOffset = 0f
        extraBottomOffset = 3f

        mAxisLeft.isEnabled = false
        mAxisRight.enableGridDashedLine(
            6f.dpToFloat(),
            3f.dpToFloat(),
            0f
        )
        mAxisRight.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART)
        mAxisRight.setDrawAxisLine(false)
        mAxisRight.setDrawTopYLabelEntry(false)
        mAxisRight.setDrawBottomYLabelEntry(false)
        mXAxis.position = XAxis.XAxisPosition.BOTTOM
        mXAxis.setAvoidFirstLastClipping(true)
        mXAxis.enableGridDashedLine(
            6f.dpToFloat(),
            3f.dpToFloat(),
            0f
        )
        // This runs after init(), so it reaches the override below and also turns dithering on.
        setDrawBorders(true)
    }

    fun setLiteMode(value: Boolean) {
        // The flag is mirrored into the renderer's markerHidden, which hides the marker in lite
        // mode.
        this.liteMode = value
        (mRenderer as? GradientLineRenderer)?.markerHidden = value
    }

    override fun init() {
        super.init()
        mBorderPaint.isAntiAlias = true
        mRenderer = GradientLineRenderer(this, mAnimator, mViewPortHandler)
        mXAxisRenderer = XAxisLabelRenderer(mViewPortHandler, mXAxis, mLeftAxisTransformer).apply {
            setLabelPadding(3f.dpToPx(getContext()).toFloat())
        }

        mAxisRendererRight = DashedLimitLineRenderer(mViewPortHandler, mAxisRight, mRightAxisTransformer)

        // Replaces the base touch listener, with the chart's touch matrix shared with the viewport
        // handler.
        mChartTouchListener = QuantRatingChartTouchListener(this, mViewPortHandler.matrixTouch, 3f)
    }

    override fun setDrawBorders(enabled: Boolean) {
        super.setDrawBorders(enabled)
        mBorderPaint.isDither = enabled
    }

    override fun onDraw(canvas: Canvas?) {
        (mRenderer as? GradientLineRenderer)?.useStrokeGradient = valuesToHighlight()
        super.onDraw(canvas)
    }

    /**
     * 边框画成圆角矩形
     */
    override fun drawGridBackground(c: Canvas) {
        if (mDrawGridBackground) {
            c.drawRect(mViewPortHandler.getContentRect(), mGridBackgroundPaint)
        }
        if (mDrawBorders) {
            // Insetting by half the stroke keeps the whole stroke inside the view. With a 2 px
            // stroke, the rectangle runs from (1, 1) to (width - 1, height - 1).
            val addWidth: Float = mBorderPaint.strokeWidth * 0.5f // shift X with half stroke width
            val addHeight: Float =
                mBorderPaint.strokeWidth * 0.5f // shift Y with half stroke width
            // This uses the view's full width and height rather than the content rect, so the
            // rounded border surrounds the whole view with 8 dp corners.
            c.drawRoundRect(
                addWidth, addHeight, width - addWidth,
                height - addHeight,
                8f.dpToPx(context).toFloat(),
                8f.dpToPx(context).toFloat(),
                mBorderPaint
            )
        }
    }

    /**
     * 设置填充的起始色与结束色
     */
    fun setMarkerColors(@ColorInt markerColor: Int, @ColorInt pointColor : Int) {
        (mRenderer as? GradientLineRenderer)?.apply {
            // The marker colour becomes the fill start colour and the point colour becomes the
            // fill end colour.
            fillStartColor = markerColor
            fillEndColor = pointColor
        }
    }

    fun setLastMarkerViewColor(@ColorInt color: Int) {
        (mRenderer as? GradientLineRenderer)?.markerColor = color
    }

    /**
     * 设置竖直高亮线的顶部偏移
     */
    fun setVerticalHighlightTopOffset(offset: Float) {
        (mRenderer as? GradientLineRenderer)?.lineOffset = offset
    }

    /**
     * 设置高亮圆圈的描边颜色
     */
    fun setHighlightCircleStokeColor(highlightCircleStokeColor: Int) {
        (mRenderer as? GradientLineRenderer)?.pointFillColor = highlightCircleStokeColor
    }


    /**
     * 设置渲染器使用的Y轴最大值与最小值
     */
    fun setYChartRange(yChartMax: Float, yChartMin: Float = this.yChartMin) {
        (mRenderer as? GradientLineRenderer)?.apply {
            // When yChartMin is omitted, its default is read from the chart's current minimum at
            // call time, so only the maximum changes.
            yMax = yChartMax
            yMin = yChartMin
        }
    }
}
