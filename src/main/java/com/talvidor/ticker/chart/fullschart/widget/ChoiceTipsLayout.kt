/*
 * Shows a check-style toggle beside a tip text and stores the choice in
 * FeatureSettings.isAutoOpenBigChart in inverted form, so a checked toggle means auto-open is off.
 * The init block reads the setting into acceptProtocol, routes taps on the text, the icon and the
 * root to one shared onClick, and draws the icon for the starting state. Each tap flips
 * acceptProtocol, redraws the icon and writes the inverse back to the setting. After layout,
 * onLayout centres the icon and the text vertically once, if the text fits on a single line.
 */
package com.talvidor.ticker.chart.fullschart.widget

import android.content.Context
import android.graphics.Color
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.talvidor.core.R
import com.talvidor.core.framework.service.ServiceRegistry
import com.talvidor.core.framework.service.services.settings.FeatureSettings
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.ticker.databinding.LayoutChoiceTipsBinding

class ChoiceTipsLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RelativeLayout(context, attrs), View.OnClickListener {
    /**
     * Inflated into this layout on first access, which happens in the init block.
     */
    private val bindingHolder by lazy { LayoutChoiceTipsBinding.inflate(LayoutInflater.from(context), this) }
    private val binding get() = bindingHolder

    /**
     * Set before the layout-param casts, so the centring is tried at most once, even if a cast
     * fails and returns early.
     */
    private var layoutAdjusted = false

    /**
     * The toggle state that the icon shows; true draws the checked glyph.
     */
    private var acceptProtocol = false

    init {
        // Starts as the inverse of isAutoOpenBigChart; the `!!` throws if FeatureSettings is not
        // registered, so construction needs that service.
        acceptProtocol = !ServiceRegistry.getInstance().getService(FeatureSettings::class.java)?.isAutoOpenBigChart!!
        // LinkMovementMethod makes link spans in the tip text clickable; a transparent highlight
        // hides the tint that would show on tap.
        binding.serviceTips.movementMethod = LinkMovementMethod.getInstance()
        binding.serviceTips.highlightColor = Color.TRANSPARENT
        // The text, the icon and the root all share onClick, so a tap on any of them flips the
        // state.
        binding.serviceTips.setOnClickListener(this)
        binding.acceptServiceProtocolIcon.setOnClickListener(this)
        binding.root.setOnClickListener(this)
        updateAcceptIcon()
    }

    private fun setAcceptProtocol(isAccept: Boolean) {
        acceptProtocol = isAccept
        updateAcceptIcon()
    }

    /**
     * The icon is a text glyph: the checked glyph uses theme colour cg006, and the unchecked one
     * uses zx003.
     */
    private fun updateAcceptIcon() {
        binding.acceptServiceProtocolIcon.let {
            if (acceptProtocol) {
                it.setText(R.string.icon_cellxuanzhongda_24)
                it.setTextColor(ThemeUtils.resolveThemeColor(it.context, com.talvidor.resource.R.attr.cg006))
            } else {
                it.setText(R.string.icon_cellxuanze_24)
                it.setTextColor(ThemeUtils.resolveThemeColor(it.context, com.talvidor.resource.R.attr.zx003))
            }
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // service_tips一行的时候，调整子view的位置为居中对齐
        if (binding.serviceTips.lineCount == 1 && !layoutAdjusted) {
            layoutAdjusted = true
            // Assigning layoutParams requests a new layout pass; the flag set above stops that
            // pass from adding the rules again.
            val iconParams = binding.acceptServiceProtocolIcon.layoutParams as? RelativeLayout.LayoutParams ?: return
            iconParams.addRule(CENTER_VERTICAL)
            binding.acceptServiceProtocolIcon.layoutParams = iconParams
            val tipsParams = binding.serviceTips.layoutParams as? RelativeLayout.LayoutParams ?: return
            tipsParams.addRule(CENTER_VERTICAL)
            binding.serviceTips.layoutParams = tipsParams
        }
    }

    /**
     * The clicked view is ignored, so every wired view acts as the same toggle.
     */
    override fun onClick(v: View?) {
        setAcceptProtocol(!acceptProtocol)
        // Runs after the toggle, so accepting writes isAutoOpenBigChart = false and declining writes
        // true.
        ServiceRegistry.getInstance().getService(FeatureSettings::class.java)?.isAutoOpenBigChart = !acceptProtocol
    }


}
