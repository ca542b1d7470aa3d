/*
 * Draws a horizontal row of steps: each step gets a circle, a wrapped title under it, and a
 * connecting line to the next step. setSteps stores the caller's step objects plus i.clone()
 * results used later to restore titles. setCurrentStep rewrites each step's status and may swap
 * titles, then schedules a redraw. status picks the paint: 1 is a filled main-colour circle, 2 an
 * outlined main-colour circle and 3 a filled disabled-colour circle. Every constructor reads the
 * colour attributes and then builds the paints. The paints capture those colours only once, when
 * they are created.
 */
package com.talvidor.ticker.detailsub.activity.option.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.views.FontUtils
import com.talvidor.core.utils.DensityUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.ticker.R

class OptionDiscoverStepView : View {
    /**
     * These are the caller's own objects; setCurrentStep mutates their status and title in place.
     */
    private val steps: MutableList<StrategyItemData> = ArrayList()
    /**
     * Holds the clones taken in setSteps, which setCurrentStep reads by index to put a step's
     * title back.
     */
    private val titles: MutableList<StrategyItemData> = ArrayList()
    private var selectedStep: StrategyItemData? = null

    private lateinit var mCirclePaintFill: TextPaint
    private lateinit var mCirclePaintStroke: TextPaint
    private lateinit var mTextPaint: TextPaint
    private lateinit var mTextPaintGray: TextPaint
    private lateinit var mCirclePaintFillGray: TextPaint
    private lateinit var mLinePaint: TextPaint
    private lateinit var mLinePaintGray: TextPaint

    /**
     * Property initializers run before any secondary constructor body, so these sizes are already
     * set when readAttributes calls initPaints.
     */
    private val strokeWidth = DensityUtils.dpToPx(context, 2f).toFloat()
    private val lineStrokeWidth = DensityUtils.dpToPx(context, 1f).toFloat()
    private val textSize = DensityUtils.dpToPx(context, 10f).toFloat()

    private var mainColor = Color.BLUE // default color
    private var textColor = Color.BLUE // default color
    private var disableColor = Color.BLUE // default color

