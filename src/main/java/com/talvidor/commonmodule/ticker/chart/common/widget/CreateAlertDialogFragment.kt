/*
 * Shows a bottom dialog where the user picks whether a price alert fires above or below a level,
 * then hands the choice back as a SingleAlertBean. The caller sets price, basePrice, symbol and
 * the listener before the view is created. onViewCreated then runs bindView, which fills the two
 * value fields once and wires the clicks. Each option click flips the shared above flag and reruns
 * updateAlertInfo, which rebuilds the summary text, backgrounds and colors. The confirm click
 * dismisses and then calls the listener.
 */
package com.talvidor.commonmodule.ticker.chart.common.widget

import android.content.Context
import android.content.res.Configuration
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.talvidor.commonmodule.R
import com.talvidor.commonmodule.databinding.DialogCreateAlertV2Binding
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomWithTopDialogFragment
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.permission.findFragmentActivity
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.utils.DrawableUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.financechats.chart.viewmodel.SingleAlertBean
import java.util.UUID

class CreateAlertDialogFragment : AppBottomWithTopDialogFragment<DialogCreateAlertV2Binding>() {
    /**
     * Both drawables are built lazily on first use in updateAlertInfo, because they resolve theme
     * colors from context and so need the fragment attached.
     */
    private val selectedBackground: GradientDrawable by lazy {
        DrawableUtils.createRoundDrawable(
            ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx007),
            8f
        )
    }

    private val unselectedBackground: GradientDrawable by lazy {
        DrawableUtils.createRoundDrawable(
            ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.cg006_trans8),
            8f
        )
    }
    private var price: String = ""
    private var basePrice: String? = null
    private var symbol: String = ""
    private var listener: ((SingleAlertBean) -> Unit)? = null
    /**
     * Shared by updateAlertInfo and the confirm click; it starts true, so the dialog opens on the
     * above option.
     */
    private var above = true //If set true, price above the current value.

    fun setPrice(price: String) {
        this.price = price
    }

    fun setBasePrice(basePrice: String?) {
        this.basePrice = basePrice
    }

    fun setSymbol(symbol: String) {
        this.symbol = symbol
    }

    fun setListener(listener: ((SingleAlertBean) -> Unit)?) {
        this.listener = listener
    }

    /**
     * In landscape the width is a fixed dp value converted to pixels, for example 375.dpToPx(), or
     * 500 when isCnLegacy() reports true; a null BaseApplication.instance goes through
     * orElse(false). In portrait the dialog fills the parent width.
     */
    override fun getDialogWidth(config: Configuration): Int {
        return if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return (if (BaseApplication.instance?.isCnLegacy().orElse(false)) {
                500
            } else {
                375
            }).dpToPx()
        } else {
            ViewGroup.LayoutParams.MATCH_PARENT
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindView()
    }

    private fun bindView() {
        updateAlertInfo()
        binding?.flPriceAbove?.setOnClickListener {
            above = true
            updateAlertInfo()
        }
        binding?.flPriceBelow?.setOnClickListener {
            above = false
            updateAlertInfo()
        }
        // The value texts are set only here, so a later setPrice or setBasePrice call does not
        // change them, while updateAlertInfo rereads the fields on every click.
        binding?.tvPriceAboveValue?.text = price
        binding?.tvPriceBelowValue?.text = basePrice.orElse(price)
        binding?.alertConfirmBtn?.setOnClickListener {
            // Dismisses before notifying. The id is the Int hashCode of a random UUID widened to
            // Long, so it stays within Int range. The chosen price string is parsed by
            // NumberUtils.parseNumber and narrowed to Float, and the direction is sent as the
            // literal "above" or "below".
            dismiss()
            listener?.invoke(SingleAlertBean(UUID.randomUUID().hashCode().toLong(), NumberUtils.parseNumber(if (above) {
                price
            } else {
                basePrice.orElse(price)
            }).toFloat(), if (above) "above" else "below"))
        }
    }

    private fun updateAlertInfo() {
        // Picks one of two format strings by direction and fills in the symbol and the formatted
        // price; the below case uses basePrice.orElse(price), as the confirm click does.
        val info =
            when (above) {
                true -> getFormattedString(
                    R.string.GGXQ_Chart_311_2048,
                    symbol,
                    NumberUtils.formatNumber(price)
                )

                false -> getFormattedString(
                    R.string.GGXQ_Chart_311_2049,
                    symbol,
                    NumberUtils.formatNumber(basePrice.orElse(price))
                )
            }
        binding?.tvAlertInfo?.text = info
        // Each flip of the flag swaps both backgrounds and all four text colors between the two
        // option views.
        binding?.flPriceBelow?.background = if (above) selectedBackground else unselectedBackground
        binding?.flPriceAbove?.background = if (above) unselectedBackground else selectedBackground

        binding?.tvPriceAbove?.setTextColor(resolveColor(if (above) com.talvidor.resource.R.attr.cg006 else com.talvidor.resource.R.attr.zx001))
        binding?.tvPriceBelow?.setTextColor(resolveColor(if (above) com.talvidor.resource.R.attr.zx001 else com.talvidor.resource.R.attr.cg006))
        binding?.tvPriceAboveValue?.setTextColor(resolveColor(if (above) com.talvidor.resource.R.attr.cg006 else com.talvidor.resource.R.attr.zx001))
        binding?.tvPriceBelowValue?.setTextColor(resolveColor(if (above) com.talvidor.resource.R.attr.zx001 else com.talvidor.resource.R.attr.cg006))
    }

    companion object {
        fun show(
            context: Context,
            price: String,
            symbol: String,
            listener: ((SingleAlertBean) -> Unit)?
        ) {
            // The fragment is shown only when context resolves to a FragmentActivity; otherwise
            // nothing appears and the listener is never called.
            val fragment = CreateAlertDialogFragmentLauncher.newInstance(price, symbol)
            fragment.setListener(listener)
            context.findFragmentActivity()?.apply {
                fragment.showByClassName(supportFragmentManager)
            }
        }
    }
}
