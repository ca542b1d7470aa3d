/*
 * Dismissible banner that starts hidden and becomes visible through show(), which fills in a
 * formatted message and binds the content tap and the close button to the caller's callbacks;
 * hide() only sets it back to GONE.
 */
package com.talvidor.library.broker.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.trade.databinding.TalvidorArmsIntroduceViewBinding

class TalvidorArmIntroduceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    private val binding: TalvidorArmsIntroduceViewBinding

    init {

        // dd12 padding on the left and right, dd06 at the bottom, and none at the top.
        val padding =
            context.resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd12)
        setPadding(
            padding, 0, padding, context.resources
                .getDimensionPixelSize(com.talvidor.resource.R.dimen.dd06)
        )
        binding = TalvidorArmsIntroduceViewBinding.inflate(LayoutInflater.from(context), this, true)
        // The theme is read once here, so an existing view keeps this background if the theme
        // changes later.
        binding.contentLayout.setBackgroundResource(
            if (ThemeUtils.isDarkThemeActive()) com.talvidor.resource.R.drawable.bg_hk_open_us_trade_guide_dark
            else com.talvidor.resource.R.drawable.bg_hk_open_us_trade_guide_light
        )
        visibility = GONE

    }

    fun show(text: String?, jumpCallBack: () -> Unit, closeCallBack: () -> Unit) {
        visibility = VISIBLE
        // A null text is inserted into ARMS_1005 as an empty string.
        binding.contentTextView.text =
            context.getString(com.talvidor.library.trade.R.string.ARMS_1005, text ?: "")
        // Each show call replaces the listeners set by the previous call.
        binding.contentLayout.setOnClickListener { jumpCallBack() }
        binding.close.setOnClickListener { closeCallBack() }
    }

    fun hide() {
        visibility = GONE
    }
}
