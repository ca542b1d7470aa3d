/*
 * A dialog for creating a price alert on symbol at price, where the user picks whether the alert
 * fires above or below that price. c supplies the layout and a(parent) binds it: backgrounds, the
 * dismiss taps, the two direction toggles and the confirm button. isAbove is the only mutable
 * state; refreshPriceState redraws the info text and toggles from it. Confirm dismisses first,
 * then hands a SingleAlertBean with a random id, the parsed price and the chosen direction to
 * confirmListener.
 */
package com.talvidor.commonmodule.ticker.chart.common.widget

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.TextView
import com.talvidor.commonmodule.R
import com.talvidor.commonmodule.dialog.CenterBaseBottomV7Dialog
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.utils.DensityUtils
import com.talvidor.core.utils.DrawableUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.financechats.chart.viewmodel.SingleAlertBean
import java.util.UUID

class CreateAlertDialog(context: Context = BaseApplication.instance.currentContext,
                        private val price: String? = null,
                        private val symbol: String = "",
                        private val confirmListener: ((SingleAlertBean) -> Unit)? = null) : CenterBaseBottomV7Dialog() {

    /**
     * Colors here come from the constructor's context parameter, which is in scope inside property
     * initializers. Each drawable is built once and, because refreshPriceState swaps them, sits on
     * exactly one toggle at a time.
     */
    private val singleColorBackground by lazy {
        DrawableUtils.shapeDrawable(
                ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx007),
                8f
        )
    }
    /**
     * Adds the cg006 color to the same zx007 fill; the chosen toggle gets this one.
     */
    private val dualColorBackground by lazy {
        DrawableUtils.shapeDrawable(
                ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx007),
                ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.cg006),
                1f,
                8f
        )
    }
    /**
     * Supplies the layout id for the base dialog.
     */
    override fun c(): Int {
        return R.layout.dialog_create_alert
    }

    /**
     * Starts as true, so an untouched dialog creates an "above" alert.
     */
    private var isAbove = true

    /**
     * Does nothing when parent is null, leaving the view unbound.
     */
    override fun a(parent: View?) {
        parent?:return
        //Drawable
        val contentBg = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx014)
        parent.findViewById<View>(R.id.content).background = DrawableUtils.shapeDrawable(contentBg,20f)
        //icon
        parent.findViewById<View>(R.id.ivCancel).background = DrawableUtils.shapeDrawable(
                DensityUtils.applyAlpha(
                    0.5f,
                    ThemeUtils.resolveThemeColor(context,com.talvidor.resource.R.attr.zx010)
                )
        )
        // Tapping the cancel icon or the root view dismisses without calling confirmListener.
        parent.findViewById<View>(R.id.ivCancel).setOnClickListener {
            dismiss()
        }
        //root
        parent.findViewById<View>(R.id.rootView).setOnClickListener {
            dismiss()
        }
        //info
        refreshPriceState(parent)
        //price
        parent.findViewById<View>(R.id.tvPriceAbove).setOnClickListener {
            isAbove = true
            refreshPriceState(parent)
        }
        parent.findViewById<View>(R.id.tvPriceBelow).setOnClickListener {
            isAbove = false
            refreshPriceState(parent)
        }
        //confirm
        val gradientStart = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.jd011)
        val gradientEnd = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.jd012)
        parent.findViewById<View>(R.id.tvConfirm).background = DrawableUtils.shapeDrawable(
                GradientDrawable.Orientation.TL_BR,
                floatArrayOf(6f),
                intArrayOf(gradientStart, gradientEnd)
        )
        // The id comes from a UUID hash, so it stays within Int range and can repeat across
        // alerts.
        parent.findViewById<View>(R.id.tvConfirm).setOnClickListener {
            dismiss()
            confirmListener?.invoke(SingleAlertBean(
                UUID.randomUUID().hashCode().toLong(),
                NumberUtils.parseNumber(price).toFloat(),
                if (isAbove) "above" else "below"
            ))
        }
    }

    /**
     * With isAbove true: the info text uses GGXQ_Chart_311_2048, the above toggle gets the dual
     * background, cg006 text and a visible icon, and the below toggle gets the single background,
     * zx001 text and a hidden icon; false mirrors all of it.
     */
    private fun refreshPriceState(parent: View) {
        val alertTextRes = when(isAbove) {
            true -> R.string.GGXQ_Chart_311_2048
            else -> R.string.GGXQ_Chart_311_2049
        }
        parent.findViewById<TextView>(R.id.tvAlertInfo).text =
            parent.context.getString(alertTextRes, symbol, NumberUtils.formatNumber(price))

        parent.findViewById<TextView>(R.id.tvPriceBelow).background =
            if (isAbove) singleColorBackground else dualColorBackground
        parent.findViewById<TextView>(R.id.tvPriceAbove).background =
            if (isAbove) dualColorBackground else singleColorBackground

        parent.findViewById<TextView>(R.id.tvPriceAbove).setTextColor(
            ThemeUtils.resolveThemeColor(context, if (isAbove) com.talvidor.resource.R.attr.cg006 else com.talvidor.resource.R.attr.zx001))
        parent.findViewById<TextView>(R.id.tvPriceBelow).setTextColor(
            ThemeUtils.resolveThemeColor(context, if (isAbove) com.talvidor.resource.R.attr.zx001 else com.talvidor.resource.R.attr.cg006))

        parent.findViewById<TextView>(R.id.ivIconAbove).visibility = if (isAbove) View.VISIBLE else View.GONE
        // The two icons are always in opposite states, so exactly one direction shows as chosen.
        parent.findViewById<TextView>(R.id.ivIconBelow).visibility = if (isAbove) View.GONE else View.VISIBLE
    }
}
