package com.talvidor.ticker.icon

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.widget.ImageView
import com.talvidor.commonmodule.imageloader.ImageLoader
import com.talvidor.core.framework.bean.TickerBase
import com.talvidor.networkapi.config.HostConfig
import com.talvidor.networkapi.httpdns.DnsManager

/**
 * The same fallback drawable shows while the icon loads and stays if the load fails.
 */
fun ImageView.loadTickerIcon(tickerId: String, showName: String) {
    val errorDrawableResId = TickerIconLoader.loadIcon(context, tickerId, showName)
    ImageLoader.withContext(context)
        .load(TickerIconLoader.getIconUrl(tickerId))
        .placeholder(errorDrawableResId)
        .error(errorDrawableResId)
        .into(this)
}

/**
 * A ticker's company icon: its address on the quotes host, and the plain disc shown while it loads or in its place.
 */
object TickerIconLoader {

    @JvmStatic
    fun getIconUrl(tickerId: String?): String {
        return DnsManager.getBaseUrl(HostConfig.ApiType.QUOTEAPI_GW) + "ticker/icon/" + tickerId
    }

    @JvmStatic
    fun loadIcon(context: Context, tickerBase: TickerBase): Drawable {
        return loadIcon(context, tickerBase.tickerId, tickerBase.name)
    }

    @JvmStatic
    fun loadIcon(context: Context, tickerId: String?, showName: String?): Drawable {
        return loadIconWithSize(context, tickerId, showName, (context.resources.displayMetrics.density * 32).toInt())
    }

    /**
     * The disc at the given size in pixels.
     */
    @JvmStatic
    fun loadIconWithSize(context: Context, tickerId: String?, showName: String?, size: Int): Drawable {
        return GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(0xFFB0B8C4.toInt())
            setSize(size, size)
        }
    }
}
