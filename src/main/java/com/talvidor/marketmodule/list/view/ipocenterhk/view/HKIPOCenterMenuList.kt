/*
 * Builds a three-entry menu bar inside a shadow container. The layout is inflated as soon as the
 * constructor runs, the first label is held to one ellipsized line, and each entry opens a
 * different destination when tapped.
 */
package com.talvidor.marketmodule.list.view.ipocenterhk.view

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.trade.api.TradeService
import com.talvidor.commonmodule.widget.shadow.ShadowLayout
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.marketmodule.databinding.ViewMarketIpoCenterMenuBinding
import com.talvidor.marketmodule.list.view.ipocenterhk.news.HKIPONewsActivity

class HKIPOCenterMenuList @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ShadowLayout(context, attrs) {

    /**
     * Inflation waits for first access and attaches the layout to this view. Because init reads
     * binding, that first access happens during construction.
     */
    private val bindingLazy: Lazy<ViewMarketIpoCenterMenuBinding> =
        lazy { ViewMarketIpoCenterMenuBinding.inflate(LayoutInflater.from(context), this, true) }

    private val binding: ViewMarketIpoCenterMenuBinding get() = bindingLazy.value

    init {
        binding.tvMenu1.apply {
            enableExtraLine()
            // Minimum and maximum are both 11dp converted to pixels, so the label stays at that
            // size and long text is cut with an ellipsis instead of shrinking.
            setMinTextSize(11.dpToPx(context).toFloat())
            setMaxTextSizeInUnit(TypedValue.COMPLEX_UNIT_PX, 11.dpToPx(context))
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
        }
        binding.llMenu1.setOnClickListener {
            onMenu1Click(context, it)
        }
        binding.llMenu2.setOnClickListener {
            onMenu2Click(context, it)
        }
        binding.llMenu3.setOnClickListener {
            onMenu3Click(context, it)
        }
    }

    private fun onMenu1Click(context: Context, view: View) {
        // If getService returns null, the tap does nothing.
        getService(TradeService::class.java)?.showTradeSettings(context)
    }

    private fun onMenu2Click(context: Context, view: View) {
        context.startActivity(Intent(context, HKIPONewsActivity::class.java))
    }

    private fun onMenu3Click(context: Context, view: View) {
        JumpRouter.jump(context, ActionCollection.ipoCenterUrl("2"))
    }
}
