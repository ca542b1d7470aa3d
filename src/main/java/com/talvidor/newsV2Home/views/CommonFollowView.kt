/*
 * Renders a follow button as a gradient-backed layout holding a label and an icon text. Text sizes
 * are read from XML attributes once, at construction, and stay fixed after that.
 * `updateFollowState` switches the background, stroke, label text, text colours and icon
 * visibility between two looks. `false` gives the gradient look with the icon shown, and `true`
 * gives a flat, outlined look with the icon hidden.
 */
package com.talvidor.newsV2Home.views

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import com.talvidor.core.framework.baseui.views.gradient.GradientConstraintLayout
import com.talvidor.core.ktx.dimen.dpToFloat
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.databinding.ViewNewsFollowBinding

class CommonFollowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : GradientConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = ViewNewsFollowBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Pixel defaults for the label and icon sizes, kept whenever no attributes are passed or an
     * attribute is missing.
     */
    private var textSize = 14.dpToFloat()
    private var iconTextSize = 15.dpToFloat()

    init {
        // Attributes must be read before the `setTextSize` calls below, because they overwrite
        // these two fields.
        attrs?.let { applyAttributes(it) }
        // The unit is `COMPLEX_UNIT_PX` because both sizes are already in pixels, not sp.
        binding.tvNewsFollow.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        binding.iconNewsFollow.setTextSize(TypedValue.COMPLEX_UNIT_PX, iconTextSize)
    }

    private fun applyAttributes(attrs: AttributeSet) {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.CommonFollowView)
        textSize = ta.getDimension(R.styleable.CommonFollowView_followTextSize, 14.dpToFloat())
        iconTextSize = ta.getDimension(R.styleable.CommonFollowView_followIconTextSize, 15.dpToFloat())
        ta.recycle()
    }

    fun updateFollowState(state: Boolean) {
        val delegate = delegate
        // In the `false` state the fill runs from `jd011` to `jd012` with a 0px stroke, and the
        // icon is shown.
        if (!state) {
            delegate.startColor = com.talvidor.resource.R.attr.jd011.resolveColor()
            delegate.endColor = com.talvidor.resource.R.attr.jd012.resolveColor()
            delegate.strokeWidth = 0.dpToPx().toFloat()
            delegate.applyBackground()
            binding.tvNewsFollow.text = R.string.NewsAccount_Follow01.getFormattedString()
            binding.tvNewsFollow.setTextColor(com.talvidor.resource.R.attr.c312.resolveColor())
            binding.iconNewsFollow.visibility = VISIBLE
            binding.iconNewsFollow.setTextColor(com.talvidor.resource.R.attr.c312.resolveColor())
        } else {
            // In the `true` state the start and end colours are the same, giving a solid fill with
            // a 1dp `zx004` stroke.
            delegate.startColor = com.talvidor.resource.R.attr.zx009.resolveColor()
            delegate.endColor = com.talvidor.resource.R.attr.zx009.resolveColor()
            delegate.strokeWidth = 1.dpToPx().toFloat()
            delegate.strokeEndColor = com.talvidor.resource.R.attr.zx004.resolveColor()

            // `applyBackground` runs only after every delegate property is set, so the new colours
            // and stroke are used together.
            delegate.applyBackground()
            binding.tvNewsFollow.text = R.string.NewsAccount_Follow02.getFormattedString()
            binding.iconNewsFollow.visibility = GONE
            binding.tvNewsFollow.setTextColor(com.talvidor.resource.R.attr.zx003.resolveColor())
            binding.iconNewsFollow.setTextColor(com.talvidor.resource.R.attr.zx003.resolveColor())
        }
    }

}
