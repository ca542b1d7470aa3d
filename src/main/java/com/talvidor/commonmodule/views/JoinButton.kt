/*
 * A join-status button in which updateText sets the label and the icon color. The joined and
 * unjoined state methods each pick a text, a color and the icon visibility, copy the color to the
 * gradient stroke and show the view. A GradientBackgroundDelegate built from the XML attrs draws
 * the background and is applied again after every layout.
 */
package com.talvidor.commonmodule.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.talvidor.commonmodule.databinding.ViewJoinButtonLayoutBinding
import com.talvidor.core.framework.baseui.views.gradient.GradientBackgroundDelegate
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.resource.R

/**
 * @Des: 参加状态的按钮
 */
class JoinButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ConstraintLayout(context, attrs) {

    private val binding = ViewJoinButtonLayoutBinding.inflate(LayoutInflater.from(context), this)

    val delegate = GradientBackgroundDelegate(context, this, attrs)

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // With radiusHalfHeight set, the radius follows the measured height; for example, 40 px
        // gives a radius of 20f, which rounds the ends fully.
        if (delegate.radiusHalfHeight) {
            delegate.radius = (measuredHeight) / 2f
        }
        delegate.applyBackground()
    }

    /**
     * The icon takes the title color even while it is hidden.
     */
    fun updateText(text: String, color: Int, hideIcon: Boolean) {
        binding.itvJoinIcon.apply {
            visibility = if (hideIcon) View.GONE else View.VISIBLE
            setTextColor(color)
        }
        binding.tvJoinTitle.apply {
            this.text = text
            setTextColor(color)
        }
    }

    // 已参加状态
    fun setJoinedState(color: Int = resolveColor(R.attr.zx003)) {
        updateText(
            text = getFormattedString(com.talvidor.commonmodule.R.string.Coomunity_Act_Status_1201),
            color = color,
            hideIcon = true
        )

        // The stroke end color follows the text color; applyBackground repaints it now instead of
        // waiting for the next onLayout.
        delegate.strokeEndColor = color
        delegate.applyBackground()
        visibility = View.VISIBLE
    }

    // 参加状态
    fun setUnjoinedState(color: Int = resolveColor(R.attr.cg006)) {
        updateText(
            text = getFormattedString(com.talvidor.commonmodule.R.string.Coomunity_Act_Status_1001),
            color = color,
            hideIcon = false
        )

        delegate.strokeEndColor = color
        delegate.applyBackground()
        visibility = View.VISIBLE
    }

    fun hide(){
        visibility = View.GONE
    }
}
