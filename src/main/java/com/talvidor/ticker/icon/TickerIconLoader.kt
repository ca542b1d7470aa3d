package com.talvidor.ticker.icon

import android.widget.ImageView
import com.talvidor.commonmodule.imageloader.ImageLoader

/**
 * The same fallback drawable shows while the icon loads and stays if the load fails.
 */
fun ImageView.loadTickerIcon(tickerId: String, showName: String) {
    val errorDrawableResId = TickerIconLoader2.getTickerIconDrawable(context, tickerId, showName)
    ImageLoader.withContext(context)
        .load(TickerIconLoader2.getIconUrl(tickerId))
        .placeholder(errorDrawableResId)
        .error(errorDrawableResId)
        .into(this)
}
