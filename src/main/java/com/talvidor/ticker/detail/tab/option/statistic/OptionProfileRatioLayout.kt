/*
 * Draws two horizontal ratio bars, each a fill view whose width is a fraction of the width of its
 * background track. updateRatios sets the colors, parses both ratios and sizes the fills at once.
 * onMeasure sizes them again once the tracks have real measured widths.
 */
package com.talvidor.ticker.detail.tab.option.statistic

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.resource.R
import com.talvidor.ticker.databinding.ViewOptionProfileRatioLayoutBinding

/**
 * The left and right ratios are kept between calls, so each measure pass can size the fills again
 * from the latest values.
 */
class OptionProfileRatioLayout(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs) {
    private var leftRatio = 0f
    private var rightRatio = 0f
    var viewBinding: ViewOptionProfileRatioLayoutBinding
    init {
        viewBinding = ViewOptionProfileRatioLayoutBinding.inflate(LayoutInflater.from(context), this)
    }

    /**
     * The first pass gives leftBg and rightBg their measuredWidth, and updateBarWidths reads those
     * widths. The second pass then measures the children again with the new fill widths. Without
     * the first pass, the fills would be sized from stale or zero track widths.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        updateBarWidths()
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    fun updateRatios(left: String?, right: String?, colorScheme: Int) {
       setColor(colorScheme)
        // A null or unparseable string becomes 0f, which gives that side a zero-width fill. The
        // parsed value is used as a plain multiplier of the track width.
        leftRatio = left?.toFloatOrNull().orElse(0f)
        rightRatio = right?.toFloatOrNull().orElse(0f)
        // Before the first layout, measuredWidth is 0, so the fills stay empty until onMeasure
        // runs.
        updateBarWidths()
    }

    private fun setColor(colorScheme: Int) {
        // When colorScheme is 1, the left side uses fz008 and the right side uses fz021. Any other
        // value swaps them. Each side's track and fill get the same color, and the track stroke is
        // drawn at alpha 0.1.
        viewBinding.leftBg.delegate.setBackgroundColor((if (colorScheme==1) R.attr.fz008 else R.attr.fz021).resolveColor())
        viewBinding.leftBg.delegate.setStrokeAlpha(0.1f)
        viewBinding.leftValue.delegate.setBackgroundColor((if (colorScheme==1) R.attr.fz008 else R.attr.fz021).resolveColor())
        viewBinding.rightBg.delegate.setBackgroundColor((if (colorScheme==1) R.attr.fz021 else R.attr.fz008).resolveColor())
        viewBinding.rightBg.delegate.setStrokeAlpha(0.1f)
        viewBinding.rightValue.delegate.setBackgroundColor((if (colorScheme==1) R.attr.fz021 else R.attr.fz008).resolveColor())
    }

    /**
     * The fill width is the ratio times the track width, truncated. For example, a ratio of 0.35
     * on a 200 px track gives a 70 px fill.
     */
    private fun updateBarWidths() {
        val leftParams = viewBinding.leftValue.layoutParams
        leftParams.width = (leftRatio * viewBinding.leftBg.measuredWidth).toInt()
        viewBinding.leftValue.layoutParams = leftParams
        val rightParams = viewBinding.rightValue.layoutParams
        rightParams.width = (rightRatio * viewBinding.rightBg.measuredWidth).toInt()
        viewBinding.rightValue.layoutParams = rightParams
    }
}