    constructor(context: Context) : super(context) {
        readAttributes(null, 0)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        readAttributes(attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        readAttributes(attrs, defStyle)
    }

    private fun readAttributes(set: AttributeSet?, attr: Int) {

        // attr is passed as defStyleAttr. Each colour falls back to a theme colour when its
        // attribute is absent.
        val a = context.obtainStyledAttributes(set, R.styleable.OptionDiscoverStepView, attr, 0)
        // Default color from ThemeUtils using R.attr.cg006 --------------------------------
        mainColor = a.getColor(
            R.styleable.OptionDiscoverStepView_stepMainColor,
            ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.cg006)
        )
        textColor = a.getColor(
            R.styleable.OptionDiscoverStepView_stepTextColor,
            ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx002)
        )
        disableColor = a.getColor(
            R.styleable.OptionDiscoverStepView_stepDisableColor,
            ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx004)
        )
        // The TypedArray must be recycled after the last read, so every getColor call has to come
        // before this line.
        a.recycle()
        // The paints copy the colour values when created, so this call must follow the colour
        // reads. Changing mainColor afterwards would not affect any paint.
        initPaints()
    }

    /**
     * Replaces both lists together, keeping steps and titles in step. It does not invalidate, so
     * the view is redrawn only by a later setCurrentStep or by the system.
     */
    fun setSteps(stepList: List<StrategyItemData>) {
        steps.clear()
        titles.clear()
        for (i in stepList) {
            titles.add(i.clone())
            steps.add(i)
        }
    }

    private fun initPaints() {
        mCirclePaintFill = TextPaint().apply {
            flags = Paint.ANTI_ALIAS_FLAG
            color = mainColor
            style = Paint.Style.FILL
        }
        mCirclePaintStroke = TextPaint().apply {
            flags = Paint.ANTI_ALIAS_FLAG
            color = mainColor
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
            strokeWidth = this@OptionDiscoverStepView.strokeWidth
        }

        mCirclePaintFillGray = TextPaint().apply {
            flags = Paint.ANTI_ALIAS_FLAG
            color = disableColor
            style = Paint.Style.FILL
        }
        mTextPaint = TextPaint().apply {
            flags = Paint.ANTI_ALIAS_FLAG
            textAlign = Paint.Align.LEFT
            // The later assignment wins, so CENTER is the alignment in effect, for this paint and
            // for mTextPaintGray.
            textAlign = Paint.Align.CENTER
            textSize = this@OptionDiscoverStepView.textSize
            color = textColor
            typeface = FontUtils.getRegularTypeface(context)
        }
        mTextPaintGray = TextPaint().apply {
            flags = Paint.ANTI_ALIAS_FLAG
            textAlign = Paint.Align.LEFT
            textAlign = Paint.Align.CENTER
            textSize = this@OptionDiscoverStepView.textSize
            color = disableColor
            typeface = FontUtils.getRegularTypeface(context)
        }
        // canvas.drawLine uses strokeWidth for thickness, so FILL does not make the line thin
        // here.
        mLinePaint = TextPaint().apply {
            flags = Paint.ANTI_ALIAS_FLAG
            color = mainColor
            strokeWidth = lineStrokeWidth
            style = Paint.Style.FILL
        }
        mLinePaintGray = TextPaint().apply {
            flags = Paint.ANTI_ALIAS_FLAG
            color = disableColor
            strokeWidth = lineStrokeWidth
            style = Paint.Style.FILL
        }

    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawSteps(canvas)
    }

    private fun drawSteps(canvas: Canvas) {
        val paddingLeft = paddingLeft
        val paddingTop = paddingTop
        val paddingRight = paddingRight
        val paddingBottom = paddingBottom
        val contentWidth = width - paddingLeft - paddingRight
        val contentHeight = height - paddingTop - paddingBottom
        // Spacing is derived from the whole display width, not the view width. For example, on a
        // 1080 px screen with 3 steps, widthU is 1080 / 4.5 = 240.
        val widthU =
            (BaseApplication.instance.resources.displayMetrics.widthPixels.toFloat() / (steps.size + 1.5f)).toFloat()
        val lineWidth = DensityUtils.dpToPx(context, 8f).toFloat()
        val padding = DensityUtils.dpToPx(context, 4f).toFloat()
        // Total row length: n circle diameters (2 * padding each) plus n - 1 gaps, each made of
        // widthU and two lineWidth margins. At density 3 (padding 12, lineWidth 24) with 3 steps
        // and widthU 240, this gives 480 + 72 + 96 = 648. horizontalPadding then centres the row
        // and goes negative if the view is narrower.
        val contentLength = (steps.size - 1) * widthU + steps.size * 2 * padding + (steps.size - 1) * lineWidth * 2
        val horizontalPadding = (contentWidth - contentLength) / 2f
        // Despite its name, this is the y coordinate of the circle centres, halfway down the
        // content area.
        val verticalPadding = paddingTop + contentHeight / 2f
        // 0f means no circle has been drawn yet. The first step anchors the row's left edge at
        // horizontalPadding past paddingLeft.
        var lastDrawCircleX = 0f
        var lastDrawCircleY = 0f
        val textPadding = DensityUtils.dpToPx(context, 8f)
        steps.forEach { step ->
            when (lastDrawCircleX == 0f) {
                true -> {
                    lastDrawCircleX = paddingLeft + horizontalPadding + padding
                    lastDrawCircleY = verticalPadding
                    // A status other than 1, 2 or 3 draws no circle and no title, although x still
                    // advances to the next step.
                    when (step.status) {
                        1 -> canvas.drawCircle(lastDrawCircleX, verticalPadding, padding, mCirclePaintFill)
                        2 -> canvas.drawCircle(lastDrawCircleX, verticalPadding, padding, mCirclePaintStroke)
                        3 -> canvas.drawCircle(lastDrawCircleX, verticalPadding, padding, mCirclePaintFillGray)
                    }
                }

                false -> {
                    when (step.status) {
                        1 -> canvas.drawCircle(lastDrawCircleX, verticalPadding, padding, mCirclePaintFill)
                        2 -> canvas.drawCircle(lastDrawCircleX, verticalPadding, padding, mCirclePaintStroke)
                        3 -> canvas.drawCircle(lastDrawCircleX, verticalPadding, padding, mCirclePaintFillGray)
                    }
                }
            }
            when (step.status) {
                1, 2 -> {
                    // Titles wrap at 70dp. The layout is translated so its origin sits at the
                    // circle centre.
                    val staticLayout = StaticLayout(
                        step.title,
                        mTextPaint,
                        DensityUtils.dpToPx(context, 70f),
                        Layout.Alignment.ALIGN_NORMAL,
                        1f,
                        0f,
                        true
                    )
                    canvas.save()
                    // The title starts 8dp below the circle centre, which leaves a 4dp gap under
                    // the 4dp-radius circle.
                    canvas.translate(lastDrawCircleX, lastDrawCircleY + textPadding)
                    staticLayout.draw(canvas)
                    canvas.restore()
                }

                3 -> {
                    val staticLayout = StaticLayout(
                        step.title,
                        mTextPaintGray,
                        DensityUtils.dpToPx(context, 70f),
                        Layout.Alignment.ALIGN_NORMAL,
                        1f,
                        0f,
                        true
                    )
                    canvas.save()
                    canvas.translate(lastDrawCircleX, lastDrawCircleY + textPadding)
                    staticLayout.draw(canvas)
                    canvas.restore()
                }
            }
            // Comparison is by equality. After the last step no connector is drawn and x is not
            // advanced.
            if (steps.last() == step) {
                return@forEach
            }
            // The line starts lineWidth past the circle's right edge.
            val newX = lastDrawCircleX + padding + lineWidth
            when (step.status) {
                1 -> {
                    // The connector takes its colour from the step on its left: the main colour
                    // only after a status-1 step, grey otherwise.
                    canvas.drawLine(newX, lastDrawCircleY, newX + widthU, lastDrawCircleY, mLinePaint)
                }

                2, 3 -> {
                    canvas.drawLine(newX, lastDrawCircleY, newX + widthU, lastDrawCircleY, mLinePaintGray)
                }
            }
            // The next centre lies lineWidth plus one radius past the line end, matching
            // contentLength. With the numbers above, a centre at x0 gives a line from x0+36 to
            // x0+276 and a next centre at x0+312.
            lastDrawCircleX = newX + widthU + lineWidth + padding
        }
    }

    /**
     * Step indices are compared as 1-based. For index 1, only step 1 gets status 2 and all others
     * get 3. Otherwise, earlier steps get 1, the target gets 2 and later steps get 3: for example,
     * target 3 of 4 gives 1, 1, 2, 3. An index larger than steps.size leaves every status
     * unchanged.
     */
    fun setCurrentStep(targetStep: StrategyItemData) {
        selectedStep = targetStep
        if (targetStep.index == 1) {
            steps.forEach {
                if (it.index == 1) {
                    it.status = 2
                } else {
                    it.status = 3
                }
            }
        } else {
            if (targetStep.index <= steps.size) {
                steps.forEach {
                    if (it.index < targetStep.index) {
                        it.status = 1
                    } else if (it.index == targetStep.index) {
                        it.status = 2
                    } else {
                        it.status = 3
                    }
                }
            }
        }
        if (targetStep.lastResult.isNullOrBlank().not()) {
            // A non-blank lastResult replaces the title of the step just before the target.
            steps.find { it.index == targetStep.index - 1 }?.title = targetStep.lastResult
        }
        if (targetStep.nextResult.isNullOrBlank().not()) {
            // A non-blank nextResult puts back the target step's title from the copy kept by
            // setSteps.
            steps.find { it.index == targetStep.index }?.title = titles.find { it.index == targetStep.index }?.title
        }
        // postInvalidate only schedules the redraw, so this method may be called from a non-UI
        // thread.
        postInvalidate()
    }
}
