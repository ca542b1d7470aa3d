/*
 * Draws a horizontal segmented progress bar. Setting stepNum rebuilds that many fixed-size
 * segments, each with its own gradient-background delegate, and currentStep recolours them.
 * Segments up to and including currentStep use the cg006 theme colour and the rest use zx005.
 * Because setting stepNum resets currentStep to 0, set stepNum first.
 */
package com.talvidor.commonmodule.views.input

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.talvidor.commonmodule.R
import com.talvidor.core.framework.baseui.views.gradient.GradientBackgroundDelegate
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.utils.ThemeUtils

/**
 * 分段步骤进度条
 */
class StepView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Indexed like the child views; init always runs the stepNum setter, so this is assigned
     * before use.
     */
    private lateinit var gradientDelegates : Array<GradientBackgroundDelegate?>

    var stepNum = 0
        set(value) {
            field = value
            removeAllViews()
            gradientDelegates = arrayOfNulls(value)
            for (i in 0 until value) {
                val stepView = createStepSegment(i == 0)
                gradientDelegates[i] = createGradientDelegate(stepView)
                addView(stepView)
            }
            // The first segment is therefore shown as reached on every rebuild; with stepNum 0
            // nothing is drawn.
            currentStep = 0
        }

    var currentStep = 0
        set(value) {
            for (i in 0 until stepNum) {
                gradientDelegates[i]?.let {
                    // Example: with stepNum 4 and currentStep 1, segments 0 and 1 get cg006 and
                    // segments 2 and 3 get zx005, while any negative value leaves all of them
                    // zx005.
                    applyStepColor(it, if (i <= value) colorCG006 else colorZX005)
                }
            }
            field = value
        }

    private val colorCG006 by lazy { ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.cg006) }
    private val colorZX005 by lazy { ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx005) }

    init {
        context.obtainStyledAttributes(
            attrs,
            R.styleable.StepView,
            defStyleAttr,
            0
        ).apply {
            // The assignment goes through the setter, so the segments are built during
            // construction, with 0 segments by default.
            stepNum = getInt(R.styleable.StepView_stepNum, 0)
            recycle()
        }
    }

    private fun createGradientDelegate(view : View) : GradientBackgroundDelegate{
        val delegate = GradientBackgroundDelegate(context, view, null)
        delegate.radius = 1.5f.dpToPx().toFloat()
        // A new segment starts in the not-reached colour.
        delegate.startColor = colorZX005
        delegate.applyBackground()
        return delegate
    }

    private fun createStepSegment(isFirst : Boolean): View {
        return View(context).apply {
            // 定义每个 stepNum Segment 的布局参数
            val params = LayoutParams(16.dpToPx(), 3.dpToPx())
            if (!isFirst) {
                params.leftMargin = 2.dpToPx() // 每个 step 之间的间距
            }
            layoutParams = params
        }
    }

    private fun applyStepColor(delegate : GradientBackgroundDelegate, color : Int) {
        // Skipping unchanged colours means setting currentStep redraws only the segments whose
        // state flips.
        if (delegate.startColor != color) {
            delegate.startColor = color
            delegate.applyBackground()
        }
    }
}
