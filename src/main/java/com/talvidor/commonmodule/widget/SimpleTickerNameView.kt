/*
 * Shows a ticker name with an optional icon in a horizontal layout. Clicking opens the detail URL
 * of tickerEntry, which callers set separately from bindTicker. The icon appears only when an id
 * is given and PreferenceService reports isTradeAlertsOn as true; a missing service counts as
 * false.
 */
package com.talvidor.commonmodule.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.talvidor.commonmodule.config2.TickerData
import com.talvidor.commonmodule.databinding.ViewSimpleTickerNameBinding
import com.talvidor.commonmodule.imageloader.loadImage
import com.talvidor.commonmodule.navigation.action.tickerDetailUrl
import com.talvidor.core.framework.baseui.views.TalvidorTextView
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.framework.service.services.PreferenceService
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.networkapi.logging.CollectionUtils
import com.talvidor.resource.R
import com.talvidor.ticker.icon.TickerIconLoader

class SimpleTickerNameView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val binding = ViewSimpleTickerNameBinding.inflate(LayoutInflater.from(context), this)
    val tickerNameTv: TalvidorTextView get() =binding.tickerNameTv
    private var tickerText: String = "--"
    /**
     * While this is null, clicks on the view do nothing.
     */
    var tickerEntry: TickerData? = null

    init {
        setOnClickListener {
            tickerEntry?.let {
                JumpRouter.jump(context, it.tickerDetailUrl)
            }
        }
    }

    fun bindTicker(iconBelongTickerId: String, name: String) {
        //如果name为空，当是--
        binding.tickerNameTv.text = if (name.isBlank()) "--" else name
        if (!CollectionUtils.isEmpty(iconBelongTickerId) && getService(PreferenceService::class.java)?.isTradeAlertsOn().orElse(false)) {
            // A generated drawable built from the id and name serves as both placeholder and error
            // image.
            val placeholder = TickerIconLoader.loadIcon(context, iconBelongTickerId, name)
            binding.tickerIcon.loadImage(TickerIconLoader.getIconUrl(iconBelongTickerId)) {
                this.placeholder(placeholder).error(placeholder)
            }
            binding.tickerIcon.borderColor = R.attr.zx006.resolveColor()
            // Tags the icon view with the ticker id it was loaded for.
            binding.tickerIcon.setTag(com.talvidor.core.R.id.tag_image_ticker_id, iconBelongTickerId)
            binding.tickerIcon.visibility = VISIBLE
        } else {
            // GONE rather than INVISIBLE, so the name takes the icon's space.
            binding.tickerIcon.visibility = GONE
        }
    }
}
